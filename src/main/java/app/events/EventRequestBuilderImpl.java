/*
 * Builds the HTTP requests and JSON bodies used for analytics events and other endpoint calls. The
 * build*Json methods produce payloads, which buildRequest or buildEventRequest wrap as POST
 * bodies. Only the event request carries an authorization header, and it goes to its own fixed
 * host. Every JSON builder returns null on failure, so callers must check before wrapping, because
 * calling toString on null throws.
 */
package app.events;

import android.os.Build;
import android.util.Base64;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.unfiled.MediationInfo;

public final class EventRequestBuilderImpl implements EventApi.EventRequestBuilder {
  /**
   * Bodies are labelled text/plain even though they hold JSON text.
   */
  private static final MediaType mediaType =
      MediaType.parse("text/plain");

  private JSONObject sdkInfoJson() {
    try {
      JSONObject json = new JSONObject();
      // The reported version is a fixed literal, not read from the build.
      String sdkVersion = "1.6.0";
      // Joins model and manufacturer with " | ", so a model "M1" made by "Maker" gives "M1 |
      // Maker".
      String sdkDeviceModel = Build.MODEL.concat(" | ").concat(Build.MANUFACTURER);
      json.put("version", sdkVersion);
      json.put("platform", "android");
      json.put("deviceModel", sdkDeviceModel);
      return json;
    } catch (JSONException e) {
      return null;
    }
  }

  private static String authHeader() {
    // Both parts are Base64-decoded on every call and joined with a colon. The result is
    // re-encoded without line wraps to form the HTTP Basic credential.
    String keyName = new String(Base64.decode("VUR0UmpWQnBOcXN3eXg2S0RmdEk=", 0));
    String keyVal = new String(Base64.decode("VjBBaGc1WDhobm00WEpyNkpKdU4=", 0));
    String auth = keyName + ":" + keyVal;
    return "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
  }

  private String endpointUrl(String path) {
    // The base host is decoded on each call and the path is appended unchanged, so the path must
    // begin with a slash.
    String endpoint = System.getProperty("dortanex.endpoint", new String(Base64.decode("aHR0cHM6Ly9zZGthcGkuc3NwbmV0LnRlY2g=", 0)));
    return endpoint + path;
  }

  @Override
  public Request buildRequest(String path, JSONObject json) {
    // No extra headers are added here, unlike buildEventRequest; the content type comes only from
    // the body's media type.
    RequestBody requestBody = RequestBody.create(json.toString(), mediaType);
    return new Request.Builder().url(endpointUrl(path)).post(requestBody).build();
  }

  @Override
  public Request buildEventRequest(JSONObject json) {
    RequestBody requestBody = RequestBody.create(json.toString(), mediaType);

    String endpoint = System.getProperty("dortanex.endpoint", new String(Base64.decode("aHR0cHM6Ly9ldmVudHMuc3NwbmV0LnRlY2g=", 0)));
    String msgUrl = endpoint + "/event";
    return new Request.Builder().url(msgUrl).post(requestBody)
        .addHeader("Content-Type", "text/plain")
        .addHeader("Authorization", authHeader())
        .build();
  }

  @Override
  public JSONObject buildIdJson(String id) {
    try {
      JSONObject result = new JSONObject();
      result.put("id", id);
      return result;
    } catch (JSONException e) {
      return null;
    }
  }

  @Override
  public JSONObject buildMediationJson(String id, String unitID, MediationInfo mediationInfo) {
    try {
      JSONObject result = new JSONObject();
      result.put("id", id);
      result.put("unitID", unitID);
      result.put("price", mediationInfo.getPrice());
      result.put("cur", mediationInfo.getCurrency());
      result.put("addUnitID", mediationInfo.getPlacementID());
      result.put("networkName", mediationInfo.getNetworkName());
      return result;
    } catch (JSONException e) {
      return null;
    }
  }

  @Override
  public JSONObject buildEventJson(EventRequest eventRequest) {
    try {
      JSONObject result = new JSONObject();
      result.put("requestID", eventRequest.requestID);
      if (eventRequest.drumRequestID != null) {
        result.put("drumRequestID", eventRequest.drumRequestID);
      }
      // The fields below are put even when null, and org.json then drops those keys from the
      // payload.
      result.put("parentRequestID", eventRequest.parentRequestID);
      result.put("publisherID", eventRequest.publisherID);
      result.put("bundleID", eventRequest.bundleID);
      result.put("cabinetName", eventRequest.cabinetName);
      // Some payload keys differ from the model fields; placementName, for example, is sent as
      // blockYabbiID.
      result.put("blockYabbiID", eventRequest.placementName);
      result.put("event", eventRequest.eventName);
      result.put("adFormat", eventRequest.adFormat);
      result.put("netName", eventRequest.getNetworkName());
      result.put("message", eventRequest.message);
      result.put("step", eventRequest.step);
      result.put("appStoreAppID", "");
      JSONObject sdkInfo = sdkInfoJson();
      result.put("sdk_info", sdkInfo);
      if (eventRequest.getDateTime() != null) {
        result.put("dateTime", eventRequest.getDateTime());
      }
      return result;
    } catch (JSONException | NullPointerException e) {
      return null;
    }
  }
}
