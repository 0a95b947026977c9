/*
 * Lists an anchor's medals and lets a tap cycle a medal's display state. onCreate reads the viewed
 * user id from the arguments and loads the login info. initViews compares the two to show the list
 * as the viewer's own (type 1) or another user's (type 2), so it needs onCreate to have run first.
 * Medal data arrives later through setMedals. Taps are passed back to the hosting
 * MedalMoreActivitys, which the cast in onCreate requires as this fragment's activity.
 */
package com.alsania.show.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.show.bean.AnchorMedal;
import com.alsania.ui.MedalMoreActivitys;
import com.alsania.utils.AppPreferences;

import app.ui.adapter.MedalAdapter;

import java.util.ArrayList;

public class AnchorMedalFragment extends BaseFragment {
    private ListView listView;
    private MedalAdapter adapter;
    private int userType;
    private int fuid;
    private LoginResultInfo loginInfo;
    private MedalMoreActivitys medalActivity;
    private MedalClickListener clickListener;

    public static AnchorMedalFragment newInstance(int fuid) {
        AnchorMedalFragment fragment = new AnchorMedalFragment();
        Bundle args = new Bundle();
        args.putInt("fuid", fuid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gives the same result as newInstance.
     */
    public static AnchorMedalFragment createInstance(int fuid) {
        return newInstance(fuid);
    }

    @Override
    protected View createContentView() {
        return View.inflate(getBaseActivity(), R.layout.medal_sensation_layout, null);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findView(R.id.lv_medal_sensation);
        clickListener = new MedalClickListener();
        if (loginInfo.getUserId() == fuid)
            userType = 1;
        else
            userType = 2;
        adapter = new MedalAdapter(getActivity(), userType, clickListener);
        listView.setAdapter(adapter);

    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * Must be called after initViews, because the adapter is created there; isshow is passed on
     * unchanged.
     */
    public void setMedals(ArrayList<AnchorMedal> medals, int isshow) {

        adapter.setMedals(medals, isshow);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fuid = getArguments().getInt("fuid");
        medalActivity = (MedalMoreActivitys) getBaseActivity();
        loginInfo = AppPreferences.loadLoginInfo(medalActivity);

    }

    private class MedalClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Both buttons behave the same way, and each tapped view's tag must hold its
            // AnchorMedal. The new state follows a cycle: 0 becomes 1, 1 becomes 2, and 2 or any
            // other value becomes 0. Example: a medal in state 1 is sent to changeMedalShowState
            // with its id and 2. Only the activity receives the new value; the medal object itself
            // is not changed here.
            switch (v.getId()) {
                case R.id.user_card_motoring_use1:
                    AnchorMedal medal1 = (AnchorMedal) v.getTag();
                    int medalid1 = medal1.getMedalId();
                    int isshow11 = medal1.getIsShow();
                    if (isshow11 == 1) {
                        isshow11 = 2;
                    } else if (isshow11 == 0) {
                        isshow11 = 1;
                    } else {
                        isshow11 = 0;
                    }
                    medalActivity.changeMedalShowState(medalid1, isshow11);
                    break;
                case R.id.user_card_motoring_use2:
                    AnchorMedal medal2 = (AnchorMedal) v.getTag();
                    int medalid2 = medal2.getMedalId();
                    int isshow22 = medal2.getIsShow();
                    if (isshow22 == 1) {
                        isshow22 = 2;
                    } else if (isshow22 == 0) {
                        isshow22 = 1;
                    } else {
                        isshow22 = 0;
                    }
                    medalActivity.changeMedalShowState(medalid2, isshow22);
                    break;

            }
        }
    }
}
