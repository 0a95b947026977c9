/*
 * View that inflates its layout into itself and wires the exit button to the AudioShowActivity's
 * leaveRoom, passing the clicked view along.
 */
package com.alsania.show.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;
import com.alsania.ui.show.AudioShowActivity;

public class YJLiveShowLeftView extends RelativeLayout {

    private AudioShowActivity activity;
    private ImageView exitButton;

    public YJLiveShowLeftView(AudioShowActivity activity) {
        super(activity);
        this.activity = activity;

        inflate(activity, R.layout.show_left_fragment_layout, this);
        // The exit button can only be found after the layout has been inflated into this view.
        setupExitButton();

    }

    protected void setupExitButton() {
        exitButton = (ImageView) findViewById(R.id.btn_live_exit);
        exitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                activity.leaveRoom(view);
            }
        });
    }

}
