/*
 * The constructor builds a white vertical list of two centred text rows and exposes it through
 * getView, with one shared listener handling both rows.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbedex.ui.R;

/**
 * The content of the gender picker: a "male" (btn_profile_man) and a "female" (btn_profile_feman)
 * row, the current gender (1 male, 2 female) marked; a tap goes to the given listener.
 */
public class GenderPickerDialog {
    private final LinearLayout root;

    public GenderPickerDialog(Context context, int gender, View.OnClickListener listener) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Any gender other than 1 or 2 leaves both rows unmarked.
        root.addView(row(context, R.id.btn_profile_man, R.string.gender_male, gender == 1, listener));
        root.addView(row(context, R.id.btn_profile_feman, R.string.gender_female, gender == 2, listener));
    }

    private static TextView row(Context context, int id, int text, boolean selected, View.OnClickListener listener) {
        TextView row = new TextView(context);
        // The padding is 16 dp converted to pixels and truncated, and it is applied on all four
        // sides.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        // The row ids let the shared listener tell the two rows apart by the id of the clicked
        // view.
        row.setId(id);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setPadding(padding, padding, padding, padding);
        // The marked row gets a pink text colour and the selected state, while the other row stays
        // dark grey.
        row.setTextColor(selected ? Color.parseColor("#ff3380") : Color.parseColor("#333333"));
        row.setSelected(selected);
        row.setOnClickListener(listener);
        return row;
    }

    public View getView() {
        return root;
    }
}
