/*
 * Turns an HTTP response into a configuration holding the android section's version strings and a
 * list of ad networks. findNetwork then searches that list by name. parse reads the whole body, so
 * it can be called only once per response.
 */
package app.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppConfig {
  public String version;
  public String minVersion;
  public String error;
  public List<AdNetwork> networks = new ArrayList<AdNetwork>();

  // Parse failures are reported through the error field instead of being thrown.
  public static AppConfig parse(Response response) {
    AppConfig result = new AppConfig();
    try {
      ResponseBody body = response.body();
      JSONObject json =
          new JSONObject(body.string()).optJSONObject("android");
      if (json != null) {
        // A missing key gives an empty string, while a response with no android object leaves both
        // fields null and the list empty.
        result.version = json.optString("version", "");
        result.minVersion = json.optString("min-version", "");
        JSONArray networks = json.optJSONArray("networks");
        if (networks != null) {
          for (int i = 0; i < networks.length(); i++) {
            JSONObject o = (JSONObject) networks.get(i);
            AdNetwork network = AdNetwork.parse(o);
            result.networks.add(network);
          }
        }
      }
    } catch (JSONException e) {
      // Networks added before the failure stay in the list alongside the error message.
      result.error = "Failed parsing JSON response: " + e.getMessage();
    } catch (IOException e) {
      result.error = "IOException while parsing JSON response: " + e.getMessage();
    }
    return result;
  }

  public AdNetwork findNetwork(String name) {
    for (AdNetwork network : networks) {
      // Matches by substring in list order, so the first network whose name occurs inside the
      // given name wins: "admob-banner" returns a network named "admob".
      if (name.contains(network.name)) {
        return network;
      }
    }
    return null;
  }

}
