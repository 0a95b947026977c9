/*
 * A selectable rule row in the rule-choosing dialog, showing a rule's text and like count and
 * marking itself as selected by swapping backgrounds. Callers read getSelected and getRuleId to
 * learn which rules were picked.
 */
package com.alsania.show.utils.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.noober.background.view.BLRelativeLayout;
import com.alsania.utils.Utils;

public class PKRuleChooseView extends BLRelativeLayout {

    public PKRuleChooseView(Context context) {
        super(context);
        init(context);
    }

    public PKRuleChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PKRuleChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Context context;
    private TextView ruleText;
    private TextView likeNumText;
    private ImageView selectTag;
    private boolean selected;
    private int ruleId;

    private View rootView;
    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.layout_pk_choose_rule_dialog_rule, this);
        ruleText = findViewById(R.id.pk_choose_rule_dialog_rule_text);
        likeNumText = findViewById(R.id.pk_choose_rule_dialog_rule_like_num);
        selectTag = findViewById(R.id.pk_choose_rule_dialog_select_tag);
        rootView = findViewById(R.id.pk_choose_rule_dialog_rule_root);
    }

    /**
     * The row starts selected when either getChoiceStatus or getSystemStatus is true. getLikeNum
     * returns a boxed number, which is unboxed here with intValue.
     */
    public void setRuleContent(PKRuleData data, int index) {
        ruleText.setText(data.getContent());
        likeNumText.setText(Utils.formatNumber(data.getLikeNum().intValue()));
        ruleId = data.getId();
        if (data.getChoiceStatus() || data.getSystemStatus()) {
            //根据状态显示选择状态
            setSelected(true);
        }
        else {
            setSelected(false);
        }
    }

    public boolean getSelected() {
        return selected;
    }

    public int getRuleId() {
        return ruleId;
    }

    /**
     * Keeps its own selected flag and swaps the tag and row backgrounds. It does not call the View
     * implementation, so View's built-in selected state is left as it was, and getSelected, not
     * isSelected, reports the choice.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            selectTag.setBackgroundResource(R.drawable.pk_choose_rule_dialog_rule_selected_tag);
            rootView.setBackgroundResource(R.drawable.pk_choose_rule_dialog_rule_selected);
        }
        else {
            selectTag.setBackgroundResource(R.drawable.pk_choose_rule_dialog_rule_unselected_tag);
            rootView.setBackgroundResource(R.drawable.pk_choose_rule_dialog_rule_unselected);

        }
    }
}
