/*
 * A third-party network's adapter as the tests need one, under the class name AdapterManager
 * looks for: version 1.0.0, so the default versions document marks it deprecated and leaves it
 * out. Its initialization waits until a test finishes it through pending, and every load fails.
 */
package dortanex.tech.adapters.applovin;

import android.app.Activity;

import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.AnalyticTracker;
import dortanex.tech.unfiled.BannerAdapterListener;
import dortanex.tech.unfiled.BannerAdapterParameters;
import dortanex.tech.unfiled.InterstitialAdapterListener;
import dortanex.tech.unfiled.RewardedAdapterListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;

public final class ApplovinAdapter implements UnfiledMediationAdapter {
    /**
     * Counts initialize calls, so a test can see whether, and how often, this adapter was
     * initialized.
     */
    public int initializeCalls;
    /**
     * Holds the listener from the latest initialize call. Nothing here ever calls it, so
     * initialization completes only when a test invokes it.
     */
    public AdapterInitializationListener pending;
    /**
     * Parameters from the latest initialize call. CoreManagerTest waits for this field to become
     * non-null, then reads its metadata.
     */
    public AdapterInitializationParameters parameters;
    /**
     * Public and never set here, so isInitialized stays false until a test sets it.
     */
    public boolean initialized;

    @Override
    public String getShortName() {
        return "applovin";
    }

    @Override
    public String getAdapterVersion() {
        return "1.0.0";
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void initialize(Activity activity, AdapterInitializationParameters parameters, AdapterInitializationListener listener) {
        // Only records the call; it neither reports success nor failure.
        initializeCalls++;
        pending = listener;
        this.parameters = parameters;
    }

    /**
     * The tracker is dropped, so this adapter reports no analytics.
     */
    @Override
    public void setAnalyticTracker(AnalyticTracker tracker) {
    }

    @Override
    public void loadInterstitial(Activity activity, AdapterParameters parameters, InterstitialAdapterListener listener) {
        // Fails at once, within the load call itself, with code 2 and "No fill". The rewarded and
        // banner loads fail the same way.
        listener.onAdLoadFailed(new AdException(2, "No fill"));
    }

    /**
     * The show and destroy methods do nothing, since no load here ever succeeds.
     */
    @Override
    public void showInterstitial(Activity activity, AdapterParameters parameters, InterstitialAdapterListener listener) {
    }

    @Override
    public void destroyInterstitial() {
    }

    @Override
    public void loadRewarded(Activity activity, AdapterParameters parameters, RewardedAdapterListener listener) {
        listener.onAdLoadFailed(new AdException(2, "No fill"));
    }

    @Override
    public void showRewarded(Activity activity, AdapterParameters parameters, RewardedAdapterListener listener) {
    }

    @Override
    public void destroyRewarded() {
    }

    @Override
    public void loadBanner(Activity activity, BannerAdapterParameters parameters, BannerAdapterListener listener) {
        listener.onAdLoadFailed(new AdException(2, "No fill"));
    }

    @Override
    public void showBanner(Activity activity, BannerAdapterParameters parameters, BannerAdapterListener listener) {
    }

    @Override
    public void destroyBanner() {
    }
}
