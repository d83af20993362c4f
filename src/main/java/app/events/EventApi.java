/*
 * Sends analytics and report requests with one shared OkHttp client, asynchronously. The
 * EventRequestBuilder makes the requests and their JSON bodies; a body that could not be built
 * (null) is not sent.
 */
package app.events;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.unfiled.MediationInfo;

public final class EventApi {
  public interface EventRequestBuilder {
    Request buildRequest(String path, JSONObject json);

    Request buildEventRequest(JSONObject json);

    JSONObject buildIdJson(String id);

    JSONObject buildMediationJson(String id, String unitID, MediationInfo mediationInfo);

    JSONObject buildEventJson(EventRequest eventRequest);
  }

  private static final OkHttpClient client = new OkHttpClient();

  /**
   * Only logs the outcome; used where the caller does not wait for the answer.
   */
  private static final Callback logCallback = new Callback() {
    @Override
    public void onFailure(Call call, IOException e) {
      Log.e("dortanex-events", "Request to " + call.request().url() + " failed. " + e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
      Log.i("dortanex-events", "Request to " + call.request().url() + " answered " + response.code());
      response.close();
    }
  };

  public final EventRequestBuilder builder = new EventRequestBuilderImpl();

  public void sendEvent(EventRequest eventRequest) {
    JSONObject json = builder.buildEventJson(eventRequest);
    if (json != null) {
      client.newCall(builder.buildEventRequest(json)).enqueue(logCallback);
    }
  }

  public void post(String path, JSONObject json) {
    post(path, json, logCallback);
  }

  public void post(String path, JSONObject json, Callback callback) {
    if (json != null) {
      client.newCall(builder.buildRequest(path, json)).enqueue(callback);
    }
  }
}
