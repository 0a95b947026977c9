/*
 * Shows a list of selectable tags. getView inflates a label row once and caches its text view and
 * that view's parent in a TagViewHolder. On each bind it copies the tag's name and selected state
 * into them.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.TagInfo;

import java.util.ArrayList;

public class TagAdapter extends BaseAdapter {
    private class TagViewHolder {
        public View tagContainer;
        public TextView tagText;
    }

    private ArrayList<TagInfo> tags;
    private LayoutInflater inflater;

    public TagAdapter(Context context, ArrayList<TagInfo> tags) {
        inflater = LayoutInflater.from(context);
        this.tags = tags;
    }

    @Override
    public TagInfo getItem(int position) {
        return tags.get(position);
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagInfo info = getItem(position);
        if (convertView == null) {
            TagViewHolder holder = new TagViewHolder();
            convertView = inflater.inflate(R.layout.label_item, null);
            holder.tagText = (TextView) convertView.findViewById(R.id.text1);
            // The container is taken as the text view's direct parent, so the layout must keep the
            // text directly inside the view that shows selection.
            holder.tagContainer = (View) holder.tagText.getParent();
            convertView.setTag(holder);
        }
        TagViewHolder holder = (TagViewHolder) convertView.getTag();
        // Selection is set on every bind so a recycled row drops the previous tag's state.
        holder.tagContainer.setSelected(info.isSelected);
        holder.tagText.setText(info.name);
        // Tagging the container with its TagInfo lets code that holds that view find which tag it
        // shows.
        holder.tagContainer.setTag(info);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
