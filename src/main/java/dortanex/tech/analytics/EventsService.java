/*
 * Makes analytics events for one placement and sends them to the events endpoint. The publisher,
 * placement, cabinet and ad format are set once per load; each event adds its name, the request
 * ids, an error text and the adapter's name. Built with a Context, events also carry the app's
 * package name as the bundle ID.
 */
package dortanex.tech.analytics;

import android.content.Context;

import app.events.EventApi;
import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.unfiled.AnalyticPayload;

public final class EventsService {
    private final EventApi api = new EventApi();
    private final String bundleID;
    private String publisherID;
    private String placementName;
    private String cabinetName;
    private String adFormat;

    public EventsService() {
        this.bundleID = null;
    }

    public EventsService(Context context) {
        this.bundleID = context.getPackageName();
    }

    public void setPublisherID(String publisherID) {
        this.publisherID = publisherID;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public void setCabinetName(String cabinetName) {
        this.cabinetName = cabinetName;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public void makeEvent(String eventName, AnalyticPayload payload, String errorExtra, String adapterName) {
        EventRequest event = new EventRequest(adapterName);
        event.requestID = payload.requestID;
        event.drumRequestID = payload.drumRequestID;
        event.publisherID = publisherID;
        event.bundleID = bundleID;
        event.cabinetName = cabinetName;
        event.placementName = placementName;
        event.eventName = eventName;
        event.adFormat = adFormat;
        event.message = errorExtra;
        api.sendEvent(event);
    }
}
