/*
 * Shows a centered popup, 302 dp wide, listing the current user's in-progress tasks; back press
 * and outside taps do not close it. The constructor sets the layout, then finds the views, sets up
 * the list, sends the request, wires the close button and configures the popup, in that order.
 * When the reply holds tasks, they fill the shared inProgressTasks list and a three-second
 * countdown starts on the close text, which then switches to its finished style. An empty list
 * shows the no-data layout and gives the close text the finished style at once. Tapping the close
 * text dismisses the popup at any time; the countdown only changes its look and label.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.elbedex.ui.R;
import com.alsania.domain.InProgressTask;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.TaskBean;
import com.alsania.guild.InProgressTaskAdapter;
import com.alsania.net.ApiEndpoints;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.SpaceItemDecoration;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public class FirstLiveTaskPopWindow extends BasePopupWindow {

    private InProgressTaskAdapter taskAdapter;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private TextView closeText;
    private List<InProgressTask> inProgressTasks = new ArrayList<>();

    public FirstLiveTaskPopWindow(Context context) {
        super(context);
        setContentView(R.layout.pop_first_live_task);
        // Views must be found before initData, since both the list setup and the request callback
        // use them.
        initViews();
        initData();
        initListeners();
        initPopupConfig();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.first_live_task_recyclerView);
        noDataLayout = (LinearLayout) findViewById(R.id.first_live_task_no_data_ll);
        closeText = (TextView) findViewById(R.id.first_live_close_text);
        closeText.setTextColor(Color.parseColor("#666666"));
        closeText.setBackgroundResource(R.drawable.first_live_task_start_count_bg);
        // The close text starts enabled, so the countdown does not block dismissal.
        closeText.setEnabled(true);
    }

    private void initData() {
        initRecyclerView();
        loadTasks();
    }

    private void initListeners() {
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstLiveTaskPopWindow.this.dismiss();
            }
        });
    }

    private void startCountdown() {
        // Runs 3000 ms with ticks each 1000 ms, showing 关闭3s, 关闭2s, 关闭1s.
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 before dividing rounds the remaining time up. For example, 2400 ms left shows 关闭3s.
                long countdownTime = (millisUntilFinished + 999) / 1000;
                closeText.setText("关闭" + (int) countdownTime + "s");
            }

            @Override
            public void onFinish() {
                // The finished style is the same one the empty-list branch sets.
                closeText.setBackgroundResource(R.drawable.first_live_task_over_count_bg);
                closeText.setTextColor(Color.parseColor("#FFFFFF"));
                closeText.setText("关闭");

            }
        }.start();
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpaceItemDecoration("top_decoration", SizeUtils.dp2px(6.0F)));
        // The adapter is built on the same list that a successful reply later clears, refills and
        // passes to setNewData.
        taskAdapter = new InProgressTaskAdapter(1, inProgressTasks);
        recyclerView.setAdapter(taskAdapter);
    }

    private void loadTasks() {
        LoginResultInfo loginInfo = AppPreferences.getLoginInfo();
        Map<String, Object> params = new HashMap<>();
        // Asks only for tasks in progress, with clearAlert set to 0.
        params.put("inProgress", 1);
        params.put("clearAlert", 0);

        // The user id from the stored login info is filled into the task query endpoint.
        ApiClient.get(String.format(ApiEndpoints.taskAnchorQueryUrl, loginInfo.getUserId()), params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResponse response) {
                // A non-zero code, a null response or a null task bean change nothing, so no
                // countdown runs and the close text keeps its starting style.
                if (code == 0) {
                    if (response != null) {
                        TaskBean taskBean = response.getDataAs(TaskBean.class);
                        if (taskBean != null) {
                            List<InProgressTask> inProgressTaskList = taskBean.getInProgressTaskList();
                            if (inProgressTaskList != null && inProgressTaskList.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                inProgressTasks.clear();
                                inProgressTasks.addAll(inProgressTaskList);
                                taskAdapter.setNewData(inProgressTasks);
                                // The countdown starts only when at least one task arrived.
                                startCountdown();
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                                closeText.setBackgroundResource(R.drawable.first_live_task_over_count_bg);
                                closeText.setTextColor(Color.parseColor("#FFFFFF"));
                            }
                        }
                    }
                }
            }
        });
    }

    private void initPopupConfig() {
        setWidth(SizeUtils.dp2px(302.0F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopupGravity(Gravity.CENTER);
        // With back press and outside dismissal off, the close text is the only way shown to close
        // the popup.
        setBackPressEnable(false);
        setOutSideDismiss(false);
    }

}
