/*
 * Binds one row per saved account through BaseListAdapter, which inflates the layout from
 * layoutId, makes an AccountViewHolder through createHolder and calls convert for each position. A
 * tap on a row goes to whatever AdapterCallback was set on the base.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.alsania.domain.UserAccountInfo;
import com.renmezo.ImageLoader2;

import java.util.List;

/**
 * The saved accounts of the switch-account page: avatar, name, show id and level; the signed-in
 * account is marked as current.
 */
public class AccountAdapter extends BaseListAdapter<UserAccountInfo, AccountAdapter.AccountViewHolder> {

    public AccountAdapter(Context context, List<UserAccountInfo> accounts) {
        super(context, accounts);
    }

    /** Puts the given accounts into the list the page was built with, so its positions stay valid. */
    public void setData(List<UserAccountInfo> accounts) {
        // Skipped when the caller passes the adapter's own list, since clearing it first would
        // empty the source and add nothing back. A null argument leaves the list empty.
        if (items != accounts) {
            items.clear();
            if (accounts != null) {
                items.addAll(accounts);
            }
        }
        // Runs in both cases, so passing the same list after changing it still redraws the rows.
        notifyDataSetChanged();
    }

    @Override
    protected int layoutId() {
        return R.layout.item_change_account;
    }

    @Override
    protected AccountViewHolder createHolder(View view) {
        return new AccountViewHolder(view);
    }

    @Override
    protected void convert(AccountViewHolder holder, UserAccountInfo info, int position) {
        ImageLoader2.loadCropped(context, info.getAvatar(), holder.avatar);
        holder.name.setText(info.getUserName());
        // The show id gets an "ID:" prefix, e.g. 1234 becomes "ID:1234".
        holder.showId.setText("ID:" + info.getShowId());
        ImageLoader2.loadNoCache(context, info.getLevelUrl(), holder.level);
        // Set on every bind, so a recycled row never keeps the mark of the account it showed
        // before.
        holder.current.setVisibility(info.isSelect() ? View.VISIBLE : View.GONE);
    }

    static class AccountViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView showId;
        final ImageView level;
        final TextView current;

        AccountViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_account_avatar);
            name = view.findViewById(R.id.tv_account_name);
            showId = view.findViewById(R.id.tv_account_showid);
            level = view.findViewById(R.id.iv_account_level);
            current = view.findViewById(R.id.tv_account_current);
        }
    }
}
