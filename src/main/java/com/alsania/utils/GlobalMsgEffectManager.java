/*
 * Shows HTML banner messages one at a time inside a container. showGlobalMsg parses the HTML on a
 * private worker thread, where imageGetter loads inline images, then sends the result to
 * uiHandler. enqueueOrShow either animates the message at once or queues it. When an animation
 * ends, showingCount drops and the next queued item is shown; an empty queue hides the container.
 * The worker thread stops when the owning activity is destroyed.
 */
package com.alsania.utils;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;

import com.alsania.domain.EnterType;
import com.alsania.show.view.GlobalMsgFlyTextView;
import com.alsania.show.view.GlobalMsgFlyView;
import com.alsania.ui.show.AudioShowActivity;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.io.File;
import java.util.LinkedList;

public class GlobalMsgEffectManager {

    /**
     * Runs HTML parsing and image loading so that they stay off the thread that runs uiHandler.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;
    private Handler uiHandler;
    private FrameLayout container;
    /**
     * At most this many messages animate together; with 1, every later message waits in
     * messageQueue.
     */
    private int maxShowingCount = 1;
    /**
     * Raised in showMessage and lowered when a fly view finishes; compared with maxShowingCount to
     * choose between showing and queueing.
     */
    private int showingCount = 0;
    private LinkedList<GlobalMsgItem> messageQueue;
    private File picCacheDir;

    /**
     * Package-visible because the click listener reads its drawer state and room id and calls
     * exitRoomAndRun on it.
     */
    AudioShowActivity activity;

    public GlobalMsgEffectManager(AudioShowActivity activity,
                                  FrameLayout msgContainer) {
        this.activity = activity;
        this.container = msgContainer;
        messageQueue = new LinkedList<GlobalMsgItem>();
        workerThread = new HandlerThread("GlobalMsgEffectThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // The callback is registered application-wide, so it checks for this manager's
                // activity before stopping the worker thread and unregistering itself.
                if (a == GlobalMsgEffectManager.this.activity) {
                    workerThread.quit();
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });

        // The no-argument Handler binds to the looper of the constructing thread, so the
        // constructor must run on the UI thread for view work to happen there; 111 tags a parsed
        // message sent from showGlobalMsg.
        uiHandler = new Handler(){
            @Override
            public void handleMessage(final Message msg) {
                if(msg.what == 111) {
                    GlobalMsgItem globalMsgItem = (GlobalMsgItem) msg.obj;
                    enqueueOrShow(globalMsgItem);
                }
            }
        };
    }

    private GlobalMsgFlyView createFlyView() {
        GlobalMsgFlyView flyView = new GlobalMsgFlyView(activity);
        // This finish callback frees a slot; without it showingCount would stay at the maximum and
        // queued messages would never appear.
        flyView.initView(container,new GlobalMsgFlyTextView.FlyTextEndListener() {
            @Override
            public void onFinished(GlobalMsgFlyTextView flyTextView) {
                showingCount--;
                showNextMessage();
            }
        });
        return flyView;
    }

    final void openRoom(GlobalMsgItem msg)
    {
        try {
            EventTracker tracker = EventTracker.getInstance();
            EventBuilder builder = EventBuilder.create();
            builder.setElement("Track");
            builder.setPage("RoomHome");
            builder.setCategory("Room");
            builder.setAction(EventAction.Click);
            tracker.track(builder.build());
            String url = DeepLinkHelper.appendEnterType(msg.url, EnterType.ROOM_BIG_TRACK);
            AudioShowActivity activity = this.activity;
            DeepLinkHelper.startActivity(activity, DeepLinkHelper.parseUrlToIntent(url, activity));
        } catch (Exception e) {
            // Tracking, URL or intent failures are rethrown unchecked, so they reach the run
            // method of GlobalMsgClickRunnable.
            throw new RuntimeException(e);
        }
    }

    private void showNextMessage(){
        if(messageQueue.size()==0){
            container.setVisibility(View.GONE);
            return;
        }
        GlobalMsgItem globalMsgItem = messageQueue.removeFirst();
        showMessage(globalMsgItem);
    }

    private void showMessage(GlobalMsgItem globalMsgItem){
        GlobalMsgFlyView view = createFlyView();
        showingCount++;
        // The container holds one listener, so a click targets the message shown most recently.
        container.setOnClickListener(new GlobalMsgClickListener(this,globalMsgItem));
        view.beginAnimation(globalMsgItem.text);
    }

    private void enqueueOrShow(GlobalMsgItem globalMsgItem){
        if(showingCount>=maxShowingCount){
            messageQueue.add(globalMsgItem);
            // The queue is capped at 12: adding a 13th item drops the oldest, so under heavy
            // traffic old messages are discarded unseen.
            if(messageQueue.size()>12){
                messageQueue.removeFirst();
            }
        }else{
            showMessage(globalMsgItem);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        workerThread.quit();
        workerThread = null;
    }

    /**
     * Html.fromHtml calls this on the worker thread for each img tag; source is the image
     * reference passed to Utils.loadCachedBitmap.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        int iconHeightDp = 14;
        @Override
        public Drawable getDrawable(String source) {
            android.graphics.drawable.Drawable drawable = null;
            try {
                if(picCacheDir==null){
                    picCacheDir = new File(activity.getCacheDir(),"globalMsgPic");
                    if(!picCacheDir.exists()){
                        picCacheDir.mkdir();
                    }
                }
                Bitmap bmp = Utils.loadCachedBitmap(picCacheDir,source);
                drawable = new BitmapDrawable(bmp);
                int iconHeight = drawable.getIntrinsicHeight();
                int iconWidth = drawable.getIntrinsicWidth();
                // Height is fixed at 14 dp and width keeps the aspect ratio using integer
                // division, so a 40x20 bitmap gets 14*40/20 = 28 dp by 14 dp. Any exception is
                // printed, and the drawable built so far, or null, is returned.
                drawable.setBounds(0, 0, DensityUtils.dipToPxWithContext(activity,iconHeightDp * iconWidth / iconHeight), DensityUtils.dipToPxWithContext(activity,iconHeightDp));
            }catch (Exception e){
                e.printStackTrace();
            }
            return drawable;
        }
    };

    public void showGlobalMsg(final String textHtml, final String url) {
        String logMessage = "showGlobalMsg: " + textHtml;
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                Spanned text = Html.fromHtml(textHtml, imageGetter,null);

                Message msg = Message.obtain();
                msg.what = 111;
                GlobalMsgItem globalMsgItem = new GlobalMsgItem();
                globalMsgItem.text = text;
                globalMsgItem.url = url;
                msg.obj = globalMsgItem;
                // Handed over as a message rather than touching views here, since this code runs
                // on the worker thread.
                uiHandler.sendMessage(msg);
            }
        });
    }

    public void clearAll(){
        messageQueue.clear();
        // Passing null removes every pending message and callback, so parsed messages not yet
        // handled are dropped as well.
        uiHandler.removeCallbacksAndMessages(null);
        for (int i = 0; i < container.getChildCount();i++){
            container.getChildAt(i).clearAnimation();
        }
        container.removeAllViews();
    }

    /**
     * Unlike clearAll, this removes only waiting items; views already animating stay.
     */
    public void clearQueue() {
        if(messageQueue != null &&  messageQueue.size() > 0) {
            messageQueue.clear();
        }
    }

    /**
     * Holds the parsed text and the link opened on click; the private constructor limits creation
     * to this manager.
     */
    class GlobalMsgItem {
        public Spanned text;
        public String url;

        private GlobalMsgItem() {
        }
    }
}
