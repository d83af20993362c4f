/*
 * The rewarded listener CoreManager starts with: every callback does nothing.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * The class is public and not final, so an app can override single callbacks and leave the rest
 * empty.
 */
public class DefaultRewardedListener implements RewardedListener {
    @Override
    public void onRewardedLoaded(AdPayload payload) {
    }

    @Override
    public void onRewardedLoadFail(AdPayload payload, AdException error) {
    }

    @Override
    public void onRewardedShown(AdPayload payload) {
    }

    @Override
    public void onRewardedShowFailed(AdPayload payload, AdException error) {
    }

    @Override
    public void onRewardedClosed(AdPayload payload) {
    }

    /**
     * This is the interface's only reward callback. Left as is, the reward is not acted on
     * anywhere in this listener.
     */
    @Override
    public void onUserRewarded(AdPayload payload) {
    }

    @Override
    public void onRewardedVideoStarted(AdPayload payload) {
    }

    @Override
    public void onRewardedVideoCompleted(AdPayload payload) {
    }
}
