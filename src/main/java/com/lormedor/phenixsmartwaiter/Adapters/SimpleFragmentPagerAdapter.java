/*
 * Supplies the two pages of a pager. Position 0 is a CartFragment titled current_order, and
 * position 1 is a BillFragment titled last_order. Both are built from the same table id, order id,
 * hall name, table code, cart item count and hall id given to the constructor. The adapter itself
 * only stores those values and passes them on each time a page is created.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lormedor.phenixsmartwaiter.Fragments.BillFragment;
import com.lormedor.phenixsmartwaiter.Fragments.CartFragment;
import com.lormedor.phenixsmartwaiter.R;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    int hallId =0;
    int tableId=0;
    String hall="";
    String tbCode="";
    int order_id;
    int cartItems=0;
    public SimpleFragmentPagerAdapter(Context context, FragmentManager fm,int tableId,int order_id,String tableName,String tbCode,int itemTotalCount,int hallId) {
        super(fm);
        mContext = context;
        this.order_id=order_id;
        this.tableId=tableId;
        this.hall=tableName;
        this.tbCode=tbCode;
        this.cartItems=itemTotalCount;
        this.hallId=hallId;
    }
    @Override
    public Fragment getItem(int position) {
        // Every position other than 1 gets a CartFragment. Since getCount returns 2, that is only
        // position 0.
        if (position == 1) {
            return BillFragment .newInstance(tableId,order_id,hall,tbCode,cartItems,hallId);
        } else {
            return CartFragment.newInstance(tableId,order_id,hall,tbCode,cartItems,hallId);
        }
    }
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return mContext.getString(R.string.current_order);
            case 1:
                return mContext.getString(R.string.last_order);
            // Positions outside the two pages have no title.
            default:
                return null;
        }
    }
    @Override
    public int getCount() {
        return 2;
    }
}
