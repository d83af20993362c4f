/*
 * The interstitial listener CoreManager starts with: every callback does nothing.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * The class is public and not final, so an app can extend it and override only the callbacks it
 * cares about.
 */
public class DefaultInterstitialListener implements InterstitialListener {
    @Override
    public void onInterstitialLoaded(AdPayload payload) {
    }

    /**
     * The error is dropped, so unless this is overridden, a failed load reaches the app only by
     * the missing onInterstitialLoaded call.
     */
    @Override
    public void onInterstitialLoadFail(AdPayload payload, AdException error) {
    }

    @Override
    public void onInterstitialShown(AdPayload payload) {
    }

    @Override
    public void onInterstitialShowFailed(AdPayload payload, AdException error) {
    }

    @Override
    public void onInterstitialClosed(AdPayload payload) {
    }
}
