/*
 * Shows a list of face items as icon-and-title cells and tracks one selected index. A tap records
 * the position, tells the registered IndexListener, and redraws every cell so only the selected
 * one shows its ring and accent-colored title. The list can be swapped with setData, which
 * redraws, or with replaceData, which does not, and getItemCount treats a null list as empty.
 */
package app.beauty.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsara.view.BeautyItemView;
import com.torvefen.dorsara.R;

import app.beauty.BeautyPanel;
import app.beauty.BeautyValues;
import app.beauty.bean.FaceItem;

import java.util.List;

public class BeautyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 记录当前被选择的位置
     */
    private int selectedPosition = 0;

    private List<FaceItem> items;
    private BeautyPanel.IndexListener listener;
    private LayoutInflater inflater;
    public BeautyAdapter(Context context, List<FaceItem> items) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setData(List<FaceItem> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BeautyPanel.IndexListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike setData this does not notify the RecyclerView, so the caller must trigger a redraw
     * itself or visible cells keep showing the old data.
     */
    public void replaceData(List<FaceItem> items) {
        this.items = items;
    }

    public List<FaceItem> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items!=null? items.size():0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        if (context == null) return;
        Resources resources = context.getResources();

        BeautyItemView beautyItemView = holder.itemView.findViewById(R.id.iv_pic);

        // Ring and title color both key off selectedPosition, so a change to it shows only after
        // the cells are rebound.
        beautyItemView.showRing(position == selectedPosition);

        beautyItemView.setImageResource(items.get(position).getIconResId());

        // The selected title takes the color string in BeautyValues.lipColor, which
        // Color.parseColor must accept or binding throws; every other title uses the white
        // resource.
        if(position==selectedPosition) {
            ((TextView) holder.itemView.findViewById(R.id.tv_beauty_name)).setTextColor(Color.parseColor(BeautyValues.lipColor));
        }else {
            ((TextView) holder.itemView.findViewById(R.id.tv_beauty_name)).setTextColor(resources.getColor(R.color.white));
        }
        ((TextView)holder.itemView.findViewById(R.id.tv_beauty_name)).setText(items.get(position).getTitle());

        // Each bind attaches a new listener that captures this cell's position; the captured value
        // stays right because every click calls notifyDataSetChanged and rebinds all cells.
        holder.itemView.setOnClickListener(new ItemClickListener(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.sj_beauty_item_layout, parent, false);
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    private class ItemClickListener implements View.OnClickListener {

        private int position;

        ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            selectedPosition = position;
            if (listener != null) {
                listener.onItemSelected(position);
            }
            // Redrawing every cell is what clears the ring from the previously selected item,
            // since its index is not kept anywhere.
            notifyDataSetChanged();
        }
    }

}
