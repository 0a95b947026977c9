/*
 * Backs the reward dialog's grid of cards. The card count and each card's turned state always come
 * from the original rewards list. The name shown switches to the matching entry of shownRewards
 * once that list is set, for each position it covers.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsania.domain.Reward;
import com.elbedex.ui.R;

import java.util.ArrayList;

/**
 * The reward dialog's cards: a picked card shows its reward (the back, rlv_gift_bottom_contain), an unpicked one its
 * front (iv_front). Once showRewards hands in the rewards won, the cards show those in order.
 */
public class RewardAdapter extends BaseAdapter {
    private final ArrayList<Reward> rewards;
    private final LayoutInflater inflater;
    private ArrayList<Reward> shownRewards;

    public RewardAdapter(ArrayList<Reward> rewards, Context context) {
        // A null list becomes empty, giving zero cards instead of failing in getCount.
        this.rewards = rewards == null ? new ArrayList<Reward>() : rewards;
        this.inflater = LayoutInflater.from(context);
    }

    public void showRewards(ArrayList<Reward> shownRewards) {
        this.shownRewards = shownRewards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rewards.size();
    }

    @Override
    public Object getItem(int position) {
        return rewards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_reward_card, parent, false);
        }
        Reward reward = rewards.get(position);
        // For example, with five cards and three shown rewards, cards 0 to 2 show the won names
        // and cards 3 and 4 keep their own.
        if (shownRewards != null && position < shownRewards.size()) {
            reward = shownRewards.get(position);
        }
        // Flip state is read from the original reward, not the shown one, so handing in new
        // rewards turns no card by itself.
        boolean turned = rewards.get(position).isClicked;
        convertView.findViewById(R.id.iv_front).setVisibility(turned ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.rlv_gift_bottom_contain).setVisibility(turned ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_reward_name)).setText(reward.name);
        return convertView;
    }
}
