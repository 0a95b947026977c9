/*
 * Top-level ranking screen: it fetches the list of ranking boards from the server, then builds one
 * pager tab per board. Each tab is backed by a fragment chosen from the board's style and
 * category. initViews starts the fetch, and the HttpRequest callback hands the parsed map to
 * handleBoardResult, which on success stores the boards and calls setupPager. The back button is
 * hidden inside HomeActivity and finishes the host activity elsewhere.
 */
package com.alsania.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.domain.EnterType;
import com.alsania.domain.GetBoardParser;
import com.alsania.domain.RankingListBoard;
import com.alsania.domain.RankingListSubBoard;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.HomeActivity;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.RankingListTab;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

public class RankingListFragment extends BaseFragment {

    private RankingListTab tabs;
    private ViewPager viewPager;
    private RankingPagerAdapter pagerAdapter;
    private ImmersiveStatusBar statusBar;

    private ArrayList<RankingListBoard> boards;
    /**
     * Prevents overlapping board requests; reset when the response arrives.
     */
    private boolean loading;

    @Override
    public void onLazyLoad() {

    }

    @Override
    protected void initViews() {
        tabs = (RankingListTab) findView(R.id.tabs);
        viewPager = (ViewPager) findView(R.id.pager);
        // The fetch starts before the status bar view is found. The pager stays empty until the
        // response arrives.
        loadBoards();
        statusBar = (ImmersiveStatusBar) findView(R.id.status_bar);

        View navLeftButton = findView(R.id.btn_nav_left);
        if (getActivity() instanceof HomeActivity) {
            navLeftButton.setVisibility(View.GONE);
        } else {
            navLeftButton.setVisibility(View.VISIBLE);
            navLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        updateStatusBar();
    }

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.layout_ranking_list_fragment, null);
    }

    /**
     * Requests homeRankDefUrl, built with 1 as the second argument to buildUrl, and parses the
     * reply with GetBoardParser into a map carrying status, message and boards.
     */
    private void loadBoards() {
        if (!loading) {
            loading = true;
            RequestParams params = new RequestParams();
            String url = HttpRequest.buildUrl(ApiEndpoints.homeRankDefUrl, 1);
            GetBoardParser parser = new GetBoardParser();
            HttpRequest request = new HttpRequest(url, params, parser, getBaseActivity());
            request.execute(new OnRequestFinishListener() {
                @Override
                public void onRequestFinish(HttpRequest request, Object data) {
                    loading = false;
                    HashMap<Object, Object> result = (HashMap<Object, Object>) data;
                    handleBoardResult(result);
                }
            });
        }
    }

    /**
     * On the default status code, the parsed boards replace the field and the pager is rebuilt;
     * any other status shows the server message. The loading indicator is hidden in every case,
     * including a null result.
     */
    private void handleBoardResult(HashMap<Object, Object> result) {
        loading = false;
        if (result != null) {
            int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            if (statusCode == ApiEndpoints.defaultCode) {
                boards = (ArrayList<RankingListBoard>) result.get("boards");
                setupPager();
            } else {
                Utils.showToast(getActivity(), message);
            }
        }
        Utils.hideLoading(getActivity());
    }

    /**
     * The adapter receives the boards list at construction, and the tab strip is bound to the
     * pager together with the same list.
     */
    public void setupPager() {
        pagerAdapter = new RankingPagerAdapter(getChildFragmentManager(), boards);
        viewPager.setAdapter(pagerAdapter);
        tabs.setViewPager(viewPager, boards);
    }

    public class RankingPagerAdapter extends FragmentPagerAdapter {

        /**
         * Holds its own reference to the list it was built with, so reassigning the fragment's
         * boards field does not affect an existing adapter.
         */
        private ArrayList<RankingListBoard> boards;

        public RankingPagerAdapter(FragmentManager manager, ArrayList<RankingListBoard> boards) {
            super(manager);
            this.boards = boards;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return boards.get(position).getCategory_name();
        }

        @Override
        public Fragment getItem(int position) {
            // Chooses the enter type from the board's category and the fragment class from its
            // style. Example: category 18 with style_type 4 yields a PkRankFragments page with
            // RANK_TAB_PK; category 35 with style 1 yields AnchorRankFragments with RANK_TAB_WEEK.
            Fragment fragment = null;
            RankingListBoard board = boards.get(position);
            int style = board.getStyle_type();
            int category = board.getCategory();
            ArrayList<RankingListSubBoard> subBoards = board.getSubBoards();
            // Categories without a special case keep RANK_TAB_BASE.
            EnterType enterType = EnterType.RANK_TAB_BASE;
            if (category == 35) {
                enterType = EnterType.RANK_TAB_WEEK;
            } else if (category == 9) {
                enterType = EnterType.RANK_TAB_MIFNEG;
            } else if (category == 18) {
                enterType = EnterType.RANK_TAB_PK;
            }
            // style_type 1 to 4 picks the page fragment. Any other value gets an empty page.
            switch (style) {
                case 1:
                    fragment = AnchorRankFragments.newInstance(category, subBoards, enterType);
                    break;
                case 2:
                    fragment = StarRankFragments.newInstance(category, subBoards, enterType);
                    break;
                case 3:
                    // ArmyFragment takes no sub-boards, only the flag, the category and the enter
                    // type.
                    fragment = ArmyFragment.newInstance(true, category, enterType);
                    break;
                case 4:
                    fragment = PkRankFragments.newInstance(category, subBoards, enterType);
                    break;
                default:
                    fragment = new Fragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return boards.size();
        }
    }

    /**
     * Colors the status bar view with the ranking tab color; does nothing until initViews has
     * found the view.
     */
    public void updateStatusBar() {
        if (statusBar != null) {
            StatusBarUtils.setStatusBarColor(getActivity(), statusBar, R.color.ranking_list_tab_refresh_color, true);
        }
    }

}
