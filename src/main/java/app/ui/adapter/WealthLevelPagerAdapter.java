package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alsania.domain.WealthInfo;
import com.alsania.ui.activity.UserLevelFragment;

import java.util.List;

/**
 * The user level pages: page 0 the wealth (rich) level, page 1 the star (anchor) level, each a
 * UserLevelFragment with its own level info and the tab title at the same index.
 */
public class WealthLevelPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final WealthInfo wealthInfo;
    private final WealthInfo starInfo;

    public WealthLevelPagerAdapter(FragmentManager fm, List<String> titles, WealthInfo wealthInfo, WealthInfo starInfo) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.wealthInfo = wealthInfo;
        this.starInfo = starInfo;
    }

    @Override
    public Fragment getItem(int position) {
        return UserLevelFragment.newInstance(position, position == 0 ? wealthInfo : starInfo);
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
