/*
 * The adapter events of a rewarded ad: those of every format plus the video and the reward.
 */
package dortanex.tech.unfiled;

public interface RewardedAdapterListener extends UnfiledAdapterListener {
    void onUserRewarded();

    void onVideoStarted();

    void onVideoCompleted();
}
