/*
 * Shows a full-screen ad. Started with the ad's uuid as extra "ID", it asks the ad for its view
 * with AdActivityCreatedEvent and shows the view that comes back in AdReadyEvent. A tap on the ad
 * posts AdClickEvent; the close control, shown once ReportCompleteEvent says the video has
 * completed (or by the ad itself), and the back key post AdClosedEvent and finish.
 */
package dortanex.tech.dsp.presentation.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.unfiled.AdResponse;

public class RewardedAdActivity extends Activity {
    private String uuid;
    private AdResponse response;
    private View closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = getIntent().getStringExtra("ID");
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new AdActivityCreatedEvent(uuid));
    }

    @Subscribe
    public void onAdReady(AdReadyEvent event) {
        if (!event.uuid.equals(uuid)) return;
        response = event.response;
        ViewGroup content = (ViewGroup) event.view.takeView();
        setContentView(content);
        closeButton = content.findViewById(R.id.close_button);
        closeButton.setOnClickListener(v -> close());
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child != closeButton) child.setOnTouchListener(this::onAdTouched);
        }
    }

    @Subscribe
    public void onReportComplete(ReportCompleteEvent event) {
        if (event.uuid.equals(uuid) && closeButton != null) closeButton.setVisibility(View.VISIBLE);
    }

    private boolean onAdTouched(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            EventBus.getDefault().post(new AdClickEvent(uuid, response));
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        EventBus.getDefault().post(new AdClosedEvent(uuid));
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
