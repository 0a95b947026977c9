/*
 * Editable rule row used when creating a rule, with a text field, a numbered title, a like count
 * and a length counter. A text watcher removes surrogate-encoded characters such as emoji as they
 * are typed and refreshes the counter after every edit. getRule returns whatever text is currently
 * in the field.
 */
package com.alsania.show.utils.pk;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.noober.background.view.BLRelativeLayout;
import com.alsania.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PK创建玩法条目
 */
public class PKRuleTextView extends BLRelativeLayout {

    private Context context;

    private EditText editText;

    private TextView titleText;

    private TextView likeNumText;

    private TextView contentCountText;

    /**
     * Optional callback. While it is null, the watcher skips the call.
     */
    private TextChangeListener textChangeListener;

    public PKRuleTextView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The class covers UTF-16 surrogate characters, the form emoji above the basic plane take in a
     * Java string. A single match anywhere returns true.
     */
    private boolean containsEmoji(String source) {
        Pattern p = Pattern.compile("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(source);
        if (m.find()) {
            return true;
        }
        return false;
    }


    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_pk_create_rule_dialog_rule,this);

        editText = findViewById(R.id.pk_create_rule_dialog_rule_content);
        contentCountText = findViewById(R.id.pk_create_rule_dialog_rule_content_num);
        likeNumText = findViewById(R.id.pk_create_rule_dialog_rule_like_num);
        titleText = findViewById(R.id.pk_create_rule_dialog_rule_title);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the matching characters are removed; setText re-enters this watcher, which
                // then finds nothing to remove.
                if (containsEmoji(s.toString())) { //禁止EditText输入Emoji
                    // Replacing the text resets the cursor, so it is moved back to the end.
                    editText.setText(s.toString().replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", ""));
                    editText.setSelection(editText.getText().length());
                } else {
                    if (textChangeListener != null){
                        textChangeListener.onInvalidInput();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                int size = s.length();
                // Shows the current length over 10, so 7 characters read "7/10".
                contentCountText.setText(size + "/" + 10);
            }
        });

    }

    public String getRule() {
        return editText.getText().toString();
    }

    /**
     * Setting the text fires the watcher, so loaded content also has surrogate characters removed
     * and the counter updated.
     */
    public void setRuleContent(PKRuleData ruleData) {
        editText.setText(ruleData.getContent());
        likeNumText.setText(Utils.formatCount(ruleData.getLikeNum()));
    }

    /**
     * 设置ITEM index
     */
    public void setRuleIndex(int index) {
        // Title is "玩法" followed by the number, so index 2 gives "玩法2".
        titleText.setText("玩法" + index);
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public PKRuleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PKRuleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Raised by the watcher on text changes in which no surrogate characters were found.
     */
    public interface TextChangeListener {
        void onInvalidInput();
    }
}
