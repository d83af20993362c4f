/*
 * Turns the result of an ad request into AdCallback notifications for one InterstitialAd. A
 * successful result is cast to AdResponse. A null response, a response error, missing HTML or a
 * type mismatch fails the load. Matching video responses go straight to onAdResponse. Other
 * matching responses are rendered in a new WebView, and the ad's WebView client reports later when
 * the page is ready.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.webkit.WebView;

import dortanex.tech.dsp.unfiled.AdError;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.dsp.unfiled.ResultCallback;

public final class AdResponseHandler extends ResultCallback {
    final AdCallback callback;
    final Activity activity;
    final String adUnitId;
    final InterstitialAd ad;

    public AdResponseHandler(InterstitialAd interstitialAd, AdCallback callback, String adUnitId, Activity activity) {
        this.ad = interstitialAd;
        this.callback = callback;
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // Assumes the result object is an AdResponse; any other type throws ClassCastException
        // here.
        handleResponse((AdResponse) data);
    }

    @Override
    public void onFailure(Throwable throwable) {
        this.callback.onAdFailed(adUnitId, throwable);
    }

    public void handleResponse(AdResponse adResponse) {
        if (adResponse == null) {
            this.callback.onAdFailed(adUnitId, new Exception("Error receiving a response."));
        } else {
            // Prefers the unit id echoed in the response and falls back to the id this handler was
            // built with.
            var currentAdUnitId = adResponse.getAdUnitId() == null ? adUnitId : adResponse.getAdUnitId();
            var html = adResponse.getHtml();
            if (adResponse.matchesAdType(this.ad.getAdType()) && html != null) {
                callback.onRequestInfo(RequestInfo.fromAdResponse(adResponse));
                if (adResponse.getCreativeType().equals("video")) {
                    callback.onAdResponse(currentAdUnitId, adResponse);
                } else {
                    // A WebView must be created and loaded on the UI thread, so the work is posted
                    // to the activity. Readiness arrives later through the client that
                    // createWebViewClient returns.
                    activity.runOnUiThread(() -> {
                        var webView = new WebView(activity);
                        this.ad.installWebView(webView, this.ad.createWebViewClient(currentAdUnitId, adResponse, callback));
                        this.ad.loadWebView(webView, this.ad.getTemplate(adResponse, html));
                    });
                }
            } else {
                callback.onRequestInfo(RequestInfo.fromAdResponse(adResponse));
                AdError error = adResponse.getError();
                if (error != null) {
                    this.callback.onAdFailed(currentAdUnitId, new Exception(error.getMessage()));
                } else {
                    // Equal types point to a generic failure, such as missing HTML. Differing
                    // types are reported as a unit id configured for another ad format.
                    if (ad.getAdType() == adResponse.getResponseAdType()) {
                        this.callback.onAdFailed(currentAdUnitId, new Exception("Error receiving a response."));
                    } else {
                        this.callback.onAdFailed(currentAdUnitId, new Exception("Incorrect unitID! UnitID is setup for different ad type."));
                    }
                }
            }
        }
    }
}
