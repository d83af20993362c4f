/*
 * Fetches the device advertising id on a background thread and passes it to a callback, or passes
 * null when it can't be read. An installed-package check picks which identifier client to query,
 * and every failure inside the lookups becomes a null result.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.reflect.Method;

import app.ads.api.AdIdProvider;
import dortanex.tech.dsp.unfiled.ResultCallback;

public final class AndroidAdIdProvider implements AdIdProvider {

  private boolean hasGmsPackage(Context context) {
    try {
      // Any installed version counts, and flags 0 asks for no extra package details.
      context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  private String getGoogleAdId(Context context) {
    try {
      AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
      return info.getId();
    } catch (Exception e) {
      return null;
    }
  }

  // Looked up by reflection so the Huawei services library stays optional.
  private String getHuaweiAdId(Context context) {
    try {
      Class<?> clazz = Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient");
      Method methodInfo = clazz.getMethod("getAdvertisingIdInfo", Context.class);
      // getAdvertisingIdInfo is static, so the receiver is null. The returned info object is then
      // queried by reflection as well.
      Object info = methodInfo.invoke(null, context);
      if (info == null) return null;
      Method methodId = info.getClass().getMethod("getId");
      return (String) methodId.invoke(info);
    } catch (Exception e) {
      return null;
    }
  }

  // Uses the Google advertising id when Play services is installed, otherwise the Huawei one.
  @Override
  public void fetchAdId(final Context context, final ResultCallback callback) {
    // The package check runs on the calling thread. Only the id lookup, which may block, runs on
    // AsyncTask's executor, so the callback is invoked from that background thread.
    AsyncTask.execute(hasGmsPackage(context)
        ? () -> callback.onSuccess(getGoogleAdId(context))
        : () -> callback.onSuccess(getHuaweiAdId(context)));
  }
}
