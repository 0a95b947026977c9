/*
 * Serves a ViewPager from two parallel lists. The page count follows the fragments list, so titles
 * needs at least as many entries for getPageTitle to find each page's title.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fixed fragments, each with its tab title at the same index.
 */
public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<Fragment> fragments;

    public TitleFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        // With this behavior, only the page on screen is moved to RESUMED, and the other created
        // pages are held at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
