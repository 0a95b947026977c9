package com.alsania.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J21: a user's own card and another user's card show the backend's data. */
@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {
    private final LoggedIn app = new LoggedIn("13800000002");

    @After
    public void stop() {
        app.stop();
    }

    private CardActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(CardActivity.class, intent).setup().get();
    }

    @Test
    public void ownCardAndAnotherUsersCardShowTheirProfiles() {
        CardActivity own = open(10002);
        assertTrue("own card shows no name", LoggedIn.waitFor(() -> LoggedIn.shows(own, "Bo")));
        assertTrue(LoggedIn.shows(own, "810002"));
        java.util.Map<String, Object> gift = new java.util.HashMap<>(); // Bo gives Anna a gift of 10 coins, as the gift panel sends it
        gift.put("roomid", 20001);
        gift.put("giftcount", 1);
        gift.put("type", 1);
        gift.put("fuid", 10001);
        gift.put("gids", 2);
        int[] answer = {1};
        com.taltatec.request.ApiClient.phpPost("/serv_givegift_shall.php", gift).subscribe(new com.taltatec.net.ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, com.taltatec.net.BaseResponse resp) {
                answer[0] = code;
            }
        });
        assertTrue("the gift was not given", LoggedIn.waitFor(() -> answer[0] == 0));
        CardActivity other = open(10001);
        assertTrue("other card shows no name", LoggedIn.waitFor(() -> LoggedIn.shows(other, "Anna")));
        assertTrue(LoggedIn.shows(other, "Singing every night"));
        android.view.View first = other.findViewById(com.elbedex.ui.R.id.iv_contribute_first); // her top giver's avatar: Bo's
        assertTrue("Bo not shown as her top giver", LoggedIn.waitFor(() -> String.valueOf(first.getTag(com.elbedex.ui.R.id.glide_tag)).contains("avatar/10002.png")));
    }
}
