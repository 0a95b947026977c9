package app.impression;

import androidx.annotation.VisibleForTesting;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * Holds the JSON "payload" and submits flush, batch and incremental
 * tasks to a {@link TaskExecutor}.
 *
 * <ul>
 *   <li>{@link #flush} — submits a {@link FlushTask}.</li>
 *   <li>{@link #postBatch} — submits a {@link BatchTask} for the full-tree walk.</li>
 *   <li>{@link #postIncremental} — submits an {@link IncrementalTask} for a keyed view.</li>
 * </ul>
 */
public class PayloadDispatcher implements PayloadContract.PayloadStore {

    private final TaskExecutor executor;

    /**
     * The JSON payload shared with the submitted tasks.
     */
    private JSONObject payload;

    /**
     * All three task kinds go to this executor.
     */
    public PayloadDispatcher(TaskExecutor taskExecutor) {
        this.executor = taskExecutor;
    }

    /**
     * @return the live payload buffer
     */
    @Override
    @VisibleForTesting
    public JSONObject getPayload() {
        // Stays null until setPayload is called.
        return payload;
    }

    @Override
    @VisibleForTesting
    public void setPayload(JSONObject json) {
        this.payload = json;
    }

    /**
     * Submit a flush of the accumulated payload.
     * Called by {@link ImpressionTracker#reset()} and when no parent views were found.
     */
    public void flush() {
        // The task receives the dispatcher itself, not a copy of the payload.
        executor.submit(new FlushTask(this));
    }

    // =========================================================================
    //  Dispatch API
    // =========================================================================

    /**
     * Submit the data of a full-tree walk.
     *
     * @param viewJson   serialized view data from the full tree walk
     * @param uniqueKeys the parent view keys
     * @param timestamp  timestamp of the current frame
     */
    public void postBatch(JSONObject viewJson, HashSet<String> uniqueKeys, long timestamp) {
        // BatchTask takes the keys before the JSON, the reverse of this method's parameter order.
        executor.submit(new BatchTask(this, uniqueKeys, viewJson, timestamp));
    }

    /**
     * Submit the data of a single keyed view.
     *
     * @param viewJson   serialized data for a single keyed view
     * @param uniqueKeys the set containing the view's key
     * @param timestamp  timestamp of the current frame
     */
    public void postIncremental(JSONObject viewJson, HashSet<String> uniqueKeys, long timestamp) {
        // Same argument order as postBatch; the key set holds only this view's key.
        executor.submit(new IncrementalTask(this, uniqueKeys, viewJson, timestamp));
    }

}
