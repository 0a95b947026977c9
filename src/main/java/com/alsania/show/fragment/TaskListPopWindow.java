/*
 * Bottom-sheet popup that lists a user's tasks under two tabs, in progress (1) and expired (2),
 * each with its own pull-to-refresh list, empty-state view and red alert point. The constructor
 * inflates the layout, finds the views, sets up both lists and sends the first task query, then
 * binds the tab and refresh listeners and sizes the popup. Tab clicks and pull-to-refresh call
 * loadTasks with the shared selectedTab, and its reply fills only the selected tab and drops stale
 * replies. Each adapter keeps a reference to a field list that replies refill in place. Clearing a
 * red point is saved in preferences and broadcast as a sticky EventBus event.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.elbedex.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alsania.domain.InProgressTask;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.TaskBean;
import com.alsania.event.GuildTaskRedPointUpdate;
import com.alsania.guild.InProgressTaskAdapter2;
import com.alsania.net.ApiEndpoints;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.SpaceItemDecoration;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import razerdp.basepopup.BasePopupWindow;

public class TaskListPopWindow extends BasePopupWindow {

    /**
     * This is static, so all instances share it and it outlives a closed popup. The constructor
     * resets it to the in-progress tab.
     */
    private static int selectedTab = 1;
    private TextView runningText, expireText;
    private View runningPoint, expirePoint;
    private RelativeLayout runningLayout, expireLayout;
    private SmartRefreshLayout runningRefresh, expireRefresh;
    private RecyclerView runningRecycler, expireRecycler;
    private InProgressTaskAdapter2 inProgressAdapter, expiredAdapter;
    /**
     * Backing lists handed to the adapters at construction; replies clear and refill them rather
     * than replacing them, so the adapters keep seeing the same list objects.
     */
    private List<InProgressTask> inProgressTasks = new ArrayList<>(), expiredTasks = new ArrayList<>();
    private LinearLayout runningNoData, expireNoData;

    /**
     * Order matters: the views must be found before initData builds the recyclers and sends the
     * first request, and bindListeners needs the tab texts and refresh layouts already found.
     */
    public TaskListPopWindow(Context context) {
        super(context);

        selectedTab = 1;
        setContentView(R.layout.pop_task_list);
        findViews();
        initData();
        bindListeners();
        initPopupConfig();
    }

    /**
     * First load, sent once from the constructor. It asks for the in-progress tab with clearAlert
     * set and, unlike loadTasks, also reads both alert flags to show or hide the two red points.
     * It fills only the in-progress list; the expired list stays empty until that tab is selected.
     */
    private void requestTaskList() {
        LoginResultInfo info = AppPreferences.getLoginInfo();
        Map<String, Object> param = new HashMap<>();
        param.put("inProgress", 1);
        param.put("clearAlert", 1);
        ApiClient.get(String.format(ApiEndpoints.taskAnchorQueryUrl, info.getUserId()), param)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResponse response) {
                        // The refresh indicator is finished before any check, so an error code or
                        // null body still ends it.
                        runningRefresh.finishRefresh();
                        if (code == 0 && response != null) {
                            TaskBean taskBean = response.getDataAs(TaskBean.class);
                            if (taskBean != null) {
                                List<InProgressTask> inProgressTasks = taskBean.getInProgressTaskList();
                                List<InProgressTask> expiredTasks = taskBean.getExpiredTaskList();
                                boolean hasInProgressAlert = taskBean.getInProgressAlert();
                                boolean hasExpireAlert = taskBean.getExpireAlert();
                                // An in-progress alert shows the point only briefly, because
                                // showRunningPointTimer hides it again and saves it as cleared.
                                // The expired point stays until the expired tab is clicked.
                                if (hasInProgressAlert) {
                                    runningPoint.setVisibility(View.VISIBLE);
                                    showRunningPointTimer();
                                } else {
                                    runningPoint.setVisibility(View.GONE);
                                }
                                if (hasExpireAlert) {
                                    expirePoint.setVisibility(View.VISIBLE);
                                } else {
                                    expirePoint.setVisibility(View.GONE);
                                }
                                int num = taskBean.getInProgressTaskNum();
                                // The label is updated for any non-negative count.
                                if (num >= 0) {
                                    runningText.setText("进行中(" + num + ")");
                                }

                                // The first response shows the in-progress layout and hides the
                                // expired one, unless the expired tab was picked meanwhile.
                                if (selectedTab == 1) {
                                    runningLayout.setVisibility(View.VISIBLE);
                                    expireLayout.setVisibility(View.GONE);
                                }
                                if (inProgressTasks != null && inProgressTasks.size() > 0) {
                                    runningRefresh.setVisibility(View.VISIBLE);
                                    runningNoData.setVisibility(View.GONE);
                                    // The reply is copied into the field list the adapter was
                                    // built with, and that same list is then passed to setNewData.
                                    TaskListPopWindow.this.inProgressTasks.clear();
                                    TaskListPopWindow.this.inProgressTasks.addAll(inProgressTasks);
                                    inProgressAdapter.setNewData(TaskListPopWindow.this.inProgressTasks);
                                } else {
                                    // A null or empty list swaps the refresh layout for the
                                    // empty-state view.
                                    runningRefresh.setVisibility(View.GONE);
                                    runningNoData.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    }
                });
    }

    private void initData() {
        initRunningList();
        initExpiredList();
        requestTaskList();
    }

    /**
     * Tab clicks set selectedTab before calling loadTasks, because loadTasks drops any reply whose
     * tab differs from selectedTab when the reply arrives.
     */
    private void bindListeners() {
        runningText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runningText.setTextColor(Color.parseColor("#FFFFFF"));
                runningText.setBackgroundResource(R.drawable.task_select_bg);
                expireText.setTextColor(Color.parseColor("#999999"));
                expireText.setBackgroundResource(R.drawable.task_no_select_bg);
                selectedTab = 1;
                loadTasks(selectedTab);
            }
        });
        expireText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runningText.setTextColor(Color.parseColor("#999999"));
                runningText.setBackgroundResource(R.drawable.task_no_select_bg);
                expireText.setTextColor(Color.parseColor("#FFFFFF"));
                expireText.setBackgroundResource(R.drawable.task_select_bg);
                // Clicking the expired tab clears its red point only if it is showing. The cleared
                // state is saved under the user's showid, and a sticky GuildTaskRedPointUpdate is
                // posted so other views can update their own points.
                if (expirePoint.getVisibility() == View.VISIBLE) {
                    expirePoint.setVisibility(View.GONE);
                    AppPreferences.saveExpiredRedPoint(AppPreferences.getLoginInfo().getShowid(), false);
                    EventBus.getDefault().postSticky(new GuildTaskRedPointUpdate());
                }
                selectedTab = 2;
                loadTasks(selectedTab);
            }
        });
        // Both lists allow pull-to-refresh with load-more turned off, and each pull reloads
        // whichever tab is selected, not necessarily the list that was pulled.
        runningRefresh.setRefreshHeader(new ClassicsHeader(getContext()));
        runningRefresh.setEnableLoadMore(false);
        runningRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadTasks(selectedTab);
            }
        });
        expireRefresh.setRefreshHeader(new ClassicsHeader(getContext()));
        expireRefresh.setEnableLoadMore(false);
        expireRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadTasks(selectedTab);
            }
        });
    }

    private void findViews() {
        ImageView close = (ImageView) findViewById(R.id.liveRoom_task_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        runningText = (TextView) findViewById(R.id.liveRoom_running_text);
        expireText = (TextView) findViewById(R.id.liveRoom_expire_text);
        runningPoint = findViewById(R.id.liveRoom_running_point);
        expirePoint = findViewById(R.id.liveRoom_expire_point);

        runningLayout = (RelativeLayout) findViewById(R.id.liveRoom_running_ll);
        runningRefresh = (SmartRefreshLayout) findViewById(R.id.liveRoom_running_refresh_ll);
        runningRecycler = (RecyclerView) findViewById(R.id.liveRoom_running_recycler);
        runningNoData = (LinearLayout) findViewById(R.id.liveRoom_running_no_data_ll);

        expireLayout = (RelativeLayout) findViewById(R.id.liveRoom_expire_ll);
        expireRefresh = (SmartRefreshLayout) findViewById(R.id.liveRoom_expire_refresh_ll);
        expireRecycler = (RecyclerView) findViewById(R.id.liveRoom_expire_recycler);
        expireNoData = (LinearLayout) findViewById(R.id.liveRoom_expire_no_data_ll);
    }

    /**
     * Reloads one tab: id 1 asks for in-progress tasks and id 2 for expired ones through the
     * inProgress query parameter, with clearAlert always set. The id is final so the reply
     * callback can compare it with selectedTab.
     */
    private void loadTasks(final int id) {
        LoginResultInfo info = AppPreferences.getLoginInfo();
        Map<String, Object> param = new HashMap<>();
        param.put("inProgress", id);
        param.put("clearAlert", 1);

        ApiClient.get(String.format(ApiEndpoints.taskAnchorQueryUrl, info.getUserId()), param)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResponse response) {
                        // The tab is the one the request was sent for. A reply for a tab that is
                        // no longer selected only finishes that tab's refresh.
                        if (id == 1) {
                            runningRefresh.finishRefresh();
                        } else {
                            expireRefresh.finishRefresh();
                        }
                        // For example, the user taps expired and then in-progress before the first
                        // reply arrives. The id-2 reply finishes expireRefresh and returns here
                        // because selectedTab is 1, so only the id-1 reply updates the views.
                        if (id != selectedTab) {
                            return;
                        }
                        if (code == 0 && response != null) {
                            TaskBean taskBean = response.getDataAs(TaskBean.class);
                            if (taskBean != null) {
                                List<InProgressTask> inProgressTasks = taskBean.getInProgressTaskList();
                                List<InProgressTask> expiredTasks = taskBean.getExpiredTaskList();
                                // Because of the guard above, selectedTab equals id here; each
                                // branch shows its own layout, hides the other and replaces only
                                // its own list.
                                if (selectedTab == 1) {
                                    int num = taskBean.getInProgressTaskNum();
                                    // As in the first load, the label is updated for any
                                    // non-negative count.
                                    if (num >= 0) {
                                        runningText.setText("进行中(" + num + ")");
                                    }

                                    runningLayout.setVisibility(View.VISIBLE);
                                    expireLayout.setVisibility(View.GONE);
                                    if (inProgressTasks != null && inProgressTasks.size() > 0) {
                                        runningRefresh.setVisibility(View.VISIBLE);
                                        runningNoData.setVisibility(View.GONE);
                                        TaskListPopWindow.this.inProgressTasks.clear();
                                        TaskListPopWindow.this.inProgressTasks.addAll(inProgressTasks);
                                        inProgressAdapter.setNewData(TaskListPopWindow.this.inProgressTasks);
                                    } else {
                                        runningRefresh.setVisibility(View.GONE);
                                        runningNoData.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    runningLayout.setVisibility(View.GONE);
                                    expireLayout.setVisibility(View.VISIBLE);
                                    // A null or empty expired list shows the expired empty-state
                                    // view instead of the list.
                                    if (expiredTasks != null && expiredTasks.size() > 0) {
                                        expireRefresh.setVisibility(View.VISIBLE);
                                        expireNoData.setVisibility(View.GONE);
                                        TaskListPopWindow.this.expiredTasks.clear();
                                        TaskListPopWindow.this.expiredTasks.addAll(expiredTasks);
                                        expiredAdapter.setNewData(TaskListPopWindow.this.expiredTasks);
                                    } else {
                                        expireRefresh.setVisibility(View.GONE);
                                        expireNoData.setVisibility(View.VISIBLE);
                                    }
                                }

                            }

                        }
                    }
                });
    }

    // Hides the in-progress red point two seconds after it was shown
    private void showRunningPointTimer() {
        // A 2000 ms countdown with 1000 ms ticks whose onTick does nothing, so only onFinish
        // matters. Each call starts a separate timer, and onFinish also saves the in-progress
        // point as cleared and posts the same sticky event as the expired tab.
        CountDownTimer timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                runningPoint.setVisibility(View.GONE);
                AppPreferences.saveInProgressRedPoint(AppPreferences.getLoginInfo().getShowid(), false);
                EventBus.getDefault().postSticky(new GuildTaskRedPointUpdate());
            }
        };
        timer.start();
    }

    private void initExpiredList() {
        // Both lists use a vertical linear layout with a 10dp top decoration; the adapter's first
        // argument, 2 here and 1 for the running list, matches the tab id.
        expireRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        expireRecycler.addItemDecoration(new SpaceItemDecoration("top_decoration", SizeUtils.dp2px(10)));
        expiredAdapter = new InProgressTaskAdapter2(2, expiredTasks);
        expireRecycler.setAdapter(expiredAdapter);

    }

    private void initPopupConfig() {
        // Width -1 is MATCH_PARENT, so the sheet spans the screen width. The height is fixed at
        // 357dp converted to pixels, the background colour 0 is fully transparent, and the sheet
        // is anchored to the bottom.
        setWidth(-1);
        setHeight(SizeUtils.dp2px(357));
        setBackgroundColor(0);
        setPopupGravity(Gravity.BOTTOM);
    }

    private void initRunningList() {
        runningRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        runningRecycler.addItemDecoration(new SpaceItemDecoration("top_decoration", SizeUtils.dp2px(10)));
        inProgressAdapter = new InProgressTaskAdapter2(1, inProgressTasks);
        runningRecycler.setAdapter(inProgressAdapter);
    }

    /**
     * The show and dismiss animations slide the sheet in from the bottom edge and out to it,
     * matching its bottom gravity.
     */
    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }
}
