/*
 * Runs the grab-the-C-position feature for an audio room from one shared instance. Each alert JSON
 * is parsed into a bean, and its subtype decides what happens: show a rule icon, hide it, or play
 * the countdown banner and refresh any open web dialog. Clicking the icon or the banner logs a
 * tracking event and opens a full-screen web dialog. Links in that page can open the gift panel
 * through the event bus, jump to another room, or load further pages. When the countdown ends, the
 * listener brings the icon back and hides the banner. init must run before any click because
 * activity and alertData are read then.
 */
package com.alsania.manager.center;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;
import com.alsania.domain.RoomRobCenterBean;
import com.alsania.event.NewsClickEvent;
import com.alsania.net.ApiEndpoints;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DebugLog;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.Utils;
import com.alsania.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 抢C位弹窗处理管理类
 */
public class SpaceCenterMsgManager {

    /** 单例 */
    @SuppressLint("StaticFieldLeak")
    private static SpaceCenterMsgManager instance;
    /**
     * The activity supplies the room id, the context for the dialog and the flag that blocks room
     * jumps.
     */
    private AudioShowActivity activity;
    /**
     * The raw alert JSON is kept so that banner clicks and refreshes can pass it, URL-encoded, to
     * the page.
     */
    private JSONObject alertData;
    private RoomRobCenterBean bean;
    private ImageView iconView;
    private SpaceCenterBgView bgView;
    private Dialog dialog;
    private X5WebView webView;
    private RelativeLayout container;
    /**
     * Records whether the current subtype allows the icon. showIcon and onCountDownFinish check
     * it, so subtype 2 keeps the icon hidden.
     */
    private boolean iconShown;
    private ObjectAnimator enterAnimator;
    private ObjectAnimator exitAnimator;

    /**
     * The instance is created lazily. destroy clears it, so the next call builds a fresh one.
     */
    public static SpaceCenterMsgManager getInstance() {
        if (instance == null) {
            synchronized (SpaceCenterMsgManager.class) {
                    instance = new SpaceCenterMsgManager();
            }
        }
        return instance;
    }

    /**
     * reset runs first so the banner, the animators and the dialog are released before the
     * instance is dropped.
     */
    public void destroy() {
        reset();
        SpaceCenterMsgManager.instance = null;
    }

