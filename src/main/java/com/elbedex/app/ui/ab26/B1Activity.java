/*
 * Displays one screen from layout elbedex_app_com_elbedex_app_ui_ab26_activity_b1, set in onCreate
 * after the superclass call, with no other state or behaviour.
 */
package com.elbedex.app.ui.ab26;

import android.app.Activity;
import android.os.Bundle;

import com.elbedex.ui.R;

public class B1Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elbedex_app_com_elbedex_app_ui_ab26_activity_b1);
    }

}
