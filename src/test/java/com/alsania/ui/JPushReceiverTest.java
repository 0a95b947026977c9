/*
 * Checks the app's push and link entry points against a per-instance backend, with Bo's stored
 * login. A MESSAGE_RECEIVED broadcast carrying an unread count must post notification 0 with the
 * unread-message text. NOTIFICATION_OPENED broadcasts to JPushNewMessageReceiver must start
 * CardActivity for a usercard url, while malformed urls start nothing. A showself link from
 * outside must resolve to LoadingActivity, then home, then the named card, and a liveshow link
 * arriving while home runs must end in AudioShowActivity with that room id. Robolectric only
 * records started activities, so each test builds the next screen from the recorded intent itself.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.GoLiveTest;

import standin.backend.BackendServer;

/**
 * A push message (delivered as the JPush SDK delivers it, a broadcast to the receivers the
 * manifest registers) raises the unread badge; opening its notification routes by its url.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    private final BackendServer backend = BackendServer.start();

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void pushRaisesTheBadgeAndOpeningItRoutesByItsUrl() throws Exception {
        Accounts.logIn("13800000002", "pass1234");
        android.app.Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi"); // the maker whose badge is a notification
        // setPackage keeps the broadcast within this app, and the EXTRA is a JSON string, here an
        // unread count of 3.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", "new message")
                .putExtra("cn.jpush.android.EXTRA", "{\"unread\":3}"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The wait's result is not asserted here; the null check below fails with a clearer
        // message.
        HomeLogin.waitFor(() -> shadowOf(notifications).getNotification(0) != null);
        Notification badge = shadowOf(notifications).getNotification(0);
        assertNotNull("no unread badge", badge);
        assertEquals("您有未读私信消息", String.valueOf(badge.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // Cleared so that the lookup below can only find a start caused by the open broadcast.
        shadowOf(app).clearNextStartedActivities();
        // setClass sends the broadcast straight to JPushNewMessageReceiver; the url names user
        // 10001, the id the card must receive.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setClass(app, JPushNewMessageReceiver.class)
                .putExtra("cn.jpush.android.EXTRA", "{\"url\":\"showself://usercard/10001\"}"));
        Intent card = Accounts.next(CardActivity.class.getName());
        assertNotNull("opening the push routed nowhere", card);
        assertEquals(10001, card.getIntExtra("id", 0));

        shadowOf(app).clearNextStartedActivities();
        // One usercard path with no id and one string that is not a well-formed showself url.
        for (String malformed : new String[]{"showself://usercard/", "showself:/\\bad//"}) { // open nothing, crash nothing
            app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setClass(app, JPushNewMessageReceiver.class)
                    .putExtra("cn.jpush.android.EXTRA", new org.json.JSONObject().put("url", malformed).toString()));
            // The condition is always false, so the looper runs the full wait of 200 rounds, each
            // idling 25 ms, giving any delayed start time to appear.
            HomeLogin.waitFor(() -> false);
            // The malformed url serves as the message, so a failure names its case.
            assertEquals(malformed, null, shadowOf(app).getNextStartedActivity());
        }
    }

    /** A showself:// link opened from outside the app starts it, and home opens the screen the link names. */
    @Test
    public void aLinkFromOutsideOpensItsScreen() throws Exception {
        Accounts.logIn("13800000002", "pass1234");
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("showself://usercard/10004")).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the browsable VIEW intent checks that the manifest routes showself links to
        // the start screen.
        android.content.pm.ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(LoadingActivity.class.getName(), handler.activityInfo.name);
        Robolectric.buildActivity(LoadingActivity.class, link).setup();
        // Home must be started by the loading screen; the card can only follow once home is built
        // from that intent.
        Intent home = Accounts.next(HomeActivity.class.getName());
        assertNotNull("the link did not start the app", home);
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        Intent card = Accounts.next(CardActivity.class.getName());
        assertNotNull("the link opened no card", card);
        assertEquals(10004, card.getIntExtra("id", 0));
    }

    /** A link opening Dee's room while Bo's home runs: the start goes to that home, which enters the room. */
    @Test
    public void aRoomLinkWhileHomeRunsEntersTheRoom() throws Exception {
        Accounts.logIn("13800000002", "pass1234");
        // Home is already running before the link arrives, which is the case this test covers.
        org.robolectric.android.controller.ActivityController<HomeActivity> running = Robolectric.buildActivity(HomeActivity.class).setup();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("showself://liveshow/20003"))).setup().get();
        // The running home controller, the home intent the start issued and the loading screen go
        // to GoLiveTest.started; the room start checked next must follow from that.
        GoLiveTest.started(running, Accounts.next(HomeActivity.class.getName()), loading);
        Intent room = Accounts.next(AudioShowActivity.class.getName());
        assertNotNull("the link entered no room", room);
        assertEquals(20003, room.getIntExtra("roomid", 0));
    }
}
