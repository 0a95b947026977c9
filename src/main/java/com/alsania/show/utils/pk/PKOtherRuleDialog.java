/*
 * Popup in which the user picks one of four punishment rules for the opposing room within a time
 * limit and posts the pick to the server. setRules fills the four rule views and, if a rule is
 * already marked chosen, locks the dialog through updateSelectionTag. show then displays it with a
 * countdown that closes the popup when it runs out. While unlocked, rule clicks keep at most one
 * pick in selectedRuleId, and commit posts that id with roomId. Call setRules before show, so that
 * roomId and the lock state are set first.
 */
package com.alsania.show.utils.pk;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;
import com.alsania.utils.DateUtils;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * PK对方玩法选择弹窗
 */
public class PKOtherRuleDialog {

    private Context context;

    private PopupDialog popup;

    private final View rootView;

    private View closeButton;

    private final TextView selectedTag;

    private PKRuleChooseView firstRule;

    private PKRuleChooseView secondRule;

    private PKRuleChooseView thirdRule;

    private PKRuleChooseView fourthRule;

    private View commitButton;

    private TextView countdownText;

    /**
     * Id of the rule picked by click, with 0 meaning none. submitChoice will not post while it is
     * 0.
     */
    private int selectedRuleId;

    /**
     * Set once a choice exists, from setRules or selectRule. While it is true, rule clicks are
     * ignored and commit and countdown are hidden.
     */
    private boolean hasSelection;

    private int roomId;

    private int mode;

    /**
     * The current countdown subscription. Each startCountdown replaces it, and onDismiss disposes
     * it.
     */
    private Disposable countdownDisposable;


    public PKOtherRuleDialog(Context context) {
        this.context = context;
        this.popup = new PopupDialog();
        selectedRuleId = 0;

        // Inflated without a parent so the same view can be handed to the popup on every show.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_pk_choose_other_rule_dialog, null);
        closeButton = rootView.findViewById(R.id.pk_choose_other_rule_dialog_close);
        selectedTag = rootView.findViewById(R.id.pk_choose_other_rule_dialog_selected_tag);
        firstRule = rootView.findViewById(R.id.pk_choose_rule_other_dialog_rule_first);
        secondRule = rootView.findViewById(R.id.pk_choose_rule_other_dialog_rule_second);
        thirdRule = rootView.findViewById(R.id.pk_choose_rule_other_dialog_rule_third);
        fourthRule = rootView.findViewById(R.id.pk_choose_rule_other_dialog_rule_fourth);
        commitButton = rootView.findViewById(R.id.pk_choose_other_rule_dialog_commit);
        countdownText = rootView.findViewById(R.id.pk_choose_other_rule_dialog_count);

        closeButton.setOnClickListener(this::onCloseClicked);
        commitButton.setOnClickListener(this::onCommitClicked);
        firstRule.setOnClickListener(this::onFirstRuleClicked);
        secondRule.setOnClickListener(this::onSecondRuleClicked);
        thirdRule.setOnClickListener(this::onThirdRuleClicked);
        fourthRule.setOnClickListener(this::onFourthRuleClicked);
    }

