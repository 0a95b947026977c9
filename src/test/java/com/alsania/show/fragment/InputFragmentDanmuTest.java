package com.alsania.show.fragment;

import static com.alsania.ui.show.AudioShowActivityTest.enter;
import static com.alsania.ui.show.AudioShowActivityTest.forgetProcessState;
import static com.alsania.ui.show.AudioShowActivityTest.login;
import static com.alsania.ui.show.AudioShowActivityTest.shown;
import static com.alsania.ui.show.AudioShowActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.ui.room.CommunityRoom;
import com.alsania.ui.show.AudioShowActivity;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import standin.backend.BackendServer;

/** The room input's danmu mode: fly-screen messages (two free a room, then 500 coins each) fly across the room. */
@RunWith(RobolectricTestRunner.class)
public class InputFragmentDanmuTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws Exception {
        backend.stop();
        forgetProcessState();
    }

    /** account's room screen in Anna's room, joined, with the input in danmu mode. */
    private static AudioShowActivity danmuRoom(String account, String nickname) throws Exception {
        ShadowChoreographer.setPaused(true); // animation frames follow the clock, so a fly-screen message stays on screen a while
        login(account);
        AudioShowActivity room = enter(20001).get();
        waitFor(() -> shown(room.liveShowView).contains(nickname)); // the member list, after the XMPP join
        tap(room.liveShowView, "聊天");
        room.findViewById(R.id.iv_danmu).performClick();
        return room;
    }

    /** Types text into the room's input (opening it when closed) and taps send, a user's pause after the last tap. */
    private static void send(AudioShowActivity room, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (!room.findViewById(R.id.rl_input).isShown()) tap(room.liveShowView, "聊天");
        ((EditText) room.findViewById(R.id.et_chat_context)).setText(text);
        room.findViewById(R.id.btn_chat_send).performClick();
    }

    private static void tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tap(((ViewGroup) view).getChildAt(i), text);
        }
    }

    @Test
    public void aViewersDanmuFliesAcrossTheRoomFreeTwiceThenForCoins() throws Exception {
        AudioShowActivity room = danmuRoom("13800000004", "Dee"); // Dee, 800 coins
        EditText input = room.findViewById(R.id.et_chat_context);
        assertEquals(room.getString(R.string.danmu_hint_with_free_danmu, 2), input.getHint().toString());
        View flyScreen = room.findViewById(R.id.fl_flying_screen_view_container);
        String[] hintAfter = {room.getString(R.string.danmu_hint_with_free_danmu, 1), room.getString(R.string.danmu_hint_without_free_danmu), ""};
        String[] texts = {"hello all", "still free", "now paid"};
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i], hint = hintAfter[i];
            send(room, text);
            waitFor(() -> shown(flyScreen).contains("Dee: " + text));
            assertTrue(shown(flyScreen).toString(), shown(flyScreen).contains("Dee: " + text));
            waitFor(() -> hint.isEmpty() || hint.equals(input.getHint().toString())); // this send's answer before the next: a late answer would set an older balance
        }
        waitFor(() -> room.baseInfo.getMoney() == 300L); // the answer to the send may come after the room's push
        assertEquals(300L, room.baseInfo.getMoney()); // 800 - 500, the third only
        assertEquals(room.getString(R.string.danmu_hint_without_free_danmu), input.getHint().toString());
    }

    @Test
    public void withoutFreeDanmuAndCoinsTheRechargeDialogOpensAndNothingFlies() throws Exception {
        AudioShowActivity room = danmuRoom("13800000002", "Bo"); // Bo, 300 coins
        View flyScreen = room.findViewById(R.id.fl_flying_screen_view_container);
        send(room, "one");
        send(room, "two");
        waitFor(() -> shown(flyScreen).contains("Bo: two"));
        send(room, "three");
        Dialog dialog = CommunityRoom.shownWith("余额不足，请充值"); // whether or not the stage programme sheet opened after it
        String texts = CommunityRoom.texts(dialog.getWindow().getDecorView());
        assertTrue(texts, texts.contains("余额不足，请充值") && texts.contains(room.getString(R.string.get_money_free)));
        assertTrue(shown(flyScreen).toString(), !shown(flyScreen).contains("Bo: three"));
        assertEquals(300L, room.baseInfo.getMoney());
    }
}
