// Stand-in for EasyPhotos (JitPack only, not on Maven Central): plays a video by handing it to the system player.
package com.huantansheng.easyphotos.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class VideoPlayActivity {
    public static void start(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*");
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ignored) {
        }
    }
}
