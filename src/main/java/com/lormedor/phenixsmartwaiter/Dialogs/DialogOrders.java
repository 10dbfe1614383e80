/*
 * Shows the orders stored locally for one restaurant table as a list in a dialog, with a button
 * that opens TableActivity for that table. The constructor stores the table and hall name, sets
 * the layout and calls show(), which runs onCreate for the first show. onCreate then reads the
 * table's orders from LocalDataBaseManager, wires the close and add buttons, writes the header and
 * binds the list to an OrderAdapter. The three SearchView callbacks all return false, which leaves
 * default search handling in place.
 */
package com.lormedor.phenixsmartwaiter.Dialogs;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lormedor.phenixsmartwaiter.Adapters.OrderAdapter;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Model.Order;
import com.lormedor.phenixsmartwaiter.Model.ResturantTables;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.TableActivity;

import java.util.List;

public class DialogOrders extends Dialog implements
		SearchView.OnQueryTextListener, SearchView.OnCloseListener {

	ListView ListViewItems;
	List<Order> itemsList;

	OrderAdapter ListItemAdapter;
	TextView table;

	Context context;
	int tableId;
	ResturantTables resturantTables;
	String hallName = "";
	FloatingActionButton fab;
	SearchView search;
	LocalDataBaseManager localDataBaseManager;
	ImageView imgClose;

	/**
	 * The layout must be set before show(), because show() runs onCreate, whose findViewById calls
	 * need the inflated views; resturantTables must be non-null, since its id and code are read
	 * here and later.
	 */
	public DialogOrders(Context context, ResturantTables resturantTables,
			String hallName) {
		super(context);
		this.context = context;
		setContentView(R.layout.dialog_orders);
		localDataBaseManager = new LocalDataBaseManager(context);
		this.resturantTables = resturantTables;
		tableId = resturantTables.getTbID();
		this.hallName = hallName;
		show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoadItems();

	}

	/**
	 * The orders are loaded into itemsList first because loadItemsTolist builds its adapter from
	 * that field.
	 */
	void LoadItems() {
		itemsList = localDataBaseManager.selectOrderByTableId(tableId);
		table = findViewById(R.id.table);
		imgClose = findViewById(R.id.imgClose);
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
		fab = findViewById(R.id.fabAddOrder);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openActiviy();
			}
		});

		// The header is the localized table label, a space, and the table code; with a code of T5
		// it reads "<label> T5".
		table.setText(context.getResources().getString(R.string.table) + " " + resturantTables.getTBCode());
		loadItemsTolist();
    }

	/**
	 * Passes the table id, code, hall name and hall id as extras under these exact case-sensitive
	 * keys.
	 */
	public void openActiviy(){
		Intent intent = new Intent(context, TableActivity.class);
		intent.putExtra("TableId",tableId);
		intent.putExtra("TableCode",resturantTables.getTBCode());
		intent.putExtra("HallName",hallName);
		intent.putExtra("hallId",resturantTables.hallId);
		context.startActivity(intent);
	}

	/**
	 * Each call creates a new OrderAdapter over the current itemsList and hall name and replaces
	 * the list's adapter.
	 */
	void loadItemsTolist() {
		ListItemAdapter = new OrderAdapter(context, itemsList, hallName);

		ListViewItems = (ListView) findViewById(R.id.ListViewItems);
		ListViewItems.setAdapter(ListItemAdapter);

	}


	@Override
	public boolean onQueryTextChange(String newText) {
		newText.equals("");
		return false;
	}

	@Override
	public boolean onClose() {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {

		return false;
	}

}
