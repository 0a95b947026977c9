package lib.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.alsania.domain.TaskInfo;

import java.util.List;

/**
 * The hobby choices of the profile's hobby dialog: one checkable row per hobby (its title);
 * tapping a row flips the hobby's isClick flag, which the dialog reads when it closes.
 */
public class HobbyAdapter extends BaseAdapter {
    private final List<TaskInfo> items;
    private final Context context;

    public HobbyAdapter(List<TaskInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox row = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        final TaskInfo info = items.get(position);
        row.setOnCheckedChangeListener(null);
        row.setText(info.title);
        row.setChecked(info.isClick);
        row.setOnCheckedChangeListener((button, checked) -> info.isClick = checked);
        return row;
    }
}
