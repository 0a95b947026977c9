/*
 * Shows a draggable floating card in the given decor view that tracks a traffic-card count against
 * a required total. The card switches between a compact button scene and a detail scene inside
 * sceneRoot, using a 500 ms slide-and-resize transition. The constructor inflates the root and
 * calls setupScenes, which builds both scenes, wires the two arrow clicks, enters the detail scene
 * and calls updateCardInfo. updateCardInfo fills the text and avatar, attaches the view when it is
 * detached, and removes it with a toast once the count equals the total.
 */
package com.alsania.ui.room;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.transition.ChangeBounds;
import androidx.transition.Scene;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.elbedex.ui.R;
import com.alsania.utils.AvatarLoader;
import com.alsania.utils.NumberFormatUtils;
import com.alsania.utils.Utils;

public class TrafficCardFloatingView {
    private final RoomTrafficCardDragView floatingView;
    private ViewGroup sceneRoot;
    private View buttonView;
    private View detailView;
    private Scene buttonScene;
    private Scene detailScene;
    private ViewGroup parentView;
    private ImageView avatarView;
    private TextView userInfoText;
    private TextView cardNumText;
    private Context context;

    public TrafficCardFloatingView(Context context, ViewGroup decorView, String nickname, String uid, int cardNumber, int totalNeed, String avatar) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with no parent; updateCardInfo attaches it to parentView. The layout root must
        // be a RoomTrafficCardDragView for this cast.
        floatingView = (RoomTrafficCardDragView)inflater.inflate(R.layout.room_traffic_card_floating_layout, null);
        this.parentView = decorView;
        setupScenes(nickname, uid, cardNumber, totalNeed, avatar);
    }

    /**
     * ChangeBounds animates the size change of the scene content, and one right-edge Slide targets
     * each view. The outgoing view slides out to the right while the incoming one slides in from
     * the right, whichever direction is used.
     */
    private TransitionSet createSlideTransition(View from, View to){
        TransitionSet slide = new TransitionSet();
        slide.addTransition(new ChangeBounds());

        Transition xaxis = new Slide(Gravity.RIGHT);
        xaxis.addTarget(from);
        slide.addTransition(xaxis);

        xaxis = new Slide(Gravity.RIGHT);
        xaxis.addTarget(to);
        slide.addTransition(xaxis);

        slide.setDuration(500);

        return slide;
    }

    private void setupScenes(String nickname, String uid, int cardNumber, int totalNeed, String avatar) {
        sceneRoot = (ViewGroup)floatingView.findViewById(R.id.traffic_card_scene_root);
        buttonView = View.inflate(context, R.layout.traffic_card_scene_button, null);
        detailView = View.inflate(context, R.layout.traffic_card_scene_detail, null);
        buttonScene = new Scene(sceneRoot, buttonView);
        detailScene = new Scene(sceneRoot, detailView);
        buttonView.findViewById(R.id.traffic_card_scene_button_arrow).setOnClickListener(this::expandToDetail);
        detailView.findViewById(R.id.traffic_card_scene_detail_card_info_arrow).setOnClickListener(this::collapseToButton);
        // These views are looked up once in detailView; they stay valid because detailScene always
        // reuses that same detailView instance.
        avatarView = (ImageView) detailView.findViewById(R.id.traffic_card_scene_detail_card_info_avatar);
        userInfoText = (TextView)detailView.findViewById(R.id.traffic_card_scene_detail_user_info);
        cardNumText = (TextView)detailView.findViewById(R.id.traffic_card_scene_detail_card_info_num);


        TransitionSet slide = createSlideTransition(detailView, buttonView);
        // The view opens in the detail scene, so the user first sees the full card info.
        TransitionManager.go(detailScene, slide);

        updateCardInfo(nickname, uid, cardNumber, totalNeed, avatar);
    }

    private void expandToDetail(View v){
        TransitionSet slide = createSlideTransition(buttonView, detailView);
        TransitionManager.go(detailScene, slide);
    }

    private void collapseToButton(View v){
        TransitionSet slide = createSlideTransition(detailView, buttonView);
        TransitionManager.go(buttonScene, slide);
    }

    public void removeFloatingView(){
        // Removes the view only when it is attached to parentView, so calling this twice, or
        // before the view was attached, does nothing.
        if (floatingView.getParent() == parentView)
            parentView.removeView(floatingView);
    }

    public void updateCardInfo(String nickname, String uid, int cardNumber, int totalNeed, String avatar){
        // The uid is passed through NumberFormatUtils.truncate with 4 before the format string,
        // which also takes the nickname.
        userInfoText.setText(String.format(context.getResources().getString(R.string.traffic_detail_user_info), NumberFormatUtils.truncate(uid, 4), nickname));
        cardNumText.setText(String.format(context.getResources().getString(R.string.traffic_detail_num), cardNumber, totalNeed));

        AvatarLoader.load(avatar, avatarView);

        // A detached view, on the first call or after a removal, is reset to the detail scene
        // before it is added, so it always reappears expanded.
        if (floatingView.getParent() == null)
        {
            TransitionSet slide = createSlideTransition(detailView, buttonView);
            TransitionManager.go(detailScene, slide);
            parentView.addView(floatingView);
        }

        // Only exact equality ends the display. For example, 3 of 3 removes the view and toasts,
        // while 4 of 3 leaves it shown. A call with equal numbers on a detached view adds the view
        // and then removes it at once.
        if (cardNumber == totalNeed)
        {
            removeFloatingView();
            Utils.toastRes(R.string.traffic_card_succeed_note);
        }
    }
}
