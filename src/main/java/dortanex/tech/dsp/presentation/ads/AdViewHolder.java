/*
 * Holds the view an ad shows: the layout inflated on load, or the ad's own WebView.
 */
package dortanex.tech.dsp.presentation.ads;

import android.view.View;
import android.view.ViewGroup;

public final class AdViewHolder {
    private View view;

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /**
     * The view, taken out of any parent it had so that it can be shown elsewhere.
     */
    public View takeView() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
