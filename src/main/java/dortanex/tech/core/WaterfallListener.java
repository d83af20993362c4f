/*
 * Listener type CoreManager keeps for banner waterfalls; the banner waterfall forwards its events
 * to it as a BannerWaterfallListener.
 */
package dortanex.tech.core;

public interface WaterfallListener extends AdListener {
}
