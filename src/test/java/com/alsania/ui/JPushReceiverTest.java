package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J30: a push notification the user opens (as the JPush SDK reports it) routes by its url. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    private final LoggedIn app = new LoggedIn("13800000002");

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void anOpenedNotificationOpensTheScreenOfItsUrl() {
        Application context = RuntimeEnvironment.getApplication();
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(context.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"url\":\"showself://usercard/10001\"}");
        context.sendBroadcast(opened);
        Intent[] started = new Intent[1];
        LoggedIn.waitFor(() -> (started[0] = shadowOf(context).getNextStartedActivity()) != null);
        assertNotNull("the notification opened nothing", started[0]);
        assertEquals(CardActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(10001, started[0].getExtras().getInt("id"));
    }
}
