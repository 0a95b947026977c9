/*
 * Lets the horizontal weight of a view in a ConstraintLayout be set through setWeight, the setter
 * an ObjectAnimator looks up for a property named weight, logging each value.
 */
package com.alsania.show.view;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsania.utils.DebugLog;

public class AudioPkViewWrapper {
    private View mView;


    public AudioPkViewWrapper(View view) {
        mView = view;
    }


    //设置属性值
    public void setWeight(float value) {
        DebugLog.logWarning("pkAnimator","setWeight is " + value);
        // The cast requires the parent to be a ConstraintLayout; setting the params back makes the
        // layout apply the new weight.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mView.getLayoutParams();
        params.horizontalWeight = value;
        mView.setLayoutParams(params);
    }

}
