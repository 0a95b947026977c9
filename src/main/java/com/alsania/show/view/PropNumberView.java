/*
 * Shows a three-tab picker of special numbers for sale: tab buttons across the top, a ViewPager
 * whose BeautifulNumPagerAdapter gets the selected tab's list and this instance, and a row of dot
 * indicators, one per page of six items. setProps fills the three lists from a map keyed by tab
 * title and binds the hot list, and a tab click swaps in that tab's list and rebuilds the pages
 * and dots. buyProp asks for confirmation, then closes the PopupDialog and queues a purchase
 * request through the activity. The constructor builds every view, so getView is ready right after
 * construction.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.ShowProp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.ScreenUtils;
import com.alsania.utils.Utils;
import com.alsania.view.ConfirmDialog;
import com.alsania.view.PopupDialog;
import app.show.adapter.BeautifulNumPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class PropNumberView {
    private View rootView;
    private RadioGroup indicatorGroup;
    private LinearLayout tabContainer;
    private ViewPager viewPager;
    private BeautifulNumPagerAdapter adapter;
    private LinearLayout motorContainer;
    private TabClickListener tabClickListener;
    private TextView emptyText;
    /**
     * Number of pager pages, the list size divided by six and rounded up, or 0 for an empty list;
     * onPageSelected uses it as a modulus, so it must match the page count the adapter is showing.
     */
    private int pageCount;
    private RadioGroup.LayoutParams indicatorParams;
    private AudioShowActivity activity;
    private Context context;
    private Handler handler;
    private PopupDialog buyListener;
    /**
     * The three tab lists; setProps replaces each one only when the map has a non-null entry for
     * its title.
     */
    private ArrayList<ShowProp> hotProps = new ArrayList<>();//热门
    private ArrayList<ShowProp> tallProps = new ArrayList<>();//高大上
    private ArrayList<ShowProp> luxuryProps = new ArrayList<>();//奢华
    /**
     * These strings are the button texts, the keys read by setProps and the values onTabClick
     * compares against, so a change here must be made in all three places.
     */
    private String[] tabTitles = {"热门", "高大上", "奢华"};
    private int currentTab = 0;
    private String unselectedColor = "#64ffffff";
    private String selectedColor = "#ffffff";

    /**
     * The application context inflates the layout and builds the dots, while the activity builds
     * the tab buttons, supplies resources and runs the request.
     */
    public PropNumberView(AudioShowActivity activity, PopupDialog buyListener, Handler handler) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.handler = handler;
        this.buyListener = buyListener;
        initViews();
    }

    /**
     * Clears the dots and adds one per page only when there are at least two pages; with 0 or 1
     * page the group stays empty.
     */
    private void addIndicators(int count) {
        indicatorGroup.removeAllViews();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                RadioButton indicator = new RadioButton(context);
                // An empty drawable replaces the radio circle, so only the background drawable
                // marks the dot.
                indicator.setButtonDrawable(new BitmapDrawable());
                indicator.setBackgroundResource(R.drawable.show_chestbox_radio);
                indicator.setLayoutParams(indicatorParams);
                indicatorGroup.addView(indicator);
            }
            ((RadioButton) indicatorGroup.getChildAt(0)).setChecked(true);
        }
    }


    /**
     * Sends request code 20111 with the item's admin_pid under "adminPropId"; the constructor's
     * handler is passed to addTask with the task.
     */
    private void sendBuyRequest(ShowProp prop) {
        HashMap<Object, Object> param = new HashMap<Object, Object>();
        param.put("adminPropId", prop.admin_pid);
        // 20111: buy pretty number request
        RequestTask task = new RequestTask(20111, param);
        activity.addTask(task, context, handler);
    }
    private void onTabClick(View view) {
        // A fast repeat click is ignored before any tab styling changes.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        // Clears the underline and dims every tab, so only the clicked tab gets the highlight
        // below.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            final Button button = (Button) tabContainer.getChildAt(i);
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            button.setTextColor(Color.parseColor(unselectedColor));
        }
        Button button = (Button) view;
        String title = button.getText().toString();
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, activity.getResources().getDrawable(R.drawable.icon_gift_tab_background));
        button.setTextColor(Color.parseColor(selectedColor));
        // If the title matches none of the three strings, props stays this new empty list, so the
        // empty text shows and the pager gets no items.
        ArrayList<ShowProp> props = new ArrayList<ShowProp>();
        if (title.equals("热门")) {
            currentTab = 0;
            props = hotProps;
        } else if (title.equals("高大上")) {
            currentTab = 1;
            props = tallProps;
        } else if (title.equals("奢华")) {
            currentTab = 2;
            props = luxuryProps;
        }
        if (props != null && props.size() > 0) {
            emptyText.setVisibility(View.INVISIBLE);
            // Rounds up: 13 items give 13 / 6 + 1 = 3 pages, and 12 items give exactly 2.
            if (props.size() % 6 == 0) {
                pageCount = props.size() / 6;
            } else {
                pageCount = props.size() / 6 + 1;
            }
            addIndicators(pageCount);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            pageCount = 0;
            addIndicators(pageCount);
        }
        adapter = new BeautifulNumPagerAdapter(activity, props, this);
        viewPager.setAdapter(adapter);
    }

    /**
     * Each tab's width is proportional to its character count. With the three titles (7 characters
     * in all) on a 1080 px screen, the divisor is 7, so 1080 / 7 = 154 in integer division; a
     * two-character tab is 154 * 2 - 50 = 258 px and the three-character one is 412 px, each with
     * 20 px side margins.
     */
    private void initTabs() {
        int length = 0;
        String totalString = "";
        for (String str : tabTitles) {
            totalString += str;
        }
        length = totalString.length();
        for (String str : tabTitles) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            Button button = new Button(activity);
            button.setBackgroundColor(activity.getResources().getColor(com.dravanex.R.color.transparent));
            button.setTextColor(Color.parseColor(unselectedColor));
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dipToPxWithContext(context, 17));
            button.setText(str);
            button.setPadding(0, 1, 0, 0);
            button.setSingleLine();
            // Each button gets its own listener, and all of them call onTabClick; the field keeps
            // only the last one.
            tabClickListener = new TabClickListener();
            button.setOnClickListener(tabClickListener);
            if (tabTitles.length > 3) {
                layoutParams.width = ScreenUtils.screenWidth / (length + 1) * (str.length()) - 50;
            } else {
                layoutParams.width = ScreenUtils.screenWidth / length * (str.length()) - 50;
            }
            layoutParams.setMargins(20, 0, 20, 0);
            tabContainer.addView(button, layoutParams);
        }
        // The first tab starts selected, which matches currentTab 0 and the hot list that setProps
        // binds.
        final Button button = (Button) tabContainer.getChildAt(0);
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, activity.getResources().getDrawable(R.drawable.icon_gift_tab_background));
        button.setTextColor(Color.parseColor(selectedColor));
    }


    /**
     * ScreenUtils.initScreenWidth must run before initTabs, because the tab widths read
     * ScreenUtils.screenWidth.
     */
    private void initViews() {
        rootView = View.inflate(context, R.layout.show_prop_number_dialog, null);
        motorContainer = (LinearLayout) rootView.findViewById(R.id.ll_motor_container);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_show_motor);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        indicatorGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup_motor);
        emptyText = (TextView) rootView.findViewById(R.id.tv_number_none);
        // Stays GONE until data arrives; after that, the code switches it only between VISIBLE and
        // INVISIBLE.
        emptyText.setVisibility(View.GONE);
        tabContainer = (LinearLayout) rootView.findViewById(R.id.ll_show_addtab);

        // All dots share these params: 7 dp square with a 10 dp right margin.
        indicatorParams = new RadioGroup.LayoutParams(DensityUtils.dipToPxWithContext(context, 7), DensityUtils.dipToPxWithContext(context, 7));
        indicatorParams.rightMargin =DensityUtils.dipToPxWithContext(context, 10);
        motorContainer.setVisibility(View.VISIBLE);
        ScreenUtils.initScreenWidth(activity);
        initTabs();

    }

    public View getView() {
        return rootView;
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * The modulus maps the page position into the dot range before that dot is checked.
         */
        @Override
        public void onPageSelected(int position) {
            ((RadioButton) indicatorGroup.getChildAt(position % pageCount)).setChecked(true);
        }
    }


    /**
     * The map is keyed by tab title. A missing key keeps that tab's previous list. After loading,
     * the pager always shows the hot list, whichever tab is selected, and pageCount is recomputed
     * from the hot list.
     */
    public void setProps(LinkedHashMap<String, ArrayList<ShowProp>> props) {
        // A null or empty map leaves the lists and pageCount unchanged and shows the empty text,
        // but the pager is still rebound to the current hot list.
        if (props != null && props.size() > 0) {
            if (props.get(tabTitles[0]) != null) {
                hotProps = props.get(tabTitles[0]);
            }
            if (props.get(tabTitles[1]) != null) {
                tallProps = props.get(tabTitles[1]);
            }
            if (props.get(tabTitles[2]) != null) {
                luxuryProps = props.get(tabTitles[2]);
            }
            // Same rounding up as in onTabClick; an empty hot list gives 0 pages and no dots.
            if (hotProps.size() % 6 == 0) {
                pageCount = hotProps.size() / 6;
            } else {
                pageCount = hotProps.size() / 6 + 1;
            }
            if (hotProps.isEmpty() || hotProps == null) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                if (hotProps.size() > 0) {
                    emptyText.setVisibility(View.INVISIBLE);
                }
            }
            addIndicators(pageCount);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
        adapter = new BeautifulNumPagerAdapter(context, hotProps, this);
        viewPager.setAdapter(adapter);
    }


    /**
     * A null item is ignored. Status 2 shows a toast saying the number is already sold and stops
     * there. Otherwise the dialog shows the name and duration, which read "null" when unset
     * because of the string concatenation.
     */
    public void buyProp(final ShowProp prop) {
        if (prop == null) {
            return;
        }
        if (prop.status == 2) {
            Toast.makeText(context, "该靓号已售出，无法购买", Toast.LENGTH_SHORT).show();
            return;
        }
        String dialogTitle = "确定购买靓号";
        String dialogContent = "" + prop.name;
        String dialogDesc = "" + prop.duration;
        Utils.showConfirmDialog(activity,
                dialogTitle, dialogContent, dialogDesc,
                new ConfirmDialog.ActionListener() {
                    @Override
                    public void onClick() {
                        if (Utils.isFastDoubleClick()) {
                            return;
                        }
                        if (buyListener != null) {
                            buyListener.close();
                        }
                        sendBuyRequest(prop);
                    }
                }, new ConfirmDialog.ActionListener() {
                    @Override
                    public void onClick() {
                        if (Utils.isFastDoubleClick()) {
                            return;
                        }
                    }
                });
    }

    /**
     * Forwards every tab button click to onTabClick.
     */
    class TabClickListener implements View.OnClickListener {

        public TabClickListener() {
        }

        @Override
        public void onClick(View view) {
            onTabClick(view);
        }

    }
}
