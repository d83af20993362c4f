/*
 * The analytic events an adapter reports to the waterfall that loads through it.
 */
package dortanex.tech.unfiled;

public interface AnalyticTracker {
    void onTrackLoadStart(AnalyticPayload payload);

    void onTrackAdLoaded(AnalyticPayload payload);

    void onTrackAdLoadFailed(AnalyticPayload payload, AdException error);

    void onTrackAdShown(AnalyticPayload payload);

    void onTrackAdClicked(AnalyticPayload payload);

    void onTrackAdShowFailed(AnalyticPayload payload, AdException error);
}
