/*
 * The SDK and device an ad request comes from.
 */
package dortanex.tech.dsp.unfiled;

/**
 * Three unchecked strings, written inside the request's sdk_info object; deviceModel reaches the
 * JSON unchanged, including characters such as the " | " in the serializer test's value.
 */
public final class DeviceInfo {
    private final String version;
    private final String platform;
    private final String deviceModel;

    public DeviceInfo(String version, String platform, String deviceModel) {
        this.version = version;
        this.platform = platform;
        this.deviceModel = deviceModel;
    }

    public String getVersion() {
        return version;
    }

    public String getPlatform() {
        return platform;
    }

    public String getDeviceModel() {
        return deviceModel;
    }
}
