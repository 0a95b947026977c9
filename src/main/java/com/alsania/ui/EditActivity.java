/*
 * Single-field text editor that returns the edited text to its caller. onCreate reads a title,
 * starting text, hint and character limit from the extras, then runs initView, initUI and
 * setListener in that order, because the later two use the views the first one finds. The title
 * decides which length rules the save button enforces and whether the Enter key is consumed. On
 * success the trimmed text is returned in the "edit" extra with RESULT_OK. A Timer opens the soft
 * keyboard shortly after start and is cancelled in onDestroy.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.utils.TextFormatter;
import com.alsania.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class EditActivity extends BaseActivity {
    private String title = "";
    private TextView tvEditNum;
    private TextView title_lable;
    private EditText editText;
    private Button btnLeft;
    private Button btnRight;
    private Timer timer;// 延迟打开小键盘
    /**
     * The character limit, used both as the input filter length and as the starting value of the
     * remaining-characters counter.
     */
    private int editnum;

    @Override
    public void init() {
    }

    @Override
    public void refresh(Object... params) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_tab);
        // getExtras returns null when no extras were passed, so callers must supply a bundle. A
        // missing "editnum" reads as 0.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        String contxt = bundle.getString("context");
        String hint = bundle.getString("hint");
        editnum = bundle.getInt("editnum");
        initView();
        initUI(contxt, hint);
        setListener();
    }

    private void initView() {
        tvEditNum = (TextView) findViewById(R.id.tv_edit_num);
        title_lable = (TextView) findViewById(R.id.tv_nav_title);
        editText = (EditText) findViewById(R.id.et_edit_contxt);
        btnLeft = (Button) findViewById(R.id.btn_nav_left);
        btnRight = (Button) findViewById(R.id.btn_nav_right);
        btnRight.setBackgroundDrawable(null);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(getResources().getString(R.string.str_save));
        btnRight.setTextColor(Color.parseColor("#af41cf"));
    }

    private void initUI(String contxt, String hint) {
        title_lable.setText(title);
        timer = new Timer();
        // The keyboard task runs on the Timer's own thread about 100 ms later, after the layout
        // has been set.
        timer.schedule(new ToggleKeyboardTimer(), 100);
        // Starting text is shown after passing through TextFormatter. Without it, the hint is
        // shown when one is given; otherwise the field is cleared.
        if (TextUtils.isEmpty(contxt)) {
            if (TextUtils.isEmpty(hint)) {
                editText.setText("");
            } else {
                editText.setHint(hint);
            }
        } else {
            editText.setText(TextFormatter.getInstance().format(contxt));
        }
        // The counter subtracts the raw starting text length. Example: with editnum 20 and
        // starting text "hello" it shows 15.
        if (contxt == null || contxt.equals("")) {
            tvEditNum.setText(String.valueOf(editnum));
        } else {
            tvEditNum.setText(String.valueOf(editnum - contxt.length()));
        }
    }

    private void setListener() {
        btnLeft.setOnClickListener(new onClickListener());
        btnRight.setOnClickListener(new onClickListener());
        // The title is compared with localized resource strings, so callers must pass exactly that
        // text. Enter is consumed only on the nickname screen.
        if (title.equals(getString(R.string.nickname))) {
            editText.setOnEditorActionListener(new EnterListener());
        }
        // The filter is installed after initUI has set the starting text, so it caps only what is
        // typed or set from here on. With editnum 0, no characters can be entered.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                editnum)});
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Starting text can be longer than editnum. In that case the guard leaves the
                // counter as it is instead of writing a negative count.
                if (editnum - s.length() >= 0) {
                    tvEditNum.setText(String.valueOf(editnum - s.length()));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private class onClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_nav_left:
                    finish();
                    break;
                case R.id.btn_nav_right:
                    // Each title has its own bounds, counted on the untrimmed text: announcement
                    // 5–30, welcome message 5–50, opening greeting up to 15, nickname 2–20. Any
                    // failure shows a tip and keeps the screen open.
                    if (getString(R.string.str_announcement).equals(title)) {
                        if (editText.getText().length() < 5 || editText.getText().length() > 30) {
                            Utils.showTip(getString(R.string.str_announcement_description));
                            return;
                        }
                    }
                    if (getString(R.string.str_welcome_message).equals(title)) {
                        if (editText.getText().length() < 5 || editText.getText().length() > 50) {
                            Utils.showTip(getString(R.string.str_welcome_message_description));
                            return;
                        }
                    }
                    if (getString(R.string.str_opening_greeting).equals(title)) {
                        if (editText.getText().length() > 15) {
                            Utils.showTip(getString(R.string.str_opening_greeting_description));
                            return;
                        }
                    }
                    if (getString(R.string.nickname).equals(title)) {
                        if (editText.getText().length() < 2 || editText.getText().length() > 20) {
                            Utils.showTip(getString(R.string.str_nick_name_description1));
                            return;
                        } else if ((editText.getText().toString().trim()).length() == 0) {
                            Utils.showTip(getString(R.string.str_nick_name_description2));
                            return;
                        }
                    }
                    Intent newIntent = new Intent();
                    // setResult returns this intent to whichever activity started this one for a
                    // result; the class set here does not start anything.
                    newIntent.setClass(EditActivity.this, ProfileActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("edit", editText.getText().toString().trim());
                    newIntent.putExtras(bundle);
                    setResult(RESULT_OK, newIntent);
                    finish();
                    break;
            }
        }
    }

    /**
     * 换行
     */
    private class EnterListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // onEditorAction returns true, consuming the action, only for key events whose code is
            // Enter. Editor actions that arrive without a KeyEvent are left to default handling.
            if (event == null) {
                return false;
            }
            return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
        }
    }

    /**
     * 延迟打开小键盘
     */
    private class ToggleKeyboardTimer extends TimerTask {

        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            // toggleSoftInput opens the keyboard when it is hidden. This call runs on the timer
            // thread, not the main thread.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops the keyboard task if it is still pending when the screen is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

}
