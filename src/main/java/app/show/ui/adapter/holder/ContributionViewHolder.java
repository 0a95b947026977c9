/*
 * Caches one contribution row's views for the adapter library's BaseViewHolder: index, avatar,
 * nickname, level and gold. The constructor hands the view to the base class and then calls
 * initView, which looks each one up once by ID so binding code can reuse the fields.
 */
package app.show.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedex.ui.R;

import com.chad.library.adapter.base.BaseViewHolder;

public class ContributionViewHolder extends BaseViewHolder {

    public TextView index;
    public ImageView avatar;
    public TextView nickname;
    public ImageView level;
    public TextView gold;

    public ContributionViewHolder(View view) {
        super(view);
        initView(view);
    }

    private void initView(View view) {
        index = view.findViewById(R.id.tv_contribution_index);
        avatar = view.findViewById(R.id.iv_contribution_avatar);
        nickname = view.findViewById(R.id.tv_contribution_nickname);
        level = view.findViewById(R.id.iv_contribution_level);
        gold = view.findViewById(R.id.tv_contribution_gold);
    }
}
