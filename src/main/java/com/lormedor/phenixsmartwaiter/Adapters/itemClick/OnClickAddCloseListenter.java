/*
 * Click callback passing the view plus item, table, Node and status integers.
 */
package com.lormedor.phenixsmartwaiter.Adapters.itemClick;

import android.view.View;

public interface OnClickAddCloseListenter {
    public void onItemClick(View view, int item,int tableId,int Node,int status);
}
