/*
 * Juvenile-mode home screen that hosts a room list for the configured tag and counts usage in
 * one-minute steps on a Handler. Each tick adds a minute to JuvenilePrefs for the current user,
 * then calls checkLimits. Ticks reschedule only while checkLimits returns true, so once a dialog
 * is shown, counting stops until a START_TIMER event (posted after the password is verified) calls
 * startTimer again. FINISH_ACTIVITY closes the hall, and onDestroy removes pending ticks, the
 * dialog and the subscription.
 */
package com.alsania.ui.juvenile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.show.fragment.RoomTagFragment;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.juvenile.dialog.JuvenileDialogs;
import com.alsania.ui.juvenile.dialog.JuvenileEvent;
import com.alsania.ui.juvenile.dialog.JuvenilePrefs;
import com.alsania.ui.juvenile.dialog.SupervisionConfig;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 青少年模式首页：只显示青少年标签（user.supervision.tag.id）下的房间。每分钟把使用时长记入
 * JuvenilePrefs；在限制时段弹出关闭提示，当日时长用完弹出时长限制对话框（输入密码后重新计时）。
 */
public class JuvenileHallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One minute in milliseconds, 60,000.
     */
    private static final long MINUTE = 60 * 1000L;

    private final Handler handler = new Handler();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A minute while the app is in the background is not counted and shows no dialog.
            // Screens the hall opens (a room) still count, so the timer is not stopped with the hall.
            if (Utils.isAppInBackground()) {
                handler.postDelayed(this, MINUTE);
                return;
            }
            // The minute is added before the check, so the minute just used counts; with a
            // 40-minute maximum, the tick that brings the total to 40 shows the dialog.
            JuvenilePrefs.addPeriod(getUid(), 1);
            // When this is false the chain stops, and only startTimer starts it again.
            if (checkLimits()) {
                handler.postDelayed(this, MINUTE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juvenile_hall);
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    public void init() {
        findViewById(R.id.tv_juvenile_hall_state).setOnClickListener(this);
        TextView emailView = (TextView) findViewById(R.id.tv_juvenile_hall_email);
        String email = SupervisionConfig.getEmailText(this);
        emailView.setVisibility(TextUtils.isEmpty(email) ? View.GONE : View.VISIBLE);
        emailView.setText(email);
        RoomTagFragment rooms = RoomTagFragment.newInstance(SupervisionConfig.getTagId(), getString(R.string.juvenile_hall_title));
        rooms.setUserVisibleHint(true); // the hall's only page: RoomTagFragment loads once it is the page shown
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.juvenile_hall_container, rooms)
                .commitAllowingStateLoss();
        startTimer();
    }

    private int getUid() {
        return AppPreferences.loadLoginInfo(this).getUserId();
    }

    /** Shows the dialog that applies now; returns true when the user may go on. */
    private boolean checkLimits() {
        // A restricted hour is checked before the daily total, so it wins when both apply.
        if (JuvenileDialogs.isRestrictedHour()) {
            JuvenileDialogs.showCloseDialog();
            return false;
        }
        // The comparison is >=, so reaching the maximum exactly already blocks.
        if (JuvenilePrefs.getPeriod(getUid()) >= SupervisionConfig.getMaxMins()) {
            JuvenileDialogs.showTimeLimitDialog();
            return false;
        }
        return true;
    }

    private void startTimer() {
        // Pending ticks are removed first, so repeated START_TIMER events never leave two tick
        // chains running.
        handler.removeCallbacks(tick);
        // Checking at once shows the dialog straight away for a used-up day or a restricted hour,
        // instead of one minute later.
        if (checkLimits()) {
            handler.postDelayed(tick, MINUTE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JuvenileEvent event) {
        switch (event.getType()) {
            case START_TIMER:
                startTimer();
                break;
            case FINISH_ACTIVITY:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the state label has this listener, so every click opens the state screen.
        startActivity(new Intent(this, JuvenileStateActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Stops the tick chain and dismisses any open dialog, so nothing runs against the hall
        // after it is gone.
        handler.removeCallbacks(tick);
        JuvenileDialogs.dismissDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
