/*
 * The adapter events of an interstitial.
 */
package dortanex.tech.unfiled;

public interface InterstitialAdapterListener extends UnfiledAdapterListener {
}
