/*
 * The events of a rewarded ad: those of every DSP ad plus the reward.
 */
package dortanex.tech.dsp.unfiled;

public interface RewardedAdListener extends BaseAdListener {
    void onUserRewarded();
}
