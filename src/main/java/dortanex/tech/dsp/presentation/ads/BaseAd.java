/*
 * Common part of the DSP ads. load looks up the advertising id, inflates the ad's layout into
 * view on the UI thread and then fetches: the subclass builds the request with createAdRequest
 * and createRequest and posts it with fetchAd(Request, ResultCallback), whose answer arrives
 * parsed by DefaultAdRequestSerializer. The creative is shown in a WebView set up by
 * installWebView. Every event goes to the listener on the UI thread; a loaded ad can be shown
 * until it is closed.
 */
package dortanex.tech.dsp.presentation.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Scanner;
import java.util.UUID;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.ads.AndroidAdIdProvider;
import app.ads.DefaultAdRequestSerializer;
import app.events.EventRequestBuilderImpl;
import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.AdRequest;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.BaseAdListener;
import dortanex.tech.dsp.unfiled.DeviceInfo;
import dortanex.tech.dsp.unfiled.GeoInfo;
import dortanex.tech.dsp.unfiled.ReporterPayload;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.dsp.unfiled.ResultCallback;

public abstract class BaseAd implements BaseAdListener {
    private static final OkHttpClient client = new OkHttpClient();
    private static final DefaultAdRequestSerializer serializer = new DefaultAdRequestSerializer();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected final AdConfig adConfig;
    protected final WeakReference<Activity> activity;
    /**
     * Names this ad in the events it exchanges with the ad activity.
     */
    protected final String uuid = UUID.randomUUID().toString();
    /**
     * Reports a load that failed before the server gave the request its ids.
     */
    protected final String randomRequestID = UUID.randomUUID().toString();
    protected RequestInfo requestInfo;
    protected AdViewHolder view;
    protected AdResponse videoAdResponse;
    protected BaseAdListener listener;
    private String ifa;
    private boolean loaded;

    public BaseAd(AdConfig adConfig, Activity activity) {
        this.adConfig = adConfig;
        this.activity = new WeakReference<>(activity);
    }

    public abstract void fetchAd(Activity activity);

    public abstract int getAdType();

    public abstract int getLayoutId();

    public abstract void showAd(Activity activity);

    public void setListener(BaseAdListener listener) {
        this.listener = listener;
    }

    public AdResponse getAdResponse() {
        return videoAdResponse;
    }

    public boolean canShowAd() {
        return loaded;
    }

    public void load(Activity activity) {
        loaded = false;
        view = new AdViewHolder();
        LayoutLoadedHandler layoutHandler = new LayoutLoadedHandler(view, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                fetchAd(activity);
            }
        });
        new AndroidAdIdProvider().fetchAdId(activity, new ResultCallback() {
            @Override
            public void onSuccess(Object adId) {
                ifa = (String) adId;
                activity.runOnUiThread(() ->
                        layoutHandler.onSuccess(LayoutInflater.from(activity).inflate(getLayoutId(), null)));
            }
        });
    }

    /**
     * Stops the ad's events: it leaves the event bus and its listener hears nothing more.
     */
    public void destroy() {
        loaded = false;
        listener = null;
        EventBus.getDefault().unregister(this);
    }

    public AdRequest createAdRequest(Activity activity, String drumRequestId) {
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        DeviceInfo sdkInfo = new DeviceInfo("1.6.0", "android", Build.MODEL + " | " + Build.MANUFACTURER);
        return new AdRequest(adConfig.getPublisherId(), adConfig.getAdUnitId(), activity.getPackageName(), ifa,
                WebSettings.getDefaultUserAgent(activity), appName, null, drumRequestId, lastKnownGeo(activity), sdkInfo);
    }

    /**
     * The newest last known location of any enabled provider, or null without a location
     * permission.
     */
    private GeoInfo lastKnownGeo(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest == null ? null : new GeoInfo(newest.getLatitude(), newest.getLongitude(), newest.getAccuracy());
    }

    public Request createRequest(Activity activity, AdRequest adRequest) {
        return new EventRequestBuilderImpl().buildRequest("/api/ad", serializer.toJson(adRequest));
    }

    public void fetchAd(Request request, ResultCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (response) {
                    callback.onSuccess(serializer.parseResponse(response));
                }
            }
        });
    }

    /**
     * The page that plays a video creative, shipped as an asset; null when it can't be read.
     */
    public String getVideoTemplate(Activity activity) {
        try (InputStream in = activity.getAssets().open("video_template.html")) {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The page for a response: the template with the response's markup in place of {{markup}}.
     * A template without the placeholder, such as the markup itself, comes back unchanged.
     */
    public String getTemplate(AdResponse response, String template) {
        return template.replace("{{markup}}", response.getHtml());
    }

    /**
     * Lets the page run scripts and play video without a gesture, and call reportComplete as
     * window.dortanex.
     */
    public void installWebView(WebView webView, WebViewClient client) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new VideoPosterChromeClient(this));
        webView.addJavascriptInterface(this, "dortanex");
    }

    public void loadWebView(WebView webView, String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void trackView(String url) {
        track(url);
    }

    public void trackClick(String url) {
        track(url);
    }

    private void track(String url) {
        if (url == null) return;
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("dortanex-dsp", "Tracking " + url + " failed. " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /**
     * Reports a failed load, tracked under randomRequestID.
     */
    protected void failLoad(Throwable failure) {
        Exception error = failure instanceof Exception ? (Exception) failure : new Exception(failure);
        onTrackAdLoadFailed(new ReporterPayload(randomRequestID, ""), error);
        onAdLoadFailed(error, requestInfo);
    }

    /**
     * Runs the event for the listener on the UI thread: at once when already there.
     */
    private void toListener(Consumer<BaseAdListener> event) {
        BaseAdListener target = listener;
        if (target == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            event.accept(target);
        } else {
            mainHandler.post(() -> event.accept(target));
        }
    }

    @Override
    public void onTrackAdLoadFailed(ReporterPayload payload, Exception error) {
        toListener(l -> l.onTrackAdLoadFailed(payload, error));
    }

    @Override
    public void onTrackAdShown(ReporterPayload payload) {
        toListener(l -> l.onTrackAdShown(payload));
    }

    @Override
    public void onTrackAdClicked(ReporterPayload payload) {
        toListener(l -> l.onTrackAdClicked(payload));
    }

    @Override
    public void onAdLoaded() {
        loaded = true;
        toListener(BaseAdListener::onAdLoaded);
    }

    @Override
    public void onAdLoadFailed(Exception error, RequestInfo requestInfo) {
        toListener(l -> l.onAdLoadFailed(error, requestInfo));
    }

    @Override
    public void onAdShown() {
        toListener(BaseAdListener::onAdShown);
    }

    @Override
    public void onAdClosed() {
        loaded = false;
        toListener(BaseAdListener::onAdClosed);
    }

    @Override
    public void onAdClicked() {
        toListener(BaseAdListener::onAdClicked);
    }

    @Override
    public void onVideoCompleted() {
        toListener(BaseAdListener::onVideoCompleted);
    }

    /**
     * Called by the video page when the video has played to its end.
     */
    @JavascriptInterface
    public void reportComplete() {
        onVideoCompleted();
    }
}
