/*
 * Shows a user's medals in a ListView and turns taps on a medal's two action buttons into a new
 * show state sent to the hosting MedalMoreActivitys. The mode given to the adapter depends on
 * whether the target user id, read from the fuid argument, equals the logged-in user's id.
 * updateMedals later pushes medal data together with a mode chosen by the caller.
 */
package com.alsania.show.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.show.bean.UserMedal;
import com.alsania.ui.MedalMoreActivitys;
import com.alsania.utils.AppPreferences;

import app.core.adapter.UserMedalAdapter;

import java.util.ArrayList;

public class UserMedalFragment extends BaseFragment {
    private int targetUserId;
    private ListView medalListView;
    private UserMedalAdapter medalAdapter;
    private int mode = 1; //1是个人，2是非个人。
    private LoginResultInfo loginInfo;
    private MedalMoreActivitys activity;
    private MedalClickListener clickListener;

    public UserMedalFragment() {
        new ArrayList<>();
    }

    /**
     * Delegates to newInstance, so both factories store the target user id under the fuid argument
     * key.
     */
    public static UserMedalFragment newInstanceForUser(int fuid) {
        return newInstance(fuid);
    }

    public static UserMedalFragment newInstance(int fuid) {
        UserMedalFragment fragment = new UserMedalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fuid", fuid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.medal_user_layout, null);
    }

    @Override
    protected void initViews() {
        // Relies on onCreate having already loaded loginInfo and targetUserId. The mode chosen
        // here goes to the adapter constructor, while updateMedals can pass a different one with
        // each data set.
        medalListView = (ListView) findView(R.id.lv_medal_user);
        clickListener = new MedalClickListener();
        if (loginInfo.getUserId() == targetUserId)
            mode = 1;//本人
        else
            mode = 2;//非本人
        medalAdapter = new UserMedalAdapter(getActivity(), mode, clickListener);
        medalListView.setAdapter(medalAdapter);
    }

    public void updateMedals(ArrayList<UserMedal> medals, int mode) {
        medalAdapter.setMedals(medals, mode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        targetUserId = bundle.getInt("fuid");
        // The host must be a MedalMoreActivitys or this cast throws ClassCastException; its
        // changeMedalShowState receives every toggle.
        activity = (MedalMoreActivitys) getBaseActivity();
        loginInfo = AppPreferences.loadLoginInfo(activity);
    }

    @Override
    public void onLazyLoad() {

    }

    private class MedalClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int itemId = v.getId();
            // Both buttons apply the same mapping to the UserMedal held in the clicked view's tag:
            // isShow 1 becomes 2, 0 becomes 1, and any other value, such as 2, becomes 0.
            switch (itemId) {
                case R.id.user_card_motoring_use2:
                    UserMedal usermedal2 = (UserMedal) v.getTag();
                    int medalId2 = usermedal2.getMedalId();
                    int isShow = usermedal2.getIsShow();
                    if (isShow != 1) {
                        if (isShow == 0)
                            isShow = 1;
                        else
                            isShow = 0;
                    } else {
                        isShow = 2;
                    }
                    activity.changeMedalShowState(medalId2, isShow);

                    break;
                case R.id.user_card_motoring_use1:
                    UserMedal usermedal = (UserMedal) v.getTag();
                    int medalId = usermedal.getMedalId();
                    // Reuses the isShow local declared in the previous case, which stays in scope
                    // across the whole switch.
                    isShow = usermedal.getIsShow();
                    if (isShow != 1) {
                        if (isShow == 0)
                            isShow = 1;
                        else
                            isShow = 0;
                    } else {
                        isShow = 2;
                    }
                    activity.changeMedalShowState(medalId, isShow);
                    break;
            }
        }

    }
}
