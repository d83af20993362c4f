/*
 * WebView client that, once a page finishes loading, hands the loaded WebView, with its response
 * and unit id, to the AdCallback.
 */
package dortanex.tech.dsp.presentation.ads;

import android.webkit.WebView;

import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.BaseWebViewClient;

public final class WebViewPageClient extends BaseWebViewClient {

    final AdCallback callback;
    final String adUnitId;
    final AdResponse response;
    final InterstitialAd ad;

    public WebViewPageClient(InterstitialAd ad, AdCallback callback, String adUnitId, AdResponse response) {
        this.ad = ad;
        this.callback = callback;
        this.adUnitId = adUnitId;
        this.response = response;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // onPageFinished can fire more than once for one WebView, for example on redirects, and
        // each call notifies the callback again.
        callback.onWebViewReady(adUnitId, response, webView);
    }
}
