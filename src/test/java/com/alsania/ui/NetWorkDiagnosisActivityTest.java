/*
 * Logs in account 13800000002 and starts the home screen, which starts the log manager, then opens
 * the network diagnosis. After the diagnosis finishes, tapping upload sends its log to the
 * BackendServer. The test checks that the code under which the server stored the log is the one
 * the dialog shows.
 */
package com.alsania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.elbedex.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The network diagnosis's log is uploaded (app.log.LogManager -> v2/sys/uploadErrorLog) and its code shown to copy. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkDiagnosisActivityTest {
    private LoggedIn app;

    @After
    public void stop() {
        app.backend.stop();
    }

    @Test
    public void diagnosisLogIsUploadedAndItsCodeShown() {
        app = new LoggedIn("13800000002");
        // The phone-state permission is granted before any activity starts, so they find it
        // already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        Robolectric.buildActivity(HomeActivity.class).setup(); // the home screen starts the log manager
        NetWorkDiagnosisActivity diagnosis = Robolectric.buildActivity(NetWorkDiagnosisActivity.class).setup().get();
        TextView upload = diagnosis.findViewById(R.id.tv_cope_newwork_info);
        TextView copy = diagnosis.findViewById(R.id.tv_nav_right);
        // The copy button becoming visible is the signal that the diagnosis has finished.
        assertTrue("the diagnosis did not finish", LoggedIn.waitFor(() -> copy.getVisibility() == android.view.View.VISIBLE));
        assertTrue("the hosts to trace come from this machine", HomeLogin.texts(diagnosis.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("DNS 127.0.0.1")));
        assertEquals(diagnosis.getString(R.string.log_upload_result), upload.getText().toString()); // not the last step's 检测中 3/3
        HomeLogin.tapShown(upload);
        // Both must hold together: a log stored on the backend and a dialog on screen.
        assertTrue("no log reached the backend", LoggedIn.waitFor(() -> !app.backend.errorLogs.isEmpty()
                && ShadowDialog.getLatestDialog() != null));
        String code = app.backend.errorLogs.keySet().iterator().next();
        // The stored code begins with the user id 10002 and a dash.
        assertTrue(code.startsWith("10002-"));
        TextView shown = ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_notice_dialog_note);
        // The dialog must show the same code the backend stored.
        assertEquals(code, shown.getText().toString());
    }
}
