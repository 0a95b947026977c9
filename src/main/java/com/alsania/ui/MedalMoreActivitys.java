/*
 * Shows the medals of the user in the "id" extra in two fragments, one for user medals and one for
 * anchor medals. requestMedals fetches both lists in a single request and passes each to its
 * fragment together with mode. mode is 1 when the shown user is the logged-in user and 2
 * otherwise. changeMedalShowState posts a new show flag for one medal. When the reply carries a
 * message, it toasts that message and calls requestMedals again, so the fragments show the state
 * the server now holds.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alsania.domain.ChangeMedalShowParser;
import com.alsania.domain.GetUserMedalsParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.bean.AnchorMedal;
import com.alsania.show.bean.UserMedal;
import com.alsania.show.fragment.AnchorMedalFragment;
import com.alsania.show.fragment.UserMedalFragment;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.elbedex.ui.R;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The medal page of the user given by the "id" extra (opened from the user card's medal row): the user medals and the
 * anchor medals, each in its fragment. On the user's own page a medal's button changes its show state on the card.
 */
public class MedalMoreActivitys extends BaseActivity {
    /**
     * A relative path that HttpRequest.getUrl turns into a full address with host type 0, the same
     * host the medal list uses.
     */
    private static final String changeMedalShowUrl = "serv_change_medalshow.php";
    private int targetUid;
    /**
     * 1 for the user's own medals and 2 for someone else's; the fragments receive it with every
     * update.
     */
    private int mode;
    private UserMedalFragment userMedalFragment;
    private AnchorMedalFragment anchorMedalFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medal_more_layout);
        targetUid = getIntent().getIntExtra("id", 0);
        // Example: with a stored login id of 1001, opening id 1001 gives mode 1 and opening id
        // 2002 gives mode 2. A missing "id" extra leaves targetUid at 0.
        mode = targetUid == AppPreferences.loadLoginInfo(this).getUserId() ? 1 : 2;
        init();
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tv_nav_title)).setText("勋章");
        findViewById(R.id.btn_nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        userMedalFragment = UserMedalFragment.newInstance(targetUid);
        anchorMedalFragment = AnchorMedalFragment.newInstance(targetUid);
        // commitNow adds both fragments synchronously, so they are attached before requestMedals
        // is started and before any reply can reach them.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_user_medal, userMedalFragment)
                .replace(R.id.fl_anchor_medal, anchorMedalFragment)
                .commitNow();
        requestMedals();
    }

    /**
     * Left empty because this page handles its replies in its own request listeners rather than
     * through refresh.
     */
    @Override
    public void refresh(Object... params) {
    }

    private void requestMedals() {
        RequestParams params = new RequestParams();
        params.putInt("fuid", targetUid);
        new HttpRequest(HttpRequest.getUrl(ApiEndpoints.getUserMedalsUrl, 0), params, new GetUserMedalsParser(), this)
                .execute(new OnRequestFinishListener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onRequestFinish(HttpRequest request, Object result) {
                        HashMap<Object, Object> data = (HashMap<Object, Object>) result;
                        // Drops the reply when it arrives after the page started finishing, so the
                        // fragments are not updated on a closing page.
                        if (data == null || isFinishing()) {
                            return;
                        }
                        if ((Integer) data.get(ApiEndpoints.statusCodeKey) == ApiEndpoints.defaultCode) {
                            // Both lists are taken from the same reply and updated together, so
                            // the two fragments always show the same fetch.
                            userMedalFragment.updateMedals((ArrayList<UserMedal>) data.get("usermedals"), mode);
                            anchorMedalFragment.setMedals((ArrayList<AnchorMedal>) data.get("anchormedals"), mode);
                        } else {
                            Utils.showToast(MedalMoreActivitys.this, (String) data.get(ApiEndpoints.messageKey));
                        }
                    }
                });
    }

    /** Sets a medal's show state on the user's card; the page reloads the medals and shows the server's message. */
    public void changeMedalShowState(int medalId, int isShow) {
        RequestParams params = new RequestParams();
        params.putInt("uid", targetUid);
        params.putInt("medal_id", medalId);
        params.putInt("is_show", isShow);
        new HttpRequest(HttpRequest.getUrl(changeMedalShowUrl, 0), params, new ChangeMedalShowParser(), this)
                .execute(new OnRequestFinishListener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onRequestFinish(HttpRequest request, Object result) {
                        HashMap<Object, Object> data = (HashMap<Object, Object>) result;
                        // A reply without a message is ignored completely: there is no toast and
                        // no reload.
                        if (data == null || data.get(ApiEndpoints.messageKey) == null) {
                            return;
                        }
                        Utils.showToast(MedalMoreActivitys.this, (String) data.get(ApiEndpoints.messageKey));
                        // Reloads both lists so that the show state changed on the server appears
                        // in the fragments.
                        requestMedals();
                    }
                });
    }
}
