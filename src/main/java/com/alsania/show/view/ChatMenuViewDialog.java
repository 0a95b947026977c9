/*
 * Shows SJChatMenuView in a bottom dialog for one chat session. The constructor stores the menu
 * type and session id and name, which onCreateView hands to a new menu view each time it builds
 * the content. A listener given to setItemSelectedListener is stored and applied at once if the
 * view exists, and again whenever onCreateView builds it. refreshMessages acts only while the
 * dialog is showing.
 */
package com.alsania.show.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import chat.view.SJChatMenuView;

import com.blankj.utilcode.util.ScreenUtils;
import com.taltatec.R;

/**
 * Bottom dialog holding the chat menu view, full width and half the ScreenUtils.getScreenHeight() height.
 */
public class ChatMenuViewDialog extends DialogFragment {

    private SJChatMenuView chatMenuView;

    /**
     * Defaults kept by the no-argument constructor: menu type 0 and empty session strings.
     */
    private int menuType = 0;
    private String sessionId = "";
    private String sessionName = "";
    private SJChatMenuView.ChatItemSelectedListener itemListener;

    public ChatMenuViewDialog() {
    }

    public ChatMenuViewDialog(int type, String clickSessionId, String clickSessionName) {
        menuType = type;
        sessionName = clickSessionName;
        sessionId = clickSessionId;
    }

    /**
     * False before the dialog is created and after it is gone.
     */
    public boolean isDialogShowing() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void refreshMessages() {
        final Dialog dialog = getDialog();
        // Ignored while hidden or before onCreateView has built the menu view.
        if (dialog != null && dialog.isShowing() && chatMenuView != null) {
            chatMenuView.refreshMsg();
        }
    }

    public void setItemSelectedListener(SJChatMenuView.ChatItemSelectedListener listener) {
        itemListener = listener;
        if (listener != null && chatMenuView != null)
            chatMenuView.setOnChatItemSelectedInterface(listener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with theme 0 keeps the default dialog theme but drops the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog exists by the time onCreateView runs, so its window is set up here; zero
        // decor padding with MATCH_PARENT width lets the white panel span the screen at the
        // bottom, and a 2000 px tall screen gives a 1000 px height.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            final Window window = dialog.getWindow();
            if (window != null) {
                final View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setPadding(0, 0, 0, 0);
                }
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
                window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                final WindowManager.LayoutParams attrs = window.getAttributes();
                attrs.gravity = Gravity.BOTTOM;
                attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
                attrs.height = (int) (ScreenUtils.getScreenHeight() * .5f);
                window.setAttributes(attrs);
            }
        }
        // The click listener handed to the menu view dismisses this dialog whenever the menu view
        // calls it.
        chatMenuView = new SJChatMenuView(getContext(), sessionId, sessionName, menuType, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        chatMenuView.setBackgroundColor(getResources().getColor(R.color.white));
        if (itemListener != null)
            chatMenuView.setOnChatItemSelectedInterface(itemListener);
        return chatMenuView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
