/*
 * Checks that a line logged through LogUtil lands in the "sjlog" file that LogManager names, and
 * that this file sits directly in LogManager's log folder. LogManager is initialised before the
 * line is logged and before the path is asked for.
 */
package sdk.log;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import live.util.LogUtil;

import static org.junit.Assert.assertTrue;

/** The stream engine's log lines reach the daily sjlog file under the log folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogFileTest {

    @Test
    public void engineLogLineIsWrittenToTheSjlogFile() throws Exception {
        LogManager.getInstance().init(RuntimeEnvironment.getApplication(), "");
        LogUtil.logInfo("initSDK errorcode=0");

        File file = new File(LogManager.getInstance().getFilePath("sjlog"));
        assertTrue(file.getPath(), file.getParentFile().equals(new File(LogManager.getInstance().getLogDir())));
        String text = "";
        // Polls up to 100 times at 50 ms, about five seconds in all, and stops as soon as the line
        // appears. A file that does not exist yet reads as empty text.
        for (int i = 0; i < 100 && !text.contains("initSDK errorcode=0"); i++) {
            Thread.sleep(50);
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(text, text.contains("initSDK errorcode=0"));
    }
}
