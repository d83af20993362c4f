/*
 * Chrome client that supplies a blank 10x10 ARGB bitmap as the default video poster in place of
 * the WebView's own placeholder image.
 */
package dortanex.tech.dsp.presentation.ads;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;

public final class VideoPosterChromeClient extends WebChromeClient {
    final BaseAd owner;

    public VideoPosterChromeClient(BaseAd baseAd) {
        this.owner = baseAd;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    }
}
