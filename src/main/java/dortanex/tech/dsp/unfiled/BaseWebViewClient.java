/*
 * The WebViewClient the ads' WebViews get; WebViewPageClient extends it to learn when a page has
 * loaded.
 */
package dortanex.tech.dsp.unfiled;

import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
}
