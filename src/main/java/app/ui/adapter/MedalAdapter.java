/*
 * Packs the medal list into rows of two. Row n shows medals 2n and 2n+1, each in a slot whose view
 * ids come from the parallel static arrays indexed by slot. setMedals swaps the list and mode and
 * redraws. A tap on a show button goes to the single listener given by the caller, which finds the
 * medal through the button's tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsania.show.bean.AnchorMedal;
import com.elbedex.ui.R;
import com.renmezo.ImageLoader;

import java.util.ArrayList;

/**
 * The medal page's list, two medals a row (the card's vehicle row layout). In mode 1 (the user's own list) each medal
 * has a show button tagged with its medal; a shown medal (is_show 1) is marked and its button reads 取消.
 */
public class MedalAdapter extends BaseAdapter {
    /**
     * Each array holds the id for slot 0, then slot 1, so SLOTS[i], ICONS[i], NAMES[i], MARKS[i]
     * and BUTTONS[i] all belong to the same half of a row.
     */
    private static final int[] SLOTS = {R.id.rl_motoring1, R.id.rl_motoring2};
    private static final int[] ICONS = {R.id.iv_card_motoring_icon1, R.id.iv_card_motoring_icon2};
    private static final int[] NAMES = {R.id.rv_card_motoring_name1, R.id.rv_card_motoring_name2};
    private static final int[] MARKS = {R.id.tv_isuser_motoring1, R.id.tv_isuser_motoring2};
    private static final int[] BUTTONS = {R.id.user_card_motoring_use1, R.id.user_card_motoring_use2};
    private static final int[] UNUSED = {R.id.user_card_motoring_cancleuser1, R.id.user_card_motoring_cancleuser2,
            R.id.rv_card_motoring_effective1, R.id.rv_card_motoring_effective2};
    private final Context context;
    private final View.OnClickListener clickListener;
    private final ImageLoader imageLoader;
    private ArrayList<? extends AnchorMedal> medals = new ArrayList<>();
    private int mode;

    public MedalAdapter(Context context, int mode, View.OnClickListener clickListener) {
        this.context = context;
        this.mode = mode;
        this.clickListener = clickListener;
        this.imageLoader = ImageLoader.getInstance(context);
    }

    public void setMedals(ArrayList<? extends AnchorMedal> medals, int mode) {
        // A null list becomes an empty one, so getCount and getView never see null.
        this.medals = medals == null ? new ArrayList<AnchorMedal>() : medals;
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds up, so an odd count still gets a row for its last medal: 5 medals give 3 rows, 0
        // give none.
        return (medals.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index, not a medal, since each row holds two.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.card_show_motoring_list_item, null);
            // Hidden only when a row view is first inflated. No code below shows them again, so a
            // recycled view keeps them hidden.
            for (int id : UNUSED) {
                convertView.findViewById(id).setVisibility(View.GONE);
            }
        }
        for (int slot = 0; slot < 2; slot++) {
            // Row 2, slot 1 reads medal 5; with 5 medals that index is past the end, so the slot
            // is blanked.
            int index = position * 2 + slot;
            if (index >= medals.size()) {
                // INVISIBLE keeps the empty slot's width, so the lone medal of a last odd row
                // stays in its own half.
                convertView.findViewById(SLOTS[slot]).setVisibility(View.INVISIBLE);
                continue;
            }
            AnchorMedal medal = medals.get(index);
            convertView.findViewById(SLOTS[slot]).setVisibility(View.VISIBLE);
            imageLoader.displayImage(medal.getMedalUrl(), (ImageView) convertView.findViewById(ICONS[slot]));
            ((TextView) convertView.findViewById(NAMES[slot])).setText(medal.getName());
            convertView.findViewById(MARKS[slot]).setVisibility(medal.getIsShow() == 1 ? View.VISIBLE : View.GONE);
            TextView button = convertView.findViewById(BUTTONS[slot]);
            button.setText(medal.getIsShow() == 1 ? "取消" : "使用");
            // The medal rides on the button's tag, so the one shared listener can tell which medal
            // was tapped.
            button.setTag(medal);
            button.setOnClickListener(clickListener);
            // The button shows only in mode 1. In other modes its text and tag are still set, but
            // it stays hidden.
            button.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
