/*
 * Shows saved orders as rows with the order date and a computed total, and lets each row reopen or
 * delete its order. Each bind reads the order's detail lines from the local database and prices
 * each one as quantity times the unit price from InitPrice (base price plus question and modifier
 * amounts). Edit starts CartActivity with the order's ids and an item count; delete removes the
 * order from the database and from the list, which is the same list object the caller passed in.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedor.phenixsmartwaiter.CartActivity;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Funcs;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.Model.Order;
import com.lormedor.phenixsmartwaiter.Model.OrderDetails;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Settings;

import java.util.List;
import java.util.Locale;

public class OrderAdapter extends BaseAdapter {
    private Context context;
    private List<Order> OrderList;

    LocalDataBaseManager localDataBaseManager;
    String hall = "";
    /**
     * Reassigned on each getView call, so it only holds the detail lines of the row bound most
     * recently.
     */
    List<OrderDetails> orderDetails;

    public OrderAdapter(Context context, List<Order> orderList, String Hall) {
        this.context = context;
        OrderList = orderList;
        localDataBaseManager = new LocalDataBaseManager(context);
        this.hall = Hall;
    }

    @Override
    public int getCount() {
        return OrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return OrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row;
        row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.waiter_order_row, null);
        }

        TextView txtTotal = (TextView) row.findViewById(R.id.txtTotal);
        TextView txtOrder_date = (TextView) row.findViewById(R.id.txtDate);
        final ImageView btn_edit = (ImageView) row.findViewById(R.id.btn_edit);
        final ImageView btn_delete = (ImageView) row.findViewById(R.id.btn_delete);
        txtOrder_date.setText(OrderList.get(position).getOrder_date());
        // Runs a database query for every bind, including rebinds of recycled rows while
        // scrolling.
        orderDetails = localDataBaseManager.selectOrderDetailsByOrderId(OrderList.get(position).getOrder_id());
        initTotal(orderDetails, txtTotal);
        // The listener captures the position at bind time; after a delete, notifyDataSetChanged
        // makes the list rebind rows so each gets a listener for its new position.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrder(OrderList.get(position));
            }
        });
        btn_delete.setTag(position);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the order's cart rows, then the order row itself, then drops the item
                // from the shared list and refreshes, so later rows shift up one position.
                localDataBaseManager.deleteCartByOrderId(OrderList.get(position).getOrder_id());
                localDataBaseManager.deleteOrderById(OrderList.get(position).getOrder_id());
                OrderList.remove(position);
                notifyDataSetChanged();
            }
        });

        return row;
    }

    public void initTotal(List<OrderDetails> list, TextView tv_total) {
        tv_total.setText(GetTotaInitlOrderDetails(list));
    }


    public void openOrder(Order order) {
        Intent iCartActivity = new Intent(context, CartActivity.class);
        List<OrderDetails> orderDetails = localDataBaseManager.selectOrderDetailsByOrderId(order.getOrder_id());
        // Sums the integer quantities of the order's detail lines, e.g. quantities "2" and "3"
        // give 5; a null result leaves 0, and a non-integer quantity such as "1.5" makes
        // Integer.parseInt throw.
        int cartCount = 0;
        if (orderDetails != null) {
            for (int x = 0; x < orderDetails.size(); x++) {
                cartCount = cartCount + Integer.parseInt(orderDetails.get(x).getOrder_details_Quantity());
            }
        }
        iCartActivity.putExtra("orderId", order.getOrder_id());
        // The hall name comes from the constructor rather than the order, so every order opened
        // from this adapter carries the same hall name.
        iCartActivity.putExtra("HallName", hall);
        iCartActivity.putExtra("TableCode", order.getTable_code());
        iCartActivity.putExtra("hallId", order.getHall_id());
        iCartActivity.putExtra("TableId", order.getTable_id());
        iCartActivity.putExtra("cartCount", cartCount);
        context.startActivity(iCartActivity);
    }

    /**
     * An empty list gives 0, shown as "0". Example: quantity "2" with unit price 4.25 adds 8.5,
     * which "%.2f" formats as "8.50".
     */
    String GetTotaInitlOrderDetails(List<OrderDetails> orderDetails) {
        double totalPrice = 0;
        for (int i = 0; i < orderDetails.size(); i++) {
            double qty = Double.parseDouble(orderDetails.get(i).getOrder_details_Quantity());
            double amount = Double.parseDouble(orderDetails.get(i).getMaterial_price());
            totalPrice = totalPrice + (qty * InitPrice(orderDetails.get(i).getMaterial_id(), amount, orderDetails.get(i)));
        }
        String price = "";
        // Locale.US keeps the formatted number parseable by Double.parseDouble
        if (totalPrice % 1 != 0) {
            price = String.format(Locale.US, "%.2f", totalPrice);
        } else {
            price = String.format(Locale.US, "%.0f", totalPrice);
        }
        // Parsing the formatted text back gives the total rounded to two decimals, e.g. 8.499
        // becomes "8.50" and then 8.5, and Funcs.getPrice builds the returned string from that
        // value.
        price = Funcs.getPrice(Double.parseDouble(price));
        return price;
    }


    /**
     * Adds the question-detail and modifier-detail amounts of every quantity record stored for the
     * material, then the base price. Example: question amounts 0.5 and 0.25 and a modifier amount
     * 1.0 on a base of 3.5 give 5.25; with no records the base price comes back unchanged.
     */
    double InitPrice(int material_id, double mainPrice, OrderDetails detailsQuantity) {
        double mainprice;
        mainprice = Double.parseDouble(String.valueOf(mainPrice));
        double bounce = 0;
        List<DetailsQuantity> detailsQuantities = localDataBaseManager.selectDetaisQunantityByMaterialId(material_id);

        for (int k = 0; k < detailsQuantities.size(); k++) {
            double res = localDataBaseManager.selectQuestionBounceByQuantityId(
                    Settings.question_details, detailsQuantities.get(k).getOrder_details_quantity_id());
            bounce += res;
        }


        for (int z = 0; z < detailsQuantities.size(); z++) {
            double res = localDataBaseManager.selectQuestionBounceByQuantityId(
                    Settings.modifiers_details, detailsQuantities.get(z).getOrder_details_quantity_id());
            bounce += res;
        }

        bounce += mainprice;
        return (bounce);
    }
}
