/*
 * Shows a contribution ranking screen for the values passed in the "id", "hiddenRank" and "type"
 * extras. onCreate copies those extras into fields and then calls init, so the fields are already
 * set when init builds the ContributionRankFragments instance from them and places it in the rank
 * container. init also logs a view event and wires the navigation-left button to close the screen.
 * The answer icon shows a toast whose text comes from ResourceManager.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elbedex.ui.R;
import com.alsania.fragment.ContributionRankFragments;
import com.alsania.resource.ResourceManager;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

public class ContributionActivity extends BaseActivity {

    private FragmentManager fragmentManager;

    private int contributionId;
    private String hiddenRank;
    private int type;
    private Bundle extras;
    private Button leftButton;
    private ImmersiveStatusBar statusBar;

    @Override
    public void init() {
        EventBuilder b = EventBuilder.create();
        b.setCategory("Me");
        b.setPage("FollowingPage");
        b.setElement("FanList");
        b.setAction(EventAction.View);
        EventTracker.getInstance().track(b.build());

        fragmentManager=getSupportFragmentManager();
        leftButton=(Button) findViewById(R.id.btn_nav_left);
        statusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
        // The fragment is built from the values copied out of the intent in onCreate; if init ran
        // first it would receive 0 and null.
        Fragment fragment= ContributionRankFragments.newInstance(contributionId,hiddenRank,type);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(fragmentManager!=null&&fragment!=null){
            if(fragment.isAdded()){
                return;
            }
            String name="ContributionListActivity";
            // replace drops whatever fragment is already in the container. commitAllowingStateLoss
            // lets the commit run even after state has been saved, but that change can then be
            // lost on restore.
            fragmentManager.beginTransaction().replace(R.id.anchor_rank_container,fragment,name).commitAllowingStateLoss();
        }
        findViewById(R.id.btn_nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_contribute_answer).setOnClickListener((View.OnClickListener) v -> {
            Utils.showToast(ResourceManager.getConstantsString("fans.rank.toast.text"));
        });
    }

    @Override
    public void refresh(Object... params) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contributionactivity);
        StatusBarUtils.initStatusBar(this, null);
        // getExtras returns null when the intent carries no extras, so callers must pass a bundle
        // with these keys. A missing int key reads as 0.
        extras=getIntent().getExtras();
        contributionId=extras.getInt("id");
        hiddenRank=extras.getString("hiddenRank");
        type=extras.getInt("type");
        init();
        // statusBar is looked up inside init, so this call has to come after init.
        StatusBarUtils.setStatusBarColor(ContributionActivity.this, statusBar, R.color.navigationbar_bg, true);
    }
}
