/*
 * Backs a grid of game tickets with recycled row views. getView inflates a row once and caches its
 * four child views in a TicketViewHolder stored as the view's tag. It then fills the name, price,
 * count and icon from the ticket at that position. Clicking a row passes its ticket to
 * showTicketDetail on the GameTicketPanel.
 */
package app.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.GameTicketBean;
import com.alsania.show.view.GameTicketPanel;

import java.util.List;

public class GameTicketGridAdapter extends BaseAdapter {

    private GameTicketPanel listener;
    private List<GameTicketBean> tickets;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public GameTicketGridAdapter(GameTicketPanel listener, Context ctx, List<GameTicketBean> tickets) {
        this.listener = listener;
        this.tickets = tickets;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance(ctx);
    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public Object getItem(int position) {
        return tickets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TicketViewHolder holder;
        View v;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder attached. Otherwise the holder is read back from the tag.
        if (convertView == null) {
            holder = new TicketViewHolder();
            v = inflater.inflate(R.layout.item_gameticket, null);

            holder.iconView = (ImageView) v.findViewById(R.id.iv_ticket_pic);
            holder.numView = (TextView) v.findViewById(R.id.tv_ticket_num);
            holder.nameView = (TextView) v.findViewById(R.id.tv_ticket_name);
            holder.priceView = (TextView) v.findViewById(R.id.tv_ticket_cost_price);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (TicketViewHolder) convertView.getTag();
        }
        GameTicketBean ticket = tickets.get(position);
        holder.nameView.setText(ticket.getName() + "");
        // The price text is a fixed label followed by the ticket's price.
        holder.priceView.setText("蜜钻：" + ticket.getPrice());
        // The count badge is hidden for counts of 1 or less and shows the number otherwise; a
        // count of 3 shows 3. Visibility is set in both branches because rows are reused.
        if (ticket.getNum() <= 1) {
            holder.numView.setVisibility(View.GONE);
        } else {
            holder.numView.setVisibility(View.VISIBLE);
            holder.numView.setText(ticket.getNum() + "");
        }
        imageLoader.displayImage(ticket.getIcon(), holder.iconView);
        // A new listener on each bind ties a reused row to the ticket now at this position rather
        // than the one it showed before.
        v.setOnClickListener(new TicketClickListener(ticket));
        return v;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class TicketViewHolder {
        ImageView iconView;
        TextView numView;
        TextView nameView;
        TextView priceView;
    }

    class TicketClickListener implements View.OnClickListener {
        private GameTicketBean ticket;

        public TicketClickListener(GameTicketBean ticket) {
            this.ticket = ticket;
        }

        @Override
        public void onClick(View v) {
            listener.showTicketDetail(ticket);
        }
    }
}
