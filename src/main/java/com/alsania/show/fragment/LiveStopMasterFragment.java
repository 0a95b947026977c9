/*
 * Ends an anchor's live show screen by fetching the show's ticket and visitor totals, displaying
 * them, and offering a way back home or a share to one of five targets. initViews wires every
 * button to one ShareClickListener and calls loadStats. The reply reaches onStatsResult through
 * statsHandler, which stores visitorCount and ticketCount. buildShareData later puts those
 * counters into the share text, so a share made before the reply carries zeros. share hands the
 * built data to ShareResultHandler with a callback that asks the host activity for
 * requestShareResult once sharing succeeds.
 */
package com.alsania.show.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.ShareData;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.LiveStopActivity;
import com.alsania.ui.share.handler.ShareResultHandler;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播直播结束页面
 */
public class LiveStopMasterFragment extends BaseFragment {
    private TextView audienceNumView;
    private TextView yupiaoNumView;
    private Button backButton;
    private ImageView friendGroupShareView;
    private ImageView qqShareView;
    private ImageView qzoneShareView;
    private ImageView weiboShareView;
    private ImageView weixinShareView;
    /**
     * Host activity, cast in initViews. It also receives the share source and the chosen share
     * text.
     */
    private LiveStopActivity liveStopActivity;
    /**
     * Filled from the stats reply and 0 until then; the count views and the share text both read
     * these two counters.
     */
    private int visitorCount;
    private int ticketCount;
    private LoginResultInfo loginInfo;
    private ShareHandler shareHandler;

    @Override
    protected void initViews() {
        // The cast requires a LiveStopActivity host; any other host throws ClassCastException
        // here.
        liveStopActivity = (LiveStopActivity) getActivity();
        shareHandler = new ShareHandler(liveStopActivity);
        // Supplies the nickname, show id and avatar that buildShareData writes into the share
        // data.
        loginInfo = AppPreferences.loadLoginInfo(liveStopActivity);
        // One listener serves all six clickable views and branches on the view id.
        ShareClickListener clickListener = new ShareClickListener();
        audienceNumView = (TextView) findView(R.id.tv_audience_num);
        yupiaoNumView = (TextView) findView(R.id.tv_yupiao_num);
        backButton = (Button) findView(R.id.btn_back);
        friendGroupShareView = (ImageView) findView(R.id.iv_share_friend_group);
        qqShareView = (ImageView) findView(R.id.iv_share_qq);
        qzoneShareView = (ImageView) findView(R.id.iv_share_qzone);
        weiboShareView = (ImageView) findView(R.id.iv_share_weibo);
        weixinShareView = (ImageView) findView(R.id.iv_share_weixin);

        backButton.setOnClickListener(clickListener);
        friendGroupShareView.setOnClickListener(clickListener);
        qqShareView.setOnClickListener(clickListener);
        qzoneShareView.setOnClickListener(clickListener);
        weiboShareView.setOnClickListener(clickListener);
        weixinShareView.setOnClickListener(clickListener);

        // Runs after the views are found, because the reply handler writes into the two count
        // views.
        loadStats();
    }

