/*
 * Activity screen with no logic of its own: onCreate only sets its fixed layout resource as the
 * content view.
 */
package com.elbedex.app.ui.ac52;

import android.app.Activity;
import android.os.Bundle;

import com.elbedex.ui.R;

public class L11Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elbedex_app_com_elbedex_app_ui_ac52_activity_l11);
    }

}
