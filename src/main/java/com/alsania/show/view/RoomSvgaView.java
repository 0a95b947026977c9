/*
 * Plays SVGA animations requested over EventBus, stacking one SVGAImageView per request in
 * ascending playIndex order and reporting each request's JSON back to the hosting
 * AudioShowActivity when it ends. A type 0 message goes through addSvgaFromJson to addSvgaView,
 * which inserts the view and hands the file to SVGAParser with an SvgaLoadCallback. That callback
 * starts a single loop and chains an SvgaAnimCallback, and every ending (missing file, parse
 * error, playback end, rejected request) meets in onAnimationFinished. The view receives messages
 * only while attached, and detaching stops all children.
 */
package com.alsania.show.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.LoginPrefs;
import com.renmezo.ImageLoader2;

import com.alsania.event.EventMessage;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RoomSvgaView extends FrameLayout {

    private AudioShowActivity activity;

    /**
     * The context must be an AudioShowActivity, which supplies the GL thread and the Cocos finish
     * report; any other context makes this cast throw.
     */
    public RoomSvgaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (AudioShowActivity) context;
    }

    /**
     * The view is inserted at its sorted slot before the file is read, so a later request already
     * sees it for ordering and duplicate checks. If the file cannot be opened, the view is removed
     * again and the JSON is reported finished at once; otherwise the view and JSON travel inside
     * SvgaLoadCallback until playback ends.
     */
    private void addSvgaView(int index, String path, int playIndex, int playTemplate, String json) {

        final SVGAImageView svgaImageView = new SVGAImageView(activity);
        svgaImageView.setTag(new SvgaTag(playIndex,playTemplate));
        addView(svgaImageView, index);
        // Gift sound counts as on only when the stored value for the logged-in user is exactly 1.
        boolean giftSound = LoginPrefs.getInstance().getGiftSound(AppPreferences.getLoginInfo().getUserId()) == 1;
        svgaImageView.setSoundEffectsEnabled(giftSound);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            onAnimationFinished(json, svgaImageView);
            return;
        }

        SVGAParser svgaParser = new SVGAParser(activity);
        svgaParser.parse(inputStream, path, new SvgaLoadCallback(this, svgaImageView, json),true);
    }

    private void addSvgaFromJson(JSONObject json) {
        int playIndex = json.optInt("playIndex");
        int playTemplate = json.optInt("playTemplate");
        String path = json.optString("svga");
        // A request with no svga path gets no view and is reported finished immediately, so the
        // caller is not left waiting.
        if (TextUtils.isEmpty(path)) {
            onAnimationFinished(json.toString(), null);
            return;
        }

        // Finds the insertion slot that keeps children sorted by playIndex: with children [1, 3,
        // 5], a request of 4 breaks at slot 2 giving [1, 3, 4, 5], a request of 7 runs off the end
        // and appends at slot 3, and a request of 3 is rejected as a duplicate.
        int index = 0;

        for (index = 0; index < getChildCount(); index++) {
            // Every child carries an SvgaTag, since addSvgaView is the only place children are
            // added.
            int childPlayIndex = ((SvgaTag) getChildAt(index).getTag()).playIndex;

            if (playIndex == childPlayIndex) {
                onAnimationFinished(json.toString(), null);
                return;
            }

            if (playIndex < childPlayIndex) {
                break;
            }
        }
        addSvgaView(index, path, playIndex, playTemplate, json.toString());
    }

    /**
     * The finish is reported on the GL thread, and only while Cocos is ready. The check
     * repeats there because readiness can change before the runnable runs.
     */
    final void onAnimationFinished(String json,View svgaImageView) {
        if(svgaImageView != null) {
            removeView(svgaImageView);
        }
        if (activity.isCocosReady()){
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.isCocosReady()){
                        activity.playPlatFormAnimationFinish(json);
                    }
                }
            });
        }
    }

    // A template of 0 stops every running animation.
    private void stopSvgaAnimations(int playTemplate) {
        // Walking from the last child down keeps the indices still to visit valid even if a child
        // leaves the layout during the walk.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            Object tag = getChildAt(i).getTag();
            if (playTemplate == 0 || (tag != null && tag instanceof SvgaTag && playTemplate == ((SvgaTag)tag).playTemplate)) {
                ImageLoader2.stopSvgaAnimation((SVGAImageView) getChildAt(i));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with unregistering in onDetachedFromWindow, so messages
        // arrive only while the view is on screen.
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        stopSvgaAnimations(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering before stopping the children means no new request can add a view after the
        // stop.
        EventBus.getDefault().unregister(this);
        onDestroy();
    }

    // Type 0 adds an animation from JSON, type 1 stops the animations of a template.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(EventMessage message) {
        // Other types are ignored; args[0] must be a JSONObject for type 0 and an Integer for type
        // 1, or the cast throws.
        switch (message.type) {
            case 0:
                addSvgaFromJson((JSONObject) message.args[0]);
                break;
            case 1:
                stopSvgaAnimations((Integer) message.args[0]);
                break;
        }
    }

    public void onNewIntent() {

    }

    /**
     * playIndex orders the children and rejects duplicate requests; playTemplate picks which
     * children a type 1 message stops.
     */
    private class SvgaTag {

        int playIndex;
        int playTemplate;

        public SvgaTag(int playIndex, int playTemplate) {
            this.playIndex = playIndex;
            this.playTemplate = playTemplate;
        }
    }
}
