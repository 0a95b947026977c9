/*
 * Shows a login sheet that offers phone-plus-code login, third-party authorization, one-key login
 * and a path to account registration, with every login path gated on the agreement checkbox.
 * Clicks go to ClickHandler, which calls checkAgreed before each login action. Authorization
 * results come back through authorResultAdapter into handleThirdPartyLogin, which either stores
 * the account and opens LoadingActivity or, for code 5, exchanges the returned code with the
 * server via requestWxLogin and handleLoginResult. VerifyCodeHelper sends and submits codes and
 * reports countdown ticks to updateCountdown, which shares the get-code colour rule with
 * textWatcher.
 */
package com.alsania.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.elbedex.ui.R;
import com.elbedex.ui.binding.LoginListDialogBinding;
import com.alsania.domain.GetWXLoginParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.w.callback.AuthorCallbackWrapper;
import com.alsania.ui.share.handler.ShareResultHandler;
import com.alsania.ui.w.model.AuthResult;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.PrivacyHelper;
import com.alsania.utils.Utils;
import com.alsania.utils.text.SimpleTextWatcher;
import com.alsania.view.PopupDialog;
import com.alsania.view.hall.HallEvent;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class LoginListDialogActivity extends BaseActivity {

    /**
     * Intent extra key for roomId, read in init. Only the int startActivity overload sets it, so
     * the boolean overloads leave roomId at its default of 0.
     */
    private static final String ARG_HOOL_ROOM_ID = "roomId";
    /**
     * Set only by the boolean startActivity overloads. It is read once in init and used up by the
     * first onResume.
     */
    private static final String ARG_SEND_EVENTBUS_MSG = "sendEventBusMsg";

    /**
     * Area code passed with the phone number until the user picks another one in
     * CountryAreaDialog.
     */
    private static final int AREA_CODE = 86;

    private LoginListDialogBinding binding;

    /**
     * When true, the first onResume posts one HallEvent and then clears this flag, so later
     * resumes don't post it again.
     */
    private boolean sendEventBusMsg;

    private int areaCode = AREA_CODE;

    /**
     * LoginPrefs singleton fetched in init. handleThirdPartyLogin writes through it, while
     * saveLoginInfo fetches its own local copy.
     */
    private LoginPrefs userManager;

    /**
     * Created on the first area-code click and reused afterwards, so it keeps its selection
     * callback.
     */
    private CountryAreaDialog areaCodeDialog;
    /**
     * Set to this in init. Inside ClickHandler, "this" is the handler itself, so code there uses
     * this field wherever it needs the Activity.
     */
    private Activity activity;

    /**
     * Forwarded as "roomid" to LoadingActivity, PhoneRegActivity and LoginListActivity, and passed
     * to the verify-code login.
     */
    private int roomId;

    /**
     * One listener instance shared by every clickable view in bindListeners. It chooses its action
     * from the view id.
     */
    private ClickHandler clickHandler = new ClickHandler();
    /**
     * Created in init before bindListeners runs, so any click that reaches the handler finds it
     * set.
     */
    private VerifyCodeHelper verifyCodeHelper;

    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // A single fast-click guard covers every button. A rejected click does nothing.
            if (Utils.isFastClick()) {
                return;
            }
            switch (id) {
                case R.id.rl_content:
                    Utils.hideSoftInput(activity);
                    break;
                case R.id.v_icon_close:
                    finish();
                    break;
                case R.id.tv_area_code:
                case R.id.v_area_code_list:
                    if (areaCodeDialog == null) {
                        areaCodeDialog = new CountryAreaDialog(activity, this::onAreaCodeSelected);
                    }
                    // If the dialog is already showing, it is dismissed and shown again rather
                    // than stacked.
                    if (areaCodeDialog.isShowing()) {
                        areaCodeDialog.dismiss();
                    }
                    areaCodeDialog.show();
                    break;
                case R.id.tv_get_pin:
                    // The phone number is trimmed first. Focus moves to the code field only when
                    // sendVerifyCode returns true, so the user types the code next.
                    if (verifyCodeHelper.sendVerifyCode(binding.etPhone.getText().toString().trim(), areaCode)) {
                        binding.etPhone.clearFocus();
                        binding.etPin.requestFocus();
                    }
                    break;
                case R.id.tv_user_privacy:
                    openWebPage(com.alsania.net.PortalConfig.onBackend("https://pics.liveapp.example/mobile/privacyPolicy.html"));
                    break;
                case R.id.tv_user_agreement:
                    openWebPage(com.alsania.net.PortalConfig.onBackend("https://pics.liveapp.example/mobile/userAgreement.html"));
                    break;
                case R.id.v_icon_articles:
                    // Toggles the checkbox. Selecting it saves agreement status true, but clearing
                    // it writes nothing, so the stored status stays true.
                    binding.vIconArticles.setSelected(!binding.vIconArticles.isSelected());
                    if (binding.vIconArticles.isSelected()) {
                        AppPreferences.saveAgreementStatus(true);
                    }
                    break;
                case R.id.v_icon_qq:
                    if (checkAgreed()) {
                        startThirdPartyAuth(1);
                    }
                    break;
                case R.id.v_icon_wechat:
                    if (checkAgreed()) {
                        startThirdPartyAuth(2);
                    }
                    break;
                case R.id.v_icon_sina:
                    if (checkAgreed()) {
                        startThirdPartyAuth(3);
                    }
                    break;
                case R.id.v_login_pin:
                    if (checkAgreed()) {
                        submitVerifyCode();
                    }
                    break;
                // Availability is checked again at click time, because the button's visibility is
                // refreshed only in onResume. When unavailable, a toast appears and no
                // authorization starts.
                case R.id.tv_login_one_key:
                    if (checkAgreed()) {
                        if (Utils.isOneKeyLoginAvailable()) {
                            startThirdPartyAuth(6);
                        } else {
                            Utils.showToastMessage(getString(R.string.get_phone_num_fail));
                        }
                    }
                    break;
                case R.id.tv_login_account:
                    if (checkAgreed()) {
                        // Opens registration on top of this sheet without finishing it.
                        Intent intent = new Intent(getApplicationContext(), PhoneRegActivity.class);
                        intent.putExtra("roomid", roomId);
                        startActivity(intent);
                    }
                    break;
            }
        }

        /**
         * Callback from CountryAreaDialog. countryName is ignored, and the label becomes "+ "
         * followed by the code, for example "+ 86".
         */
        private void onAreaCodeSelected(int areaCode, String countryName) {
            LoginListDialogActivity.this.areaCode = areaCode;
            binding.tvAreaCode.setText("+ " + LoginListDialogActivity.this.areaCode);
        }

    }

    /**
     * Returns the checkbox state. When the box is unchecked, it shows the rule dialog and returns
     * false; agreeing there checks the box but does not resume the action, so the user must tap
     * again. When the box is checked and privacy is not yet accepted, it stores both flags and
     * runs PrivacyHelper.initAfterPrivacyAgreed before returning true.
     */
    private boolean checkAgreed() {
        if (binding.vIconArticles == null || !binding.vIconArticles.isSelected()) {
            showRuleDialog();
        } else {
            if (!AppPreferences.isPrivacyAccepted()) {
                AppPreferences.savePrivacyStatus(true);
                AppPreferences.saveAgreementStatus(true);

                PrivacyHelper.initAfterPrivacyAgreed(this);
            }
        }
        return binding.vIconArticles.isSelected();
    }

    //用微信授权返回的code请求登录接口
    private void requestWxLogin(String Code) {
        // Sends the authorization code with type 5 and a fixed account value. GetWXLoginParser
        // turns the response into the map that handleLoginResult reads.
        RequestParams params = new RequestParams();
        params.putString("code", Code);
        params.putInt("type", 5);
        params.putString("account", "1111");
        String urlString = HttpRequest.buildUrl(ApiEndpoints.loginWeixinUrl, 0);
        GetWXLoginParser parser = new GetWXLoginParser(this);
        HttpRequest request = new HttpRequest(urlString, params, parser, this);
        request.execute(new OnRequestFinishListener() {
            public void onRequestFinish(HttpRequest httpRequest,
                                        Object result) {
                // Unchecked cast: the result is expected to be the HashMap produced by
                // GetWXLoginParser.
                HashMap<Object, Object> dataMap = (HashMap<Object, Object>) result;
                handleLoginResult(dataMap);
            }
        });
    }

    private void goToLoading() {
        // exit() runs before LoadingActivity is started with roomId.
        exit();
        Intent intent = new Intent(this, LoadingActivity.class);
        intent.putExtra("roomid", roomId);
        startActivity(intent);
    }

    /**
     * The status entry must be present: a missing status unboxes null and throws. errorCode1122
     * with a message hands over to LoginListActivity with the error. Any other failure shows the
     * message and closes the sheet.
     */
    private void handleLoginResult(HashMap<Object, Object> dataMap) {
        int status = (Integer) dataMap.get(ApiEndpoints.statusCodeKey);
        String msg = (String) dataMap.get(ApiEndpoints.messageKey);
        if (status == ApiEndpoints.defaultCode) { // 登录成功
            // Tokens are stored before navigating, so LoadingActivity starts after saveLoginInfo
            // has run.
            saveLoginInfo(dataMap);
            goToLoading();
        } else if (status == ApiEndpoints.errorCode1122 && !TextUtils.isEmpty(msg)) {
            goToLoginList(status, msg);
        } else {
            Utils.showToast(LoginListDialogActivity.this, msg);
            finish();
        }
    }

    private void bindListeners() {
        // A root click closes the sheet. rl_content has its own listener that only hides the
        // keyboard, so taps inside the content area are consumed there and don't close it.
        binding.getRoot().setOnClickListener(this::onRootClick);
        binding.rlContent.setOnClickListener(clickHandler);
        binding.vIconClose.setOnClickListener(clickHandler);
        binding.tvAreaCode.setOnClickListener(clickHandler);
        binding.vAreaCodeList.setOnClickListener(clickHandler);
        binding.tvGetPin.setOnClickListener(clickHandler);
        binding.vIconQq.setOnClickListener(clickHandler);
        binding.vLoginPin.setOnClickListener(clickHandler);
        binding.vIconSina.setOnClickListener(clickHandler);
        binding.vIconWechat.setOnClickListener(clickHandler);
        binding.tvLoginAccount.setOnClickListener(clickHandler);

        binding.tvLoginOneKey.setOnClickListener(clickHandler);
        binding.vIconArticles.setOnClickListener(clickHandler);
        binding.tvUserAgreement.setOnClickListener(clickHandler);
        binding.tvUserPrivacy.setOnClickListener(clickHandler);

        // The same watcher is attached to both fields, so editing either one re-evaluates the
        // login button and the get-code colour.
        binding.etPhone.addTextChangedListener(textWatcher);
        binding.etPin.addTextChangedListener(textWatcher);
    }

    /**
     * Opens the page in HtmlDisplayActivity with a fixed title and currentType 2. The sheet stays
     * open underneath.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(LoginListDialogActivity.this, HtmlDisplayActivity.class);
        intent.putExtra("title", "条款");
        intent.putExtra("currentType", 2);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * The login button is selected only when the phone field is exactly 11 characters and the code
     * field exactly 6; for example, 11 and 5 leaves it unselected. Get-code uses the normal colour
     * only when it is enabled and the phone length isn't 11, so a full number or a running
     * countdown turns it red.
     */
    private TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            int length = binding.etPhone.getText().toString().length();
            binding.vLoginPin.setSelected(length == 11 && binding.etPin.getText().toString().length() == 6);
            if (binding.tvGetPin.isEnabled() && length != 11) {
                binding.tvGetPin.setTextColor(getResources().getColor(R.color.login_list_text_color_et));
            } else {
                binding.tvGetPin.setTextColor(getResources().getColor(R.color.login_list_text_color_red));
            }
        }
    };

    /**
     * Sets roomId but not the event flag. Unlike the boolean overloads, it launches without
     * checking for a visitor login.
     */
    public static void startActivity(Activity activity, int roomId) {
        Intent intent = new Intent(activity, LoginListDialogActivity.class);
        intent.putExtra(ARG_HOOL_ROOM_ID, roomId);
        activity.startActivity(intent);
    }

    /**
     * Method reference handed to VerifyCodeHelper, which calls it with the seconds left.
     */
    private void onCountdownTick(int countdown) {
        updateCountdown(countdown);
    }

    private void onRootClick(View view) {
        finish();
    }

    /**
     * Only closes the dialog and checks the box. Agreement and privacy flags are stored later, by
     * checkAgreed, on the next login tap.
     */
    private void onAgreeClick(PopupDialog dialog, View v) {
        dialog.dismiss();
        binding.vIconArticles.setSelected(true);
    }

    /**
     * A positive value such as 42 shows "42s" in red and disables the button. Zero or less
     * re-enables it with retry text. Because enabled was just set true, the colour test reduces to
     * whether the phone length differs from 11.
     */
    protected void updateCountdown(int secondLeft) {
        if (secondLeft > 0) {
            binding.tvGetPin.setTextColor(getResources().getColor(R.color.login_list_text_color_red));
            binding.tvGetPin.setText(secondLeft + "s");
            binding.tvGetPin.setEnabled(false);
        } else {
            binding.tvGetPin.setText("再次获取");
            binding.tvGetPin.setEnabled(true);
            int length = binding.etPhone.getText().toString().length();
            if (binding.tvGetPin.isEnabled() && length != 11) {
                binding.tvGetPin.setTextColor(getResources().getColor(R.color.login_list_text_color_et));
            } else {
                binding.tvGetPin.setTextColor(getResources().getColor(R.color.login_list_text_color_red));
            }
        }
    }

    /**
     * Code 5 carries an authorization code in getUrl, which is exchanged with the server. Codes 1,
     * 2 and 8 are stored directly, with the nickname taken from getContent for 1 and getTitle for
     * 2 and 8. Any other code, or an empty image URL, does nothing and the sheet stays open.
     */
    private void handleThirdPartyLogin(final AuthResult authInfo) {
        if (authInfo.getCode() == 5) {
            requestWxLogin(authInfo.getUrl());
        } else {
            String nickname = null;
            String headpic = authInfo.getImageUrl();
            long uid = authInfo.getId();
            int loginType = -1;
            if (authInfo.getCode() == 1) {
                loginType = 1;
                nickname = authInfo.getContent();
            }
            else if (authInfo.getCode() == 2) {
                loginType = 2;
                nickname = authInfo.getTitle();
            }
            else if (authInfo.getCode() == 8) {
                loginType = 8;
                nickname = authInfo.getTitle();
            }

            if (loginType != -1 && !TextUtils.isEmpty(headpic)) {
                userManager.setLoginType(loginType);
                // The numeric id is stored as text, for example 12345 becomes "12345".
                userManager.saveThirdPartyAccount(loginType, nickname, headpic, "" + uid);
                goToLoading();
            }
        }
    }

    /**
     * Only the success callback is overridden; every other outcome falls back to the adapter's
     * defaults.
     */
    private AuthorCallbackWrapper.AuthorResultAdapter authorResultAdapter = new AuthorCallbackWrapper.AuthorResultAdapter() {
        @Override
        public void onAuthorSuccess(AuthResult authInfo) {
            if (authInfo != null) {
                handleThirdPartyLogin(authInfo);
            }
        }
    };

    /**
     * Passes the type, a bundle with isShowBack set to true, and an empty string. The wrapper
     * routes results to authorResultAdapter.
     */
    private void startThirdPartyAuth(int type) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowBack",true);
        ShareResultHandler.authorize
                (type, this, new AuthorCallbackWrapper(this, authorResultAdapter),
                        "", bundle);
    }

    /**
     * Both values are trimmed. An empty phone number is reported before an empty code, and no
     * length check is made here, unlike the login-button highlight. On success it hides the
     * keyboard and hands off to VerifyCodeHelper with roomId.
     */
    private void submitVerifyCode() {
        String phone = binding.etPhone.getText().toString().trim();
        String verifyCode = binding.etPin.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.showToastMessage(getString(R.string.register_get_pin_num_note));
            return;
        } else if (TextUtils.isEmpty(verifyCode)) {
            Utils.showToastMessage(getString(R.string.input_code));
            return;
        }
        Utils.hideSoftInput(this);
        verifyCodeHelper.loginWithVerifyCode(phone, verifyCode, roomId);
    }

    /**
     * The local userManager shadows the field. Keys missing from the map are passed on as null
     * through the casts.
     */
    private void saveLoginInfo(HashMap<Object, Object> dataMap) {
        LoginPrefs userManager = LoginPrefs.getInstance();
        userManager.setLoginType(5);
        userManager.saveThirdPartyAccount(5,
                (String) dataMap.get("union_id"),
                (String) dataMap.get("refresh_token"), "");
        userManager.saveWxAccount((String) dataMap.get("open_id"),
                (String) dataMap.get("access_token"),
                (String) dataMap.get("refresh_token"),
                (String) dataMap.get("union_id")
        );
    }

    /**
     * Builds the rule text with two clickable, coloured bracketed titles: the first bracket pair
     * opens the agreement page and the second opens the privacy page. The string must contain two
     * 《…》 pairs, or indexOf returns -1 and setSpan throws.
     */
    private void showRuleDialog() {
        PopupDialog dialog = new PopupDialog();
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_login_show_rule, null);
        TextView tvContent = contentView.findViewById(R.id.tv_rule_content);
        View tvExit = contentView.findViewById(R.id.tv_rule_exit);
        View tvAgree = contentView.findViewById(R.id.tv_rule_agree);

        String temp = getString(R.string.login_rule_content);
        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append(temp);
        ClickableSpan protocolClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //跳转到protocol页面
                openWebPage(com.alsania.net.PortalConfig.onBackend("https://pics.liveapp.example/mobile/userAgreement.html"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // For "a《X》b《Y》", the first span runs from 1 to 4, the index of 》 plus one.
        int protocolIndexStart = temp.indexOf("《");
        int protocolIndexEnd = temp.indexOf("》")+1;
        sp.setSpan(protocolClickSpan,
                protocolIndexStart,
                protocolIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        tvContent.setText(sp);

        sp.setSpan(
                new ForegroundColorSpan(Color.parseColor("#c26afc")),
                protocolIndexStart,
                protocolIndexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        ClickableSpan protocolClickSpanB = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //跳转到protocol页面
                openWebPage(com.alsania.net.PortalConfig.onBackend("https://pics.liveapp.example/mobile/privacyPolicy.html"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The search resumes at end+1, which gives 5 in that example, and the closing search gives
        // 7+1 = 8. At least one character must separate the first 》 from the second 《, or the
        // second 《 is skipped.
        protocolIndexStart = temp.indexOf("《",protocolIndexEnd + 1);
        protocolIndexEnd = temp.indexOf("》",protocolIndexEnd)+1;
        sp.setSpan(protocolClickSpanB,
                protocolIndexStart,
                protocolIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        sp.setSpan(
                new ForegroundColorSpan(Color.parseColor("#c26afc")),
                protocolIndexStart,
                protocolIndexEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // LinkMovementMethod makes the ClickableSpans respond to taps. A transparent highlight
        // hides the tap box, and updateDrawState removes the underline, leaving only the colour
        // span.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // This second setText shows the text with all four spans applied.
        tvContent.setText(sp);
        tvContent.setHighlightColor(Color.TRANSPARENT);

        tvExit.setOnClickListener(v->{
            dialog.dismiss();
        });

        tvAgree.setOnClickListener(v -> onAgreeClick(dialog, v));

        // Cancel is turned off, leaving the exit and agree buttons to close the dialog. The size
        // is 275 by 152 dp, converted to pixels.
        dialog.setCancelable(false);
        dialog.showDialog(
                this,
                contentView,
                1,
                Gravity.CENTER,
                DensityUtils.dp2px(275),
                DensityUtils.dp2px(152),
                0,
                R.style.activityH5dialog
        );
    }

    /**
     * Hands the error code and message to LoginListActivity, then closes this sheet.
     */
    private void goToLoginList(int status, String msg) {
        Intent intent = new Intent(this, LoginListActivity.class);
        intent.putExtra("roomid", roomId);
        intent.putExtra("errorCode", status);
        intent.putExtra("errorMsg", msg);
        startActivity(intent);
        finish();
    }

    //--------------------------
    // BaseActivity
    //--------------------------

    @Override
    public void init() {

        activity = this;
        verifyCodeHelper = new VerifyCodeHelper(this,this::onCountdownTick);

        // Defaults to 0 when the sheet was opened without a room.
        roomId = getIntent().getIntExtra(ARG_HOOL_ROOM_ID, 0);
        sendEventBusMsg = getIntent().getBooleanExtra(ARG_SEND_EVENTBUS_MSG, false);

        userManager = LoginPrefs.getInstance();

        initViews();
        bindListeners();
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void finish() {
        // Also hides the keyboard and applies the fade-out transition on every close path.
        super.finish();
        Utils.hideSoftInput(this);
        overridePendingTransition(com.dravanex.R.anim.window_alpha_enter, com.dravanex.R.anim.window_alpha_exit);
    }

    private void initViews() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Authorization results started by startThirdPartyAuth are forwarded to
        // ShareResultHandler.
        ShareResultHandler.onActivityResult(requestCode, resultCode, data);
    }

    //--------------------------
    // Activity
    //--------------------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must exist before init, because bindListeners dereferences it.
        binding = DataBindingUtil.setContentView(this, R.layout.loginlist_dialog_layout);
        overridePendingTransition(com.dravanex.R.anim.window_alpha_enter, com.dravanex.R.anim.window_alpha_enter);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sendEventBusMsg) {
            // Cleared before posting, so the event goes out once per instance.
            sendEventBusMsg =false;
            EventBus.getDefault().post(new HallEvent("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", false));
        }
        // Re-evaluated on every resume, so the button follows the current one-key availability.
        binding.tvLoginOneKey.setVisibility(Utils.isOneKeyLoginAvailable() ? View.VISIBLE : View.GONE);
    }

    /**
     * Launches only for a visitor login and returns whether it did. No room id is passed, so
     * roomId stays 0.
     */
    public static boolean startActivity(Activity activity, boolean sendEventBusMsg) {
        if (LoginPrefs.isVisitorLogin()) {
            Intent intent = new Intent(activity, LoginListDialogActivity.class);
            intent.putExtra(ARG_SEND_EVENTBUS_MSG, sendEventBusMsg);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    public static boolean startActivity(Activity activity) {
        return startActivity(activity, false);
    }
}
