/*
 * Handles RoomEventHolder events on the main thread: DISMISS_DIALOG closes dialog, and the two
 * search events switch the visibility of searchTab. Each case does nothing while its field is
 * null.
 */
package com.alsania.cylara;

import android.view.View;

import com.alsania.cylara.control.RoomEventHolder;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.view.PopupDialog;
import com.alsania.view.RoomPagerSlidTab;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CylaRaPkTabHandler {

    private PopupDialog dialog;
    private RoomPagerSlidTab searchTab;

    public CylaRaPkTabHandler(AudioShowActivity activity) {
        new ArrayList<String>();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCylaraPKDialogMsg(RoomEventHolder event) {
        // As written, SHOW_SEARCHVIEW sets the tab GONE and HIDE_SEARCHVIEW sets it VISIBLE. An
        // action without a case is ignored.
        switch (event.action) {
            case DISMISS_DIALOG:
                if(dialog != null){
                    dialog.dismiss();
                }
                break;
            case SHOW_SEARCHVIEW:
                if(searchTab != null){
                    searchTab.setVisibility(View.GONE);
                }
                break;
            case HIDE_SEARCHVIEW:
                if(searchTab != null){
                    searchTab.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
