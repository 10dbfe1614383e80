/*
 * Shows the cart for one table's order as swipeable tabs. The table, hall, order and item-count
 * values arrive as intent extras and go to SimpleFragmentPagerAdapter. The second tab (index 1) is
 * opened when the shared HelperQuantity.isEditTemp flag is set; this is checked on creation,
 * restart and refresh, and scrollToPlostion does it directly. Every path except restart clears the
 * flag. Back handling deletes the order's temporary details from the local database and, in most
 * cases, starts TableActivity with the same extras. Static fields let other classes reach the
 * running instance, and leaving the foreground sends a server unlock of the table that may end the
 * process.
 */
package com.lormedor.phenixsmartwaiter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lormedor.phenixsmartwaiter.Adapters.SimpleFragmentPagerAdapter;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseTablesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;

import retrofit2.Call;
import retrofit2.Response;

public class CartActivity extends AppCompatActivity {

    /**
     * Both this field and OrderNav are set to the running instance in onCreate.
     */
    public static CartActivity cartActivity;
    public static CartActivity OrderNav;
    LocalDataBaseManager localDataBaseManager;
    int order_id = 0;
    int hallId = 0;
    int tableId = 0;
    String hall = "";
    String tbCode = "";
    /**
     * Running item count sent back to TableActivity; setCount adds to it and resetCout sets it to
     * zero.
     */
    int cartItems = 0;
    ViewPager viewPager;
    /**
     * Set to true by both back handlers.
     */
    public static boolean isBack = false;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        HelperQuantity.isBackFromCart = true;

        localDataBaseManager = new LocalDataBaseManager(this);
        Intent intent = getIntent();
        // Missing extras leave the ids and the count at 0 and the hall name and table code null.
        order_id = intent.getIntExtra("orderId", 0);
        hall = intent.getStringExtra("HallName");
        tbCode = intent.getStringExtra("TableCode");
        hallId = intent.getIntExtra("hallId", 0);
        tableId = intent.getIntExtra("TableId", 0);
        cartItems = intent.getIntExtra("cartCount", 0);
        // Find the view pager that will allow the user to swipe between fragments
         viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Create an adapter that knows which fragment should be shown on each page

        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(this, getSupportFragmentManager(), tableId, order_id, hall, tbCode, cartItems, hallId);

        // Set the adapter onto the view pager
        viewPager.setAdapter(adapter);

        // Give the TabLayout the ViewPager
         tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Joins hall and table code, so hall "Terrace" with code "T4" gives the title "Terrace
        // (T4)".
        setTitle(hall + " (" + tbCode + ")");
        OrderNav = this;
        // Opening the cart to edit a temporary detail starts on the second tab, and the flag is
        // cleared so it acts only once.
        if (HelperQuantity.isEditTemp) {
            viewPager.setCurrentItem(1);
            HelperQuantity.isEditTemp = false;
        }
        cartActivity=this;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Unlike onCreate, a restart leaves isEditTemp set, so each restart picks the second tab
        // again until another path clears the flag.
        if (HelperQuantity.isEditTemp)
            viewPager.setCurrentItem(1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Moves both the tab indicator and the pager to the second tab, then clears isEditTemp.
     */
    public void scrollToPlostion() {
        tabLayout.setScrollPosition(1, 0f, true);
        viewPager.setCurrentItem(1);
        HelperQuantity.isEditTemp = false;
    }

    /**
     * Rebuilds the pager adapter from the stored ids, names and count, so the tabs are rebound
     * with the current cartItems. It looks the views up again rather than reusing the fields.
     */
    public void refresh() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Create an adapter that knows which fragment should be shown on each page
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(this, getSupportFragmentManager(), tableId, order_id, hall, tbCode, cartItems, hallId);

        // Set the adapter onto the view pager
        viewPager.setAdapter(adapter);

        // Give the TabLayout the ViewPager
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);

