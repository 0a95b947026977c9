package com.alsania.ui.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsania.show.fragment.MyGiftsNoticeFragment;
import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cylara.gift.GiftTestRoom;
import app.network.EmojiRepository;
import standin.backend.BackendServer;

/** Gift history: "my gift list" (as the own card opens it) lists what the user sent and what they received. */
@RunWith(RobolectricTestRunner.class)
public class GiftPackActivityTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() throws Exception {
        backend.stop();
        GiftTestRoom.forgetGlideTag();
    }

    /** The rows' texts of the page showing sent (true) or received gifts. */
    private static String rows(GiftPackActivity activity, boolean sent) throws Exception {
        StringBuilder texts = new StringBuilder();
        GiftTestRoom.waitFor(() -> {
            texts.setLength(0);
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyGiftsNoticeFragment && f.getArguments().getBoolean("isSendOrReciever") == sent) {
                    ListView list = f.getView().findViewById(R.id.lv_store_content);
                    for (int i = 0; i < list.getChildCount(); i++) {
                        View row = list.getChildAt(i);
                        TextView name = row.findViewById(R.id.tv_gift_send_name);
                        if (name != null) {
                            texts.append(name.getText()).append(' ')
                                    .append(((TextView) row.findViewById(R.id.tv_gift_name_price)).getText()).append(' ')
                                    .append(((TextView) row.findViewById(R.id.tv_gift_wealth_change)).getText()).append('\n');
                        }
                    }
                }
            }
            return texts.length() > 0;
        });
        return texts.toString();
    }

    private static GiftPackActivity openMyGifts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftPackActivity.class);
        intent.putExtra("isFromMygift", true);
        return Robolectric.buildActivity(GiftPackActivity.class, intent).setup().get();
    }

    @Test
    public void myGiftListShowsTheSendersSentGiftAndTheAnchorsReceivedOne() throws Exception {
        GiftTestRoom.login("13800000002"); // Bo
        int[] status = {1}; // the send the room's gift panel makes: 3 x Heart (10) to Anna in her room
        EmojiRepository.getInstance().queryEmojiSearch(2, 20001, 10001, 3, 2, 0, null, map -> status[0] = (int) map.get("statusCode"));
        GiftTestRoom.waitFor(() -> status[0] == 0);
        assertEquals(0, status[0]);

        String sent = rows(openMyGifts(), true);
        assertTrue(sent, sent.contains("Anna") && sent.contains("Heart") && sent.contains("+3"));

        GiftTestRoom.login("13800000001"); // Anna
        GiftPackActivity anna = openMyGifts();
        String received = rows(anna, false);
        assertTrue(received, received.contains("Bo") && received.contains("Heart") && received.contains("+3"));
        assertEquals("我的礼单", ((TextView) anna.findViewById(R.id.tv_title)).getText().toString());
    }
}
