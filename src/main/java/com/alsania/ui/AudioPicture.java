/*
 * Sets up the screen inflated from the auido_picture layout. onCreate inflates the layout and runs
 * init, which looks up the navigation buttons, the image, the record-time text, the text input,
 * the play area and the close button. init registers this activity as the click listener for most
 * of them. Only the left navigation button acts, closing the screen; the touch listener on the
 * play area sees each touch action without consuming it.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;

public class AudioPicture extends BaseActivity implements View.OnClickListener{
    private Button btnLeft;
    private Button btnRight;
    private TextView recordTimeText;
    private ImageView bitmapView;
    private EditText cribInput;
    private RelativeLayout playLayout;
    private Button btnClose;

    public AudioPicture() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Must run after setContentView, because each findViewById here searches the inflated layout.
     */
    @Override
    public void init() {
        btnLeft = (Button) findViewById(R.id.btn_nav_left);
        btnRight = (Button) findViewById(R.id.btn_nav_right);
        bitmapView = (ImageView) findViewById(R.id.iv_audio_picture_bitmap);
        recordTimeText = (TextView) findViewById(R.id.tv_audio_picture_record_time);
        ImageView voiceImage = (ImageView) findViewById(R.id.audio_picture_voice);
        cribInput = (EditText) findViewById(R.id.et_audio_picture_crib);
        TextView maxNumText = (TextView) findViewById(R.id.tv_audio_picture_maxnum);
        playLayout = (RelativeLayout) findViewById(R.id.rl_audio_picture_play);
        LinearLayout
                startButtonLayout = (LinearLayout) findViewById(R.id.ll_audio_picture_start_button);
        TextView timeText = (TextView) findViewById(R.id.tv_down_audio);
        TextView timeLimitText = (TextView) findViewById(R.id.tv_audio_picture_time);
        btnClose = (Button) findViewById(R.id.bt_audio_picture_close);

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        bitmapView.setOnClickListener(this);
        recordTimeText.setOnClickListener(this);
        cribInput.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        playLayout.setOnTouchListener(new TouchListener());
    }

    @Override
    public void refresh(Object... params) {

    }

    /**
     * Clicks on the image, the record-time text, the input, the close button and the right button
     * are routed here too, but they reach the default branch and do nothing. Only the left
     * navigation button finishes the activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_nav_left:
                finish();

            default:
                break;

        }
    }

    public class TouchListener implements View.OnTouchListener {

        /**
         * Returns false for every action, so the touch is not consumed and the play layout's own
         * handling may still receive it. None of the cases does any work.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    break;
                case MotionEvent.ACTION_CANCEL:

                case MotionEvent.ACTION_UP:

                case MotionEvent.ACTION_OUTSIDE:
                    break;
            }
            return false;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and init is called before super.onCreate, so the views exist when init
        // looks them up.
        setContentView(R.layout.auido_picture);
        init();
        super.onCreate(savedInstanceState);
    }
}
