/*
 * Shows account-related dialogs: a banned-account notice, a confirm dialog for clearing beauty
 * settings, and a user-agreement dialog that reports the user's choice through a DialogCallback.
 * The banned notice reads its fields from a JSON string, and its button calls loginBlockedAccount.
 * That method posts the showid to the server, saves the returned login info, rebinds the chat user
 * for that showid and opens a customer-service chat. The agreement dialog reports false or true to
 * its callback before it dismisses itself.
 */
package com.r.i;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chat.service.SJChatService;

import com.blankj.utilcode.util.ServiceUtils;
import com.elbedex.ui.R;
import com.r.n.AnalyticsAction;
import com.r.n.AnalyticsEvent;
import com.r.n.AnalyticsTracker;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.banned.BannedLoginBean;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.DialogCallback;
import com.alsania.utils.DialogQueue;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.alsania.view.CommonDialog;
import com.taltatec.request.ApiClient;
import com.taltatec.net.ResponseObserver;
import com.taltatec.net.BaseResponse;

import d.c.ChatConnection;
import d.d.ChatSessionManager;
import d.g.ChatManager;
import d.i.ChatUserStore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封号提示及其他弹窗
 */
public class AccountDialogHelper {

  /**
   * Runs only from the banned dialog's button; showid must be a decimal integer string because it
   * is passed to Integer.parseInt several times below.
   */
  private static void loginBlockedAccount(Activity activity, String showid, String reason) {
    HashMap<String, Object> hashMap = new HashMap<>();
    hashMap.put("showid", showid);
    ApiClient.post("/v2/users/login/loginBlock", hashMap).subscribe(new ResponseObserver() {
      @Override
      public void onResponseFinish(int code, String msg, BaseResponse response) {
        // Only code 0 is handled; any other code, or a failed parse, leaves the user where they
        // were with no feedback.
        if (code == 0) {
          BannedLoginBean loginBean = response.parse(BannedLoginBean.class);
          // A customer uid of 0 or less means no agent was assigned, so nothing is saved or
          // opened.
          if (loginBean != null && loginBean.getCustomerUid() > 0) {
            //客服登录信息
            LoginResultInfo loginResultInfo = new LoginResultInfo();
            loginResultInfo.setAvatar(loginBean.getAvatar());
            loginResultInfo.setUserId(loginBean.getUid());
            loginResultInfo.setUserName(loginBean.getNickname());
            AppPreferences.saveLoginInfo(activity, loginResultInfo);

            // 登录聊天信息
            if (ChatUserStore.getBoundUid(Integer.parseInt(showid)) != 0
                && ChatUserStore.getBoundUid(Integer.parseInt(showid)) != loginBean.getUid()) {
              ChatSessionManager chatSessionManager = new ChatSessionManager();
              chatSessionManager.logout(ChatUserStore.getBoundUid(Integer.parseInt(showid)));
            }
            ChatUserStore.bindUid(Integer.parseInt(showid), loginBean.getUid());
            if (loginBean.getOfPass() != null) {
              ChatUserStore.saveOfPass(activity, loginBean.getOfPass());
            }
            // The connect, chat start and analytics steps need both server ip and port; the port
            // string must parse as an int.
            if (loginBean.getOfServerIp() != null && loginBean.getOfServerPort() != null) {
              //退出上一次聊天登录信息
              ChatManager.getInstance().reset();
              //创建聊天连接
              ChatConnection.getInstance().connect(true, loginBean.getOfServerIp(),
                  Integer.parseInt(loginBean.getOfServerPort()),
                  loginBean.getCustomerMinUid(), loginBean.getCustomerMaxUid());
              //聊天管理类登录（建连)
              ChatManager.getInstance().init(activity.getApplicationContext());
              // Starts the chat service only when it is not already running, so repeated taps do
              // not start it twice.
              if (!ServiceUtils.isServiceRunning(SJChatService.class)) {
                activity.startService(
                    new Intent(activity.getApplicationContext(), SJChatService.class));
              }
              // Opens the customer chat with the agent's uid, avatar and nickname, passing the
              // showid and ban reason along.
              ChatConnection.startCustomerChat(activity, loginBean.getUid(),
                  loginBean.getCustomerUid(), loginBean.getCustomerAvatar(),
                  loginBean.getCustomerNickName(), showid, reason, "1");
              // The analytics event is only sent on this full-connection path, after the chat has
              // been started.
              AnalyticsTracker instance = AnalyticsTracker.getInstance();
              AnalyticsEvent defaultEvent = AnalyticsEvent.create();
              defaultEvent.setCategory("Login");
              defaultEvent.setPage("LoginPage");
              defaultEvent.setEventName("CustomerService");
              defaultEvent.setAction(AnalyticsAction.Click);
              defaultEvent.put("uid", loginBean.getUid());
              defaultEvent.put("showid", showid);
              instance.track(defaultEvent.build());
            }
          }
        }
      }
    });
  }

