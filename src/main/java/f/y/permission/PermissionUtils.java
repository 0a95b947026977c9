/*
 * Wraps runtime permission checks and requests so that below API 23, where runtime permissions
 * don't apply, each does nothing or returns null.
 */
package f.y.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class PermissionUtils
{
  // Returns the permissions not yet granted, or null when none are missing or below API 23.
  public static String[] filterDeniedPermissions(Context paramContext, String[] paramArrayOfString)
  {
    if (Build.VERSION.SDK_INT >= 23)
    {
      ArrayList localArrayList = new ArrayList();
      for (String str : paramArrayOfString)
      {
        // Any result other than 0, PERMISSION_GRANTED, counts as denied.
        if (paramContext.checkSelfPermission(str) != 0)
          localArrayList.add(str);
      }
      if (localArrayList.size() > 0)
        return (String[])localArrayList.toArray(new String[localArrayList.size()]);
    }
    return null;
  }

  public static void requestFragmentPermissions(Fragment paramFragment, String[] paramArrayOfString, int paramInt)
  {
    // Below API 23 no request is made and no result callback follows.
    if (Build.VERSION.SDK_INT >= 23)
      paramFragment.requestPermissions(paramArrayOfString, paramInt);
  }

  public static void requestPermissions(Activity paramActivity, String[] paramArrayOfString, int paramInt)
  {
    // ActivityCompat delivers the result to the activity's onRequestPermissionsResult with
    // paramInt as the request code.
    if (Build.VERSION.SDK_INT >= 23)
      ActivityCompat.requestPermissions(paramActivity, paramArrayOfString, paramInt);
  }
}
