/*
 * The banner variant of InterstitialAd (ad type 2): the creative's WebView is the banner, and
 * showAd puts it at the bottom of the activity's own content; destroy takes it away again.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.ReporterPayload;

public class BannerAd extends InterstitialAd {

    public BannerAd(AdConfig adConfig, Activity activity) {
        super(adConfig, activity);
    }

    @Override
    public int getAdType() {
        return 2;
    }

    @Override
    protected void placeWebView(WebView webView) {
        view.setView(webView);
    }

    @Override
    public void showAd(Activity activity) {
        if (!canShowAd()) return;
        activity.addContentView(view.takeView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        trackView(videoAdResponse.getTrackingUrl());
        onTrackAdShown(new ReporterPayload(requestInfo.requestID, requestInfo.drumRequestID));
        onAdShown();
    }

    @Override
    public void destroy() {
        if (view != null && view.getView() != null) {
            view.takeView();
        }
        super.destroy();
    }
}
