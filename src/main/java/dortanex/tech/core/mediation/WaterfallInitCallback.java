/*
 * Waits, for one mediator, on the initialization of the adapter it is about to load with: once
 * the adapter is initialized the mediator loads with it, and a failed initialization counts as a
 * failed load, which moves the waterfall on.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;

import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;

public final class WaterfallInitCallback implements AdapterInitializationListener {
    final AbstractAdMediator mediator;
    final Activity activity;
    final UnfiledMediationAdapter adapter;

    public WaterfallInitCallback(AbstractAdMediator mediator, Activity activity, UnfiledMediationAdapter adapter) {
        this.mediator = mediator;
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onInitializationFinished() {
        mediator.loadWithAdapter(activity, adapter);
    }

    @Override
    public void onInitializationFailed(AdException error) {
        mediator.onAdLoadFailed(error);
    }
}
