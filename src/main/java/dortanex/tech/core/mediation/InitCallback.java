/*
 * The callback an adapter reports its initialization to; it passes the outcome to the
 * AdapterManager, which tells every caller queued for that adapter's index.
 */
package dortanex.tech.core.mediation;

import android.util.Log;

import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;

public final class InitCallback implements AdapterInitializationListener {
    final AdapterManager manager;
    final UnfiledMediationAdapter adapter;
    final int index;

    public InitCallback(AdapterManager manager, UnfiledMediationAdapter adapter, int index) {
        this.manager = manager;
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onInitializationFinished() {
        Log.i("dortanex-waterfall", "Adapter " + adapter.getShortName() + " initialized");
        manager.notifyInitializationFinished(index);
    }

    @Override
    public void onInitializationFailed(AdException error) {
        Log.e("dortanex-waterfall", "Adapter " + adapter.getShortName() + " not initialized. " + error.getMessage());
        manager.notifyInitializationFailed(index, error);
    }
}
