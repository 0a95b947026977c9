/*
 * Base activity that every screen extends, adding startup and teardown steps on top of the
 * lifecycle events from LifecycleActivity. onCreate sets transitions and a transparent status bar
 * and creates the floating window. It restarts the app when the activity is being restored,
 * records the activity in the static activityList, and then runs the subclass hooks initViewModel
 * and getDataBindingConfig. activityList acts as a stack: the last entry is the top, and exit,
 * isHomeActivityRunning and onSessionExpired walk it. onDestroy undoes what onCreate registered,
 * and the task helpers tag each request with the calling activity's simple class name.
 */
package com.alsania.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.ui.R;
import com.noober.background.BackgroundLibrary;
import com.alsania.cylara.CylaRaFloatingWindow;
import com.alsania.mvvm.viewModel.BaseViewModel;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DebugLog;
import com.alsania.utils.PhotoFileUtils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.taltatec.context.ContextManager;

import lib.base.events.apk.ApkInstallEvent;
import f.y.permission.PermissionCallback;
import f.y.permission.PermissionHelper;
import f.y.permission.PermissionRequester;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity<T extends ViewDataBinding> extends LifecycleActivity {

    /**
     * Created lazily by requestPermission and set back to null when the permission is denied, so
     * the next request builds a fresh requester; permission results are forwarded to it.
     */
    public PermissionRequester permissionHelper;

    private T mBinding;
    /**
     * Built on the first getViewModel call and scoped to this activity, so repeated calls with the
     * same class return the same instance.
     */
    private ViewModelProvider mActivityProvider;
    /**
     * Every live BaseActivity in creation order; the last element is treated as the top of the
     * stack.
     */
    public static ArrayList<BaseActivity> activityList = new ArrayList<>();
    /**
     * Created in onCreate, attached or dismissed in onStart, relaid out in onResume and
     * unregistered in onDestroy.
     */
    protected CylaRaFloatingWindow mCylaRaFloatingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 26 the platform rejects a fixed orientation for translucent or floating
        // activities, so the requested orientation is cleared before super.onCreate reads it.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            fixOrientation();
        }
        // Paired with the reverse animation played in finish.
        overridePendingTransition(R.anim.right_in,
                R.anim.left_out);
        StatusBarUtils.setTransparentStatusBar(getWindow().getDecorView());
        super.onCreate(savedInstanceState);
        mCylaRaFloatingManager = new CylaRaFloatingWindow(this);
        BackgroundLibrary.inject(this);
        // A non-null saved state means the activity is being recreated, so the app restarts from
        // LoadingActivity in a new, cleared task and ends this process; the code below is not
        // reached in that case.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, LoadingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // kill进程
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
        // The contains check keeps each instance in the list at most once.
        if (!activityList.contains(this)) {
            activityList.add(this);
        }
        // Pushes the context map passed by the launching intent, keyed by class name; onDestroy
        // pops it with popIfTop under the same key.
        ContextManager.pushContext((HashMap) getIntent().getSerializableExtra("contextMap"), getClass().getName());

        // Subclasses set up view models first; the config's getValue runs only when a subclass
        // returns a non-null config.
        initViewModel();
        BaseViewModel config = getDataBindingConfig();
        if (config != null) {
            config.getValue();
        }
    }

    /**
     * Looks only at the last entry: for example, with [Home, Detail] it returns Detail if Utils
     * says it is valid, and otherwise null without trying Home. An empty list also gives null.
     */
    public static Activity getTopActivity() {
        int size = activityList.size();
        if (size > 0) {
            Activity activity = activityList.get(size - 1);
            if (Utils.isActivityValid(activity)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The default of null skips the config call in onCreate.
     */
    protected BaseViewModel getDataBindingConfig() {
        return null;
    }

    /**
     * 初始化ViewModel等
     */
    protected void initViewModel() {

    }

    protected T getBinding() {
        return mBinding;
    }

    /**
     * NewInstanceFactory builds the model through its no-argument constructor, so modelClass must
     * have one.
     */
    protected <F extends ViewModel> F getViewModel(@NonNull Class<F> modelClass) {
        if (mActivityProvider == null) {
            mActivityProvider = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory());
        }
        return mActivityProvider.get(modelClass);
    }

    /**
     * activity 销毁后将其移除队列
     */
    @Override
    protected void onDestroy() {
        // Tears down in reverse of onCreate: pop the context, leave the stack and unregister the
        // service and the floating window, then call super.
        ContextManager.popIfTop(getClass().getName());
        activityList.remove(this);
        ServiceHelper.unregister(this);
        if (mCylaRaFloatingManager != null) {
            mCylaRaFloatingManager.unregister();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCylaRaFloatingManager != null) {
            mCylaRaFloatingManager.updateLayout();
        }
    }

    public void init() {
    }

    public void refresh(Object... param) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 9 asks for an install check through EventBus; every other code is ignored
        // here.
        switch (requestCode) {
            case 9:
                EventBus.getDefault().post(new ApkInstallEvent(ApkInstallEvent.Type.CHECKANDINSTALL_APK));
                break;
        }

    }

    /**
     * Registers this activity with ServiceHelper before sending; onDestroy unregisters it.
     */
    public void addTask(RequestTask task, Context context) {
        ServiceHelper.register(this);
        task.getParams().put("activityName", this.getClass().getSimpleName());
        ServiceHelper.sendTask(task, context);
    }

    public void executeTask(RequestTask task, BaseActivity activity) {
        ServiceHelper.register(this);
        task.getParams().put("activityName", this.getClass().getSimpleName());
        ServiceHelper.executeTask(task, activity);
    }

    /**
     * Unlike the other variants, this one shows an offline toast but still sends the task, and it
     * does not register with ServiceHelper.
     */
    public void addTask(RequestTask task, Context context, Handler handler) {
        if (!Utils.isNetworkConnected(getApplicationContext())) {
            Utils.showToast(this, getResources().getString(R.string.no_connectivity_internet));
        }
        task.getParams().put("activityName", this.getClass().getSimpleName());
        DebugLog.logDebug("activityName----->", this.getClass().getSimpleName());
        ServiceHelper.sendTaskWithHandler(task, context, handler);
    }

    /**
     * Sends request 10088 with roomId under "task_id", then broadcasts the share-finished action
     * right away, without waiting for the request to complete.
     */
    public void shareCallBack(int shareType, BaseActivity context, int roomId, int type) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("task_id", roomId);
        params.put("share_type", shareType);
        addTask(new RequestTask(10088, params), context);
        sendBroadcast(new Intent("com.alsania.sharefinish"));
    }

    /**
     * Asks for the install-packages permission. Success posts INSTALL_APK; denial shows the
     * unknown-sources dialog and drops the requester.
     */
    public void requestPermission() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this);
        }
        permissionHelper.requestPermissions(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                new PermissionCallback() {
                    @Override
                    public void requestPermissionsSuccess() {
                        EventBus.getDefault().post(new ApkInstallEvent(ApkInstallEvent.Type.INSTALL_APK));
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                        PermissionHelper permissionHelper = new PermissionHelper(BaseActivity.this);
                        permissionHelper.showUnknownSourcesDialog(BaseActivity.this, "安装权限");
                        BaseActivity.this.permissionHelper = null;
                    }
                });
    }

    /**
     * True as soon as any listed entry is a HomeActivity.
     */
    public static boolean isHomeActivityRunning() {
        if (activityList != null && activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                if (activityList.get(i) != null && activityList.get(i) instanceof HomeActivity) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 应用内退出
     */
    public static void exit() {
        // Finishing does not remove entries at once (removal happens in onDestroy), so the index
        // loop sees the full list. Cached photo files are then deleted on a background thread.
        if (activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                activityList.get(i).finish();
            }
        }
        new Thread() {
            public void run() {
                PhotoFileUtils.deleteCacheFile();
                PhotoFileUtils.doNothing();
            }
        }.start();
    }

    /**
     * Every finish plays the exit animation that mirrors the one set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.left_in,
                R.anim.right_out);
    }

    @Override
    protected void onStart() {
        // Attaches the floating window, then tells the application to clear its cache and record
        // this activity as the top one; the application class must be ShowSelfApp or the cast
        // throws.
        super.onStart();
        addFloating();
        ((ShowSelfApp) getApplication()).clearCache();
        ((ShowSelfApp) getApplication()).setTopActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((ShowSelfApp) getApplication()).resetState();
    }

    /**
     * Makes every listed AudioShowActivity leave its room.
     */
    public void onSessionExpired() {
        if (activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                if (activityList.get(i) instanceof AudioShowActivity) {
                    ((AudioShowActivity) activityList.get(i)).exitRoom();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded only while a requester exists.
        if (permissionHelper != null)
            if (permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                return;
            }
    }

    /**
     * 适配8.0透明页面问题
     */
    private boolean isTranslucentOrFloating() {
        // Reads the internal Window styleable array and calls the hidden static
        // ActivityInfo.isTranslucentOrFloating through reflection. Any failure is printed and
        // gives false, and the TypedArray is always recycled in finally.
        boolean isTranslucentOrFloating = false;
        TypedArray ta = null;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        return isTranslucentOrFloating;
    }

    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            // -1 is SCREEN_ORIENTATION_UNSPECIFIED, so no fixed orientation is requested. Returns
            // true only when the write succeeds.
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The audio show screen hides the floating window, and every other screen attaches it to its
     * content view; nothing happens while the content view is missing.
     */
    private void addFloating() {
        ViewGroup contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        if (contentView != null) {
            if (mCylaRaFloatingManager != null) {
                if (this instanceof AudioShowActivity) {
                    mCylaRaFloatingManager.dismiss();
                } else {
                    mCylaRaFloatingManager.attachTo(contentView);
                }
            }

        }
    }
}
