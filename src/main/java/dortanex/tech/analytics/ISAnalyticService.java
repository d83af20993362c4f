/*
 * Reports ads that IronSource mediation filled: registerRequest registers the request with its
 * MediationInfo under the placement name, and once registered, the ad's views and clicks are
 * reported by the request id. The id is the one set with setRequestID, or a new one made at
 * registration; reset forgets the request, so nothing is reported until the next registration.
 */
package dortanex.tech.analytics;

import java.util.UUID;

import okhttp3.Callback;

import app.events.EventApi;
import dortanex.tech.unfiled.MediationInfo;

public final class ISAnalyticService {
    private final EventApi api = new EventApi();
    private String placementName;
    private String requestID;
    private MediationInfo mediationInfo;
    private boolean registered;

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public void setMediationInfo(MediationInfo mediationInfo) {
        this.mediationInfo = mediationInfo;
    }

    public void reset() {
        requestID = null;
        mediationInfo = null;
        registered = false;
    }

    /**
     * The call's result goes to the given callback.
     */
    public void registerRequest(Callback callback) {
        if (requestID == null) {
            requestID = UUID.randomUUID().toString();
        }
        registered = true;
        api.post("/api/mediation", api.builder.buildMediationJson(requestID, placementName, mediationInfo), callback);
    }

    public void trackView() {
        if (registered) {
            api.post("/api/view", api.builder.buildIdJson(requestID));
        }
    }

    public void trackClick() {
        if (registered) {
            api.post("/api/click", api.builder.buildIdJson(requestID));
        }
    }
}