    public LiveStopMasterFragment() {
    }

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.fragment_stop_live_master, null);
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * Queues a request through the host activity with a payload holding only type 3; the reply
     * comes back through statsHandler.
     */
    public void loadStats() {
        HashMap<Object, Object> data = new HashMap<>();
        data.put("type", 3);

        // 21000 is the request type; onStatsResult acts only on a reply carrying the same value.
        RequestTask task = new RequestTask(21000, data);
        liveStopActivity.addTask(task, liveStopActivity, statsHandler);
    }

    private ShareData buildShareData() {
        //随机选取一条分享文案并替换其中的占位符
        Random r = new Random();
        String liveend = AppPreferences.getLiveEnd();
        // Returns null when no templates are stored, when the stored list is empty, or when it is
        // not valid JSON (after printing the exception).
        if (TextUtils.isEmpty(liveend)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(liveend);
            if (jsonArray.length() == 0) {
                return null;
            }
            // nextInt(length) gives an index from 0 to length-1; with three templates it yields 0,
            // 1 or 2.
            JSONObject shareObj = jsonArray.optJSONObject(r.nextInt(jsonArray.length()));
            ShareData shareData = new ShareData();
            String content = shareObj.optString("content");
            shareData.content = content.replace("{nickname}", loginInfo.getUserName());
            // Example: content "Watched by {visitCount}" with visitorCount 57 becomes "Watched by
            // 57".
            shareData.content = shareData.content.replace("{visitCount}", visitorCount + "");
            shareData.content = shareData.content.replace("{tickeCount}", ticketCount + "");

            String title = shareObj.optString("title");
            shareData.title = title.replace("{nickname}", loginInfo.getUserName());

            String url = shareObj.optString("url");
            // Example: url "x?id={showid}" with show id 88 becomes "x?id=88&source=88", since the
            // source part is joined with "&".
            shareData.url = url.replace("{showid}", loginInfo.getShowid() + "");
            shareData.url += "&source=" + loginInfo.getShowid();
            shareData.image = loginInfo.getAvatar();
            // Each call overwrites this field with the newly picked text.
            liveStopActivity.content = shareData.content;
            return shareData;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * args[0] is the message what and args[1] the reply map; a null map is ignored. A non-zero
     * status code shows the server message as a toast and leaves the counters unchanged.
     */
    private void onStatsResult(Object... args) {
        int type = (Integer) args[0];
        HashMap<Object, Object> result = (HashMap<Object, Object>) args[1];
        if (result == null) {
            return;
        }
        int code = (Integer) result.get(ApiEndpoints.statusCodeKey);
        String message = (String) result.get(ApiEndpoints.messageKey);

        switch (type) {
            case 21000:
                if (code == 0) {
                    // These casts unbox Integer values, so a missing "tickets" or "visitors" key
                    // throws; statsHandler catches and prints it.
                    ticketCount = (int) result.get("tickets");
                    visitorCount = (int) result.get("visitors");

                    yupiaoNumView.setText(ticketCount + "");
                    audienceNumView.setText(visitorCount + "");
                } else {
                    Utils.showToast(liveStopActivity, message);
                }
                break;
        }
    }

    /**
     * Passes each reply to onStatsResult and prints any exception from the casts there instead of
     * letting it propagate.
     */
    private Handler statsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (statsHandler == null) {
                return;
            }
            try {
                onStatsResult(msg.what, msg.obj, msg.arg1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each share button passes two ints: the first becomes the activity's shareSource, the
            // second is the share type given to ShareResultHandler.
            switch (v.getId()) {
                case R.id.btn_back:
                    // Opens the one home (singleTask): the system clears this stop page above it.
                    Intent intent = new Intent(liveStopActivity, HomeActivity.class);
                    liveStopActivity.startActivity(intent);
                    break;
                case R.id.iv_share_friend_group:
                    share(2, 22);
                    break;
                case R.id.iv_share_qq:
                    share(4, 1);
                    break;
                case R.id.iv_share_qzone:
                    share(5, 11);
                    break;
                case R.id.iv_share_weibo:
                    share(1, 3);
                    break;
                case R.id.iv_share_weixin:
                    share(3, 2);
                    break;
            }
        }
    }

    /**
     * shareSource is set before sharing starts. A null from buildShareData is passed on unchanged.
     */
    private void share(int resId, int type) {
        liveStopActivity.shareSource = resId;
        ShareResultHandler.share(type, 100003, liveStopActivity, buildShareData(),
                new com.alsania.ui.w.callback.ShareHandler(liveStopActivity,
                        new com.alsania.ui.w.callback.ShareHandler.ShareSuccessCallback() {
                            @Override
                            public void onShareSucceeded() {
                                // The success callback can arrive after the activity began
                                // finishing; the report is skipped in that case.
                                if (liveStopActivity != null && !liveStopActivity.isFinishing()) {
                                    liveStopActivity.requestShareResult();
                                }
                            }
                        }
                ));
    }

    /**
     * Holds the activity weakly, so a pending message does not keep a closed activity alive. what
     * 0, 1 and 2 show the fail, success and cancel toasts, and only success asks for
     * requestShareResult.
     */
    class ShareHandler extends Handler {
        WeakReference<LiveStopActivity> activityRef;

        ShareHandler(LiveStopActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveStopActivity activity = activityRef.get();
            switch (msg.what) {
                case 0:
                    Utils.showToastRes(activity, R.string.share_fail);
                    break;
                case 1:
                    Utils.showToastRes(activity, R.string.share_success);
                    activity.requestShareResult();
                    break;
                case 2:
                    Utils.showToastRes(activity, R.string.share_cancel);
                    break;
            }
        }
    }
}
