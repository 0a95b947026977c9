package com.alsania.cylara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.alsania.cylara.view.CylaRaMicItemView;
import com.alsania.ui.HomeLogin;
import com.alsania.ui.LoggedIn;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityTest;
import com.alsania.ui.show.GoLiveTest;
import com.alsania.view.AudioBoxPanelTest;

import app.cylara.gift.AudioGiftPanelTest;
import app.cylara.gift.GiftTestRoom;
import app.push.config.SdkConfig;
import app.pk.dialog.PkDialogManagerTest;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Chen opens her voice room's cross-room PK from the chest; in her live voice room a viewer applies for the seat he tapped, Chen accepts, and that seat shows the speaker; Eve's 关播 takes her voice room off air. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the seats and the gift panel laid out with real text sizes
public class CylaRaMicManagerTest {
    private LoggedIn app;

    @After
    public void stop() throws Exception {
        app.backend.stop();
        AudioShowActivityTest.forgetProcessState();
    }

    /**
     * Whether the backend has the voice room on air (asked from Anna's phone). The anchor's stream start reports it
     * with the session logged in then, so the one process switches to another user only after that.
     */
    static boolean onAir(int roomId) {
        try {
            return HomeLogin.phone("13800000001", "v2/yrooms/" + roomId + "/initialRooms?way=2").get("live_status").getAsInt() == 1;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The seat views of the room's mic view, seat 0 (the host's) first. */
    static List<CylaRaMicItemView> seats(View view) {
        List<CylaRaMicItemView> out = new ArrayList<>();
        if (view instanceof CylaRaMicItemView) out.add((CylaRaMicItemView) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(seats(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Every view under view. */
    static List<View> all(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The visible view with this id in the dialogs showing now (the latest first). */
    static View shown(int id) {
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (!dialogs.get(i).isShowing()) continue;
            for (View v : all(dialogs.get(i).getWindow().getDecorView())) {
                if (v.getId() == id && v.getVisibility() == View.VISIBLE) return v;
            }
        }
        return null;
    }

    /** The apply dialog's option button text. */
    static CharSequence option() {
        View v = shown(R.id.tv_option);
        return v == null ? "" : ((android.widget.TextView) v).getText();
    }

    /** The shown dialog's clickable row that holds the text (the voice-room card's manage menu). */
    static View row(String text) {
        View v = null;
        List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0 && v == null; i--) {
            if (dialogs.get(i).isShowing()) v = HomeLogin.byText(dialogs.get(i).getWindow().getDecorView(), text);
        }
        while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /** Chen taps the seat that Bo holds, on his card 管理, and there the action. */
    static void manageSeat(CylaRaMicItemView seat, String action) {
        View before = shown(R.id.iv_profile_manage);
        HomeLogin.tapShown(seat);
        AudioShowActivityTest.waitFor(() -> shown(R.id.iv_profile_manage) != null && shown(R.id.iv_profile_manage) != before);
        HomeLogin.tapShown(shown(R.id.iv_profile_manage));
        AudioShowActivityTest.waitFor(() -> row(action) != null);
        HomeLogin.tapShown(row(action));
    }

    /** The view's top in its window. */
    static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** Whether the seat shows Bo's name, laid out to be read. */
    static boolean showsBo(CylaRaMicItemView seat) {
        View name = HomeLogin.byText(seat, "Bo");
        return name != null && name.isShown() && name.getHeight() > 0;
    }

    /** Chen's request is out: the seat push it makes reaches both rooms of this one process as on Bo's phone (his login). */
    static void readAs(com.alsania.domain.LoginResultInfo bo) {
        com.alsania.utils.AppPreferences.saveLoginInfo(org.robolectric.RuntimeEnvironment.getApplication(), bo);
    }

    @Test
    public void viewerAppliesForASeatTheAnchorAcceptsAndTheSeatShowsTheSpeaker() throws Exception {
        app = new LoggedIn("13800000003"); // Chen, voice room 20002
        AudioShowActivity host = PkDialogManagerTest.live(20002);
        AudioShowActivityTest.waitFor(() -> host.liveShowView.roomMicView != null && onAir(20002));
        assertNotNull("the voice room has no seats", host.liveShowView.roomMicView);

        app.as("13800000002"); // Bo enters the room
        com.alsania.domain.LoginResultInfo bo = com.alsania.utils.AppPreferences.getLoginInfo();
        AudioShowActivity viewer = AudioShowActivityTest.enter(20002).get();
        AudioShowActivityTest.waitFor(() -> viewer.liveShowView.roomMicView != null && seats(viewer.liveShowView.roomMicView).size() > 1);
        AudioShowActivityTest.waitFor(() -> AudioShowActivityTest.shown(viewer.liveShowView).contains("Bo")); // joined the room's chat
        List<CylaRaMicItemView> seats = seats(viewer.liveShowView.roomMicView);
        assertEquals(9, seats.size());

        // Bo taps the free seat 8, above the room's bottom bar, and applies
        View bar = (View) HomeLogin.byText(viewer.liveShowView, "聊天").getParent();
        assertTrue("seat 8 lies under the bottom bar", top(seats.get(8)) + seats.get(8).getHeight() <= top(bar));
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        HomeLogin.tapShown(seats.get(8));
        long applied = System.currentTimeMillis();
        AudioShowActivityTest.waitFor(() -> "+申请连麦".contentEquals(option()));
        assertEquals("+申请连麦", option());
        HomeLogin.tapShown(shown(R.id.tv_option));
        AudioShowActivityTest.waitFor(() -> "撤销申请".contentEquals(option()));
        assertEquals("撤销申请", option());

        // Chen opens the apply list of her room and accepts Bo: both apps show him in seat 8
        app.as("13800000003");
        HomeLogin.tapShown(HomeLogin.byText(host.liveShowView.roomMicView, "申请列表"));
        AudioShowActivityTest.waitFor(() -> shown(R.id.tvConfirm) != null);
        java.text.DateFormat hhmm = new java.text.SimpleDateFormat("HH:mm");
        String at = ((android.widget.TextView) shown(R.id.tvTime)).getText().toString();
        assertTrue("Bo's apply time: " + at, at.equals(hhmm.format(applied)) || at.equals(hhmm.format(System.currentTimeMillis())));
        assertNull(HomeLogin.byText(viewer.liveShowView, "麦克风"));
        HomeLogin.tapShown(shown(R.id.tvConfirm));
        readAs(bo);
        CylaRaMicItemView hostSeat = seats(host.liveShowView.roomMicView).get(8);
        AudioShowActivityTest.waitFor(() -> showsBo(seats.get(8)) && showsBo(hostSeat) && HomeLogin.byText(viewer.liveShowView, "麦克风") != null);
        assertTrue("Bo's app: " + AudioShowActivityTest.shown(seats.get(8)), showsBo(seats.get(8)));
        assertTrue("Chen's app: " + AudioShowActivityTest.shown(hostSeat), showsBo(hostSeat));

        // Bo, seated, closes his mic with his bar's 麦克风 and opens it again
        app.as("13800000002");
        for (int status : new int[]{2, 0}) {
            HomeLogin.tapShown(HomeLogin.byText(viewer.liveShowView, "麦克风"));
            AudioShowActivityTest.waitFor(() -> seats.get(8).getMicBean().getStatus() == status && viewer.liveShowView.cylaRaMicManager.isMicEnabled() == (status == 0));
            assertEquals(status == 0, viewer.liveShowView.cylaRaMicManager.isMicEnabled());
        }
        app.as("13800000003");

        // Chen mutes Bo's seat from his card, then moves him down
        manageSeat(hostSeat, "闭麦");
        AudioShowActivityTest.waitFor(() -> seats.get(8).getMicBean().getStatus() == 3);
        assertEquals("Bo's seat not muted", 3, seats.get(8).getMicBean().getStatus());
        manageSeat(hostSeat, "移下麦位");
        readAs(bo);
        AudioShowActivityTest.waitFor(() -> seats.get(8).getMicBean().getUserId() == -1 && hostSeat.getMicBean().getUserId() == -1);
        assertNull("Bo's bar keeps 麦克风", HomeLogin.byText(viewer.liveShowView, "麦克风"));
        assertTrue("Bo still seated", !showsBo(seats.get(8)) && seats.get(8).getMicBean().getUserId() == -1);
        assertEquals(-1, hostSeat.getMicBean().getUserId());
    }

    @Test
    public void aTeamPkThatEndsInHerVoiceRoomTakesThePkDotOffTheAnchorsBar() throws Exception {
        app = new LoggedIn("13800000003"); // Chen, voice room 20002
        AudioShowActivity host = PkDialogManagerTest.live(20002);
        AudioShowActivityTest.waitFor(() -> host.liveShowView.cylaRaMicManager != null && onAir(20002));
        View pk = host.liveShowView.findViewById(R.id.iv_live_pk);
        ViewGroup bar = (ViewGroup) pk.getParent();
        View dot = bar.getChildAt(bar.indexOfChild(pk) + 1); // the PK dot beside her PK button
        View teamPk = null;
        for (View v : all(host.liveShowView.roomMicView)) {
            if (v instanceof com.alsania.cylara.view.CylaRaTeamPkProgressView) teamPk = v;
        }
        View progress = teamPk;

        // The server starts the room's team PK (410, subType 51, status 0), then ends it (status 1)
        String pkMessage = "{\"type\":410,\"roomid\":20002,\"subType\":51,\"pkRestSecond\":60,\"scores\":[0,0],\"status\":";
        app.backend.chatServer.sendToRoom("20002", pkMessage + "0}");
        AudioShowActivityTest.waitFor(() -> progress.getVisibility() == View.VISIBLE && dot.getVisibility() == View.VISIBLE);
        assertEquals("the team PK did not start", View.VISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, dot.getVisibility());
        app.backend.chatServer.sendToRoom("20002", pkMessage + "1}");
        AudioShowActivityTest.waitFor(() -> progress.getVisibility() == View.GONE && dot.getVisibility() == View.GONE);
        assertEquals("the team PK did not end", View.GONE, progress.getVisibility());
        assertEquals("the ended PK keeps its dot", View.GONE, dot.getVisibility());
    }

    @Test
    public void theServersSubType7StartsTheViewersAudioPush() throws Exception {
        app = new LoggedIn("13800000003"); // Chen, voice room 20002
        AudioShowActivity host = PkDialogManagerTest.live(20002);
        AudioShowActivityTest.waitFor(() -> host.liveShowView.roomMicView != null && onAir(20002));
        app.as("13800000002"); // Bo enters the room
        AudioShowActivity viewer = AudioShowActivityTest.enter(20002).get();
        AudioShowActivityTest.waitFor(() -> AudioShowActivityTest.shown(viewer.liveShowView).contains("Bo")); // joined the room's chat
        SdkConfig.token = "";
        app.backend.chatServer.sendToRoom("20002", "{\"type\":410,\"roomid\":20002,\"subType\":7}"); // resume the room mic
        AudioShowActivityTest.waitFor(() -> com.zego.zegoliveroom.ZegoLiveRoom.isPublished(SdkConfig.token));
        assertTrue("Bo's audio push stays off", com.zego.zegoliveroom.ZegoLiveRoom.isPublished(SdkConfig.token));
    }

    @Test
    public void aFreeSeatsActionsOfferNoProfileOfNobody() throws Exception {
        app = new LoggedIn("13800000003"); // Chen, voice room 20002
        AudioShowActivity host = PkDialogManagerTest.live(20002);
        AudioShowActivityTest.waitFor(() -> host.liveShowView.roomMicView != null && onAir(20002));
        HomeLogin.tapShown(seats(host.liveShowView.roomMicView).get(1)); // a free seat: its actions
        AudioShowActivityTest.waitFor(() -> shown(R.id.tvLockMic) != null);
        assertNull("the free seat offers 查看主页 (of user -1)", shown(R.id.tvToHomePage));
    }

    @Test
    public void aViewerWhoLeftAVoiceRoomInAPkSeesTheSeatsOfTheNextVoiceRoom() throws Exception {
        app = new LoggedIn("13800000005"); // Eve goes live in her voice room 20004
        AudioShowActivity eve = PkDialogManagerTest.live(20004);
        AudioShowActivityTest.waitFor(() -> eve.liveShowView.cylaRaMicManager != null && onAir(20004));
        app.as("13800000003");
        AudioShowActivity chen = PkDialogManagerTest.live(20002); // Chen goes live in her voice room 20002
        AudioShowActivityTest.waitFor(() -> chen.liveShowView.cylaRaMicManager != null && onAir(20002));
        HomeLogin.phone("13800000003", "v2/ygames/pk/create?roomId=20002&pkType=1"); // she and Anna (room 20001) match at random
        HomeLogin.phone("13800000001", "v2/ygames/pk/create?roomId=20001&pkType=1");

        app.as("13800000002"); // Bo enters Chen's room, where the PK shows, then goes on to Eve's: the room screen takes it in place
        org.robolectric.android.controller.ActivityController<AudioShowActivity> controller = AudioShowActivityTest.enter(20002);
        AudioShowActivity bo = controller.get();
        AudioShowActivityTest.waitFor(() -> bo.liveShowView.isPking() && bo.liveShowView.roomMicView != null);
        assertTrue("Bo's room shows no PK", bo.liveShowView.isPking());
        com.alsania.ui.show.AudioShowLauncher.enterRoomWithProtocol(org.robolectric.RuntimeEnvironment.getApplication(), 20004, "");
        android.content.Intent[] next = new android.content.Intent[1];
        AudioShowActivityTest.waitFor(() -> (next[0] = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        controller.newIntent(next[0]);
        AudioShowActivityTest.waitFor(() -> bo.getRoomId() == 20004 && AudioShowActivityTest.shown(bo.liveShowView).contains("Eve"));
        assertEquals(20004, bo.getRoomId());
        assertTrue("Eve's room shows no seats", bo.liveShowView.roomMicView.isShown() && seats(bo.liveShowView.roomMicView).size() > 1);
    }

    /**
     * The two rooms stand for two phones, but share this process's EventBus: only the room of the user who acts
     * takes the app's events, or the other room's manager would post the same PK operation and act on its answer.
     */
    static void actsIn(AudioShowActivity room, AudioShowActivity other) {
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        if (!bus.isRegistered(room.liveShowView.cylaRaMicManager)) bus.register(room.liveShowView.cylaRaMicManager);
        bus.unregister(other.liveShowView.cylaRaMicManager);
    }

    /** Whether the room shows the cross-room PK's progress bar. */
    static boolean showsOutsidePk(AudioShowActivity room) {
        for (View v : all(room.liveShowView.roomMicView)) {
            if (v instanceof com.alsania.cylara.view.CylaRaTeamPkOutsideProgressView && v.isShown() && v.getHeight() > 0) return true;
        }
        return false;
    }

    @Test
    public void chenFindsASecondVoiceRoomAndItsAnchorAcceptsTheCrossRoomPk() throws Exception {
        app = new LoggedIn("13800000005"); // Eve goes live in her voice room 20004
        AudioShowActivity eve = PkDialogManagerTest.live(20004);
        AudioShowActivityTest.waitFor(() -> eve.liveShowView.cylaRaMicManager != null && onAir(20004));
        app.as("13800000003");
        GiftTestRoom.login("13800000003"); // Chen, after the start's resource lists (the chest's functions)
        AudioShowActivity host = PkDialogManagerTest.live(20002);
        AudioShowActivityTest.waitFor(() -> host.liveShowView.cylaRaMicManager != null && onAir(20002));
        actsIn(host, eve);
        CylaRaMicItemView hostSeat = seats(host.liveShowView.roomMicView).get(0); // Chen takes her room's host seat
        HomeLogin.tapShown(hostSeat);
        AudioShowActivityTest.waitFor(() -> shown(R.id.tvUpMic) != null);
        HomeLogin.tapShown(shown(R.id.tvUpMic));
        AudioShowActivityTest.waitFor(() -> hostSeat.getMicBean() != null && hostSeat.getMicBean().getUserId() == 10003);
        AudioBoxPanelTest.openChest(host, "PK");
        HomeLogin.tapShown(AudioBoxPanelTest.function("PK"));
        AudioShowActivityTest.waitFor(() -> shown(R.id.outside_tab) != null);
        HomeLogin.tapShown(shown(R.id.outside_tab)); // the cross-room tab
        AudioShowActivityTest.waitFor(() -> shown(R.id.outside_tv_search) != null);
        HomeLogin.tapShown(shown(R.id.outside_tv_search));
        AudioShowActivityTest.waitFor(() -> shown(R.id.search_input) != null);
        android.widget.TextView input = (android.widget.TextView) shown(R.id.search_input);
        HomeLogin.tapShown(input); // the search field shows: Eve's name is typed in
        input.setText("Eve");
        AudioShowActivityTest.waitFor(() -> shown(R.id.pk_select_item_check) != null);
        HomeLogin.tapShown(shown(R.id.pk_select_item_check)); // Eve's room, found by her name
        HomeLogin.tapShown(shown(R.id.search_button)); // 发起PK

        app.as("13800000005"); // Eve accepts in her room
        actsIn(eve, host);
        AudioShowActivityTest.waitFor(() -> shown(R.id.tv_accept) != null);
        HomeLogin.tapShown(shown(R.id.tv_accept));
        AudioShowActivityTest.waitFor(() -> showsOutsidePk(host) && showsOutsidePk(eve));
        assertTrue("Chen's room shows no cross-room PK", showsOutsidePk(host));
        assertTrue("Eve's room shows no cross-room PK", showsOutsidePk(eve));

        app.as("13800000002"); // Bo, in Chen's room, picks her seat in the gift panel and gives a Heart (10 coins)
        AudioShowActivity bo = AudioShowActivityTest.enter(20002).get();
        View panel = AudioGiftPanelTest.openGifts(bo);
        AudioGiftPanelTest.pick(panel, "Heart");
        AudioShowActivityTest.waitFor(() -> HomeLogin.byText(panel.findViewById(R.id.rvMic), "主持") != null); // her seat, once the room's seats came
        HomeLogin.tapShown((View) HomeLogin.byText(panel.findViewById(R.id.rvMic), "主持").getParent());
        HomeLogin.tapShown(panel.findViewById(R.id.bt_show_send_bt));
        android.widget.TextView chenSide = host.liveShowView.roomMicView.findViewById(R.id.content_text);
        android.widget.TextView chenSideAtEve = eve.liveShowView.roomMicView.findViewById(R.id.content_text);
        AudioShowActivityTest.waitFor(() -> "10".contentEquals(chenSide.getText()) && "10".contentEquals(chenSideAtEve.getText()));
        assertEquals("10", chenSide.getText().toString()); // both rooms' PK bars count it
        assertEquals("10", chenSideAtEve.getText().toString());

        HomeLogin.tapShown(HomeLogin.byText(panel, "Luxury")); // a Sports car (1000) is beyond Bo's 290
        LoggedIn.settle();
        AudioGiftPanelTest.pick(panel, "Sports car");
        HomeLogin.tapShown(panel.findViewById(R.id.bt_show_send_bt));
        AudioShowActivityTest.waitFor(() -> LoggedIn.shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额不足"));
        assertTrue(LoggedIn.shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额不足"));
        assertEquals("290", ((android.widget.TextView) panel.findViewById(R.id.tv_show_gift_money)).getText().toString());

        // Bo goes on to Eve's room, where she takes her host seat; Eve presses back and confirms 关播: her room closes, the
        // backend has it off air (the hall's voice-room tab, as Bo's app asks for it, lists it off air) and Bo's room,
        // still open, hears the stop: the show marked ended, the seats emptied; he leaves by 关闭
        AudioShowActivity boAtEve = AudioShowActivityTest.enter(20004).get();
        AudioShowActivityTest.waitFor(() -> AudioShowActivityTest.shown(boAtEve.liveShowView).contains("Bo"));
        app.as("13800000005");
        HomeLogin.tapShown(seats(eve.liveShowView.roomMicView).get(0));
        AudioShowActivityTest.waitFor(() -> shown(R.id.tvUpMic) != null);
        HomeLogin.tapShown(shown(R.id.tvUpMic));
        List<CylaRaMicItemView> boSeats = seats(boAtEve.liveShowView.roomMicView);
        AudioShowActivityTest.waitFor(() -> HomeLogin.texts(boSeats.get(0)).contains("Eve"));
        assertTrue("Bo's phone shows no Eve seated", HomeLogin.texts(boSeats.get(0)).contains("Eve"));
        eve.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        AudioShowActivityTest.waitFor(() -> LoggedIn.shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关播后所有人将被踢下麦位"));
        HomeLogin.tapShown(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_notice_dialog_right));
        assertTrue("Eve's room stayed open", eve.isFinishing());
        AudioShowActivityTest.waitFor(() -> !onAir(20004) && boAtEve.roomInfo.getLive_status() == 3);
        List<String> hall = new ArrayList<>();
        for (com.google.gson.JsonElement r : HomeLogin.phone("13800000002", "serv_gethot.php?tagid=11").getAsJsonArray("rooms")) hall.add(r.toString());
        assertTrue(hall.toString(), hall.stream().anyMatch(r -> r.contains("\"roomid\":20004") && r.contains("\"live_status\":0")));
        assertEquals("Bo's room did not hear the stop", 3, boAtEve.roomInfo.getLive_status());
        assertFalse("Bo was put out of Eve's room", boAtEve.isFinishing());
        assertTrue("a seat still taken on Bo's phone", HomeLogin.waitFor(() -> boSeats.stream().allMatch(seat -> seat.getMicBean().getUserId() == -1)));
        assertFalse("Bo's phone still shows Eve seated", HomeLogin.texts(boSeats.get(0)).contains("Eve"));
        HomeLogin.tapShown(boAtEve.liveShowView.findViewById(R.id.iv_room_close)); // 关闭
        assertTrue("关闭 left Bo in Eve's room", boAtEve.isFinishing());
    }
}
