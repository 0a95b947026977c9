package com.alsania.fansclub;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alsania.ui.show.AudioShowActivityTest;
import com.alsania.ui.room.CommunityRoom;
import com.alsania.ui.show.AudioShowActivity;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import standin.backend.BackendServer;

/** The room's fans-club entry: a viewer joins Anna's club with the club gift and sees its members. */
@RunWith(RobolectricTestRunner.class)
public class FansClubControllerTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws Exception {
        backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    @Test
    public void viewerJoinsWithTheClubGiftAndSeesTheMemberRank() throws Exception {
        AudioShowActivity room = CommunityRoom.enter(backend, "13800000002", 20001, false);
        FansClubController club = room.getFansClub();

        club.pullFansClub(true);
        Dialog join = CommunityRoom.latestDialog();
        String joinTexts = CommunityRoom.texts(join.getWindow().getDecorView());
        assertTrue(joinTexts, joinTexts.contains("Anna的粉丝团") && joinTexts.contains("粉丝团成员：0"));
        join.findViewById(R.id.join_layout).performClick();

        // the gift panel sends the club gift the join dialog picked
        CommunityRoom.giveAnna(1, 1);
        room.roomInfo.setFansLevel(1); // as the room's fans-level message sets it

        ShadowDialog.reset();
        club.pullFansClub(true);
        Dialog task = CommunityRoom.latestDialog();
        String taskTexts = CommunityRoom.texts(task.getWindow().getDecorView());
        assertTrue(taskTexts, taskTexts.contains("团成员:1"));
        task.findViewById(R.id.tv_fans_num).performClick();
        CommunityRoom.waitFor(() -> ShadowDialog.getLatestDialog() != task);
        String members = CommunityRoom.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(members, members.contains("粉丝团成员：1") && members.contains("Bo"));
    }
}
