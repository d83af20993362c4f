/*
 * Builds the JSON body of an ad request from its fields, nesting device and location objects built
 * by the private helpers. Response parsing is handed straight to AdResponse.parse.
 */
package app.ads;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.api.AdRequestSerializer;
import dortanex.tech.dsp.unfiled.AdRequest;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.DeviceInfo;
import dortanex.tech.dsp.unfiled.GeoInfo;

public final class DefaultAdRequestSerializer implements AdRequestSerializer {

  private JSONObject deviceToJson(DeviceInfo deviceInfo) {
    // Like geoToJson: without sdk info, null leaves the request without an sdk_info entry.
    if (deviceInfo == null) {
      return null;
    }
    try {
      JSONObject json = new JSONObject();
      json.put("version", deviceInfo.getVersion());
      json.put("platform", deviceInfo.getPlatform());
      json.put("deviceModel", deviceInfo.getDeviceModel());
      return json;
    } catch (JSONException e) {
      return null;
    }
  }

  private JSONObject geoToJson(GeoInfo geoInfo) {
    // With no location, null is returned, and the put in toJson then leaves the request without a
    // geo entry.
    if (geoInfo == null) {
      return null;
    }
    try {
      JSONObject json = new JSONObject();
      json.put("latitude", geoInfo.getLatitude());
      json.put("longitude", geoInfo.getLongitude());
      json.put("precision", geoInfo.getPrecision());
      return json;
    } catch (JSONException e) {
      return null;
    }
  }

  @Override
  public JSONObject toJson(AdRequest request) {
    try {
      JSONObject result = new JSONObject();
      result.put("pubID", request.getPubId());
      result.put("unitID", request.getUnitId());
      result.put("bundle", request.getBundle());
      result.put("ifa", request.getIfa());
      result.put("userAgent", request.getUserAgent());
      result.put("appName", request.getAppName());
      result.put("wifiMacAddress", request.getWifiMacAddress());
      // The explicit check keeps the key out of the payload when there is no id.
      if (request.getDrumRequestId() != null) {
        result.put("drumRequestID", request.getDrumRequestId());
      }

      JSONObject geo = geoToJson(request.getGeo());
      JSONObject sdkInfo = deviceToJson(request.getSdkInfo());

      // org.json's put with a null value removes the key, so a null from either helper drops that
      // entry instead of failing the whole request.
      result.put("sdk_info", sdkInfo);
      result.put("geo", geo);
      return result;
    } catch (JSONException e) {
      // A JSON error returns null rather than a partly filled object, so callers must check for
      // null before sending.
      return null;
    }
  }

  @Override
  public AdResponse parseResponse(Response response) {
    return AdResponse.parse(response);
  }
}
