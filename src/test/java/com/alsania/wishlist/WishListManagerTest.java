package com.alsania.wishlist;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alsania.domain.WishListWish;
import com.alsania.ui.LoggedIn;
import com.alsania.ui.show.AudioShowActivityTest;
import com.alsania.ui.room.CommunityRoom;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.GoLiveTest;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The anchor, live in her room, opens a wish list from the room and a viewer of the room sees its wishes. */
@RunWith(RobolectricTestRunner.class)
public class WishListManagerTest {
    private LoggedIn app;

    @After
    public void stop() throws Exception {
        app.backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    @Test
    public void anchorStartsAWishListThatTheViewerSees() throws Exception {
        app = new LoggedIn("13800000001"); // Anna, anchor of room 20001
        AudioShowActivity anchorRoom = GoLiveTest.goLive(20001);
        anchorRoom.hideWishList(); // the room's entry that loads its wish list
        Dialog dialog = CommunityRoom.latestDialog();
        AnchorWishListDialog anchorDialog = (AnchorWishListDialog) dialog;
        // the gift chooser hands its pick to the list dialog
        anchorDialog.addWish(0, new WishListWish(2, "Heart", "", 10, 0, 0, 1, false, 0, 1, 0, 0));
        anchorDialog.findViewById(R.id.tv_start_wish_list).performClick();
        CommunityRoom.waitFor(() -> ShadowToast.shownToastCount() > 0);

        ShadowDialog.reset();
        AudioShowActivity viewerRoom = CommunityRoom.enter(app.backend, "13800000002", 20001, false);
        viewerRoom.getWishListManager().loadWishList(false);
        Dialog wishes = CommunityRoom.latestDialog();
        assertTrue(wishes instanceof WishListDialog);
        String texts = CommunityRoom.texts(wishes.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Heart") && texts.contains("0/10"));
    }
}
