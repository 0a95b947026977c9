/*
 * Shows dialogs that tell the user a permission was denied and send them to the app's settings
 * screen. The constructor maps five permission names to readable notes from string resources;
 * showPermissionDeniedForPermissions joins the notes for the given names and hands them to
 * showPermissionDeniedDialog. Both static settings openers pick an intent by API level and start
 * it for result with request code 10000, so the calling activity can react in onActivityResult.
 * showUnknownSourcesDialog instead opens the install-from-unknown-sources setting with request
 * code 9.
 */
package f.y.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.elbedex.ui.R;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;

import java.util.HashMap;

public class PermissionHelper
{
    /**
     * Keys are permission name strings; values are the note text shown in the denial message.
     */
    private final HashMap<Object, Object> mPermissionNotes = new HashMap();
    private Activity mActivity;

    public PermissionHelper(Activity activity)
    {
        this.mActivity = activity;
        this.mPermissionNotes.put("android.permission.READ_PHONE_STATE", activity.getString(R.string.phone_permission_note));
        this.mPermissionNotes.put("android.permission.WRITE_EXTERNAL_STORAGE", this.mActivity.getString(R.string.storage_permission_note));
        this.mPermissionNotes.put("android.permission.ACCESS_FINE_LOCATION", this.mActivity.getString(R.string.location_permission_note));
        this.mPermissionNotes.put("android.permission.RECORD_AUDIO", this.mActivity.getString(R.string.record_permission_note));
        this.mPermissionNotes.put("android.permission.CAMERA", this.mActivity.getString(R.string.camera_permission_note));
    }

    public static void openAppSettings(Activity paramActivity)
    {
        // From API 11 on, the app details settings screen is opened for this package.
        if (Build.VERSION.SDK_INT >= 11)
        {
            Intent localIntent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent2.setData(Uri.fromParts("package", paramActivity.getPackageName(), null));
            paramActivity.startActivityForResult(localIntent2, 10000);
            return;
        }
        Intent localIntent1 = new Intent();
        localIntent1.addFlags(268435456);
        // API 9 and 10 use the same settings action on the prepared intent.
        if (Build.VERSION.SDK_INT >= 9)
        {
            localIntent1.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent1.setData(Uri.fromParts("package", paramActivity.getPackageName(), null));
            paramActivity.startActivityForResult(localIntent1, 10000);
            return;
        }
        // Up to API 8 the installed app details screen is addressed by class name, with the
        // package passed as an extra.
        if (Build.VERSION.SDK_INT <= 8)
        {
            localIntent1.setAction("android.intent.action.VIEW");
            localIntent1.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent1.putExtra("com.android.settings.ApplicationPkgName", paramActivity.getPackageName());
        }
        paramActivity.startActivityForResult(localIntent1, 10000);
    }

    /**
     * Does the same as openAppSettings; it is the one used by the dialog that has a cancel button.
     */
    public static void openAppSettingsAlt(Activity paramActivity)
    {
        if (Build.VERSION.SDK_INT >= 11)
        {
            Intent localIntent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent2.setData(Uri.fromParts("package", paramActivity.getPackageName(), null));
            paramActivity.startActivityForResult(localIntent2, 10000);
            return;
        }
        Intent localIntent1 = new Intent();
        localIntent1.addFlags(268435456);
        if (Build.VERSION.SDK_INT >= 9)
        {
            localIntent1.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent1.setData(Uri.fromParts("package", paramActivity.getPackageName(), null));
            paramActivity.startActivityForResult(localIntent1, 10000);
            return;
        }
        if (Build.VERSION.SDK_INT <= 8)
        {
            localIntent1.setAction("android.intent.action.VIEW");
            localIntent1.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent1.putExtra("com.android.settings.ApplicationPkgName", paramActivity.getPackageName());
        }
        paramActivity.startActivityForResult(localIntent1, 10000);
    }

    public void showPermissionDeniedDialog(String paramString)
    {
        // The note format gets the app name and the permission text as its two arguments.
        String str = String.format(this.mActivity.getString(com.dravanex.R.string.permission_denied_note), new Object[] { ShowSelfApp.getContext().getString(com.qq.e.R.string.app_name), paramString });
        Dialog localDialog = new AlertDialog.Builder(this.mActivity).setMessage(str).setPositiveButton(com.dravanex.R.string.go_setting, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt)
            {
                PermissionHelper.openAppSettings(PermissionHelper.this.mActivity);
            }
        }).create();
        // Outside touches don't close the dialog, and it has only the settings button.
        localDialog.setCanceledOnTouchOutside(false);
        localDialog.show();
    }

    public void showPermissionDeniedDialogWithCancel(String paramString1, String paramString2)
    {
        // The format string is the caller's own, filled with the same two arguments: the app name,
        // then the permission text.
        String str = String.format(paramString1, new Object[] { ShowSelfApp.getContext().getString(com.qq.e.R.string.app_name), paramString2 });
        new AlertDialog.Builder(this.mActivity).setMessage(str).setNegativeButton(R.string.cancel, null).setPositiveButton(com.dravanex.R.string.go_setting, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt)
            {
                PermissionHelper.openAppSettingsAlt(PermissionHelper.this.mActivity);
            }
        }).show();
    }

    public void showPermissionDeniedForPermissions(String[] paramArrayOfString)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        // Each note is followed by a comma, the last one included; for CAMERA and RECORD_AUDIO the
        // text is the camera note, a comma, the record note and a comma. A name missing from the
        // map appends the text null.
        for (int i = 0; ; i++)
        {
            if (i >= paramArrayOfString.length)
            {
                showPermissionDeniedDialog(localStringBuilder.toString());
                return;
            }
            localStringBuilder.append(this.mPermissionNotes.get(paramArrayOfString[i]));
            localStringBuilder.append(",");
        }
    }

    public void showUnknownSourcesDialog(BaseActivity base, String paramString)
    {
        // Uses the same denial message as showPermissionDeniedDialog, with paramString as the
        // permission text.
        String str = String.format(mActivity.getString(com.dravanex.R.string.permission_denied_note), new Object[] { ShowSelfApp.getContext().getString(com.qq.e.R.string.app_name), paramString });
        new AlertDialog.Builder(mActivity).setMessage(str).setPositiveButton(com.dravanex.R.string.go_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                // The package URI targets the passed activity's package, and the result returns to
                // that activity with request code 9.
                Uri localUri = Uri.parse("package:" + base.getPackageName());
                Intent localIntent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",localUri);
                base.startActivityForResult(localIntent, 9);
            }
        }).show();
    }



}
