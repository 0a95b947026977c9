/*
 * Callback for clicks on list items and on child items within groups.
 */
package com.alsania.utils;

import android.view.View;

// item点击的监听
public interface OnItemActionListener {

    void onItemClick(View view, Object data, int pos);

    void onItemChildClick(View view, Object data, int groupPosition,int childPosition);


}
