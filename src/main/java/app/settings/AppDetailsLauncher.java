/*
 * Opens the system app-details settings screen for packageName through a "package:" URI, started
 * for a result with request code 14.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppDetailsLauncher {
    public static void openAppDetails(Activity context, String packageName){
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        context.startActivityForResult(intent, 14);
    }
}
