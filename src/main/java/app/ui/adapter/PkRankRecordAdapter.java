/*
 * Binds PK record entries into rows through BaseListAdapter, which takes the layout from
 * getLayoutId and the holder from createViewHolder and calls bindItem for each row. bindItem
 * copies the entry's items into a shared scratch list and takes out the logged-in user's item for
 * the left value. It shows up to three of the remaining items on the right, then sets the result
 * icon and time. Every money value above 999999 is shown as "999999+".
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;

import com.elbedex.ui.R;
import com.alsania.domain.pk.PKRankRecordData;
import com.alsania.utils.AppPreferences;
import app.show.ui.adapter.holder.PkResultViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PkRankRecordAdapter extends BaseListAdapter<PKRankRecordData.PksDTO, PkResultViewHolder> {

    /**
     * Scratch list reused by every bind; it is cleared and refilled at the start of bindItem, so
     * it only holds the current entry's items while that call runs.
     */
    private ArrayList<PKRankRecordData.PksDTO.ItemsDTO> items = new ArrayList<>();

    public PkRankRecordAdapter(Context context, List<PKRankRecordData.PksDTO> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rank_pk_record_item;
    }

    @Override
    protected PkResultViewHolder createViewHolder(View view) {
        return new PkResultViewHolder(view);
    }

    @Override
    protected void bindItem(PkResultViewHolder pkResultViewHolder, PKRankRecordData.PksDTO data, int position) {

        items.clear();
        items.addAll(data.getItems());
        for (PKRankRecordData.PksDTO.ItemsDTO itemsDTO : items) {
            // The current user's entry fills leftValue and is then dropped. Removing and
            // breaking at once keeps the for-each iterator from throwing
            // ConcurrentModificationException.
            if (itemsDTO.getUid().intValue() == AppPreferences.loadLoginInfo(context).getUserId()){
                if (itemsDTO.getMoney().intValue() > 999999) {
                    pkResultViewHolder.leftValue.setText("999999+");
                }else {
                    pkResultViewHolder.leftValue.setText(itemsDTO.getMoney() + "");
                }

                items.remove(itemsDTO);
                break;
            }
        }
        // Counted after the user's item was removed; if no item matches the user, size includes
        // all items. At least one other item must remain, since get(0) below has no bounds check.
        final int size = items.size();

        pkResultViewHolder.rightNickname1.setText(items.get(0).getNickname());
        if (items.get(0).getMoney().intValue() > 999999) {
            pkResultViewHolder.rightValue1.setText("999999+");
        } else {
            pkResultViewHolder.rightValue1.setText(items.get(0).getMoney() + "");
        }


        // Both extra slots are hidden first so a recycled row does not keep slots from a previous
        // entry with more opponents.
        pkResultViewHolder.anchor2Layout.setVisibility(View.GONE);
        pkResultViewHolder.anchor3Layout.setVisibility(View.GONE);
        // Three or more remaining items fill all three slots and any further items are ignored;
        // exactly two fill two. Four items with one belonging to the user leave size 3, so all
        // three slots show.
        if (size > 2) {

            pkResultViewHolder.rightNickname2.setText(items.get(1).getNickname());
            if (items.get(1).getMoney().intValue() > 999999) {
                pkResultViewHolder.rightValue2.setText("999999+");
            } else {
                pkResultViewHolder.rightValue2.setText(items.get(1).getMoney() + "");
            }


            pkResultViewHolder.rightNickname3.setText(items.get(2).getNickname());
            if (items.get(2).getMoney().intValue() > 999999) {
                pkResultViewHolder.rightValue3.setText("999999+");
            } else {
                pkResultViewHolder.rightValue3.setText(items.get(2).getMoney() + "");
            }
            pkResultViewHolder.anchor2Layout.setVisibility(View.VISIBLE);
            pkResultViewHolder.anchor3Layout.setVisibility(View.VISIBLE);
        } else if (size > 1) {
            pkResultViewHolder.rightNickname2.setText(items.get(1).getNickname());
            if (items.get(1).getMoney().intValue() > 999999) {
                pkResultViewHolder.rightValue2.setText("999999+");
            } else {
                pkResultViewHolder.rightValue2.setText(items.get(1).getMoney() + "");
            }

            pkResultViewHolder.anchor2Layout.setVisibility(View.VISIBLE);
        }
        // subType 0 picks the draw icon, 1 the win icon, and any other value the lose icon.
        if (data.getSubType().intValue() == 0) {
            pkResultViewHolder.resultImage.setImageResource(R.drawable.icon_pk_draw);
        } else if (data.getSubType().intValue() == 1) {
            pkResultViewHolder.resultImage.setImageResource(R.drawable.icon_pk_win);
        } else {
            pkResultViewHolder.resultImage.setImageResource(R.drawable.icon_pk_lose);

        }

        // showTime is in seconds; multiplying by 1000L makes the product a long before it becomes
        // milliseconds.
        long timeInMillis = data.getShowTime() * 1000L;
        Date date = new Date(timeInMillis);
        // A new formatter per bind uses the device's default time zone and locale, giving for
        // example "03-05 14:30".
        SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
        String timeString = timeFormat.format(date);
        pkResultViewHolder.time.setText(timeString);
    }


}
