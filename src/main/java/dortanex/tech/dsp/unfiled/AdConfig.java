/*
 * The publisher and ad unit an ad is requested for.
 */
package dortanex.tech.dsp.unfiled;

public final class AdConfig {
    private final String publisherId;
    private final String adUnitId;

    public AdConfig(String publisherId, String adUnitId) {
        this.publisherId = publisherId;
        this.adUnitId = adUnitId;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
