/*
 * One ad network entry of the versions document's android section: the network's name and the
 * latest and minimum adapter versions the server accepts for it.
 */
package app.config;

import org.json.JSONObject;

public final class AdNetwork {
  public String name;
  public String latestVersion;
  public String minVersion;

  // Missing keys give empty strings, like the version fields of AppConfig.
  public static AdNetwork parse(JSONObject json) {
    AdNetwork network = new AdNetwork();
    network.name = json.optString("name", "");
    network.latestVersion = json.optString("version", "");
    network.minVersion = json.optString("min-version", "");
    return network;
  }
}
