/*
 * Rewarded callbacks forwarded by the rewarded waterfall, each with the placement's payload.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

public interface RewardedListener extends AdListener {
    void onRewardedLoaded(AdPayload payload);

    void onRewardedLoadFail(AdPayload payload, AdException error);

    void onRewardedShown(AdPayload payload);

    void onRewardedShowFailed(AdPayload payload, AdException error);

    void onRewardedClosed(AdPayload payload);

    void onUserRewarded(AdPayload payload);

    void onRewardedVideoStarted(AdPayload payload);

    void onRewardedVideoCompleted(AdPayload payload);
}
