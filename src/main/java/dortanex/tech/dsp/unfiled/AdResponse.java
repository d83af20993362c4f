/*
 * The server's answer to an ad request. adType is 1 interstitial, 2 banner or 3 rewarded;
 * creativeType is "html" or "video", and adm is the creative's markup (for a video, its URL). An
 * answer with an error object names no ad. parse gives null when the body can't be read as JSON.
 */
package dortanex.tech.dsp.unfiled;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Response;

public final class AdResponse {
    private final JSONObject json;

    private AdResponse(JSONObject json) {
        this.json = json;
    }

    public static AdResponse parse(Response response) {
        try {
            return new AdResponse(new JSONObject(response.body().string()));
        } catch (IOException | JSONException | NullPointerException e) {
            return null;
        }
    }

    public String getRequestId() {
        return json.optString("requestID", null);
    }

    public String getDrumRequestId() {
        return json.optString("drumRequestID", null);
    }

    public String getAdUnitId() {
        return json.optString("unitID", null);
    }

    public int getResponseAdType() {
        return json.optInt("adType", 0);
    }

    public boolean matchesAdType(int adType) {
        return getResponseAdType() == adType;
    }

    public String getCreativeType() {
        return json.optString("creativeType", "html");
    }

    public String getHtml() {
        return json.optString("adm", null);
    }

    public double getPrice() {
        return json.optDouble("price", 0);
    }

    public String getCurrency() {
        return json.optString("currency", "USD");
    }

    public String getNetworkName() {
        return json.optString("network", "");
    }

    public String getTrackingUrl() {
        return json.optString("trackingUrl", null);
    }

    public String getClickTrackingUrl() {
        return json.optString("clickTrackingUrl", null);
    }

    public AdError getError() {
        JSONObject error = json.optJSONObject("error");
        return error == null ? null : new AdError(error.optString("message", "Unknown error"));
    }
}
