/*
 * Shows a bottom-anchored dialog with the bubble beans in a two-column grid and reports the chosen
 * item through BubbleSelectListener. The host activity passed to the constructor decides most
 * other behaviour. AudioShowActivity gets a transparent theme, a window animation and a computed
 * partial height, and hears of closing through the listener. PublicBubbleActivity gets a
 * full-height window and is finished when the dialog closes. The adapter is built in onCreateView
 * and the window geometry is applied in onStart. The listener must be set before the user picks a
 * bubble or closes the dialog, because both paths call it without a null check.
 */
package com.alsania.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.elbedex.ui.R;
import com.alsania.domain.PublicBubbleBean;
import com.alsania.ui.PublicBubbleActivity;
import com.alsania.ui.ShowPublicBubbleSettingActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;

import app.ui.adapter.PublicBubbleAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class PublicMsgBubbleDialog extends DialogFragment {
    /**
     * Callback for the host: onBubbleSelected passes on the adapter's action arguments unchanged,
     * and onDismiss signals that the dialog has closed.
     */
    public interface BubbleSelectListener{
        public void onBubbleSelected(int type, int groupPosition, int selectedPosition);
        public void onDismiss();
    }

    private View rootView;
    private Button leftButton;
    private Button rightButton;
    private PublicBubbleAdapter bubbleAdapter;
    private ArrayList<PublicBubbleBean> bubbles;

    private Activity activity;
    private ClickHandler clickHandler;
    private BubbleSelectListener bubbleListener;


    /**
     * With this constructor, activity and bubbles stay null, so none of the host-specific branches
     * below run and the adapter is given a null list.
     */
    public PublicMsgBubbleDialog() {
    }

    public PublicMsgBubbleDialog(Activity activity, ArrayList<PublicBubbleBean> bubbles) {
        this.activity = activity;
        this.bubbles = bubbles;
    }

    public void setBubbleListener(BubbleSelectListener listener) {
        this.bubbleListener = listener;
    }

    /**
     * Works only after onCreateView has built bubbleAdapter; it redraws every row from the list
     * the adapter holds.
     */
    public void  refreshBubbles() {
        bubbleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme depends on the host: dialog_transparent for AudioShowActivity, the default
        // theme (0) for PublicBubbleActivity, and no setStyle call for any other host.
        if(activity instanceof AudioShowActivity) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_transparent);
        } else if(activity instanceof PublicBubbleActivity) {
            setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.public_bubble, container, false);
        Dialog dialog = getDialog();
        // Fails at once when no dialog exists, because the no-title feature has to be requested on
        // the dialog before its content is set.
        Objects.requireNonNull(dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        clickHandler = new ClickHandler();
        leftButton = rootView.findViewById(R.id.btn_nav_left);
        rightButton = rootView.findViewById(R.id.btn_nav_right_more);

        TextView textView = rootView.findViewById(R.id.tv_nav_title);
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(0.7f);

        RecyclerView recyclerView = rootView.findViewById(R.id.public_bubble_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        bubbleAdapter = new PublicBubbleAdapter(activity, R.layout.layout_public_bubble_item, bubbles);
        // The adapter's type and positions go on untouched; the dialog keeps no selection state of
        // its own.
        bubbleAdapter.setActionListener(new PublicBubbleAdapter.BubbleActionListener() {
            @Override
            public void onAction(int type, int groupPosition, int selectedPosition) {
                bubbleListener.onBubbleSelected(type, groupPosition, selectedPosition);
            }
        });

        // centre the two 160dp columns plus their 15dp gap horizontally
        int left = (Utils.getScreenWidth() - DensityUtils.dipToPx(160.0F) * 2 - DensityUtils.dipToPx(15.0F));
        recyclerView.setAdapter(bubbleAdapter);
        // Worked example for the padding: on a 1080 px wide screen at density 3, 1080 - 2 × 480 -
        // 45 = 75, and halving gives a left padding of 37 px.
        recyclerView.setPadding(left / 2, 0, 0, 0);

        leftButton.setOnClickListener(clickHandler);
        rightButton.setOnClickListener(clickHandler);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if(activity instanceof AudioShowActivity) {
            bubbleListener.onDismiss();
        } else if(activity instanceof PublicBubbleActivity) {
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeats the theme choice from onCreate for the same host types.
        if(activity instanceof AudioShowActivity) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_transparent);
        } else if(activity instanceof PublicBubbleActivity) {
            setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        }
        Window window = getDialog().getWindow();
        if (window != null){
            // Clears the window background so that only the inflated layout shows.
            Drawable colorDrawable = new ColorDrawable(getResources().getColor(com.dravanex.R.color.transparent));
            window.setBackgroundDrawable(colorDrawable);
            if(activity instanceof AudioShowActivity) {
                window.setWindowAnimations(com.dravanex.R.style.animationStyle);
            } else if(activity instanceof PublicBubbleActivity) {

            }
            DisplayMetrics dm = new DisplayMetrics();
            if(getActivity() != null) {
                WindowManager wm = getActivity().getWindowManager();
                if (wm != null) {
                    wm.getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams wl = window.getAttributes();
                    // Pins the window to the bottom edge at full width; the dimAmount of 0 below
                    // leaves the host screen undimmed.
                    wl.gravity = Gravity.BOTTOM;
                    wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    if(activity instanceof AudioShowActivity) {
                        // Subtracts three quarters of the screen width, the status bar and 72dp
                        // from the screen height, e.g. 2340 - 810 - 66 - 216 = 1248 px for a 1080
                        // px wide screen at density 3; 3 × width is computed before the division
                        // by 4.
                        wl.height = Utils.getScreenHeight() -3 * StatusBarUtils.getScreenWidth()/4 - StatusBarUtils.getStatusBarHeight() - DensityUtils.dipToPx(72.0F);
                    } else if(activity instanceof PublicBubbleActivity) {
                        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        // The status bar colour follows its current mode: white in light mode,
                        // black otherwise.
                        StatusBarUtils.setStatusBarColor(activity, BarUtils.isStatusBarLightMode(activity) ? Color.WHITE : Color.BLACK, 0);
                    }
                    wl.dimAmount = 0f;
                    window.setAttributes(wl);
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    private class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // AudioShowActivity hosts already get onDismiss through the dismiss callback, so
                // this extra listener call is made only for other hosts.
                case R.id.btn_nav_left:
                    dismiss();
                    if(!(activity instanceof AudioShowActivity)) {
                        bubbleListener.onDismiss();
                    }
                    break;
                // Opens the settings screen with a type extra of 0 for AudioShowActivity or 1 for
                // PublicBubbleActivity; any other host sends no extra.
                case R.id.btn_nav_right_more:
                    Intent settingIntent = new Intent();
                    settingIntent.setClass(activity, ShowPublicBubbleSettingActivity.class);
                    if(activity instanceof AudioShowActivity) {
                        settingIntent.putExtra("type", 0);
                    } else if(activity instanceof PublicBubbleActivity) {
                        settingIntent.putExtra("type", 1);
                    }
                    activity.startActivity(settingIntent);
                    break;
                default:
                    break;
            }
        }
    }
}
