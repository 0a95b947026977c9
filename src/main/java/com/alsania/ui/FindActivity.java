/*
 * Hosts a fragment chosen by class name from the "className" extra, under a title bar showing the
 * "title" extra. The "type" extra defaults to 1, which hides the right button; any other value
 * shows it, and tapping it opens FriendActivity with the logged-in user's id as "fuid". onCreate
 * reads all three extras before calling init, which uses them.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elbedex.ui.R;
import com.alsania.utils.AppPreferences;

public class FindActivity extends BaseActivity implements View.OnClickListener {
    private String className;
    private String title;
    private Button rightButton;

    @Override
    public void init() {
        findViewById(R.id.btn_nav_left).setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.tv_nav_title);
        rightButton = (Button) findViewById(R.id.btn_nav_right);
        if (type != 1) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(this);
        } else {
            rightButton.setVisibility(View.GONE);
        }
        titleText.setText(title);
        // Fragment.instantiate creates the named class through its no-argument constructor. The
        // class name doubles as the fragment's tag.
        getSupportFragmentManager().beginTransaction().add(R.id.find_content, Fragment.instantiate(getBaseContext(), className), className).commit();
    }

    /**
     * Declared after init, but onCreate assigns it before init reads it.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_content_layout);
        className = getIntent().getStringExtra("className");
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 1);
        init();
    }

    @Override
    public void refresh(Object... params) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nav_left:
                onBackPressed();
                break;
            case R.id.btn_nav_right:
                Intent friendIntent = new Intent(this, FriendActivity.class);
                // The stored login info supplies the current user's id, so FriendActivity opens on
                // this user's own lists.
                friendIntent.putExtra("fuid", AppPreferences.loadLoginInfo(getApplicationContext()).getUserId());
                startActivity(friendIntent);
                break;
        }
    }

}
