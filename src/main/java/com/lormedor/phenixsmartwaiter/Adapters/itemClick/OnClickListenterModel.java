/*
 * Click callback passing an added flag, the view, an item id and _parent.
 */
package com.lormedor.phenixsmartwaiter.Adapters.itemClick;

import android.view.View;

public interface OnClickListenterModel {
    public void onItemClick(boolean addeditem, View view, int item_id, int _parent);
}
