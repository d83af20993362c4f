/*
 * The adapter events of a banner: those of every format plus the impression.
 */
package dortanex.tech.unfiled;

public interface BannerAdapterListener extends UnfiledAdapterListener {
    void onImpression(MediationInfo mediationInfo);
}