        if (HelperQuantity.isEditTemp) {
            // An exception while selecting the page is swallowed, and in that case isEditTemp
            // stays set.
            try {
                viewPager.setCurrentItem(1);
                HelperQuantity.isEditTemp = false;
            } catch (Exception ex) {

            }
        }
    }

    /**
     * The count is added as given, with no range check, so a negative value lowers the total.
     */
    public void setCount(int count) {
        cartItems += count;
    }

    public void resetCout() {
        cartItems = 0;
    }


    /**
     * The up button sets Settings.isCart and starts TableActivity with the same extras. It neither
     * deletes temporary details nor finishes this activity. Any other menu item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                Settings.isCart=true;
                Intent intent = new Intent(this, TableActivity.class);
                intent.putExtra("TableId", tableId);
                intent.putExtra("TableCode", tbCode);
                intent.putExtra("HallName", hall);
                intent.putExtra("hallId", hallId);
                intent.putExtra("orderId", order_id);
                intent.putExtra("cartCount", cartItems);
                startActivity(intent);
                return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Release the table lock only when the app has left the foreground, not when switching
        // between this app's screens.
        if (FlavorHelper.isApplicationSentToBackground()) {
            unLockfinish(tableId);
        }
    }

    /**
     * Sends the same unlock request as unLockfinish, but a true reply does nothing more, so the
     * app keeps running. Empty bodies and failures are ignored.
     */
    public void unLock(int table_lock_id) {
        RequestsInterface req = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        req.closeTableById(Settings.unLockTable + table_lock_id).enqueue(new retrofit2.Callback<CloseTablesResult>() {
            @Override
            public void onResponse(Call<CloseTablesResult> call, Response<CloseTablesResult> response) {

                if (response.body() == null || response.body().getResult().size() == 0)
                    return;
                Boolean result = (Boolean) (response.body().getResult().get(0));
                if (result) {
                }
            }

            @Override
            public void onFailure(Call<CloseTablesResult> call, Throwable t) {
            }
        });
    }

    /**
     * Unlocks the table at Settings.unLockTable with the id appended. A first result of true
     * finishes the task's activities and exits the process; an empty body or a failure changes
     * nothing.
     */
    public void unLockfinish(int table_lock_id) {
        RequestsInterface req = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        req.closeTableById(Settings.unLockTable + table_lock_id).enqueue(new retrofit2.Callback<CloseTablesResult>() {
            @Override
            public void onResponse(Call<CloseTablesResult> call, Response<CloseTablesResult> response) {

                if (response.body() == null || response.body().getResult().size() == 0)
                    return;
                Boolean result = (Boolean) (response.body().getResult().get(0));
                if (result) {
                    finishAffinity();
                    System.exit(0);
                }
            }

            @Override
            public void onFailure(Call<CloseTablesResult> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The order's temporary details are also deleted on destroy, which covers exits that skip
        // the back handlers. Settings.isCart is lowered afterwards.
        localDataBaseManager.deleteTemproryDetails(order_id);
        Settings.isCart=false;
    }

    @Override
    public void onBackPressed() {
        // The back path raises isBack and deletes the temporary details before starting
        // TableActivity; this activity is not finished here.
        isBack = true;
        localDataBaseManager.deleteTemproryDetails(order_id);
        Intent intent = new Intent(this, TableActivity.class);
        intent.putExtra("TableId", tableId);
        intent.putExtra("TableCode", tbCode);
        intent.putExtra("HallName", hall);
        intent.putExtra("hallId", hallId);
        intent.putExtra("orderId", order_id);
        intent.putExtra("cartCount", cartItems);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) //Back key pressed
        {
            isBack = true;
            localDataBaseManager.deleteTemproryDetails(order_id);
            // With exactly one fragment on the back stack the activity just finishes; otherwise
            // TableActivity is started with the same extras.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1)
                finish();
            else {
                Intent intent = new Intent(this, TableActivity.class);
                intent.putExtra("TableId", tableId);
                intent.putExtra("TableCode", tbCode);
                intent.putExtra("HallName", hall);
                intent.putExtra("hallId", hallId);
                intent.putExtra("orderId", order_id);
                intent.putExtra("cartCount", cartItems);
                startActivity(intent);
            }
            // Returns false even though the back key was handled, so the framework is told the key
            // was not consumed.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Menu mOptionsMenu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

}
