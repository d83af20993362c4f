/*
 * Banner callbacks. CoreManager starts with an instance of this class, so every callback does
 * nothing until the app overrides it.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

public class BannerWaterfallListener implements WaterfallListener {
    public void onLoaded(AdPayload payload) {
    }

    public void onLoadFailed(AdPayload payload, AdException error) {
    }

    public void onShown(AdPayload payload) {
    }

    public void onShowFailed(AdPayload payload, AdException error) {
    }
}
