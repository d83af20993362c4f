/*
 * Callbacks through which an ad load reports, per ad unit id, its success, failure, raw response,
 * a fully loaded web view and request metadata.
 */
package dortanex.tech.dsp.presentation.ads;

import android.webkit.WebView;

import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.RequestInfo;

public interface AdCallback {
    void onAdLoaded(String adUnitId);

    void onAdFailed(String adUnitId, Throwable e);

    void onAdResponse(String adUnitId, AdResponse response);

    void onWebViewReady(String adUnitId, AdResponse response, WebView loadedWebView);

    void onRequestInfo(RequestInfo requestInfo);
}