    /**
     * Ticks once per second, delivered on the main thread. With seconds = 10, ticks carry 0..9, so
     * the label reads 9 down to 1 and the tenth tick (totalTime 0) dismisses the popup. Any
     * earlier subscription is disposed first so two timers never drive the same label.
     */
    private void startCountdown(final int seconds) {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(seconds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (countdownDisposable != null){
                            int totalTime = (int) (seconds - aLong - 1);
                            if (totalTime > 0){
                                countdownText.setText(DateUtils.formatDate(totalTime, formatTime(totalTime)));
                            } else {
                                if (popup != null){
                                    popup.dismiss();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Two-digit minutes and seconds: 125 gives "02:05".
     */
    private String formatTime(int second) {
        int h, m, s;
        h = second / 3600;
        m = (second % 3600) / 60;
        s = second % 60;
        DecimalFormat decimalFormat = new DecimalFormat("00");
        return decimalFormat.format(m) + ":" + decimalFormat.format(s);
    }

    private void submitChoice() {
        // 0 means nothing is picked, so the user is prompted instead of posting.
        if (selectedRuleId == 0) {
            Utils.showToast("请选择玩法");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("punishId", selectedRuleId);
            params.put("toRoomId", roomId);
            // Sends the picked rule id as punishId and the opposing room as toRoomId.
            ApiClient.post("/v2/ygames/choice/punish", params).subscribe(new ResponseObserver() {
                @Override
                public void onResponseFinish(int statusCode, String message, BaseResponse responseObject) {
                    // Status 0 closes the popup whatever the body says, and the toast then reports
                    // its success flag. Any other status shows the server message and leaves the
                    // dialog open.
                    if (statusCode == 0) {
                        if (popup != null) {
                            popup.dismiss();
                        }

                        if (responseObject.getBoolean("success")) {
                            Utils.showToast("玩法选择成功");
                        } else {
                            Utils.showToast("玩法选择失败");
                        }
                    } else {
                        Utils.showToast(message);
                    }
                }
            });

        }
    }

    private void onCloseClicked(View v) {
        if (popup != null) {
            popup.dismiss();
        }
    }

    private void onCommitClicked(View v) {
        submitChoice();
    }

    private void onFirstRuleClicked(View v) {
        // Clicks do nothing once a choice is locked. Clicking the picked rule again clears it.
        // Clicking another rule clears all four highlights first, so only one stays selected. The
        // other three handlers follow the same steps for their own row.
        if (!hasSelection) {
            if (selectedRuleId == firstRule.getRuleId()) {
                firstRule.setSelected(false);
                selectedRuleId = 0;
            } else {
                clearSelection();
                selectedRuleId = firstRule.getRuleId();
                firstRule.setSelected(true);

            }
        }
    }

    private void onSecondRuleClicked(View v) {
        if (!hasSelection) {
            if (selectedRuleId == secondRule.getRuleId()) {
                secondRule.setSelected(false);
                selectedRuleId = 0;
            } else {
                clearSelection();
                selectedRuleId = secondRule.getRuleId();
                secondRule.setSelected(true);
            }
        }
    }

    private void onThirdRuleClicked(View v) {
        if (!hasSelection) {
            if (selectedRuleId == thirdRule.getRuleId()) {
                thirdRule.setSelected(false);
                selectedRuleId = 0;
            } else {
                clearSelection();
                selectedRuleId = thirdRule.getRuleId();
                thirdRule.setSelected(true);
            }
        }
    }

    private void onFourthRuleClicked(View v) {
        if (!hasSelection) {
            if (selectedRuleId == fourthRule.getRuleId()) {
                fourthRule.setSelected(false);
                selectedRuleId = 0;
            } else {
                clearSelection();
                selectedRuleId = fourthRule.getRuleId();
                fourthRule.setSelected(true);
            }
        }
    }

    /**
     * Stops the countdown so that no later tick updates the label or dismisses the popup again.
     */
    private void onDismiss(DialogInterface dialog) {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    /**
     * Only the highlights are reset. selectedRuleId is left for the caller to set.
     */
    private void clearSelection() {
        firstRule.setSelected(false);
        secondRule.setSelected(false);
        thirdRule.setSelected(false);
        fourthRule.setSelected(false);
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    public boolean isShowing() {
        return popup != null ? popup.isShowing() : false;
    }

    /**
     * With null or fewer than four rules, the views keep their old content and index stays -1,
     * which unlocks the dialog. Otherwise the first rule marked chosen sets the tag position and
     * whether it reads as a system pick.
     */
    public void setRules(ArrayList<PKRuleData> rules, int wayId, int roomId, int mode) { //rules至少4个
        this.roomId = roomId;
        this.mode = mode;
        selectedTag.setVisibility(View.GONE);
        int index = -1;
        boolean isSystem = false;
        if (rules != null && rules.size() >= 4) {

            firstRule.setRuleContent(rules.get(0), this.mode);
            wayId = rules.get(0).getId();

            secondRule.setRuleContent(rules.get(1), this.mode);
            wayId = rules.get(1).getId();

            thirdRule.setRuleContent(rules.get(2), this.mode);
            wayId = rules.get(2).getId();

            fourthRule.setRuleContent(rules.get(3), this.mode);
            wayId = rules.get(3).getId();

            for (int i = 0; i < 4; i++) {
                if (rules.get(i).getChoiceStatus()) {
                    isSystem = rules.get(i).getSystemStatus();
                    index = i;
                    break;
                }
            }
        }

        updateSelectionTag(index,isSystem);
    }

    /**
     * Highlights and locks on the row whose id matches. An id that matches no row leaves all four
     * cleared and the lock state as it was.
     */
    public void selectRule(int ruleId, boolean isSystem){
        clearSelection();
        if (firstRule.getRuleId() == ruleId){
            firstRule.setSelected(true);
            updateSelectionTag(0,isSystem);
        } else if (secondRule.getRuleId() == ruleId) {
            secondRule.setSelected(true);
            updateSelectionTag(1,isSystem);
        } else if (thirdRule.getRuleId() == ruleId) {
            thirdRule.setSelected(true);
            updateSelectionTag(2,isSystem);
        } else if (fourthRule.getRuleId() == ruleId) {
            fourthRule.setSelected(true);
            updateSelectionTag(3,isSystem);
        }
    }

    public void updateSelectionTag(int index, boolean isSystem) {
        if (index >= 0) {
            if (isSystem){
                selectedTag.setText("系统选择");
            } else {
                selectedTag.setText("我的选择");
            }
            hasSelection = true;
            // Moves the tag beside the chosen row: index 2 gives 2 * 41.5 + 98 = 181 dp from the
            // top.
            int top = DensityUtils.dipToPx(index * 41.5f + 98);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectedTag.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, top, 0, 0);
            selectedTag.setVisibility(View.VISIBLE);
            // With a choice already made there is nothing to submit, so commit and countdown are
            // hidden.
            commitButton.setVisibility(View.GONE);
            countdownText.setVisibility(View.GONE);
        } else {
            hasSelection = false;
            selectedTag.setVisibility(View.GONE);
            commitButton.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With force true and a choice already made, nothing is shown. In every other case the dialog
     * opens, even when it is locked.
     */
    public void show(final int seconds, boolean force) {
        if (!force || !hasSelection) {
            if (popup != null) {
                popup.setCancelable(false);
                // rootView is reused across shows, so it is taken out of any earlier parent before
                // the popup adds it again.
                ViewGroup viewGroup = (ViewGroup) rootView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                // The label starts at the full duration because the first tick arrives only after
                // one second.
                countdownText.setText(DateUtils.formatDate(seconds, formatTime(seconds)));
                popup.show(context, rootView, 1f, Gravity.CENTER,
                        DensityUtils.dipToPx(280), DensityUtils.dipToPx(320),
                        com.dravanex.R.style.anim_sclae_inout_style);
                startCountdown(seconds);
                popup.setOnDismissListener(this::onDismiss);
            }
        }
    }
}
