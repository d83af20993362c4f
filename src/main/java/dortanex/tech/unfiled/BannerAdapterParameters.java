/*
 * Adapter parameters of a banner load or show, with the app's banner config.
 */
package dortanex.tech.unfiled;

public interface BannerAdapterParameters extends AdapterParameters {
    BannerConfig getBannerConfig();
}
