/*
 * Shows one user's value figures (balance, spending, score, rank, totals and change) in a panel
 * inflated into a container. onCreate reads the user id from the intent extras and calls init.
 * init builds the panel and, if nothing is loaded yet, queues request 10014 for that id. When the
 * request completes, refresh stores the returned ProfileValueInfo and posts message 1 to the
 * handler, which formats the timestamp and fills the text views on the main thread.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.ProfileValueInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.utils.Utils;
import com.alsania.utils.AppPreferences;

import java.util.Calendar;
import java.util.HashMap;

public class ProfileValueActivity extends BaseActivity {
    // 返回按钮
    private Button backButton;
    /**
     * Profile owner whose values are requested; read from the "id" extra, which Bundle.getInt
     * turns into 0 when the extra is absent.
     */
    private int userId;
    private Bundle extras;
    private RelativeLayout firstView;
    private LinearLayout container;
    private TextView overageValueView, costValueView, valueView, totalRankView, timeView, totalView, addView;
    /**
     * Both point at the same object once a 10014 request succeeds; loadedValue only gates the
     * request in init, while profileValue is what the handler reads.
     */
    private ProfileValueInfo loadedValue,profileValue;

    //发送请求
    private void requestProfileValue(int fuid,int category){
        // Request parameters are the profile id as "fuid" and the given category; init always
        // passes category 5.
        HashMap<Object, Object> requestTack = new HashMap<>();
        requestTack.put("fuid", fuid);
        requestTack.put("category", category);
        // Queued with this activity as listener; the result comes back through refresh with the
        // same code 10014.
        addTask(new RequestTask(10014, requestTack), this);
    }
    /**
     * 初始化视图
     */
    @Override
    public void init() {
        AppPreferences.loadLoginInfo(this);
        // 获取返回按钮
        backButton = (Button) this.findViewById(R.id.btn_profile_value_leftButton);
        backButton.setOnClickListener(new BackClickListener());
        container = (LinearLayout) findViewById(R.id.ll_profile_value);
        // Inflated with no parent, so the root's XML layout attributes are not applied; addView
        // below gives it the container's default parameters.
        firstView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.profile_value_first, null);
        overageValueView = (TextView) firstView.findViewById(R.id.tv_value_first_overage_value);
        costValueView = (TextView) firstView.findViewById(R.id.tv_value_first_cost_value);
        valueView = (TextView) firstView.findViewById(R.id.tv_value_first_value);
        totalRankView = (TextView) firstView.findViewById(R.id.tv_value_first_total_rank);
        timeView = (TextView) firstView.findViewById(R.id.tv_value_first_time);
        totalView = (TextView) firstView.findViewById(R.id.tv_value_first_total);
        addView = (TextView) firstView.findViewById(R.id.tv_value_first_add);
        // Clears anything already in the container, so repeated init calls leave a single panel.
        container.removeAllViews();
        container.addView(firstView);
        if (loadedValue == null) {
            requestProfileValue(userId, 5);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_value_tab);
        // getExtras returns null for an intent without extras, so this screen must be started with
        // at least the "id" extra.
        extras=getIntent().getExtras();
        extras.getInt("gender");
        userId=extras.getInt("id");
        if (extras.containsKey("userId")) {
            extras.getInt("userId");
        }
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Calendar calendar = Calendar.getInstance();
            // The timestamp is built before msg.what is checked, so profileValue must already be
            // set whenever any message reaches this handler.
            calendar.setTime(profileValue.getDateline());
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, hence the month + 1 below: January yields 0 and is
            // shown as 1.
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Only minutes are zero-padded: 9:05 renders as "9:05" and 14:30 as "14:30", while
            // hours below 10 keep one digit.
            String min = "" + minute;
            if (minute < 10) {
                min = "0" + minute;
            }
            // Cut-off label, then year, month and day each followed by its localized unit string,
            // two spaces, then H:MM.
            String str = getString(R.string.cut_off) + year + getString(R.string.year) + (month + 1) + getString(R.string.month)
                    + day + getString(R.string.day) + "  " + hour + ":" + min;

            if (msg.what == 1) {
                overageValueView.setText(""+profileValue.getMoney());
                costValueView.setText(""+profileValue.getSpendmoney());
                valueView.setText(profileValue.getTotalscore() + getString(R.string.score));
                totalRankView.setText(""+profileValue.getTotalrankdesc());
                timeView.setText(str);
                totalView.setText(profileValue.getLasttotalscore()+ getString(R.string.score));
                addView.setText(profileValue.getChangescore()+ getString(R.string.score));
            }
        }
    };
    @Override
    public void refresh(Object... params) {
        // params carries the request code first and the result map second; the map may be null, in
        // which case only the unregister at the end runs.
        final int what = (Integer) params[0];
        HashMap<String, Object> requestResult=(HashMap<String, Object>) params[1];
        if(requestResult!=null){
            // Unboxed directly, so any non-null result map must contain the status code.
            int statusCode = (Integer) requestResult.get(ApiEndpoints.statusCodeKey);
            String message = (String) requestResult.get(ApiEndpoints.messageKey);
            if (what == 10014) {
                // A status equal to ApiEndpoints.defaultCode counts as success here. Any other
                // status shows the server message.
                if (statusCode == ApiEndpoints.defaultCode) {
                    profileValue= loadedValue= (ProfileValueInfo) requestResult.get("profilevalue");
                    //发消息
                    Message msg = new Message();
                    msg.what=1;
                    // Hands the UI update to the main-thread handler; handleMessage reads
                    // profileValue, which is assigned just above.
                    handler.sendMessage(msg);
                }else{
                    Utils.showToast(this, message);
                }
            }
        }
        // Runs after every result, successful or not, including a null map.
        ServiceHelper.unregister(this);
    }

    /**
     * 监听返回上一页
     */
    private class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Checks the id even though this listener is attached only to that button.
            if (id == R.id.btn_profile_value_leftButton) {
                finish();
            }
        }

    }
}
