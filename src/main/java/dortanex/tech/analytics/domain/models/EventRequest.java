/*
 * One analytics event as EventRequestBuilderImpl.buildEventJson sends it. Fields left null are
 * left out of the JSON; getDateTime is the time the event was made, in ISO 8601 with the offset.
 */
package dortanex.tech.analytics.domain.models;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class EventRequest {
    public String requestID;
    public String drumRequestID;
    public String parentRequestID;
    public String publisherID;
    public String bundleID;
    public String cabinetName;
    public String placementName;
    public String eventName;
    public String adFormat;
    public String message;
    public String step;
    private final String networkName;
    private final String dateTime;

    public EventRequest(String networkName) {
        this.networkName = networkName;
        this.dateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getDateTime() {
        return dateTime;
    }
}
