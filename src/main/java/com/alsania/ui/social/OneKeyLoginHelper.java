/*
 * Drives a one-tap phone-number bind flow through PhoneNumberAuthHelper and reports each outcome
 * to a BindCallback on the main thread. The constructor wires the SDK to a shared
 * TokenResultListener. startLogin then styles either a bottom dialog (bindMode true) or a full
 * page, registers a custom layout and a click listener, and requests a token. The listener turns
 * the SDK's JSON results into Message codes 0 to 3 for messageHandler to dispatch, and it detaches
 * itself after a final token or after any failure except code 700001. The agreement hint image
 * appears on unchecked-consent events and hides after five seconds or once consent is given.
 */
package com.alsania.ui.social;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.elbedex.ui.R;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.w.callback.BindCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginHelper {
    private PhoneNumberAuthHelper authHelper;
    private TokenResultListener tokenListener;
    private BindCallback bindCallback;
    private ImageView agreementHint;
    /**
     * Runs on the main looper, so every BindCallback method is called on the UI thread whatever
     * thread the SDK result arrives on. Only the token listener sets the what codes: 0 means
     * verification passed, 1 a failure before verification, 2 a final token carried in obj, and 3
     * a failure after verification. Code 3 also hides the SDK loading view before the error
     * reaches the callback.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (bindCallback != null) bindCallback.onVerifyPassed();
                    return;
                case 1:
                    if (bindCallback != null) bindCallback.onVerifyFailed((String) msg.obj);
                    return;
                case 2:
                    if (bindCallback != null) bindCallback.onBindSuccess((String) msg.obj);
                    return;
                case 3:
                    authHelper.hideLoginLoading();
                    if (bindCallback != null) bindCallback.onBindError((String) msg.obj);
            }
        }
    };
    /**
     * Kept apart from messageHandler because showAgreementHint and hideAgreementHint clear this
     * handler with removeCallbacksAndMessages(null). With one shared handler, that call would also
     * drop pending callback messages.
     */
    private Handler hideHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when a 600001 result arrives. onTokenFailed reads it to choose what code 3 over 1, so a
     * failure after that point reaches onBindError instead of onVerifyFailed.
     */
    private boolean tokenVerified = false;
    /**
     * Fixed at construction and read on each startLogin. True builds the bottom dialog with
     * layout_custom_ali_bind; false builds the full page with layout_custom_ali_bind_full.
     */
    private boolean bindMode;
    /**
     * Application context from ShowSelfApp, used for the SDK instance, resources and
     * getLoginToken, so the helper holds no Activity.
     */
    private Context context;

    /**
     * initTokenListener must run first, because tokenListener is passed to both getInstance and
     * setAuthListener; if it were still null, both would receive null.
     */
    public OneKeyLoginHelper(boolean bindMode) {
        this.bindMode = bindMode;
        context = ShowSelfApp.getContext();
        initTokenListener();
        authHelper = PhoneNumberAuthHelper.getInstance(context, tokenListener);
        authHelper.setAuthSDKInfo("YOUR_AUTH_SDK_SECRET");
        authHelper.checkEnvAvailable(2);
        // The token paths later detach this listener with setAuthListener(null). After that, no
        // further results reach it until startLogin attaches it again.
        authHelper.setAuthListener(tokenListener);
        authHelper.getReporter().setLoggerEnable(true);
    }

    /**
     * Each call restarts the flow. The current callback, if any, first gets onBindCancel even when
     * no page was open. Then any open auth page is closed and the custom layout from an earlier
     * call is removed before this call adds its own. Finally a token is requested with a timeout
     * argument of 5000, and the result comes back later through tokenListener, not as a return
     * value.
     */
    public void startLogin() {
        if (bindCallback != null) {
            bindCallback.onBindCancel();
        }
        authHelper.quitLoginPage();
        authHelper.removeAuthRegisterXmlConfig();
        if (bindMode) {
            AuthUIConfig.Builder mUiConfig = new AuthUIConfig.Builder()
                    .setDialogBottom(true)
                    .setDialogHeight(SizeUtils.px2dp((float) (ScreenUtils.getAppScreenHeight() * 0.8)))
                    .setNavHidden(true)

                    .setPageBackgroundPath("bg_one_key_bind")
                    .setLogoHidden(true)
                    .setSloganHidden(true)

                    .setNumberColor(context.getResources().getColor(R.color.BlackColor))
                    .setNumberSize(25)
                    .setNumFieldOffsetY_B(175)
                    .setNumberLayoutGravity(Gravity.LEFT)
                    .setNumberFieldOffsetX(35)

                    .setLogBtnMarginLeftAndRight(35)
                    .setLogBtnHeight(55)
                    .setLogBtnOffsetY_B(93)
                    .setLogBtnText(context.getString(R.string.one_key_bind_btn_text))
                    .setLogBtnBackgroundPath("shape_one_key_login")
                    .setLogBtnTextColor(context.getResources().getColor(R.color.WhiteColor))
                    .setLogBtnTextSize(16)

                    .setPrivacyOffsetY_B(20)
                    .setProtocolGravity(Gravity.CENTER)
                    .setProtocolLayoutGravity(Gravity.LEFT)
                    .setPrivacyBefore(context.getString(R.string.str_one_key_bind_privacy_before))
                    .setCheckboxHidden(false)
                    .setCheckBoxHeight(30)
                    .setCheckBoxWidth(30)
                    .setCheckBoxMarginTop(-10)
                    .setCheckedImgPath("round_check_box_selected")
                    .setUncheckedImgPath("round_check_box_unselected")
                    .setAppPrivacyColor(context.getResources().getColor(R.color.one_key_login_bottom_text1),
                            context.getResources().getColor(R.color.one_key_login_bottom_text2))
                    .setVendorPrivacyPrefix("《")
                    .setVendorPrivacySuffix("》")
                    .setLogBtnToastHidden(true)
                    .setWebNavColor(context.getResources().getColor(R.color.WhiteColor))
                    .setWebNavTextColor(context.getResources().getColor(R.color.TitleColor))
                    .setWebNavReturnImgPath("icon_back")
                    .setSwitchAccHidden(true);
            authHelper.setAuthUIConfig(mUiConfig.create());

            AuthRegisterXmlConfig registerXmlConfig = new AuthRegisterXmlConfig.Builder()
                    .setLayout(R.layout.layout_custom_ali_bind, new AbstractPnsViewDelegate() {
                        @Override
                        public void onViewCreated(View view) {
                            // The hint view is captured when the SDK inflates the custom layout.
                            // The quit paths reset it to null, so a pending delayed hide or a
                            // later event leaves the closed page's view alone.
                            agreementHint = (ImageView) view.findViewById(R.id.ivAgreementHint);
                            view.findViewById(R.id.tvEmpty).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    agreementHint = null;
                                    authHelper.quitLoginPage();
                                }
                            });
                            view.findViewById(R.id.tvOtherBindType).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Quitting and switching happen only when a callback is set;
                                    // without one, a tap leaves the page open.
                                    if (bindCallback != null) {
                                        authHelper.quitLoginPage();
                                        bindCallback.onOtherBindType();
                                    }
                                }
                            });
                        }
                    })
                    .build();
            authHelper.addAuthRegisterXmlConfig(registerXmlConfig);

            authHelper.setUIClickListener(new AuthUIControlClickListener() {
                @Override
                public void onClick(String s, Context context, String s1) {
                    // Event codes arrive as strings, and 700001 is matched with endsWith. For
                    // 700002 and 700003 the isChecked flag in the JSON payload drives the
                    // agreement hint. A payload without isChecked reads as false, so 700002 shows
                    // the hint and 700003 leaves it alone, while a payload that is not JSON is
                    // only logged.
                    if (s.endsWith("700001")) {
                        if (bindCallback != null) {
                            authHelper.quitLoginPage();
                            bindCallback.onOtherBindType();
                        }
                    } else if (s.equals("700002")) {
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(s1);
                            boolean isChecked = jsonObj.optBoolean("isChecked", false);
                            if (!isChecked) {
                                showAgreementHint();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (s.equals("700003")) {
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(s1);
                            boolean isChecked = jsonObj.optBoolean("isChecked", false);
                            if (isChecked) {
                                hideAgreementHint();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });


        } else {
            AuthUIConfig.Builder mUiConfig = new AuthUIConfig.Builder()
                    .setLightColor(true)
                    .setNavHidden(false)
                    .setNavColor(context.getResources().getColor(R.color.WhiteColor))
                    .setNavText(context.getResources().getString(R.string.other_bind_type_title))
                    .setNavTextColor(context.getResources().getColor(R.color.BlackColor))
                    .setNavTextSize(17)
                    .setNavReturnImgPath("icon_back")

                    .setLogoHidden(false)
                    .setSloganHidden(true)

                    .setNumberColor(context.getResources().getColor(R.color.BlackColor))
                    .setNumberSize(25)
                    .setNumFieldOffsetY(243)

                    .setLogBtnMarginLeftAndRight(55)
                    .setLogBtnHeight(55)
                    .setLogBtnOffsetY(301)
                    .setLogBtnText(context.getString(R.string.one_key_bind_btn_text))
                    .setLogBtnBackgroundPath("shape_one_key_login")
                    .setLogBtnTextColor(context.getResources().getColor(R.color.WhiteColor))
                    .setLogBtnTextSize(16)

                    .setSwitchAccHidden(false)
                    .setSwitchOffsetY(372)
                    .setSwitchAccText(context.getString(R.string.other_bind_type))
                    .setSwitchAccTextSize(14)
                    .setSwitchAccTextColor(context.getResources().getColor(R.color.hall_header_text_grey))

                    .setPrivacyOffsetX(30)
                    .setProtocolGravity(Gravity.CENTER)
                    .setProtocolLayoutGravity(Gravity.LEFT)
                    .setPrivacyOffsetY_B(56)
                    .setPrivacyBefore(context.getString(R.string.str_one_key_bind_privacy_before))
                    .setCheckboxHidden(false)
                    .setCheckedImgPath("round_check_box_selected")
                    .setUncheckedImgPath("round_check_box_unselected")
                    .setAppPrivacyColor(context.getResources().getColor(R.color.one_key_login_bottom_text1),
                            context.getResources().getColor(R.color.one_key_login_bottom_text2))
                    .setVendorPrivacyPrefix("《")
                    .setVendorPrivacySuffix("》")
                    .setLogBtnToastHidden(true)
                    .setWebNavColor(context.getResources().getColor(R.color.WhiteColor))
                    .setWebNavTextColor(context.getResources().getColor(R.color.TitleColor))
                    .setWebNavReturnImgPath("icon_back");
            authHelper.setAuthUIConfig(mUiConfig.create());

            AuthRegisterXmlConfig registerXmlConfig = new AuthRegisterXmlConfig.Builder()
                    .setLayout(R.layout.layout_custom_ali_bind_full, new AbstractPnsViewDelegate() {
                        @Override
                        public void onViewCreated(View view) {
                            agreementHint = (ImageView) view.findViewById(R.id.ivAgreementHint);
                        }
                    })
                    .build();
            authHelper.addAuthRegisterXmlConfig(registerXmlConfig);

            authHelper.setUIClickListener(new AuthUIControlClickListener() {
                @Override
                public void onClick(String s, Context context, String s1) {
                    // Unlike the dialog branch, this first clears agreementHint. The next if is
                    // not chained with else, but a code ending in 700001 cannot equal 700002 or
                    // 700003, so at most one branch acts.
                    if (s.endsWith("700001")) {
                        if (bindCallback != null) {
                            agreementHint = null;
                            authHelper.quitLoginPage();
                            bindCallback.onOtherBindType();
                        }
                    }
                    if (s.equals("700002")) {
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(s1);
                            boolean isChecked = jsonObj.optBoolean("isChecked", false);
                            if (!isChecked) {
                                showAgreementHint();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (s.equals("700003")) {
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(s1);
                            boolean isChecked = jsonObj.optBoolean("isChecked", false);
                            if (isChecked) {
                                hideAgreementHint();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }

        authHelper.setAuthListener(tokenListener);
        authHelper.getLoginToken(context, 5000);

    }

    /**
     * The field is read when each message is handled, not when it is sent. It may therefore be set
     * before or after startLogin, and a null callback simply drops that result.
     */
    public void setBindCallback(BindCallback bindCallback) {
        this.bindCallback = bindCallback;
    }

    /**
     * Also cancels the pending five-second hide, since the hint is already being removed.
     */
    private void hideAgreementHint() {
        hideHandler.removeCallbacksAndMessages(null);
        if (agreementHint != null) {
            agreementHint.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the single listener used by the constructor and by every startLogin. Both of its
     * methods parse the SDK's JSON string and leave the BindCallback calls to messageHandler.
     */
    private void initTokenListener() {
        tokenListener = new TokenResultListener() {

            @Override
            public void onTokenSuccess(String ret) {
                try {
                    Message message = Message.obtain();
                    JSONObject jsobj = new JSONObject(ret);
                    final String token = jsobj.optString("token");
                    int code = jsobj.optInt("code");
                    // Comparing the codes as strings gives the same result as comparing the
                    // integers. 600001 becomes what 0 and sets tokenVerified, and 600000 becomes
                    // what 2 with the token. Any other code returns before sending, so the
                    // obtained Message is dropped; a code missing from the JSON reads as 0 and
                    // takes this silent path.
                    if (("600001" + "").equals(code + "")) {
                        message.what = 0;
                        tokenVerified = true;
                    } else if (("600000" + "").equals(code + "")) {//最终的Token
                        message.what = 2;
                        message.obj = token;
                        // On the final token, this hides the loading view, clears the hint
                        // reference and detaches the listener, so no later SDK result reaches this
                        // flow.
                        authHelper.hideLoginLoading();
                        agreementHint = null;
                        authHelper.setAuthListener(null);
                    } else {
                        return;
                    }
                    messageHandler.sendMessage(message);
                } catch (Exception e) {
                    // A string that is not JSON is only logged: no message is sent, and the
                    // callback hears nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                // Each failure picks a user-facing string from its code, and unlisted codes fall
                // back to one_key_login_error12. For example, code 200010 or 600008 gives
                // one_key_login_error5.
                authHelper.hideLoginLoading();
                JSONObject jsobj = null;
                Message message = new Message();
                int code = 0;
                try {
                    jsobj = new JSONObject(ret);
                    code = jsobj.optInt("code");
                    switch (code) {
                        case 103911:
                            resetLoading();
                            message.obj = context.getString(R.string.one_key_login_error2);
                            break;
                        case 105021:
                            resetLoading();
                            message.obj = context.getString(R.string.one_key_login_error3);
                            break;
                        case 200002:
                            resetLoading();
                            message.obj = context.getString(R.string.one_key_login_error4);
                            break;
                        case 200010:
                        case 600008:
                            resetLoading();
                            message.obj = context.getString(R.string.one_key_login_error5);
                            break;
                        case 200027:
                            resetLoading();
                            message.obj = context.getString(R.string.one_key_login_error6);
                            break;
                        case 200048:
                            resetLoading();
                            message.obj = context.getString(R.string.one_key_login_error7);
                            break;
                        // These three codes clear the hint and send an empty string, so the
                        // callback still receives onVerifyFailed or onBindError but has no text to
                        // show.
                        case 700000:
                        case -72931:
                        case 200020:
                            agreementHint = null;
                            message.obj = "";
                            break;
                        case -8003:
                            resetLoading();
                            message.obj = context.getString(R.string.one_key_login_error8);
                            break;
                        case -8004:
                            resetLoading();
                            message.obj = context.getString(R.string.one_key_login_error9);
                            break;
                        case -720002:
                            resetLoading();
                            message.obj = context.getString(R.string.one_key_login_error11);
                            break;
                        case -720001:
                            resetLoading();
                            message.obj = context.getString(R.string.one_key_login_error10);
                            break;
                        default:
                            resetLoading();
                            message.obj = context.getString(R.string.one_key_login_error12);
                            break;
                    }

                } catch (Exception e) {
                    // If ret is not JSON, code stays 0 and the generic text is used, so the 700001
                    // return below cannot apply.
                    message.obj = context.getString(R.string.one_key_login_error12);
                }

                // Code 700001 has no case in the switch, so it first took the default text. This
                // return discards that text and also leaves the listener attached.
                if (code == 700001) {
                    // handled by the UI click listener
                    return;
                }
                // Example: once a 600001 success has set tokenVerified, a failure with code -8003
                // is sent as what 3, and messageHandler hides loading and calls onBindError with
                // one_key_login_error8. Before that point, the same failure goes to
                // onVerifyFailed.
                if (tokenVerified) {
                    message.what = 3;
                } else {
                    message.what = 1;
                }
                messageHandler.sendMessage(message);
                authHelper.setAuthListener(null);
            }
        };
    }

    private void resetLoading() {
    }

    /**
     * Cancels any earlier timer first, so repeated unchecked events keep the hint visible for a
     * full 5000 ms after the last event rather than the first. The runnable reads the field when
     * it fires, so it does nothing to a hint already cleared to null on page exit.
     */
    private void showAgreementHint() {
        hideHandler.removeCallbacksAndMessages(null);
        if (agreementHint != null) {
            agreementHint.setVisibility(View.VISIBLE);
        }
        hideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (agreementHint != null) {
                    agreementHint.setVisibility(View.GONE);
                }
            }
        }, 5000);
    }
}
