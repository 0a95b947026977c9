/*
 * Plays VAP (AnimView) animations requested over EventBus, keeping one AnimView child per request
 * sorted by playIndex and reporting each request's JSON to the hosting AudioShowActivity when
 * playback completes or fails. addVapFromJson picks the slot and addVapView builds the view. It
 * sizes the view from the video config and fills the video's image and text slots from the
 * request's picArray and textArrayLabel. Completion and failure both meet in onAnimationFinished,
 * which removes the view on the UI thread and forwards the JSON on the GL thread while Cocos is
 * ready. The view listens only while attached; detaching posts an EventMessage3 and stops all
 * children.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elbedex.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.Utils;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.mix.Resource;
import com.tencent.qgame.animplayer.util.ScaleType;

import com.alsania.event.VapEventMessage;
import sdk.show.room.event.EventMessage3;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomVapView extends RelativeLayout {

    private AudioShowActivity activity;

    /**
     * The context must be an AudioShowActivity, which supplies the UI and GL threads and the Cocos
     * finish report; other contexts make this cast throw.
     */
    public RoomVapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (AudioShowActivity) context;
    }

    private void addVapView(int index, String path, int playIndex, int playTemplate, JSONObject json) {

        final AnimView vapView = new AnimView(activity);
        vapView.enableVersion1(true);
        vapView.setScaleType(ScaleType.CENTER_CROP);
        vapView.setTag(new VapTag(playIndex, playTemplate));
        addView(vapView, index);

        vapView.setAnimListener(new IAnimListener() {
            @Override
            public boolean onVideoConfigReady(@Nullable final AnimConfig config) {

                // Layout changes are re-posted to the UI thread, whichever thread the player
                // reports the config on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (config != null) {
                            LayoutParams layoutParams = (LayoutParams) vapView.getLayoutParams();
                            layoutParams.width = Utils.getScreenWidth();
                            // The view spans the screen width and keeps the video's aspect ratio
                            // using integer arithmetic: a 750x1334 video on a 1080-pixel-wide
                            // screen gives 1080 * 1334 / 750 = 1920 pixels of height.
                            layoutParams.height = Utils.getScreenWidth() * config.getHeight() / config.getWidth();
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            vapView.setLayoutParams(layoutParams);
                        } else {
                            // Without a config the size is unknown, so the view fills the parent
                            // and FIT_CENTER keeps the whole frame visible.
                            vapView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                            vapView.setScaleType(ScaleType.FIT_CENTER);
                        }
                    }
                });

                return true;
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoRender(int i, @Nullable AnimConfig animConfig) {}

            @Override
            public void onVideoComplete() {
                // Completion and failure both end the same way, removing the view and reporting
                // the JSON, so a failed video does not block the caller.
                onAnimationFinished(json.toString(), vapView);
            }

            @Override
            public void onVideoDestroy() {
            }

            @Override
            public void onFailed(int errorType, @Nullable String errorMsg) {
                onAnimationFinished(json.toString(), vapView);
            }
        });

        vapView.setFetchResource(new IFetchResource() {
            @Override
            public void releaseResource(List<Resource> list) {

            }

            @Override
            public void fetchImage(final Resource resource, final Function1<? super Bitmap, Unit> callback) {

                // Image slots are addressed by tag: "picImg2" has "picImg" stripped to "2" and
                // loads picArray[2] through Glide. A non-numeric remainder, a missing array or an
                // index past its end all fall back to the bundled default image.
                String tag = resource.getTag();
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // The ARGB_8888 option applies only to decoding the bundled default image, not to
                // the Glide load.
                opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                tag = tag.replace("picImg", "");
                if (Utils.isNumeric(tag)) {
                    int picIndex = Integer.parseInt(tag);
                    JSONArray picArray = json.optJSONArray("picArray");
                    if (picArray != null && picIndex < picArray.length()) {
                        try {
                            String picUrl = picArray.getString(picIndex);
                            Glide.with(activity).asBitmap().load(picUrl).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    callback.invoke(bitmap);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // A failed download still invokes the callback with the
                                    // default image, so the slot is always given a bitmap.
                                    callback.invoke(BitmapFactory.decodeResource(getResources(), R.drawable.defalt_big_image, opt));
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        callback.invoke(BitmapFactory.decodeResource(getResources(), R.drawable.defalt_big_image, opt));
                    }
                } else {
                    callback.invoke(BitmapFactory.decodeResource(getResources(), R.drawable.defalt_big_image, opt));
                }
            }

            @Override
            public void fetchText(Resource resource, Function1<? super String, Unit> callback) {

                // Text slots follow the same scheme: "textLab1" reads textArrayLabel[1], and any
                // tag or index that does not resolve yields an empty string.
                String tag = resource.getTag();
                tag = tag.replace("textLab", "");
                if (Utils.isNumeric(tag)) {
                    int picIndex = Integer.parseInt(tag);
                    JSONArray textArray = json.optJSONArray("textArrayLabel");
                    if (textArray != null && picIndex < textArray.length()) {
                        try {
                            String text = textArray.getString(picIndex);
                            callback.invoke(text);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        callback.invoke("");
                    }
                } else {
                    callback.invoke("");
                }
            }
        });

        boolean giftSound = LoginPrefs.getInstance().getGiftSound(AppPreferences.getLoginInfo().getUserId()) == 1;
        // The player is muted unless the stored gift-sound value for the logged-in user is exactly
        // 1.
        vapView.setMute(!giftSound);
        vapView.startPlay(new File(path));
    }

    private void addVapFromJson(JSONObject json) {
        int playIndex = json.optInt("playIndex");
        int playTemplate = json.optInt("playTemplate");
        String path = json.optString("vap");
        // A request with no vap path gets no view and is reported finished immediately.
        if (TextUtils.isEmpty(path)) {
            onAnimationFinished(json.toString(), null);
            return;
        }

        int index = 0;

        // Same sorted-slot search as the SVGA view, but a duplicate playIndex replaces rather than
        // rejects. The old child is removed without a report (json is null), and the loop stops at
        // its slot. The new view is inserted there, ahead of the old one, which is still present
        // until the posted removal runs.
        for (index = 0; index < getChildCount(); index++) {
            int childPlayIndex = ((VapTag) getChildAt(index).getTag()).playIndex;
            if (playIndex == childPlayIndex) {
                onAnimationFinished(null, getChildAt(index));
                break;
            }

            if (playIndex < childPlayIndex) {
                break;
            }
        }

        addVapView(index, path, playIndex, playTemplate, json);
    }

    private void onAnimationFinished(final String json, final View vapView) {

        // Removal is posted to the UI thread because this runs from player callbacks as well as
        // from the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (vapView != null) {
                    removeView(vapView);
                }
            }
        });

        if (activity.isCocosReady()) {
            // A null json marks a replaced view, which is removed without a finish report.
            if (json != null) {
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Readiness is checked again on the GL thread because it can change before
                        // the runnable runs.
                        if (activity.isCocosReady()) {
                            activity.playPlatFormAnimationFinish(json);
                        }
                    }
                });
            }
        }
    }

    // A template of 0 stops every running animation.
    private void stopVapAnimations(int playTemplate) {
        // Walking from the last child down keeps the indices still to visit valid if a child
        // leaves the layout during the walk.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            Object tag = getChildAt(i).getTag();
            if (playTemplate == 0 || (tag != null && tag instanceof VapTag && playTemplate == ((VapTag) tag).playTemplate)) {
                stopVapAnim((AnimView) getChildAt(i));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        stopVapAnimations(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The EventMessage3 is posted before this view unregisters.
        EventBus.getDefault().post(new EventMessage3(1));
        EventBus.getDefault().unregister(this);
        onDestroy();
    }

    public void stopVapAnim(@NonNull AnimView vapView) {
        // Only a running view is stopped; idle views are left as they are.
        if (vapView.isRunning()) {
            vapView.stopPlay();
        }
    }

    // Type 0 adds an animation from JSON, type 1 stops the animations of a template.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(VapEventMessage message) {
        // Other types are ignored; args[0] must be a JSONObject for type 0 and an Integer for type
        // 1, or the cast throws.
        switch (message.type) {
            case 0:
                addVapFromJson((JSONObject) message.args[0]);
                break;
            case 1:
                stopVapAnimations((Integer) message.args[0]);
                break;
        }
    }

    /**
     * playIndex orders the children and detects the request to replace; playTemplate picks which
     * children a type 1 message stops.
     */
    private class VapTag {
        int playIndex;
        int playTemplate;

        public VapTag(int playIndex, int playTemplate) {
            this.playIndex = playIndex;
            this.playTemplate = playTemplate;
        }
    }
}
