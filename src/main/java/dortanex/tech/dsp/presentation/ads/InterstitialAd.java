/*
 * A full-screen DSP ad (ad type 1). AdResponseHandler reports the server's answer to it: an HTML
 * creative arrives in a WebView of its own, a video creative is played by the video template in
 * the layout's WebView. Once the page has loaded (onWebViewReady) the ad is loaded, and showAd
 * opens RewardedAdActivity, which shows the layout with its close control at once.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.AdActivityCreatedEvent;
import dortanex.tech.dsp.presentation.activities.AdClickEvent;
import dortanex.tech.dsp.presentation.activities.AdClosedEvent;
import dortanex.tech.dsp.presentation.activities.AdReadyEvent;
import dortanex.tech.dsp.presentation.activities.RewardedAdActivity;
import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.ReporterPayload;
import dortanex.tech.dsp.unfiled.RequestInfo;

public class InterstitialAd extends BaseAd implements AdCallback {

    public InterstitialAd(AdConfig adConfig, Activity activity) {
        super(adConfig, activity);
        EventBus.getDefault().register(this);
    }

    @Override
    public void fetchAd(Activity activity) {
        var request = createRequest(activity, createAdRequest(activity, null));
        fetchAd(request, new AdResponseHandler(this, this, adConfig.getAdUnitId(), activity));
    }

    @Override
    public int getAdType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rewarded_ad;
    }

    public WebViewClient createWebViewClient(String adUnitId, AdResponse response, AdCallback callback) {
        return new WebViewPageClient(this, callback, adUnitId, response);
    }

    @Override
    public void onRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    /**
     * A video creative: the video template plays it in the layout's WebView.
     */
    @Override
    public void onAdResponse(String adUnitId, AdResponse response) {
        var host = activity.get();
        var template = getVideoTemplate(host);
        if (template == null) {
            onAdFailed(adUnitId, new Exception("template == null"));
            return;
        }
        host.runOnUiThread(() -> {
            WebView webView = view.getView().findViewById(R.id.ad_web_view);
            installWebView(webView, createWebViewClient(adUnitId, response, this));
            loadWebView(webView, getTemplate(response, template));
        });
    }

    @Override
    public void onWebViewReady(String adUnitId, AdResponse response, WebView loadedWebView) {
        videoAdResponse = response;
        placeWebView(loadedWebView);
        onAdLoaded(adUnitId);
    }

    /**
     * Puts the creative's WebView into the layout under the close control, and shows the control.
     */
    protected void placeWebView(WebView webView) {
        ViewGroup layout = (ViewGroup) view.getView();
        View closeButton = layout.findViewById(R.id.close_button);
        if (webView.getParent() == null) {
            layout.addView(webView, layout.indexOfChild(closeButton));
        }
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoaded(String adUnitId) {
        onAdLoaded();
    }

    @Override
    public void onAdFailed(String adUnitId, Throwable e) {
        failLoad(e);
    }

    @Override
    public void showAd(Activity activity) {
        if (!canShowAd()) return;
        Intent intent = new Intent(activity, RewardedAdActivity.class);
        intent.putExtra("ID", uuid);
        activity.startActivity(intent);
    }

    @Subscribe
    public void onCreatedEvent(AdActivityCreatedEvent event) {
        if (!event.uuid.equals(uuid)) return;
        EventBus.getDefault().post(new AdReadyEvent(uuid, adConfig, videoAdResponse, view));
        trackView(videoAdResponse.getTrackingUrl());
        onTrackAdShown(new ReporterPayload(requestInfo.requestID, requestInfo.drumRequestID));
        onAdShown();
    }

    @Subscribe
    public void onCloseEvent(AdClosedEvent event) {
        if (!event.uuid.equals(uuid)) return;
        onAdClosed();
    }

    @Subscribe
    public void onClickEvent(AdClickEvent event) {
        if (!event.uuid.equals(uuid)) return;
        trackClick(event.response.getClickTrackingUrl());
        onTrackAdClicked(new ReporterPayload(requestInfo.requestID, requestInfo.drumRequestID));
        onAdClicked();
    }
}
