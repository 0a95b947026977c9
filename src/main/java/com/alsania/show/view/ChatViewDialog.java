/*
 * A chat panel shown as a dialog anchored to the bottom of the screen, hosting an SJChatView that
 * onCreateView builds from the activity, bundle and chat type given to the constructor. The public
 * methods pass recall checks, photo sends, relation updates and resets on to that view, and each
 * does nothing until onCreateView has created it. A long press on the chat input hides the
 * keyboard and, 300 ms later, shows a reusable popup that pastes clipboard text. Dismissing the
 * dialog sends the AppConfig.notificationActionName broadcast and calls the chat view's onDestroy.
 */
package com.alsania.show.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import chat.ui.IndexCallback;
import chat.view.SJChatView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.elbedex.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppConfig;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.lang.reflect.Method;
import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class ChatViewDialog extends DialogFragment {
    private Bundle args;
    private int chatType;
    private SJChatView chatView;
    private EditText inputEditText;
    private PastePopupWindow pastePopup;
    private AudioShowActivity activity;
    private IndexCallback followListener;

    /**
     * DialogFragment needs a public no-arg constructor so the framework can re-create it; when it
     * is built this way, activity and args stay null and chatType is 0.
     */
    public ChatViewDialog() {
    }

    public ChatViewDialog(AudioShowActivity activity, Bundle args, int chatType) {
        this.activity = activity;
        this.args = args;
        this.chatType = chatType;
    }

    /**
     * Starts from the framework bool config_showNavigationBar, or false when that resource id is
     * 0. The qemu.hw.mainkeys system property, read by reflection, then overrides it: "1" means no
     * bar and "0" forces one. Any other value, or any exception during reflection, keeps the
     * resource result.
     */
    private static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool",
                "android");
        boolean hasNav = false;
        if (resourceId > 0) {
            hasNav = res.getBoolean(resourceId);
        }
        try { // check override flag
            Class<?> systemPropertiesClass = Class
                    .forName("android.os.SystemProperties");
            Method get = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) get.invoke(systemPropertiesClass,
                    "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {
        }
        return hasNav;
    }

    /**
     * Returns the dialog's own window after this setup so the caller can keep configuring it.
     * Bottom gravity and the dialog_transparent animations are always applied; the navigation-bar
     * handling is applied only when hasNavigationBar is true.
     */
    public static Window configureWindow(Context context, Dialog dlg) {
        final Window window = dlg.getWindow();
        if (hasNavigationBar(context)) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // Each time the system changes the UI visibility, for example by revealing the bar,
            // the listener writes the hiding flags back, so the bar does not stay on screen.
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    int systemUiVisibility;
                    // From KitKat on, IMMERSIVE_STICKY lets a swipe show the bar briefly before it
                    // hides again. Older versions use LOW_PROFILE with the same layout flags.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    } else {
                        systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    }
                    window.getDecorView().setSystemUiVisibility(systemUiVisibility);
                }
            });
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_transparent);
        return window;
    }

    /**
     * The popup is built once and reused on later long presses. Its action replaces the whole
     * input with the value of ClipboardUtils.getText() and puts the cursor at the end. A null or empty value leaves
     * the input unchanged.
     */
    private void showPastePopup(final View v) {
        if (pastePopup == null) {
            pastePopup = new PastePopupWindow(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (inputEditText != null) {
                        CharSequence clip = ClipboardUtils.getText();
                        if (!TextUtils.isEmpty(clip)) {
                            inputEditText.setText(clip);
                            inputEditText.setSelection(clip.length());
                        }
                    }
                }
            });
        }
        pastePopup.showPopupWindow(v);
    }

    /**
     * Reloads the local user info before checking the recalled message. checkRecalledMessage below
     * only does the check.
     */
    public void onMessageRecalled(int sessionId) {
        if (chatView != null) {
            chatView.getUserInfoFromLocal();
            chatView.checkRecalledMessage(sessionId);
        }
    }

    public void checkRecalledMessage(int sessionId) {
        if (chatView != null) {
            chatView.checkRecalledMessage(sessionId);
        }
    }

    /**
     * Returns false when getDialog() returns null, as well as when the dialog exists but is
     * hidden.
     */
    public boolean isDialogShowing() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void reset() {
        if (chatView != null) {
            chatView.reset();
        }
    }

    public void sendPhotos(ArrayList<Photo> resultPhotos) {
        if (chatView != null) {
            chatView.execute(resultPhotos);
        }
    }

    /** After an account switch the chat view takes the signed-in user (userId) from the login info. */
    public void updateUserId(int userId) {
        if (chatView != null) {
            chatView.getUserInfoFromLocal();
        }
    }

    public void updateRelation() {
        if (chatView != null) {
            chatView.updateRelation();
        }
    }

    /**
     * Stores the listener so onCreateView can give it to a chat view created later. If a chat view
     * already exists, it gets the listener now. A null listener is stored but not passed on.
     */
    public void setFollowListener(IndexCallback listener) {
        this.followListener = listener;
        if (chatView != null && followListener != null) {
            chatView.setSjFollowListener(followListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 101 that carries data is handled. The photo list
        // stored under "keyOfEasyPhotosResult" is sent. If that list is null or empty, the method
        // returns here and skips the super call.
        if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if ((resultPhotos == null) || (resultPhotos.size() == 0))
                return;
            sendPhotos(resultPhotos);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 lets DialogFragment pick the default theme for STYLE_NORMAL.
        setStyle(DialogFragment.STYLE_NORMAL, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All window setup is skipped when the fragment has no dialog. The chat view is still
        // built below.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            Window window = configureWindow(getContext(), dialog);
            // Clearing these two flags lets the dialog take focus and the soft keyboard.
            // ADJUST_RESIZE then shrinks the window so the input stays above the keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setPadding(0, 0, 0, 0);
                }
                // The window becomes a full-width sub-panel at the bottom with a transparent
                // background. With the decor padding zeroed, the chat view reaches the screen
                // edges.
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
            }
        }
        // A new chat view is built on each view creation and takes the stored activity, chat type
        // and child fragment manager. The follow listener stored by setFollowListener is applied
        // after initView.
        chatView = new SJChatView(getContext());
        chatView.initView(activity, getChildFragmentManager(), chatType);
        if (followListener != null) {
            chatView.setSjFollowListener(followListener);
        }
        // The click listener handed to showData closes this dialog.
        chatView.showData(args, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The chat view's layout must contain R.id.et_chat as an EditText; the long-press paste is
        // attached to it.
        inputEditText = (EditText) chatView.findViewById(R.id.et_chat);
        inputEditText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // Returning true consumes the long press, and with selection turned off below, the
                // popup replaces the input's own selection menu. The 300 ms delay gives the
                // keyboard time to close before the popup is anchored to the input.
                KeyboardUtils.hideSoftInput(inputEditText);
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPastePopup(inputEditText);
                    }
                }, 300);
                return true;
            }
        });
        inputEditText.setTextIsSelectable(false);
        return chatView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The broadcast goes out before the chat view is destroyed. The chatView field keeps its
        // reference afterwards.
        getActivity().sendBroadcast(new Intent(AppConfig.notificationActionName));
        if (chatView != null) {
            chatView.onDestroy();
        }
    }

    /**
     * A popup built from layout_paste with a transparent background, placed centred horizontally
     * at the top of its anchor. Tapping tvPaste runs the given listener first and then closes the
     * popup.
     */
    private class PastePopupWindow extends BasePopupWindow {
        private TextView pasteTextView;

        public PastePopupWindow(Context context, final View.OnClickListener listener) {
            super(context);
            setContentView(createPopupById(R.layout.layout_paste));
            setBackgroundColor(0);
            setPopupGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            pasteTextView = (TextView) findViewById(R.id.tvPaste);
            pasteTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                    dismiss();
                }
            });
        }
    }
}
