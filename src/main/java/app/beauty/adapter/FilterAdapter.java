/*
 * Shows filter entries as icon-and-title cells with one highlighted position. That position is
 * chosen by a tap, by setSelectedPosition, or by selectDefaultFilter matching a name saved in
 * BeautyPrefs. Each of these paths stores the index, reports it to the IndexListener and redraws
 * all cells so the ring and accent color move. A position of -1 means nothing is selected, and
 * getSelectedFilter then returns null. The list must be non-null, since getItemCount reads its
 * size directly.
 */
package app.beauty.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsara.view.BeautyItemView;
import com.torvefen.dorsara.R;

import app.beauty.BeautyPanel;
import app.beauty.BeautyValues;
import app.beauty.model.FilterItem;
import app.util2.BeautyPrefs;

import java.util.List;

//滤镜列表
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private int selectedPosition = 0;//记录当前被选择的位置
    private LayoutInflater inflater;
    private List<FilterItem> filters;
    private BeautyPanel.IndexListener listener;

    public FilterAdapter(Context context, List<FilterItem> filters) {
        inflater = LayoutInflater.from(context);
        this.filters = filters;
    }

    public FilterItem getSelectedFilter() {
        if (selectedPosition == -1) {
            return null;
        } else return filters.get(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void selectDefaultFilter(int type) {
        // Type 1 reads the saved filter name; any other type reads the saved makeup name.
        String filterItem = type == 1 ? BeautyPrefs.getFilterName() : BeautyPrefs.getMakeupName();
        if (filters != null && filters.size() > 0) {
            for (int i = 0; i < filters.size(); i++) {
                // The loop has no break, so when several entries share the saved name the last one
                // ends up selected and the listener fires once per match; with no match the
                // selection is left unchanged.
                if (filters.get(i).getName().equals(filterItem)) {
                    selectedPosition = i;
                    if (listener != null) {
                        listener.onItemSelected(i);
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }
    public void setOnItemClickListener(BeautyPanel.IndexListener listener) {
        this.listener = listener;
    }
    /**
     * Any index is accepted without a range check and passed to the listener as is; with -1 no
     * cell matches during binding, so none shows the ring.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (listener != null) {
            listener.onItemSelected(selectedPosition);
        }
        notifyDataSetChanged();
    }
    public List<FilterItem> getData() {
        return filters;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }
    /**
     * Does not notify the RecyclerView, so callers must refresh the list themselves after
     * replacing it.
     */
    public void setData(List<FilterItem> filterItems) {
        this.filters=filterItems;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        if (context == null) return;
        Resources resources = context.getResources();
        BeautyItemView beautyItemView = holder.itemView.findViewById(R.id.iv_pic);
        beautyItemView.showRing(position == selectedPosition);
        beautyItemView.setImageResource(filters.get(position).getIconResId());

        if(position==selectedPosition) {
            ((TextView) holder.itemView.findViewById(R.id.tv_beauty_name)).setTextColor(Color.parseColor(BeautyValues.lipColor));
        }else {
            ((TextView) holder.itemView.findViewById(R.id.tv_beauty_name)).setTextColor(resources.getColor(R.color.white));
        }
        ((TextView)holder.itemView.findViewById(R.id.tv_beauty_name)).setText(filters.get(position).getTitle());
        // As with the tap listener below, the captured position stays current because every
        // selection change rebinds all cells.
        holder.itemView.setOnClickListener(new FilterClickListener(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.sj_beauty_item_filter_layout, parent, false);
        return new RecyclerView.ViewHolder(itemView){
        };
    }


    private class FilterClickListener implements View.OnClickListener {

        private int position;

        FilterClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            selectedPosition = position;
            if (listener != null) {
                listener.onItemSelected(position);
            }
            notifyDataSetChanged();
        }
    }

}
