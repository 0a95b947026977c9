/*
 * Builds and shows a fixed-size popup where the user fills in four numbered rule texts and submits
 * them for review. The constructor inflates the layout and wires the click and text-change
 * listeners. setRuleData may then preload earlier rules, keeping their ids and the list for change
 * detection. Each text change recolours the commit button. A commit click posts all four rules
 * only when none is empty and at least one differs from the preloaded list. A second panel in the
 * same root view holds an explanatory note, and the two panels swap visibility in place.
 */
package com.alsania.show.utils.pk;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.resource.ResourceManager;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.view.PopupDialog;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PKCreateRuleDialog{

    private final View rootView;
    private final PopupDialog popup;
    private Context context;
    private View ruleButton;
    private View closeButton;
    private PKRuleTextView ruleFirst;
    private PKRuleTextView ruleSecond;
    private PKRuleTextView ruleThird;
    private PKRuleTextView ruleFourth;
    private View commitButton;
    /**
     * noteView and dialogView are sibling panels inside rootView; the rule and back clicks show
     * one and hide the other.
     */
    private View noteView;
    private View dialogView;
    private View noteBackButton;
    private TextView noteContent;


    public PKCreateRuleDialog(Context context) {
        this.context = context;
        popup = new PopupDialog();
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_pk_create_rule_dialog, null);
        ruleButton = rootView.findViewById(R.id.pk_create_rule_dialog_rule);
        closeButton = rootView.findViewById(R.id.pk_create_rule_dialog_close);
        ruleFirst = rootView.findViewById(R.id.pk_create_rule_dialog_rule_first);
        ruleSecond = rootView.findViewById(R.id.pk_create_rule_dialog_rule_second);
        ruleThird = rootView.findViewById(R.id.pk_create_rule_dialog_rule_third);
        ruleFourth = rootView.findViewById(R.id.pk_create_rule_dialog_rule_fourth);
        commitButton = rootView.findViewById(R.id.pk_create_rule_dialog_rule_commit);
        noteView = rootView.findViewById(R.id.pk_create_rule_note);
        dialogView = rootView.findViewById(R.id.pk_create_rule_dialog);
        noteBackButton = rootView.findViewById(R.id.pk_create_rule_dialog_note_back);
        noteContent = rootView.findViewById(R.id.pk_create_rule_dialog_note_content);
        // Each "&"-separated piece of the configured text becomes its own line, so "a&b" becomes
        // "a\nb\n"; the note text is replaced only if the split yields at least one piece.
        String desc = ResourceManager.getConstantsString("pk.play.punish.description.content");
        String[] descArr = desc.split("&");
        String content = "";
        for (int i = 0; i < descArr.length; i++) {
            content += descArr[i]+"\n";
        }
        if (!TextUtils.isEmpty(content)) {
            noteContent.setText(content);
        }
        ruleButton.setOnClickListener(this::showNoteView);
        noteBackButton.setOnClickListener(this::showRuleView);
        closeButton.setOnClickListener(this::onCloseClick);
        commitButton.setOnClickListener(this::onCommitClick);

        // Indexes 1 to 4 follow the same order as the ids and list positions used by setRuleData
        // and submitRules.
        ruleFirst.setRuleIndex(1);
        ruleSecond.setRuleIndex(2);
        ruleThird.setRuleIndex(3);
        ruleFourth.setRuleIndex(4);
        ruleFirst.setTextChangeListener(this::onFirstRuleChanged);
        ruleSecond.setTextChangeListener(this::onSecondRuleChanged);
        ruleThird.setTextChangeListener(this::onThirdRuleChanged);
        ruleFourth.setTextChangeListener(this::onFourthRuleChanged);
    }

    /**
     * Set only by setRuleData with a list of four or more entries; until then the ids stay 0 and
     * every complete submission counts as changed.
     */
    private boolean hasRuleData = false;
    private ArrayList<PKRuleData> ruleDataList;
    private int firstRuleId = 0;
    private int secondRuleId = 0;
    private int thirdRuleId = 0;
    private int fourthRuleId = 0;
    /**
     * Returns true when no earlier rules were loaded, and otherwise when any field's text differs
     * from the content at the same list position; for stored "a","b","c","d" and untouched fields
     * it returns false, so nothing is sent.
     */
    private boolean isRuleChanged(){
        return (!hasRuleData || ruleDataList ==null || !ruleFirst.getRule().equals(ruleDataList.get(0).getContent()) ||!ruleSecond.getRule().equals(ruleDataList.get(1).getContent()) ||
                !ruleThird.getRule().equals(ruleDataList.get(2).getContent()) ||!ruleFourth.getRule().equals(ruleDataList.get(3).getContent()));
    }

    private void submitRules(){
        // Same emptiness test as updateCommitButton, repeated here because the commit button keeps
        // its click listener even while it is drawn as disabled.
        if (!TextUtils.isEmpty(ruleFirst.getRule()) && !TextUtils.isEmpty(ruleSecond.getRule())
                && !TextUtils.isEmpty(ruleThird.getRule()) && !TextUtils.isEmpty(ruleFourth.getRule()) && isRuleChanged()) {
            Map<String, Object> params = new HashMap<>();
            JSONArray auditRules = new JSONArray();
            JSONObject rule1 = new JSONObject();
            JSONObject rule2 = new JSONObject();
            JSONObject rule3 = new JSONObject();
            JSONObject rule4 = new JSONObject();
            try {
                // Ids come from setRuleData, or stay 0 for rules that were never loaded; the array
                // order is rule 1 to rule 4.
                rule1.put("id", firstRuleId);
                rule1.put("content", ruleFirst.getRule());
                auditRules.put(rule1);
                rule2.put("id", secondRuleId);
                rule2.put("content", ruleSecond.getRule());
                auditRules.put(rule2);
                rule3.put("id", thirdRuleId);
                rule3.put("content", ruleThird.getRule());
                auditRules.put(rule3);
                rule4.put("id", fourthRuleId);
                rule4.put("content", ruleFourth.getRule());
                auditRules.put(rule4);
            } catch (JSONException e) {
                // Any JSONException from building the array is rethrown unchecked, so it leaves
                // the click handler instead of being shown to the user.
                throw new RuntimeException(e);
            }
            params.put("auditContent",auditRules);
            // The result arrives asynchronously in onResponseFinish; flag 0 is treated as success,
            // and any other flag shows the server message and leaves the popup open.
            ApiClient.post("/v2/ygames/punish",params).subscribe(new ResponseObserver() {
                @Override
                public void onResponseFinish(int flag, String msg, BaseResponse data) {
                    if (flag == 0) {
                        if (popup != null) {
                            popup.dismiss();
                        }
                        // With earlier rules whose list has exactly four entries and a first entry
                        // of status 0, the toast says the submission is under review and PK can
                        // start now; otherwise it says the previous list is shown until the new
                        // one passes review. Without earlier rules the first message is used.
                        if (hasRuleData) {
                            if (ruleDataList!=null && ruleDataList.size()==4 && ruleDataList.get(0).getStatus() == 0) {
                                Utils.showToast("已提交审核，请耐心等待，现在可以正常发起PK了");
                            } else {
                                Utils.showToast("新的玩法清单未过审前将展示上次设置的内容");
                            }
                        } else {
                            Utils.showToast("已提交审核，请耐心等待，现在可以正常发起PK了");
                        }
                    } else {
                        Utils.showToast(msg);
                    }
                }
            });
        }
    }


    /**
    * 显示note窗口
    */
    private void showNoteView(View view){
        // Switches to the note panel without closing the popup; showRuleView reverses it.
        dialogView.setVisibility(View.GONE);
        noteView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示rule窗口
     */
    private void showRuleView(View view){
        dialogView.setVisibility(View.VISIBLE);
        noteView.setVisibility(View.GONE);
    }
    /**
     * 关闭弹窗
     */
    private void onCloseClick(View view){
        if (popup != null) {
            popup.dismiss();
        }
    }
    /**
     * 提交按钮
     */
    private void onCommitClick(View view){
        submitRules();
    }

    /**
     * 第一条数据变化
     */
    private void onFirstRuleChanged(){
       updateCommitButton();
    }

    /**
     * 第二条数据变化
     */
    private void onSecondRuleChanged(){
        updateCommitButton();
    }
    /**
     * 第三条数据变化
     */
    private void onThirdRuleChanged(){
        updateCommitButton();
    }
    /**
     * 第四条数据变化
     */
    private void onFourthRuleChanged(){
        updateCommitButton();
    }

    /**
     * Only the background drawable changes: the active one when all four fields have text, the
     * disabled one otherwise.
     */
    private void updateCommitButton(){
        if (!TextUtils.isEmpty(ruleFirst.getRule()) && !TextUtils.isEmpty(ruleSecond.getRule())
                && !TextUtils.isEmpty(ruleThird.getRule()) && !TextUtils.isEmpty(ruleFourth.getRule())) {
            commitButton.setBackgroundResource(R.drawable.pk_create_rule_dialog_commit_bg);
        } else {
            commitButton.setBackgroundResource(R.drawable.pk_create_rule_dialog_commit_disable_bg);
        }
    }




    public void dismiss(){
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Lists shorter than four are ignored and leave the earlier state untouched; only entries 0 to
     * 3 are used, and the list itself is kept for isRuleChanged.
     */
    public void setRuleData(ArrayList<PKRuleData> ruleDataList) {
        if (ruleDataList==null || ruleDataList.size() < 4) {
            return;
        }
        hasRuleData = true;
        this.ruleDataList = ruleDataList;
        ruleFirst.setRuleContent(ruleDataList.get(0));
        firstRuleId = ruleDataList.get(0).getId();
        ruleSecond.setRuleContent(ruleDataList.get(1));
        secondRuleId = ruleDataList.get(1).getId();
        ruleThird.setRuleContent(ruleDataList.get(2));
        thirdRuleId = ruleDataList.get(2).getId();
        ruleFourth.setRuleContent(ruleDataList.get(3));
        fourthRuleId = ruleDataList.get(3).getId();

    }

    public void show(){
        if (popup != null) {
            // setCancelable(false) is applied before each show, leaving the close button, a
            // successful submit and dismiss() as the closing paths; the popup is centred at 280 by
            // 320 dp.
            popup.setCancelable(false);
            popup.show(context, rootView,1,Gravity.CENTER, DensityUtils.dipToPx(280f),DensityUtils.dipToPx(320f),com.dravanex.R.style.anim_sclae_inout_style);
        }
    }
}
