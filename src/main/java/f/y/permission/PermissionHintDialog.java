/*
 * Top-aligned dialog that tells the user why the permissions about to be requested are needed.
 * PermissionRequester fills it with updateHint from the permissions still missing and shows it
 * with showIfNotShowing while the system prompt is open. It closes the dialog with
 * dismissIfPossible when the result arrives. The title and detail text are picked by matching the
 * permission set against fixed combinations.
 */
package f.y.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.elbedex.ui.R;

import java.util.Arrays;
import java.util.List;

public class PermissionHintDialog extends Dialog{

    private TextView titleView;

    private TextView detailView;

    /**
     * Inflates the layout and sizes the window to the screen width minus 30 dp, with wrapped
     * height, pinned to the top of the screen.
     */
    public PermissionHintDialog(@NonNull Context context) {
        super(context);

        setContentView(R.layout.dialog_permissions_use_hint);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();

        window.setLayout(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30.0F), WindowManager.LayoutParams.WRAP_CONTENT);


        window.setGravity(Gravity.TOP);
        window.setBackgroundDrawableResource(R.drawable.bg_dialog_permission_use_hint);

        // The layout must contain these two ids, because updateHint writes its text into them.
        titleView = (TextView)findViewById(R.id.tvPermissionTitle);
        detailView = (TextView)findViewById(R.id.tvPermissionDetail);
    }

    /**
     * Dismisses only while showing, and only if the owning activity is not finishing; with a
     * non-Activity context it always dismisses.
     */
    public void dismissIfPossible() {
        if (isShowing()) {
            boolean canDismiss = true;
            if (getContext() instanceof Activity) {
                Activity ctx = (Activity)getContext();
                if (ctx.isFinishing()) {
                    canDismiss = false;
                }
            }

            if (canDismiss) {
                dismiss();
            }
        }
    }

    private final static String STORAGE_AND_CAMERA_PERMISSION = "存储、摄像头权限使用说明";
    private final static String STORAGE_PERMISSION = "存储权限使用说明";
    private final static String CAMERA_PERMISSION = "摄像头权限使用说明";
    private final static String RECORD_PERMISSION = "麦克风权限使用说明";
    private final static String RECORD_AND_CAMERA_PERMISSION = "麦克风、摄像头权限使用说明";
    private final static String PHONE_PERMISSION = "电话权限使用说明";

    private final static String STORAGE_CAMERA_PERMISSION_DETAIL = "存储权限用于app写入/下载/保存/读取/修改/删除图片、视频、文件、崩溃日志等信息；\n" +
            "摄像头权限用于拍照、录制视频、视频通话、直播及实名认证场景下的校验";

    private final static String STORAGE_AND_CAMERA_PERMISSION_DETAIL = "用于app写入/下载/保存/读取/修改/删除图片、视频、文件、崩溃日志等信息";

    private final static String RECORD_AND_CAMERA_PERMISSION_DETAIL = "用于拍摄、直播、视频或者语音通话等场景";
    private final static String CAMERA_PERMISSION_DETAIL = "用于拍照、录制视频、视频通话、直播及实名认证场景下的校验";

    private final static String RECORD_PERMISSION_DETAIL = "用于录制音频、直播、视频或者语音通话等场景";

    private final static String PHONE_PERMISSION_DETAIL = "用于服务安全和稳定网络等场景";

    public void updateHint(String[] permissions) {
        // Null or empty input leaves the current title and detail unchanged.
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        String title = "权限使用说明";
        String detail = "用于app写入/下载/保存/读取/修改/删除图片、视频、文件、崩溃日志等信息";

        // Rules are checked in order and the first match wins, so combined cases come before
        // single ones. For example, storage plus camera plus audio gets the storage-and-camera
        // text, not the audio-and-camera one. A set that matches none, such as only location,
        // keeps the generic title and the storage detail text set above.
        List<String> permissionList = Arrays.asList(permissions);
        if ((permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                permissionList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) &&
                permissionList.contains(Manifest.permission.CAMERA)) {
            title = STORAGE_AND_CAMERA_PERMISSION;
            detail = STORAGE_CAMERA_PERMISSION_DETAIL;
        } else if (permissionList.contains(Manifest.permission.RECORD_AUDIO)
                && permissionList.contains(Manifest.permission.CAMERA)) {
            title = RECORD_AND_CAMERA_PERMISSION;
            detail = RECORD_AND_CAMERA_PERMISSION_DETAIL;
        } else if (permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                permissionList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            title = STORAGE_PERMISSION;
            detail = STORAGE_AND_CAMERA_PERMISSION_DETAIL;
        } else if (permissionList.contains(Manifest.permission.CAMERA)) {
            title = CAMERA_PERMISSION;
            detail = CAMERA_PERMISSION_DETAIL;
        } else if (permissionList.contains(Manifest.permission.RECORD_AUDIO)) {
            title = RECORD_PERMISSION;
            detail = RECORD_PERMISSION_DETAIL;
        } else if (permissionList.contains(Manifest.permission.READ_PHONE_STATE)) {
            title = PHONE_PERMISSION;
            detail = PHONE_PERMISSION_DETAIL;
        }

        titleView.setText(title);
        detailView.setText(detail);
    }

    public void showIfNotShowing() {
        // Skips show while already visible, so repeated requests reuse the one dialog.
        if (!isShowing()) {
            show();
        }
    }
}
