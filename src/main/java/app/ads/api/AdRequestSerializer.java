/*
 * Contract for turning an ad request into a JSON payload and an HTTP response back into an ad
 * response.
 */
package app.ads.api;

import okhttp3.Response;

import org.json.JSONObject;

import dortanex.tech.dsp.unfiled.AdRequest;
import dortanex.tech.dsp.unfiled.AdResponse;

public interface AdRequestSerializer {
  JSONObject toJson(AdRequest request);
  AdResponse parseResponse(Response response);
}
