/*
 * The device location an ad request carries: degrees, and the precision in metres.
 */
package dortanex.tech.dsp.unfiled;

public final class GeoInfo {
    private final double latitude;
    private final double longitude;
    private final float precision;

    public GeoInfo(double latitude, double longitude, float precision) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.precision = precision;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getPrecision() {
        return precision;
    }
}
