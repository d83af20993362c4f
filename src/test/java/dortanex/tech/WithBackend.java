/*
 * Base of the tests that run against the backend stand-in: each test gets its own server, which
 * the SDK is pointed at, and a plain resumed Activity to load ads on.
 */
package dortanex.tech;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.SdkBackend;
import dortanex.tech.dsp.presentation.activities.RewardedAdActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.LoadingWebView.class)
public abstract class WithBackend {
    protected final Host.Calls calls = new Host.Calls(false);
    protected SdkBackend backend;
    protected Activity activity;

    @Before
    public void startBackend() throws Exception {
        backend = SdkBackend.start().pointSdkHere();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * The ad activity that the last showAd started, created as Android would.
     */
    protected RewardedAdActivity startedAdActivity() {
        return Robolectric.buildActivity(RewardedAdActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    protected static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
