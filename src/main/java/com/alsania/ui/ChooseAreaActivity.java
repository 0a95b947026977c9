/*
 * Lists country areas grouped by the first letter of each name's pinyin, with a side bar that
 * jumps to a letter. Picking a row returns that CountryAreaInfo to the caller under
 * "chooseAreaInfo" and closes the screen. The back button closes the screen without setting a
 * result.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.utils.Utils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.view.SideBar;
import com.alsania.view.PinyinHelper;
import com.alsania.view.CountryAreaComparator;

import app.ui.adapter.CountryAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 区号选择
 */
public class ChooseAreaActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, SideBar.TouchingLetterChangedListener
{
	private CountryAreaInfo selectedArea;
	private Button btnLeft;
	private TextView titleText;
	private ListView areaListView;
	private SideBar sideBar;
	private CountryAdapter areaAdapter;

	
	/**
	 * Sets each area's sort letter from the first character of its name's pinyin. A pinyin
	 * starting with "r" gives "R", and a first character outside A-Z after upper-casing gives "#".
	 * The list is then sorted with CountryAreaComparator; a null or empty list is returned
	 * untouched.
	 */
	private List<CountryAreaInfo> loadAreas()
	{
		List<CountryAreaInfo> list = Utils.getCountryAreas();


		if (list != null && !list.isEmpty())
		{
			PinyinHelper pinyin = PinyinHelper.getInstance();
			for (int i = 0; i < list.size(); i++)
			{
				String pinyinStr = pinyin.toPinyin(list.get(i).getAreaName());
				String sortLetter = pinyinStr.substring(0, 1).toUpperCase();
				
				if (sortLetter.matches("[A-Z]"))
				{
					list.get(i).setSortLetters(sortLetter.toUpperCase());
				}
				else
				{
					list.get(i).setSortLetters("#");
				}
			}
			//根据a-z进行排序
			Collections.sort(list, new CountryAreaComparator());
		}
		return list;
	}
	
	@Override
	public void init()
	{
		btnLeft = (Button) findViewById(R.id.btn_nav_left);
		btnLeft.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_nav_title);
		titleText.setText("选择分区号");
		// Areas are loaded and sorted before the adapter is built, so section lookups follow the
		// sorted order.
		areaAdapter = new CountryAdapter(this, loadAreas());
		areaListView = (ListView) findViewById(R.id.lv_country_content);
		areaListView.setAdapter(areaAdapter);
		areaListView.setOnItemClickListener(this);
		
		sideBar = (SideBar) findViewById(R.id.fast_scroller);
		sideBar.setOnTouchingLetterChangedListener(this);
	}
	
	@Override
	public void refresh(Object... params)
	{
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		selectedArea = (CountryAreaInfo) areaAdapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("chooseAreaInfo", selectedArea);
		// BindPhoneActivity accepts the area only when the result code is ApiEndpoints.requestCode112.
		setResult(ApiEndpoints.requestCode112, intent);
		finish();
	}

	@Override
	public void onTouchingLetterChanged(String s)
	{
		// Maps the touched letter to the first row of its section. A result of -1 means no area
		// has that letter, so the list stays where it is.
		int position = areaAdapter.getPositionForSection(s.charAt(0)); 
		if (position != -1) { 
			areaListView.setSelection(position); 
		} 
	}

	
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_nav_left:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_country_area);
		//沉侵
		StatusBarUtils.initImmersive(this, null);
		StatusBarUtils.setStatusBarDrawable(this, this.findViewById(R.id.status_bar), getResources().getDrawable(R.drawable.navigationbar_bg), true);
		// init runs after setContentView, so its view lookups find the layout.
		init();
	}
    
  
}
