/*
 * One ad network in the waterfall. AdapterManager creates it by class name and initializes it
 * once; the waterfalls then load, show and destroy ads of each format through it.
 */
package dortanex.tech.unfiled;

import android.app.Activity;

public interface UnfiledMediationAdapter {
    String getShortName();

    String getAdapterVersion();

    boolean isInitialized();

    void initialize(Activity activity, AdapterInitializationParameters parameters, AdapterInitializationListener listener);

    void setAnalyticTracker(AnalyticTracker tracker);

    void loadInterstitial(Activity activity, AdapterParameters parameters, InterstitialAdapterListener listener);

    void showInterstitial(Activity activity, AdapterParameters parameters, InterstitialAdapterListener listener);

    void destroyInterstitial();

    void loadRewarded(Activity activity, AdapterParameters parameters, RewardedAdapterListener listener);

    void showRewarded(Activity activity, AdapterParameters parameters, RewardedAdapterListener listener);

    void destroyRewarded();

    void loadBanner(Activity activity, BannerAdapterParameters parameters, BannerAdapterListener listener);

    void showBanner(Activity activity, BannerAdapterParameters parameters, BannerAdapterListener listener);

    void destroyBanner();
}
