/*
 * Shows a registration screen whose body is one of two fragments swapped inside
 * register_container. init reads the "reg_switch" preference: when it is set, a two-segment
 * control replaces the title and its listener swaps fragments; otherwise only the phone title
 * shows. Either way the phone fragment loads first through switchFragment. switchFragment reuses
 * any fragment already registered under the tag and records it in currentFragment.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elbedex.ui.R;
import com.alsania.fragment.BaseFragment;
import com.alsania.ui.fragments.LehaiRegFragment;
import com.alsania.ui.fragments.PhoneRegFragment;
import com.alsania.utils.AppPreferences;
import com.alsania.view.EnCustomSegmentView;

/**
 * 注册 Activity
 */
public class RegisterActivity extends BaseActivity {

    private Button navLeftButton;
    private TextView navTitle;
    private EnCustomSegmentView segmentView;
    private FragmentManager fragmentManager;

    /**
     * Read from the "roomid" extra with default 0, and used only when the second registration
     * fragment is first created.
     */
    private int roomId;
    /**
     * Set by switchFragment before any segment can be tapped, because init always loads the phone
     * fragment.
     */
    public BaseFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity_layout);
        fragmentManager = getSupportFragmentManager();
        roomId = getIntent().getIntExtra("roomid", 0);
        init();
    }

    @Override
    public void init() {
        navLeftButton = (Button) findViewById(R.id.btn_nav_left);
        navLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });
        navTitle = (TextView) findViewById(R.id.tv_nav_title);
        boolean switchStatus = AppPreferences.getLehaiOtherSwitch(this, "reg_switch");
        if (switchStatus) {
            navTitle.setVisibility(View.GONE);
            segmentView = (EnCustomSegmentView) findViewById(R.id.cs_register_segment);

            String[] titles = new String[]{getString(R.string.phone_register_title), getString(R.string.lehai_register_title)};
            // Index 0 is selected at first, which matches the phone fragment that init loads right
            // after.
            segmentView.setTitles(titles, segmentListener, 0);
        } else {
            navTitle.setVisibility(View.VISIBLE);
            navTitle.setText(R.string.phone_register_title);
        }
        switchFragment("phone_reg");
    }

    /**
     * Field initializers run when the activity is constructed, so this listener already exists
     * when onCreate calls init and hands it to the segment view.
     */
    private EnCustomSegmentView.OnSegmentSelectedListener segmentListener = new EnCustomSegmentView.OnSegmentSelectedListener() {
        @Override
        public void onSegmentSelected(int index) {
            // Notifies the fragment being left, before switchFragment replaces currentFragment. An
            // index other than 0 or 1 triggers only this call.
            currentFragment.onLazyLoad();
            switch (index) {
                case 0:
                    switchFragment("phone_reg");
                    break;
                case 1:
                    switchFragment("lehai_reg");
                    break;
            }
        }
    };


    @Override
    public void refresh(Object... params) {

    }


    /**
     * 捕捉回退按钮事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key finishes the activity; the event still reaches
        // super either way.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void switchFragment(String tag) {
        FragmentTransaction fragmentTransaction;
        BaseFragment fragment = null;
        // An unrecognized tag leaves fragment null, so the method does nothing.
        if ("phone_reg".equals(tag)) {
            fragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = new PhoneRegFragment();
            }
        } else if ("lehai_reg".equals(tag)) {
            fragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = LehaiRegFragment.newInstance(roomId);
            }
        }
        if (null != fragmentManager && null != fragment) {
            currentFragment = fragment;
            // If the fragment is already added, currentFragment is updated but no transaction
            // runs, so repeated taps on the same segment add no back-stack entries.
            if (fragment.isAdded())
                return;
            fragmentTransaction = fragmentManager
                    .beginTransaction();
            // Each switch replaces the container content and pushes a back-stack entry named by
            // the tag; commitAllowingStateLoss lets the commit go through even after the
            // activity's state was saved.
            fragmentTransaction.replace(R.id.register_container, fragment,
                    tag).addToBackStack(tag).commitAllowingStateLoss();
        }

    }
}
