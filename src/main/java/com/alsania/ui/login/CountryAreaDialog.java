/*
 * Shows a full-screen-width dialog that lists country area codes grouped by the first pinyin
 * letter of each name, and hands the tapped code and name to the caller's listener before closing.
 * The constructor runs initView. initView sets the layout, wires the back button and then calls
 * initList. initList sorts the data, binds it to CountryAdapter and links the side letter bar to
 * the list. Sorting must finish before the adapter is created, because the adapter is given the
 * sorted list.
 */
package com.alsania.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elbedex.ui.R;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.utils.Utils;
import com.alsania.view.CountryAreaComparator;
import com.alsania.view.PinyinHelper;
import com.alsania.view.SideBar;

import app.ui.adapter.CountryAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 选择手机号国家区域码弹出层
 */

public class CountryAreaDialog extends Dialog {

    /**
     * Gets the picked area code and its name. It is called before the dialog dismisses.
     */
    public interface OnAreaSelectedListener {
        void onAreaSelected(int area, String areaName);
    }

    private Button backButton;
    private TextView titleView;
    private List<CountryAreaInfo> countryList;
    private ListView countryListView;
    private CountryAdapter adapter;
    private OnAreaSelectedListener listener;

    public CountryAreaDialog(@NonNull Context context, OnAreaSelectedListener listener) {
        super(context, R.style.armydialog);
        this.listener = listener;
        initView();
    }

    /**
     * Tags each entry with the upper-cased first character of its name's pinyin, or "#" when that
     * character is not A to Z, and then sorts with CountryAreaComparator. For example, a name
     * whose pinyin starts with "z" is tagged "Z", and one starting with a digit is tagged "#".
     */
    private void sortCountries() {
        countryList = Utils.getCountryAreaList();
        PinyinHelper pinyinHelper = PinyinHelper.getInstance();
        for (int i = 0; i < countryList.size(); i++) {
            String pinyin = pinyinHelper.toPinyin(countryList.get(i).getAreaName()).substring(0, 1).toUpperCase();
            if (pinyin.matches("[A-Z]")) {
                countryList.get(i).setSortLetters(pinyin.toUpperCase());
            } else {
                countryList.get(i).setSortLetters("#");
            }
        }
        Collections.sort(countryList, new CountryAreaComparator());
    }

    private void initList() {
        sortCountries();
        countryListView = (ListView) findViewById(R.id.lv_country_content);
        adapter = new CountryAdapter(getContext(), countryList);
        countryListView.setAdapter(adapter);
        // The lambda forwards to onItemClick, so selection handling lives in one method.
        countryListView.setOnItemClickListener((parent, view, position, id) -> {
            onItemClick(parent, view, position, id);
        });
        // Touching a letter on the side bar moves the list to that letter's section through
        // scrollToLetter.
        SideBar fastScroller = (SideBar) findViewById(R.id.fast_scroller);
        fastScroller.setOnTouchingLetterChangedListener(letter -> {
            scrollToLetter(letter);
        });
    }

    private void initView() {
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_country_area);
        backButton = (Button) findViewById(R.id.btn_nav_left);
        titleView = (TextView) findViewById(R.id.tv_nav_title);
        titleView.setText("选择分区号");
        backButton.setOnClickListener(v -> {
            onBackClick(v);
        });
        initList();
        // Stretches the dialog's window width to the screen width after the content has been set.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = Utils.getScreenWidth();
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the entry at the tapped position from the adapter. The listener is optional, and
        // the dialog dismisses in either case.
        CountryAreaInfo country = (CountryAreaInfo) adapter.getItem(position);
        if (listener != null) {
            listener.onAreaSelected(country.getArea(), country.getAreaName());
        }
        dismiss();
    }

    private void scrollToLetter(String letter) {
        // The letter's first char is the section key. A result of -1 means no entry starts with
        // that letter, so the list stays where it is.
        int pos = adapter.getPositionForSection(letter.charAt(0));
        if(pos != -1) {
            countryListView.setSelection(pos);
        }
    }

    private void onBackClick(View v) {
        dismiss();
    }
}