    /**
     * Only onFinish does any work. Ticks are ignored here because the content view draws its own
     * seconds.
     */
    private SpaceCenterContentView.CountDownListener countDownListener = new SpaceCenterContentView.CountDownListener() {
        @Override
        public void onFinish() {
            onCountDownFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    };

    /**
     * Each call overwrites the activity, the views and the data, then applies the new subtype at
     * once.
     */
    public void init(AudioShowActivity activity,JSONObject alertData, ImageView iconView, SpaceCenterBgView bgView) {
        this.activity = activity;
        this.alertData = alertData;
        this.bean = RoomRobCenterBean.jsonToBean(this.alertData);
        this.iconView = iconView;
        this.bgView = bgView;
        applySubtype();
    }

    /**
     * subtype值不同，启动的效果也不同
     */
    public void applySubtype() {
        // With no bean nothing happens, and click listeners are not attached either.
        if (bean != null) {
            int subtype = bean.getSubtype();
            // Subtype 1 shows the icon, 2 hides it, and 3 plays the banner. Any other value
            // changes neither, but the click listeners are still attached below.
            if (subtype == 1) {
                iconShown = true;
                showIcon();
            } else if (subtype == 2) {
                iconShown = false;
                hideIcon();
            } else if (subtype == 3) {
                // iconShown is set to true even though showCenter hides the icon now, so
                // onCountDownFinish brings the icon back when the countdown ends.
                iconShown = true;
                showBanner();
                //刷新已打开弹窗中的页面
                refreshDialogUrl();
            }
            // The listeners are set again on every call and replace the earlier ones.
            if (iconView != null) {
                iconView.setOnClickListener(v->{
                    onIconClick(v);
                });
            }
            if (bgView != null) {
                bgView.setOnClickListener(v->{
                    onBgClick(v);
                });
            }
        }
    }


    /**
     * A public entry point that simply plays the banner through showCenter.
     */
    public void showBanner() {
        showCenter();
    }

    /**
     * The icon appears only if the current subtype allowed it.
     */
    public void showIcon() {
        if (this.iconView != null && this.iconShown) {
            this.iconView.setVisibility(View.VISIBLE);
        }
    }

    public void hideIcon() {
        if (this.iconView != null) {
            this.iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding the banner also cancels its countdown. Running animators are cancelled and then have
     * their listeners removed.
     */
    public void stopAnimations() {
        if (this.bgView != null) {
            this.bgView.hideView();
        }
        if (exitAnimator != null && exitAnimator.isRunning()) {
            exitAnimator.cancel();
            exitAnimator.removeAllListeners();
        }
        if (enterAnimator != null && enterAnimator.isRunning()) {
            enterAnimator.cancel();
            enterAnimator.removeAllListeners();
        }
    }

    /**
     * Logs a click in the CPosition module with both the target room id and the current room id.
     * Callers pass 0 when there is no target room.
     */
    private void reportClick(String page, String position, int toRoomId) {
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder eb = EventBuilder.create();
        eb.setPage(page);
        eb.setModule("CPosition");
        eb.setElement(position);
        eb.setAction(EventAction.Click);
        eb.addParam("toroomId", toRoomId);
        eb.addParam("roomId", activity.getRoomId());
        tracker.track(eb.build());
    }


    /**
     * Unlike stopAnimations, this also drops bgView and bean, so applySubtype and showCenter do
     * nothing until init sets them again. Dismissing the dialog runs its dismiss listener, which
     * tears down the web view.
     */
    public void reset() {
        if (bgView != null) {
            bgView.hideView();
            bgView = null;
        }
        if (exitAnimator != null && exitAnimator.isRunning()) {
            exitAnimator.cancel();
            exitAnimator.removeAllListeners();
        }
        if (enterAnimator != null && enterAnimator.isRunning()) {
            enterAnimator.cancel();
            enterAnimator.removeAllListeners();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        bean = null;
    }

    /**
     * For subtype 3 the icon was hidden when the banner started, so this restores it.
     */
    private void onCountDownFinish() {
        if (iconView != null && iconShown) {
            showIcon();
        }
        if (bgView != null) {
            bgView.hideView();
        }
    }

    /**
     * Opens the rule page in the web dialog.
     */
    private void onIconClick(View view) {
        reportClick("Room", "CPositionButton", 0);
        String url = ResourceManager.showCenterRule();
        DebugLog.logError("SpaceCenterMsgManager === 抢C位---", url);
        showWebDialog(url);
    }

    /**
     * stopAnimations hides the banner and discards the old timer, so startCenterAnimation builds a
     * new timer from this bean. startTimer must come after that, because it does nothing until a
     * timer exists.
     */
    private void showCenter() {
        stopAnimations();
        if (bgView != null && countDownListener != null) {
            bgView.startCenterAnimation(this.bean, countDownListener);
        }
        if (bgView != null) {
            bgView.startTimer();
        }
        hideIcon();
    }

    private void onBgClick(View view) {
        reportClick("Track", "CPositionPage", 0);
        // The page URL is the run page with room params, plus the whole alert JSON URL-encoded as
        // alertData. refreshDialogUrl builds the same URL.
        String url = ApiEndpoints.appendRoomParams(ResourceManager.showCenterRun(), activity, activity.getRoomId() + "");
        url += "&alertData=" + URLEncoder.encode(alertData.toString());
        DebugLog.logError("SpaceCenterMsgManager === 展示C位内容---", url);
        showWebDialog(url);
    }

    /**
     * The dialog and web view are built once and then reused, so later calls only load the new URL
     * and show the dialog. The dismiss listener nulls both, so the call after a dismiss builds
     * them again.
     */
    private void showWebDialog(String url) {
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.MyLoadDialog);
            // Full-screen layout flags, a transparent status bar and short-edge cutout mode let
            // the page draw behind the system bars and any display cutout.
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                dialog.getWindow().getAttributes().layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = Utils.getScreenWidth();
            attributes.height = Utils.getScreenHeight();
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            View view = layoutInflater.inflate(R.layout.dialog_room_h5, null);
            webView = view.findViewById(R.id.wv_show_poster_show);
            container = view.findViewById(R.id.rl_show_poster_show);
            // The web view is sized to the whole screen to match the window size set above.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
            layoutParams.width =  Utils.getScreenWidth();
            layoutParams.height =  Utils.getScreenHeight();
            webView.setLayoutParams(layoutParams);
            webView.loadUrl(url);
            webView.getView().setBackgroundColor(Color.TRANSPARENT);
            webView.setWebViewClient(new WebViewClient(){


                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // Pages with certificate errors are cancelled rather than loaded.
                    sslErrorHandler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String data) {
                    try {
                        if (data.startsWith("showself")) {
                            if (data.startsWith("showself://pullupgift")) {
                                reportClick("Room", "CPositionGrab", 0);
                                dialog.dismiss();
                                EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_GIFT));
                                return true;
                            }
                            if (!data.startsWith("showself://liveshow")) {
                                dialog.dismiss();
                                return true;
                            }
                            if (activity.blockRoomJump) {
                                dialog.dismiss();
                                return true;
                            }
                            Intent intent = DeepLinkHelper.parseUrlToIntent(data, activity);
                            if (intent != null) {
                                final int roomId = intent.getIntExtra("roomid", 0);
                                // For the same room, a toast is shown and the dialog stays open.
                                boolean inThisRoom = roomId == activity.getRoomId();
                                if (inThisRoom) {
                                    Utils.showToast("您已在此房间!");
                                    return true;
                                }
                                reportClick("Room", "CPositionCircuSee", roomId);
                                // reset dismisses the dialog and clears bean and bgView before the
                                // new room opens.
                                reset();
                                hideIcon();
                                DeepLinkHelper.startActivity(activity, intent);
                            }
                        } else if (Utils.isSafeUrl(data)) {
                            webView.loadUrl(data);
                        } else {
                            Utils.showShortToast("不安全的链接，无法加载！");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Cases that fall through, including caught exceptions, end here and use the
                    // default handling.
                    return super.shouldOverrideUrlLoading(webView, data);
                }
            });
            dialog.setContentView(view);

            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            //取消背景变暗
            window.setDimAmount(0f);
            //设置Dialog显示模式
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            //设置触摸屏幕能够隐藏dialog
            dialog.setCanceledOnTouchOutside(true);
            // Runs on every dismiss, whether from reset, a link or a touch outside. It blanks and
            // destroys the web view and nulls dialog and webView so that showWebDialog builds
            // fresh ones next time.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    webView.loadUrl("about:blank");
                    dialog = null;
                    container.removeView(webView);
                    webView.removeAllViews();
                    webView.destroy();
                    webView = null;
                }
            });
            dialog.show();
        } else {
            // Reuse path: the existing web view loads the new URL and the dialog is shown again.
            webView.loadUrl(url);
            dialog.show();
        }

    }

    /**
     * Reloads only while the dialog is open, so the visible page picks up a subtype 3 alert's new
     * data. A closed dialog builds its URL at the next click instead.
     */
    private void refreshDialogUrl() {
        if (dialog != null && dialog.isShowing()) {
            String url = ApiEndpoints.appendRoomParams(ResourceManager.showCenterRun(), activity, activity.getRoomId() + "");
            url += "&alertData=" + URLEncoder.encode(alertData.toString());
            if (webView != null) {
                webView.loadUrl(url);
            }
        }
    }

}
