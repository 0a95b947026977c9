package com.alsania.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.elbedex.ui.R;

import java.lang.reflect.Field;

/**
 * SwitchCompat whose track width can be fixed from the CustomSwitch styleable; width 0 keeps the
 * default.
 */
public class CustomSwitch extends SwitchCompat {
    private int switchWidth;

    public CustomSwitch(@NonNull Context context) {
        super(context);
    }

    public CustomSwitch(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomSwitch(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs){
        TypedArray typed = getContext().obtainStyledAttributes(attrs, R.styleable.CustomSwitch);
        // Pixels; 0 means the attribute is unset. The one-argument constructor skips this, so it
        // keeps the default width.
        switchWidth = (int)typed.getDimension(0, 0);
        typed.recycle();
        if (switchWidth > 0) {
            // SwitchCompat then measures the view with the custom width that onMeasure draws with.
            setSwitchMinWidth(switchWidth);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(switchWidth > 0){
            try {
                // Writes SwitchCompat's private width field on every measure pass; if the field is
                // absent the width measured from the minimum set in init stays.
                Field switchWidthField = SwitchCompat.class.getDeclaredField("mSwitchWidth");
                switchWidthField.setAccessible(true);
                switchWidthField.setInt(this, switchWidth);
                setMaxWidth(switchWidth);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