  /**
   * beanInfo is a JSON object with showid, reason, duetime and official_qq; optString turns
   * missing keys into empty strings.
   */
  public static void showBannedDialog(Activity activity, String beanInfo) {
    if (!Utils.isActivityValid(activity))
      return;
    // One-element arrays let the click listener below read values that are assigned inside the try
    // block.
    final String[] showid = new String[1];
    final String[] reason = new String[1];
    String duetime = null;
    String official_qq = null;
    try {
      JSONObject jsonObject = new JSONObject(beanInfo);
      showid[0] = jsonObject.optString("showid");
      reason[0] = jsonObject.optString("reason");
      duetime = jsonObject.optString("duetime");
      official_qq = jsonObject.optString("official_qq");
    } catch (JSONException e) {
      e.printStackTrace();
      // Malformed JSON returns before the dialog is built, so this path also skips the
      // DialogQueue.next() call at the end.
      return;
    }
    final CommonDialog dialog = new CommonDialog();
    View inflate = LayoutInflater.from(activity).inflate(R.layout.show_account_banned_dialog, null);
    TextView tvSubmit = inflate.findViewById(R.id.tv_submit);
    TextView msg1 = inflate.findViewById(R.id.tv_account_banned_msg1);
    String numberId = String.format(Utils.getResString(R.string.off_number_id), showid[0]);
    msg1.setText(numberId);
    TextView msg2 = inflate.findViewById(R.id.tv_account_banned_msg2);
    String reasonStr = String.format(Utils.getResString(R.string.off_number_reason), reason[0]);
    msg2.setText(reasonStr);
    TextView msg3 = inflate.findViewById(R.id.tv_account_banned_msg3);
    String offNumberTime = String.format(Utils.getResString(R.string.off_number_time), duetime);
    msg3.setText(offNumberTime);
    TextView msg4 = inflate.findViewById(R.id.tv_account_banned_msg4);
    msg4.setText(R.string.official_QQ);
    // Leaves a 30dp margin on each side; for example, a 1080px-wide screen at density 3 gives 1080
    // - 90*2 = 900px.
    int dialogWidth = Utils.getScreenWidth() - DensityUtils.dp2px(30.0F) * 2;
    dialog.setCanceledOnTouchOutside(true);
    tvSubmit.setText("在线客服");
    tvSubmit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //在线客服
        loginBlockedAccount(activity, showid[0], reason[0]);
        dialog.dismiss();
      }
    });
    dialog.show(activity, inflate, 1.0f, Gravity.CENTER, dialogWidth,
        ViewGroup.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style);
    // Reached only after show(); the early returns above never get here.
    DialogQueue.getInstance().next();
  }

  /**
   * Uses an empty title, negative and positive buttons with their own colours, and hands
   * dialogCallback straight to Utils.showCustomDialog.
   */
  public static void showClearBeautyConfirm(Context context, DialogCallback dialogCallback) {
    Utils.showCustomDialog(context, "", context.getResources().getString(com.dravanex.R.string.submit_clear_beauty),
        context.getResources().getString(R.string.negative),
        context.getResources().getColor(R.color.custom_dialog_negative),
        context.getResources().getString(R.string.positive),
        context.getResources().getColor(R.color.custom_dialog_positive), dialogCallback, true);
  }

  /**
   * 显示用户协议dialog
   */
  public static void showUserAgreementDialog(final Context context, String title, SpannableStringBuilder agreement, DialogCallback callback) {
    // Returns quietly for an invalid context, so the callback is never invoked in that case.
    if (!Utils.isContextValid(context))
      return;
    final CommonDialog commonDialog = new CommonDialog();
    final View contentView = LayoutInflater.from(context).inflate(R.layout.user_agreement_dialog, null);
    // 设置标题
    TextView tvTitle = contentView.findViewById(R.id.tv_custom_notice_dialog_title);
    tvTitle.setText(title);

    TextView note1TextView = contentView.findViewById(R.id.tv_custom_notice_dialog_note1);
    TextView note2TextView = contentView.findViewById(R.id.tv_custom_notice_dialog_note2);
    TextView note3TextView = contentView.findViewById(R.id.tv_custom_notice_dialog_note3);

    TextView note8TextView = contentView.findViewById(R.id.tv_custom_notice_dialog_note8);
    // The caller's agreement text may carry clickable spans; LinkMovementMethod makes them respond
    // to taps, and the transparent highlight hides the tap shading.
    note8TextView.setText(agreement);
    note8TextView.setMovementMethod(LinkMovementMethod.getInstance());
    note8TextView.setHighlightColor(Color.TRANSPARENT);

    // The first note's format string gets the app's name inserted.
    note1TextView.setText(String.format(context.getString(R.string.rule_content1), context.getString(com.taltatec.R.string.app_name)));
    note2TextView.setText(context.getString(R.string.rule_content4));
    note2TextView.setHighlightColor(Color.TRANSPARENT);
    // Same link handling as the agreement text, so spans in rule_content4 can be tapped.
    note2TextView.setMovementMethod(LinkMovementMethod.getInstance());

    TextView tvExit = contentView.findViewById(R.id.tv_dialog_exit);
    tvExit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Declining reports false before dismissing; accepting below reports true.
        callback.onChoice(false);
        commonDialog.dismiss();
      }
    });

    TextView tvUse = contentView.findViewById(R.id.tv_dialog_use);
    tvUse.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        callback.onChoice(true);
        commonDialog.dismiss();
      }
    });

    // With cancel and outside-touch both off, the two buttons are the paths here that close the
    // dialog, each after reporting a choice.
    commonDialog.setCancelable(false);
    commonDialog.setCanceledOnTouchOutside(false);
    commonDialog.show(context, contentView, 1.0f, Gravity.CENTER);
  }
}
