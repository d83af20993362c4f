/*
 * Receives a loaded layout view as a result, stores it in the view holder, and then signals the
 * wrapped callback with a null success value.
 */
package dortanex.tech.dsp.presentation.ads;

import android.util.Log;
import android.view.View;

import dortanex.tech.dsp.unfiled.ResultCallback;

public final class LayoutLoadedHandler extends ResultCallback {
    final AdViewHolder viewHolder;
    final ResultCallback callback;

    public LayoutLoadedHandler(AdViewHolder viewHolder, ResultCallback callback) {
        this.viewHolder = viewHolder;
        this.callback = callback;
    }

    public void onViewLoaded(View layout) {
        viewHolder.setView(layout);
        Log.i("dortanex-dsp", "Layout loaded successfully");
        callback.onSuccess(null);
    }

    @Override
    public void onSuccess(Object viewObject) {
        // The result must be a View, or the cast throws.
        onViewLoaded((View) viewObject);
    }
}
