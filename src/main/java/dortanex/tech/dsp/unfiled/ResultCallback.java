/*
 * Receives the result of an asynchronous step: onSuccess with its value, onFailure with what went
 * wrong. A step that can not fail needs to override onSuccess only.
 */
package dortanex.tech.dsp.unfiled;

import android.util.Log;

public abstract class ResultCallback {
    public abstract void onSuccess(Object data);

    public void onFailure(Throwable throwable) {
        Log.e("dortanex-dsp", "Step failed", throwable);
    }
}
