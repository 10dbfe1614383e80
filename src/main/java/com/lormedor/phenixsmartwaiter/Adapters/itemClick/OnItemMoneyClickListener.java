/*
 * Click callback that reports the clicked view and an integer item.
 */
package com.lormedor.phenixsmartwaiter.Adapters.itemClick;

import android.view.View;

public interface OnItemMoneyClickListener {
    public void onItemClick(View view, int item);
}
