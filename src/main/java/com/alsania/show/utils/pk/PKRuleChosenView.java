/*
 * Rule row showing a rule's text and like count, with a background that switches between selected
 * and unselected drawables. setRuleContent fills the row from a PKRuleData and marks it selected
 * when the rule is flagged as chosen either by choice or by the system.
 */
package com.alsania.show.utils.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.noober.background.view.BLRelativeLayout;
import com.alsania.utils.Utils;

/**
 * PK玩法条目-支持选中/未选中状态
 */
public class PKRuleChosenView extends BLRelativeLayout {

    private Context context;

    /**
     * Boxed and null until setRuleContent runs. getRuleId unboxes it, so it may only be called
     * after content is set.
     */
    private Integer ruleId;

    private View rootView;

    private TextView ruleText;

    private TextView likeNumText;

    public PKRuleChosenView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates into this layout itself, so the views found below are children of this view.
        inflate(context, R.layout.layout_pk_chosen_dialog_rule,this);

        ruleText = findViewById(R.id.pk_chosen_rule_dialog_rule_text);
        likeNumText = findViewById(R.id.pk_chosen_rule_dialog_rule_like_num);
        rootView = findViewById(R.id.pk_chosen_dialog_rule_root);
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleContent(PKRuleData ruleData, int wayId) {
        ruleId = ruleData.getId();
        ruleText.setText(ruleData.getContent());
        likeNumText.setText(Utils.formatCount(ruleData.getLikeNum()));
        if (!ruleData.getChoiceStatus() && !ruleData.getSystemStatus()){
            setSelected(false);
        } else {
            setSelected(true);
        }
    }


    /**
     * Selection here only swaps the background drawable of the inflated root view.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected){
            rootView.setBackgroundResource(R.drawable.pk_choose_rule_dialog_rule_selected);
        } else {
            rootView.setBackgroundResource(R.drawable.pk_choose_rule_dialog_rule_unselected);
        }
    }

    public PKRuleChosenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PKRuleChosenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
