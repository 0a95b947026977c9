/*
 * Popup showing four rule slots from a PKRuleData list under a title naming the list's owner, with
 * a tag placed beside the chosen slot. bindRules fills the slots and the initial selection, and
 * selectRule later moves the selection by rule id. Both route through updateSelectedTag, which
 * picks the tag text and moves the tag to the slot's row. selectRule reuses the systemMode stored
 * by the last bindRules, so the tag wording follows that call's mode.
 */
package com.alsania.show.utils.pk;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.utils.DensityUtils;
import com.alsania.view.PopupDialog;

import java.util.ArrayList;

/**PK规则列表界面*/
public class PkRuleListDialog {

    private Context context;
    private PopupDialog popup;

    private final View contentView;
    private View closeButton;
    private TextView titleText;
    private PKRuleChosenView firstRuleView;
    private PKRuleChosenView secondRuleView;
    private PKRuleChosenView thirdRuleView;
    private PKRuleChosenView fourthRuleView;
    private final TextView selectedTagText;

    private boolean isMine;
    private int choiceType;
    private boolean systemMode;

    public PkRuleListDialog(Context context) {
        this.context = context;
        popup = new PopupDialog();
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_pk_rule_list_dialog_mine, null);
        closeButton = contentView.findViewById(R.id.pk_rule_list_dialog_close);
        titleText = contentView.findViewById(R.id.pk_rule_list_dialog_title);
        firstRuleView = contentView.findViewById(R.id.pk_rule_list_dialog_rule_first);
        secondRuleView = contentView.findViewById(R.id.pk_rule_list_dialog_rule_second);
        thirdRuleView = contentView.findViewById(R.id.pk_rule_list_dialog_rule_third);
        fourthRuleView = contentView.findViewById(R.id.pk_rule_list_dialog_rule_fourth);
        selectedTagText = contentView.findViewById(R.id.pk_rule_list_dialog_selected_tag);
        closeButton.setOnClickListener(PkRuleListDialog.this::onCloseClick);
    }

    private void onCloseClick(View view) {
        if (popup != null)
            popup.dismiss();
    }

    private void clearSelection() {
        firstRuleView.setSelected(false);
        secondRuleView.setSelected(false);
        thirdRuleView.setSelected(false);
        fourthRuleView.setSelected(false);
    }

    public void dismiss() {
        if (popup != null)
            popup.dismiss();
    }

    /**
     * uname must be non-null when mine is false, and names longer than four characters are cut to
     * the first four. A null list, or one with fewer than four entries, leaves the slots unfilled
     * and hides the tag. Entries past the fourth are ignored, and the first of the four whose
     * choice status is set gives the tag position.
     */
    public void bindRules(ArrayList<PKRuleData> rules, int type, String uname, boolean mine, boolean system) {
        choiceType = type;
        systemMode = system;
        isMine = mine;
        boolean SysStatus = false;
        int choosePos = -1;
        if (isMine)
            titleText.setText("我的玩法清单");
        else {
            if (uname.length() > 4)
                uname = uname.substring(0, 4);
            titleText.setText(uname + "的玩法清单");
        }
        if (rules != null && rules.size() >= 4) {
            firstRuleView.setRuleContent(rules.get(0), choiceType);
            secondRuleView.setRuleContent(rules.get(1), choiceType);
            thirdRuleView.setRuleContent(rules.get(2), choiceType);
            fourthRuleView.setRuleContent(rules.get(3), choiceType);
            //获取选中的
            for (int i = 0; i < 4; i++) {
                if (rules.get(i).getChoiceStatus()) {
                    choosePos = i;
                    SysStatus = rules.get(i).getSystemStatus();
                    break;
                }
            }
        }
        updateSelectedTag(choosePos,SysStatus,systemMode);
    }


    /**
     * Clears every slot, then selects the first slot whose rule id matches and places the tag at
     * its position, 0 to 3. With no match, all slots stay cleared and the tag keeps its previous
     * text and place.
     */
    public void selectRule(int id, boolean SysStatus) {
        clearSelection();
        int type = 0;
        if (firstRuleView.getRuleId() == id) {
            firstRuleView.setSelected(true);
            updateSelectedTag(type, SysStatus,systemMode);
            return;
        }
        type++;
        if (secondRuleView.getRuleId() == id) {
            secondRuleView.setSelected(true);
            updateSelectedTag(type, SysStatus,systemMode);
            return;
        }
        type++;
        if (thirdRuleView.getRuleId() == id) {
            thirdRuleView.setSelected(true);
            updateSelectedTag(type, SysStatus,systemMode);
            return;
        }
        type++;
        if (fourthRuleView.getRuleId() == id) {
            fourthRuleView.setSelected(true);
            updateSelectedTag(type, SysStatus,systemMode);
            return;
        }
    }

    /**
     * A negative position hides the tag. Outside system mode the tag reads as chosen by our own
     * side. In system mode it reads as chosen by the system only for the user's own list with
     * SysStatus set, and as chosen by the other side otherwise.
     */
    public void updateSelectedTag(int position, boolean SysStatus,boolean SysMode) {
        if (position >= 0) {

            if(SysMode){
                if(isMine)//我的列表
                    if(SysStatus)
                        selectedTagText.setText("系统已选");
                    else{
                        selectedTagText.setText("对方主播已选");
                    }
                else selectedTagText.setText("对方主播已选");//对方的列表
            }else
                selectedTagText.setText("我方主播已选");
            // Each row sits 41.5 dp below the previous one, starting at 85 dp; position 2 gives a
            // top margin of 168 dp.
            int dVerticalPos = DensityUtils.dipToPx(position * 41.5F + 85.0F);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) selectedTagText.getLayoutParams();
            lp.setMargins(lp.leftMargin, dVerticalPos, 0, 0);
            selectedTagText.setVisibility(View.VISIBLE);
        } else {
            selectedTagText.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (popup != null) {
            // A view can have only one parent, so the content is detached from the previous
            // dialog's container before it is shown again; removeAllViews clears that whole
            // container. The popup's size is 280 by 263 dp.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null)
                parent.removeAllViews();
            popup.setCancelable(false);
            popup.showDialog(context, contentView, 1.0f, Gravity.CENTER,
                    DensityUtils.dipToPx(280.0F), DensityUtils.dipToPx(263.0F), com.dravanex.R.style.anim_sclae_inout_style);
        }
    }

}
