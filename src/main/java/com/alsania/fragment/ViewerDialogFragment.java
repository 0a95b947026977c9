/*
 * A bottom-anchored dialog with three tabs, each backed by a child list fragment that is created
 * with type 3, 2 or 0. Tapping a tab header sets selectedTab, restyles all three headers through
 * updateTabState and swaps the visible child with switchFragment, which hides the old child and
 * shows the new one. Each child reports its totals back through setCounts after a successful load.
 * initViews runs from onCreateView, so the header views exist before setCounts or updateTabState
 * touch them.
 */
package com.alsania.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elbedex.ui.R;

public class ViewerDialogFragment extends DialogFragment {

    private RelativeLayout layoutViewer;
    private TextView textViewer;
    private ImageView iconViewer;
    private RelativeLayout layoutWard;
    private TextView textWard;
    private ImageView iconWard;
    private RelativeLayout layoutControlor;
    private TextView textControlor;
    private ImageView iconControlor;

    private FragmentManager fragmentManager;
    private ViewerListDialogFragment viewerFragment;
    private ViewerListDialogFragment wardFragment;
    private ViewerListDialogFragment controlorFragment;

    /**
     * The child shown at the moment, which switchFragment hides before showing another. It starts
     * as viewerFragment because that child is the only one added in initViews.
     */
    private BaseFragment currentFragment;

    /**
     * 1-based tab index: 1 viewer, 2 ward, 3 controlor, so the matching tag is
     * fragmentTags[selectedTab - 1].
     */
    private int selectedTab = 1;

    private String[] fragmentTags = {"ViewerFragment", "WardFragment", "ControlorFragment"};

