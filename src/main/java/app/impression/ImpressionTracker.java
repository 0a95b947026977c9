package app.impression;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.VisibleForTesting;

import app.impression.builder.ViewDataBuilder;
import app.impression.builder.ViewDataFactory;
import com.alsania.utils.DialogActionListener;
import app.impression.obstruction.ObstructionView;
import app.impression.registry.ListenerRegistry;
import app.impression.util.JsonUtils;
import app.impression.util.TimeUtils;
import app.impression.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * ImpressionTracker — polling-based view tracker.
 *
 * Every 200 milliseconds it walks the visible view hierarchy and serializes it
 * to JSON. The data is handed to {@link PayloadDispatcher}: one incremental
 * update per keyed view and one batch update for the parent views.
 *
 * <h3>Obstruction detection</h3>
 * When at least one {@link DialogActionListener} is active ({@link DialogActionListener#isActive()}),
 * the tracker collects the {@link ViewRole#OBSTRUCTION_VIEW obstruction} views found during the walk
 * and passes them to {@link DialogActionListener#onViewsUpdated(List)}.
 */
public class ImpressionTracker implements ViewDataBuilder.VisitorCallback {

    // -------------------------------------------------------------------------
    //  Timing constants
    // -------------------------------------------------------------------------

    /** Interval between two polling ticks. */
    private static final long POLL_DELAY_MS = 200L;

    // -------------------------------------------------------------------------
    //  Singleton / core components
    // -------------------------------------------------------------------------

    private static ImpressionTracker instance = new ImpressionTracker();

    /**
     * Holds the keyed and parent views; collectViews brackets each use with prepare() and
     * finish().
     */
    private ViewRegistry viewRegistry = new ViewRegistry();
    /**
     * Every flush, batch and incremental payload goes through this one dispatcher and its
     * executor.
     */
    private PayloadDispatcher payloadDispatcher = new PayloadDispatcher(new TaskExecutor());

    /**
     * collectViews uses newBuilder() for the whole frame, while mergeViewData takes a fresh
     * newViewBuilder() for each key.
     */
    private ViewDataFactory builderProvider = new ViewDataFactory();

    // -------------------------------------------------------------------------
    //  Listeners
    // -------------------------------------------------------------------------

    private List<TickListener> listeners = new ArrayList<>();

    // -------------------------------------------------------------------------
    //  Per-frame state
    // -------------------------------------------------------------------------

    private boolean hasObstructions = false;
    /**
     * The same list instance is handed to every obstruction listener and cleared at the start of
     * the next frame, so a listener that keeps the reference will see it emptied.
     */
    private final List<ObstructionView> obstructions = new ArrayList<>();
    private int viewCount;
    private long lastTimestamp;

    // -------------------------------------------------------------------------
    //  Poll machinery
    // -------------------------------------------------------------------------

    /** Main-thread handler used to post the final flush in {@link #reset()}. */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The dedicated polling handler.  Non-null while polling is active;
     * set to null by {@link #removePollCallbacks()}.
     */
    private static Handler pollHandler = null;

    // =========================================================================
    //  Static Runnables
    // =========================================================================

    /**
     * Drives a single frame:  collects visible views and dispatches them.
     * Posted to {@link #pollHandler} when polling starts and then by {@link #pollRunnable}
     * every {@link #POLL_DELAY_MS} ms.
     */
    private static final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            // This always ticks the static singleton, so an instance built separately with the
            // package-private constructor is never polled.
            ImpressionTracker.getInstance().tick();
        }
    };

    /**
     * Re-schedules {@link #flushRunnable} at each {@link #POLL_DELAY_MS} interval
     * while {@link #pollHandler} is set.
     */
    private static final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Nulling pollHandler is what ends the chain: a pollRunnable that is already running
            // sees null and does not re-post.
            if (pollHandler != null) {
                pollHandler.post(flushRunnable);
                // The tick is posted before the next poll is scheduled, so each 200 ms cycle
                // queues exactly one tick.
                pollHandler.postDelayed(pollRunnable, POLL_DELAY_MS);
            }
        }
    };

    /**
     * The singleton is created eagerly in the static field, so this constructor is only needed for
     * separate instances inside the package.
     */
    ImpressionTracker() {
    }

    // =========================================================================
    //  Private helpers
    // =========================================================================

    /**
     * Notify all {@link TickListener}s (and additionally each {@link FrameListener})
     * with the current view count and the elapsed time.
     *
     * @param elapsedNanos elapsed time in nanoseconds since the frame started
     */
    private void dispatchElapsed(long elapsedNanos) {
        if (listeners.size() > 0) {
            for (TickListener listener : listeners) {
                // onTick gets truncated milliseconds, so 1,999,999 ns is reported as 1 ms. A
                // FrameListener gets onTick first and then onFrame with the exact nanoseconds.
                listener.onTick(viewCount, TimeUnit.NANOSECONDS.toMillis(elapsedNanos));
                if (listener instanceof FrameListener) {
                    ((FrameListener) listener).onFrame(viewCount, elapsedNanos);
                }
            }
        }
    }

    /**
     * Convenience wrapper that walks the view tree from {@code view} using the
     * supplied {@code json} buffer and {@code role}.
     */
    private void recordView(View view, ViewDataBuilder builder, JSONObject json, ViewRole role, boolean parentMode) {
        // The role is reduced to a root flag that is true only for PARENT_VIEW; parentMode is
        // passed through unchanged.
        builder.traverse(view, json, this, role == ViewRole.PARENT_VIEW, parentMode);
    }

    /**
     * Build a fresh {@link ViewDataBuilder} for the view registered under {@code key},
     * and merge its serialized data into {@code json}.
     */
    private void mergeViewData(String key, View view, JSONObject json) {
        ViewDataBuilder builder = builderProvider.newViewBuilder();
        String type = viewRegistry.lookupId(key);
        // An unknown key leaves json untouched, but collectViews still posts it as an incremental
        // payload.
        if (type != null) {
            JSONObject viewData = builder.buildData(view);
            // The key and type are written into viewData before the merge, so the merged result
            // carries them.
            JsonUtils.putKey(viewData, key);
            JsonUtils.putValue(viewData, type);
            JsonUtils.mergeInto(json, viewData);
        }
    }

    /**
     * If {@code view} is a keyed view, write its key and tag into
     * {@code json}, remove it from the registry, and return {@code true}.
     */
    private boolean recordKeyedView(View view, JSONObject json) {
        // A keyed view ends its branch: visit does not walk its children and never collects it as
        // an obstruction.
        String key = viewRegistry.findViewKey(view);
        if (key != null) {
            JsonUtils.putKey(json, key);
            JsonUtils.putExtra(json, viewRegistry.getViewTag(view));
            // This runs only after a key was found and its key and tag were written.
            viewRegistry.removeView();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Look up {@link ViewRegistry.ViewInfo} for {@code view} and, if found, write
     * it into {@code json}.
     *
     * @return {@code true} if ViewInfo was found and written
     */
    private boolean recordInfoView(View view, JSONObject json) {
        ViewRegistry.ViewInfo info = viewRegistry.getViewInfo(view);
        if (info != null) {
            JsonUtils.putViewInfo(json, info);
            return true;
        } else {
            return false;
        }
    }

    // =========================================================================
    //  Singleton accessor
    // =========================================================================

    /** Return the shared singleton instance. */
    public static ImpressionTracker getInstance() {
        return instance;
    }

    // =========================================================================
    //  Frame tick
    // =========================================================================

    /**
     * Executed on the main thread every {@link #POLL_DELAY_MS} ms.
     *
     * <ol>
     *   <li>Reset state and check for active obstruction listeners.</li>
     *   <li>Walk the view tree and dispatch collected payloads.</li>
     *   <li>Notify registered {@link TickListener}s.</li>
     * </ol>
     */
    private void tick() {
        // The order matters. prepareFrame resets the count, the obstruction list and the gate that
        // the walk reads, and dispatchFrame reports the count the walk produced.
        prepareFrame();
        collectViews();
        dispatchFrame();
    }

    // =========================================================================
    //  Frame preparation
    // =========================================================================

    /**
     * Reset all per-frame state before walking the view tree:
     * <ul>
     *   <li>Clear the view count and obstruction list.</li>
     *   <li>Check whether any {@link DialogActionListener} is currently active,
     *       which gates obstruction collection.</li>
     *   <li>Record the start timestamp.</li>
     * </ul>
     */
    private void prepareFrame() {
        // State is reset before the walk, so a frame never reports views or obstructions from the
        // previous one.
        viewCount = 0;
        obstructions.clear();
        hasObstructions = false;
        // The gate is on if any listener is active; the loop stops at the first active one.
        for (DialogActionListener listener : ListenerRegistry.getInstance().getListeners()) {
            if (listener.isActive()) {
                hasObstructions = true;
                break;
            }
        }
        // The timestamp is taken after the listener scan, so the elapsed time covers only
        // collectViews.
        lastTimestamp = TimeUtils.nowNanos();
    }

    // =========================================================================
    //  Frame dispatch
    // =========================================================================

    /**
     * Compute elapsed time since {@link #lastTimestamp} and hand it off to
     * {@link #dispatchElapsed} which fans it out to all registered listeners.
     */
    private void dispatchFrame() {
        dispatchElapsed(TimeUtils.nowNanos() - lastTimestamp);
    }

    // =========================================================================
    //  Poll lifecycle
    // =========================================================================

    /**
     * Create and post the polling chain (idempotent — does nothing if already running).
     * Posts {@link #flushRunnable} immediately, then re-schedules via {@link #pollRunnable}.
     */
    private void startPolling() {
        // A later call after stopPolling creates a new handler and restarts the chain.
        if (pollHandler == null) {
            pollHandler = new Handler(Looper.getMainLooper());
            // The first tick runs right away instead of after the first 200 ms delay.
            pollHandler.post(flushRunnable);
            pollHandler.postDelayed(pollRunnable, POLL_DELAY_MS);
        }
    }

    /**
     * Stop the polling chain and release the {@link #pollHandler}.
     */
    private void removePollCallbacks() {
        if (pollHandler != null) {
            // Only pollRunnable is removed, so a flushRunnable that is already queued still runs
            // one last tick.
            pollHandler.removeCallbacks(pollRunnable);
            pollHandler = null;
        }
    }

    // =========================================================================
    //  VisitorCallback implementation
    // =========================================================================

    /**
     * Called once per view node during the tree walk.
     *
     * <ol>
     *   <li>Skip views that are not {@link ViewUtils#isShown visible}.</li>
     *   <li>Skip {@link ViewRole#UNDERLYING_VIEW underlying} views.</li>
     *   <li>Serialize the current view into {@code json}.</li>
     *   <li>Unless the view is keyed, collect it as an obstruction when obstructions are
     *       active, it is an {@link ViewRole#OBSTRUCTION_VIEW obstruction} view and it is
     *       not already handled, then walk its children.</li>
     *   <li>Increment the running {@link #viewCount}.</li>
     * </ol>
     */
    @Override
    public void visit(View view, ViewDataBuilder builder, JSONObject json, boolean usePrefix) {
        // Hidden and underlying views return before viewCount++, so neither is counted.
        if (!ViewUtils.isShown(view)) return;
        ViewRole role = viewRegistry.getRole(view);
        if (role == ViewRole.UNDERLYING_VIEW) return;
        JSONObject viewData = builder.buildData(view);
        JsonUtils.mergeInto(json, viewData);
        if (!recordKeyedView(view, viewData)) {
            boolean hasInfo = recordInfoView(view, viewData);
            // A view already handled, by prefix or by ViewInfo, is never an obstruction, and the
            // flag is passed on to the walk of its children.
            boolean handled = usePrefix || hasInfo;
            // Obstructions are only collected during the parent walk of a frame in which the gate
            // is on.
            if (hasObstructions && role == ViewRole.OBSTRUCTION_VIEW && !handled) {
                obstructions.add(new ObstructionView(view));
            }
            recordView(view, builder, viewData, role, handled);
        }
        // Keyed views are counted even though their children are not walked.
        viewCount++;
    }

    // =========================================================================
    //  Public API
    // =========================================================================

    /** Start the polling cycle. */
    public void startTracking() {
        startPolling();
    }

    /**
     * Stop polling, clear all registered {@link TickListener}s, and post a
     * final {@link PayloadDispatcher#flush()} to the main thread.
     */
    public void reset() {
        // Polling is stopped first so that no new tick is scheduled after the listeners are
        // cleared.
        stopPolling();
        listeners.clear();
        // The flush is posted to the main looper, so ticks that are already queued there run
        // before it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                payloadDispatcher.flush();
            }
        });
    }

    /** Stop the polling cycle without clearing listeners or flushing data. */
    public void stopPolling() {
        removePollCallbacks();
    }

    // =========================================================================
    //  View collection
    // =========================================================================

    /**
     * Walk the view tree and dispatch collected payloads.
     *
     * <p>Two passes are performed:
     * <ol>
     *   <li><strong>Incremental pass</strong> — one {@link IncrementalTask} per keyed view.</li>
     *   <li><strong>Full-tree pass</strong> — a {@link BatchTask} for all parent keys.
     *       Obstructions are passed to the listeners if obstruction detection is active.</li>
     * </ol>
     *
     * <p>If there are no parent keys, the dispatcher is flushed instead.</p>
     */
    @VisibleForTesting
    void collectViews() {
        // There is no early return, so finish() is reached for every prepare() unless a call
        // throws.
        viewRegistry.prepare();
        // One timestamp is shared by all incremental payloads and the batch of the frame.
        long timestamp = TimeUtils.nowNanos();
        ViewDataBuilder builder = builderProvider.newBuilder();
        if (viewRegistry.getKeys().size() > 0) {
            for (String key : viewRegistry.getKeys()) {
                JSONObject json = builder.buildData(null);
                mergeViewData(key, viewRegistry.getView(key), json);
                JsonUtils.finalizeJson(json);
                // Each incremental task gets its own one-element key set.
                HashSet<String> singleKey = new HashSet<>();
                singleKey.add(key);
                payloadDispatcher.postIncremental(json, singleKey, timestamp);
            }
        }
        if (viewRegistry.getParentKeys().size() > 0) {
            JSONObject json = builder.buildData(null);
            // A null root with PARENT_VIEW starts the full-tree walk; this is the only place in
            // the frame where visit fills the obstruction list.
            recordView(null, builder, json, ViewRole.PARENT_VIEW, false);
            JsonUtils.finalizeJson(json);
            // The parent key set is passed as returned by the registry, without a copy here.
            payloadDispatcher.postBatch(json, viewRegistry.getParentKeys(), timestamp);
            if (hasObstructions) {
                for (DialogActionListener listener : ListenerRegistry.getInstance().getListeners()) {
                    // Listeners are notified only after the batch has been submitted.
                    listener.onViewsUpdated(obstructions);
                }
            }
        } else {
            // With no parent keys there is no batch and no obstruction callback for this frame.
            payloadDispatcher.flush();
        }
        viewRegistry.finish();
    }

    // =========================================================================
    //  Inner interfaces
    // =========================================================================

    /**
     * Extended {@link TickListener} that also receives the elapsed time in nanoseconds.
     */
    public interface FrameListener extends TickListener {
        /**
         * Called right after onTick with the same count.
         */
        void onFrame(int viewCount, long elapsedNanos);
    }

    /**
     * Listener notified on every frame tick with the current view count and elapsed time.
     */
    public interface TickListener {
        void onTick(int viewCount, long elapsedMillis);
    }

}
