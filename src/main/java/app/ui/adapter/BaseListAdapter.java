package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base of the app's list adapters: rows inflated from the subclass's layout, a holder made from the row view, one
 * bind call per row, and a tap on a row reported to the AdapterCallback. Subclasses name their hooks in one of the
 * forms below (getLayoutId/layoutId, createViewHolder/createHolder, bindItem/convert/bindViewHolder/onBindItem/bindView).
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** A tap on a row: its item and position; onItemSelected is the same call under another name. */
    public interface AdapterCallback {
        default void onItemClick(Object item, int position) {
            onItemSelected(item, position);
        }

        default void onItemSelected(Object item, int position) {
        }
    }

    protected Context context;
    protected List<T> items;
    private AdapterCallback callback;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public void setAdapterCallback(AdapterCallback callback) {
        this.callback = callback;
    }

    public void setCallback(AdapterCallback callback) {
        setAdapterCallback(callback);
    }

    public void setOnItemClickListener(AdapterCallback callback) {
        setAdapterCallback(callback);
    }

    protected int getLayoutId() {
        return layoutId();
    }

    protected int layoutId() {
        return 0;
    }

    protected VH createViewHolder(View view) {
        return createHolder(view);
    }

    protected VH createHolder(View view) {
        throw new IllegalStateException(getClass().getName() + " makes no view holder");
    }

    protected void bindItem(VH holder, T item, int position) {
        convert(holder, item, position);
    }

    protected void convert(VH holder, T item, int position) {
        bindViewHolder(holder, item, position);
    }

    protected void bindViewHolder(VH holder, T item, int position) {
        onBindItem(holder, item, position);
    }

    protected void onBindItem(VH holder, T item, int position) {
        bindView(holder, item, position);
    }

    protected void bindView(VH holder, T item, int position) {
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        T item = items.get(position);
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onItemClick(item, holder.getAdapterPosition());
            }
        });
        bindItem(holder, item, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
