// Stand-in for EasyPhotos (JitPack only, not on Maven Central): the settings of the last pick.
package com.huantansheng.easyphotos.setting;

public class Setting {
    /** Whether the last result was taken with the camera; the system picker only picks. */
    public static boolean takenByCamera = false;
}
