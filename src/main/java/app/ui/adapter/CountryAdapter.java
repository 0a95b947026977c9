/*
 * Lists area codes with a letter header at the start of each group. A row's section is the first
 * character of its sort letters, and getView shows the header only when this row is the first
 * position found for that section. Rows with the same letter must sit next to each other, because
 * the lookup returns the first match from the top.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.CountryAreaInfo;

import java.util.List;

/**
 * 区号列表：按首字母排好序的 CountryAreaInfo，每组第一行显示字母。section 即首字母（"#" 为其他）。
 */
public class CountryAdapter extends BaseAdapter implements SectionIndexer {

    private final Context context;
    private final List<CountryAreaInfo> areas;

    public CountryAdapter(Context context, List<CountryAreaInfo> areas) {
        this.context = context;
        this.areas = areas;
    }

    @Override
    public int getCount() {
        return areas == null ? 0 : areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.startup_country_item, null);
        }
        CountryAreaInfo area = areas.get(position);
        TextView letterView = (TextView) convertView.findViewById(R.id.tv_country_letter);
        // With letters A, A, B, row 1 has section 'A', whose first position is 0, so its header is
        // hidden; row 2 has section 'B', found at 2, so its header is shown. Each call scans from
        // the top, so a bind takes time in proportion to its position.
        boolean first = position == getPositionForSection(getSectionForPosition(position));
        letterView.setVisibility(first ? View.VISIBLE : View.GONE);
        letterView.setText(area.getSortLetters());
        ((TextView) convertView.findViewById(R.id.tv_country_name)).setText(area.getAreaName());
        ((TextView) convertView.findViewById(R.id.tv_country_code)).setText("+" + area.getArea());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /** The first position whose letter is section, or -1. */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String letter = areas.get(i).getSortLetters();
            if (letter != null && letter.length() > 0 && letter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String letter = areas.get(position).getSortLetters();
        // The section is the character's code as an int; a null or empty letter falls into '#'.
        return letter == null || letter.isEmpty() ? '#' : letter.charAt(0);
    }
}
