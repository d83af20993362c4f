/*
 * One ad request as DefaultAdRequestSerializer sends it; ifa, the drum request id and geo may be
 * null, and are then left out.
 */
package dortanex.tech.dsp.unfiled;

/**
 * Immutable: every field is final and set once by the constructor, and each getter hands its value
 * back exactly as given, with no checks, copies or defaults.
 */
public final class AdRequest {
    private final String pubId;
    private final String unitId;
    private final String bundle;
    private final String ifa;
    private final String userAgent;
    private final String appName;
    private final String wifiMacAddress;
    private final String drumRequestId;
    private final GeoInfo geo;
    /**
     * Holds the SDK version, platform and device model; the serializer writes it as the nested
     * sdk_info object, and a null value drops that key just as it does for geo.
     */
    private final DeviceInfo sdkInfo;

    /**
     * Arguments run in field order and none is checked, so a null for any of them reaches the
     * serializer unchanged; pubId and unitId are written under the keys pubID and unitID.
     */
    public AdRequest(String pubId, String unitId, String bundle, String ifa, String userAgent, String appName,
                     String wifiMacAddress, String drumRequestId, GeoInfo geo, DeviceInfo sdkInfo) {
        this.pubId = pubId;
        this.unitId = unitId;
        this.bundle = bundle;
        this.ifa = ifa;
        this.userAgent = userAgent;
        this.appName = appName;
        this.wifiMacAddress = wifiMacAddress;
        this.drumRequestId = drumRequestId;
        this.geo = geo;
        this.sdkInfo = sdkInfo;
    }

    public String getPubId() {
        return pubId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getBundle() {
        return bundle;
    }

    public String getIfa() {
        return ifa;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getAppName() {
        return appName;
    }

    public String getWifiMacAddress() {
        return wifiMacAddress;
    }

    public String getDrumRequestId() {
        return drumRequestId;
    }

    public GeoInfo getGeo() {
        return geo;
    }

    public DeviceInfo getSdkInfo() {
        return sdkInfo;
    }
}