    /**
     * Gives the selected tab the highlight colour, fake bold text and a visible indicator icon,
     * and gives the other two the normal colour, plain text and icon GONE. Any value other than 1,
     * 2 or 3 leaves every header unchanged.
     */
    private void updateTabState() {
        if (selectedTab == 1) {
            textViewer.setTextColor(getActivity().getResources().getColor(R.color.search_cancel_color));
            textWard.setTextColor(getActivity().getResources().getColor(R.color.dialog_select_normal_color));
            textControlor.setTextColor(getActivity().getResources().getColor(R.color.dialog_select_normal_color));
            textViewer.getPaint().setFakeBoldText(true);
            textWard.getPaint().setFakeBoldText(false);
            textControlor.getPaint().setFakeBoldText(false);
            iconViewer.setVisibility(View.VISIBLE);
            iconWard.setVisibility(View.GONE);
            iconControlor.setVisibility(View.GONE);
        } else if (selectedTab == 2) {
            textWard.setTextColor(getActivity().getResources().getColor(R.color.search_cancel_color));
            textViewer.setTextColor(getActivity().getResources().getColor(R.color.dialog_select_normal_color));
            textControlor.setTextColor(getActivity().getResources().getColor(R.color.dialog_select_normal_color));
            textWard.getPaint().setFakeBoldText(true);
            textViewer.getPaint().setFakeBoldText(false);
            textControlor.getPaint().setFakeBoldText(false);
            iconWard.setVisibility(View.VISIBLE);
            iconViewer.setVisibility(View.GONE);
            iconControlor.setVisibility(View.GONE);
        } else if (selectedTab == 3) {
            textControlor.setTextColor(getActivity().getResources().getColor(R.color.search_cancel_color));
            textViewer.setTextColor(getActivity().getResources().getColor(R.color.dialog_select_normal_color));
            textWard.setTextColor(getActivity().getResources().getColor(R.color.dialog_select_normal_color));
            textControlor.getPaint().setFakeBoldText(true);
            textViewer.getPaint().setFakeBoldText(false);
            textWard.getPaint().setFakeBoldText(false);
            iconControlor.setVisibility(View.VISIBLE);
            iconViewer.setVisibility(View.GONE);
            iconWard.setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        FrameLayout listContainer = (FrameLayout) view.findViewById(R.id.fl_dialog_list);
        layoutViewer = (RelativeLayout) view.findViewById(R.id.rl_dialog_viewer);
        textViewer = (TextView) view.findViewById(R.id.tv_dialog_viewer);
        iconViewer = (ImageView) view.findViewById(R.id.iv_dialog_viewer);
        layoutWard = (RelativeLayout) view.findViewById(R.id.rl_dialog_ward);
        textWard = (TextView) view.findViewById(R.id.tv_dialog_ward);
        iconWard = (ImageView) view.findViewById(R.id.iv_dialog_ward);
        layoutControlor = (RelativeLayout) view.findViewById(R.id.rl_dialog_controlor);
        textControlor = (TextView) view.findViewById(R.id.tv_dialog_controlor);
        iconControlor = (ImageView) view.findViewById(R.id.iv_dialog_controlor);

        layoutViewer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing, so no empty transaction
                // is started.
                if (selectedTab != 1) {
                    selectedTab = 1;
                    updateTabState();
                    switchFragment(viewerFragment, fragmentTags[0]);
                }
            }
        });
        layoutWard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 2) {
                    selectedTab = 2;
                    updateTabState();
                    switchFragment(wardFragment, fragmentTags[1]);
                }
            }
        });
        layoutControlor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 3) {
                    selectedTab = 3;
                    updateTabState();
                    switchFragment(controlorFragment, fragmentTags[2]);
                }
            }
        });

        // Styles the headers for the default tab 1 and fills them with zero counts until the first
        // child response calls setCounts with real numbers.
        updateTabState();
        setCounts(0, 0, 0);

        // The child fragment manager keeps the three lists inside this dialog's own fragment
        // container and lifecycle.
        fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The child reads these type values. 3 can replace the room id in its request, 2 changes
        // what a list tap does, and the value is also sent to the server as "type".
        viewerFragment = ViewerListDialogFragment.newInstance(3);
        wardFragment = ViewerListDialogFragment.newInstance(2);
        controlorFragment = ViewerListDialogFragment.newInstance(0);
        currentFragment = viewerFragment;
        // Only the viewer list is added here. The ward and controlor lists are added the first
        // time their tab is opened.
        fragmentTransaction.add(R.id.fl_dialog_list, currentFragment, fragmentTags[0]);
        // commitAllowingStateLoss commits even after the host's state has been saved, and accepts
        // that this transaction may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Does nothing if the fragment is already current. On the first switch to a child it adds that
     * child under its tag, and later switches only hide and show. The hide and show steps fire
     * onHiddenChanged in the children, so the newly shown list reloads its first page.
     */
    private void switchFragment(BaseFragment fragment, String tag) {
        if (currentFragment != fragment) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (!fragment.isAdded()) {
                fragmentTransaction.hide(currentFragment).add(R.id.fl_dialog_list, fragment, tag).show(fragment);
            } else {
                fragmentTransaction.hide(currentFragment).show(fragment);
            }
            currentFragment = fragment;
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Dereferences the three header views and the activity, so it is only valid after initViews
     * and while the dialog is attached. Each count is inserted into its own format string
     * resource.
     */
    public void setCounts(int viewer, int ward, int controlor) {
        textViewer.setText(String.format(getActivity().getString(R.string.viewerlist_viewer), viewer));
        textWard.setText(String.format(getActivity().getString(R.string.viewerlist_ward), ward));
        textControlor.setText(String.format(getActivity().getString(R.string.viewerlist_controlor), controlor));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is 56% of the screen height, for example 0.56 × 2000 px = 1120 px, at full
        // width and pinned to the bottom. The sizing happens here because the dialog window exists
        // by this point.
        float height = getResources().getDisplayMetrics().heightPixels * 0.56f;
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) height);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for the transparent theme
        // to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_yjliveshow_viewer, container);
        initViews(view);
        return view;
    }

}
