package com.alsania.textdecoration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.SizeUtils;

/**
 * An edit text whose width follows its own text. The width spec from the parent is ignored.
 */
public class AutoFixEditView extends AppCompatEditText {
    public AutoFixEditView(Context context) {
        super(context);
    }

    public AutoFixEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFixEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxStrWidth = 0;
        if (getText() != null && !getText().toString().isEmpty()) {
            String cc = getText().toString();
            maxStrWidth = (int) getPaint().measureText(cc);
        }
        // Width is the text's pixel width plus the horizontal padding and SizeUtils.dp2px(10), or the padding
        // and that extra alone when the text is empty. Height is the spec size whatever its mode.
        setMeasuredDimension(maxStrWidth + getPaddingLeft() + getPaddingRight() + SizeUtils.dp2px(10),
                View.MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The width follows the text also where the parent gave a fixed width (TextView then lays out no more).
        requestLayout();
    }

}
