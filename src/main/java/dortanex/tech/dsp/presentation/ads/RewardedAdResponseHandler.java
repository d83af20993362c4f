/*
 * Receives the server's answer for a RewardedAd. A video response is kept as the ad's response
 * and played by the video template in the layout's WebView, and the ad is loaded; no response, an
 * error, or a unit of another ad type fails the load with its message.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.webkit.WebView;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.unfiled.AdError;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.BaseWebViewClient;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.dsp.unfiled.ResultCallback;

public final class RewardedAdResponseHandler extends ResultCallback {
    final RewardedAd ad;
    final AdViewHolder viewHolder;
    final Activity activity;
    final String template;

    public RewardedAdResponseHandler(RewardedAd ad, AdViewHolder viewHolder, Activity activity, String template) {
        this.ad = ad;
        this.viewHolder = viewHolder;
        this.activity = activity;
        this.template = template;
    }

    @Override
    public void onSuccess(Object data) {
        var response = (AdResponse) data;
        if (response == null) {
            ad.failLoad(new Exception("Error receiving a response."));
            return;
        }
        ad.requestInfo = RequestInfo.fromAdResponse(response);
        AdError error = response.getError();
        if (error != null) {
            ad.failLoad(new Exception(error.getMessage()));
        } else if (!response.matchesAdType(ad.getAdType())) {
            ad.failLoad(new Exception("Incorrect unitID! UnitID is setup for different ad type."));
        } else if (response.getHtml() == null) {
            ad.failLoad(new Exception("Error receiving a response."));
        } else {
            ad.videoAdResponse = response;
            activity.runOnUiThread(() -> {
                WebView webView = viewHolder.getView().findViewById(R.id.ad_web_view);
                ad.installWebView(webView, new BaseWebViewClient());
                ad.loadWebView(webView, ad.getTemplate(response, template));
                ad.onAdLoaded();
            });
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        ad.failLoad(throwable);
    }
}
