/*
 * The ad events every adapter reports back to the waterfall, whatever the format.
 */
package dortanex.tech.unfiled;

public interface UnfiledAdapterListener {
    void onAdLoaded(MediationInfo mediationInfo);

    void onAdLoadFailed(AdException error);

    void onAdShown(MediationInfo mediationInfo);

    void onAdShowFailed(AdException error);

    void onAdClosed();

    void onClicked(MediationInfo mediationInfo);
}
