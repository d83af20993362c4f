/*
 * Contract for looking up the device advertising id and handing it to a callback.
 */
package app.ads.api;

import android.content.Context;

import dortanex.tech.dsp.unfiled.ResultCallback;

public interface AdIdProvider {
  void fetchAdId(Context context, ResultCallback callback);
}
