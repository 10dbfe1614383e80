/*
 * Click callback passing an added flag, the clicked view and an item integer.
 */
package com.lormedor.phenixsmartwaiter.Adapters.itemClick;

import android.view.View;

public interface OnViewItemClickListener {
    public void onItemClick(boolean addeditem, View view, int item);
}
