/*
 * Shows either a follow list or a fans list for the user id in the "fuid" extra; the "tab" extra
 * picks which, with 1 for follow and 2 for fans. init sets the title to match and calls selectTab,
 * which maps the tab to a tag and passes it to showFragment. showFragment detaches the fragment
 * under currentTag, then attaches the one for the new tag, creating it with fuid the first time.
 * currentTag is the state that links one switch to the next.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elbedex.ui.R;
import com.alsania.ui.fragments.FansFragment;
import com.alsania.ui.fragments.FollowFragment;

public class FriendActivity extends BaseActivity {
    private int fuid;
    /**
     * Defaults to 1 (follow) here and in the intent lookup.
     */
    int tab = 1;// 默认是关注
    public Button rightButton;
    private String currentTag = null;

    @Override
    public void init() {
        TextView title = (TextView) findViewById(R.id.tv_nav_title);
        if (tab == 1) {
            title.setText("关注");
        } else if (tab == 2) {
            title.setText("粉丝");
        }
        Button btnLeft = (Button) findViewById(R.id.btn_nav_left);
        btnLeft.setOnClickListener(navClickListener);
        rightButton = (Button) findViewById(R.id.btn_nav_right);
        selectTab(tab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend);
        fuid = getIntent().getIntExtra("fuid", 0);
        tab = getIntent().getIntExtra("tab", 1);
        init();
    }

    @Override
    public void refresh(Object... params) {
    }

    private View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_nav_left) {
                finish();
            }
        }
    };

    /**
     * 选中当前current Tab
     *
     * @param currentTab
     */
    private void selectTab(int currentTab) {
        // Only tabs 1 and 2 map to a tag.
        String tag = null;
        if (currentTab == 1) {
            tag = "follow";
        } else if (currentTab == 2) {
            tag = "fans";
        }
        showFragment(tag);
    }

    private void showFragment(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Detaching rather than removing keeps the previous fragment in the manager, so it can be
        // found by tag and reattached later.
        if (!TextUtils.isEmpty(currentTag)) {
            Fragment f = fm.findFragmentByTag(currentTag);
            if (f != null) {
                ft.detach(f);
            }
        }
        currentTag = tag;
        Fragment fragment = fm.findFragmentByTag(tag);
        // Example: switching from tab 1 to tab 2 detaches "follow", finds no "fans" fragment, and
        // adds a new FansFragment. Switching back reattaches the existing "follow" fragment.
        if (fragment == null) {
            if (tag.endsWith("follow")) {
                fragment = FollowFragment.newInstance(fuid);
                ft.add(R.id.fl_friend_content, fragment, tag);
            } else if (tag.endsWith("fans")) {
                fragment = FansFragment.newInstance(fuid);
                ft.add(R.id.fl_friend_content, fragment, tag);
            }
        } else {
            ft.attach(fragment);
        }
        // The detach and the attach or add are committed together in one transaction.
        ft.commit();
    }


}
