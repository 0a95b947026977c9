/*
 * Compound row that inflates a layout holding a label and a switch into itself. All four
 * constructors call initView, so both child views exist whether the row is built in code or from
 * XML, and the public setters only forward to those children.
 */
package com.alsania.ui.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elbedex.ui.R;

//聊天室 - 宝箱 - 开关项
public class RoomChestBoxSwitchItem extends ConstraintLayout {


    private TextView nameView;
    private Switch switchView;

    public RoomChestBoxSwitchItem(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        // Passing this as the parent attaches the inflated children to this layout, so the
        // findViewById calls below find them.
        ViewGroup.inflate(context, R.layout.chest_box_switch_item, this);

        nameView = findViewById(R.id.chest_switch_item_name);
        switchView = findViewById(R.id.chest_switch_item_switch);
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public void setItemName(String text) {
        nameView.setText(text);
    }

    /**
     * The listener is set on the inner switch; passing null removes it, and setChecked also fires
     * it when the state actually changes.
     */
    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }

    public RoomChestBoxSwitchItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoomChestBoxSwitchItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RoomChestBoxSwitchItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
}
