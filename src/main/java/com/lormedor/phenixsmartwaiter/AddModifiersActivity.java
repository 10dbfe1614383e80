/*
 * Shows the modifiers that can be added to one ordered item, in a grid filled from the local
 * database. The item id, the order-detail id and an is_temp flag arrive as intent extras. onCreate
 * loads the item, its units and the detail's quantities, then InitModifiersTitles hands the
 * modifier list and those quantities to the adapter. It resets the shared HelperQuantity flags
 * isChangedMod and isTemp each time it is created. When the app goes to the background it asks the
 * server to unlock the current table and, on a true reply, finishes the task's activities and
 * exits the process.
 */
package com.lormedor.phenixsmartwaiter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.lormedor.phenixsmartwaiter.Adapters.ExpandableHeightGridView;
import com.lormedor.phenixsmartwaiter.Adapters.ModifierDetailsAdapter;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.Model.Items;
import com.lormedor.phenixsmartwaiter.Model.Modifier;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseTablesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AddModifiersActivity extends AppCompatActivity {

    LocalDataBaseManager localDataBaseManager;
    public Items localItem;
    public Context context;
    ExpandableHeightGridView ListViewModifiers;
    ExpandableHeightGridView expandableHeightGridView;
    DetailsQuantity details;
    /**
     * Order-detail id from the "details_id" extra, or 0 when the extra is absent.
     */
    int detaileds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_modifiers);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // These static flags outlive any one activity, so they are reset here before this screen's
        // extras are read.
        HelperQuantity.isChangedMod = false;
        HelperQuantity.isTemp = false;
        // Missing extras default to 0, and only an is_temp value of exactly 1 marks the detail as
        // temporary.
        int ItemId = intent.getIntExtra("Itemid", 0);
        detaileds = intent.getIntExtra("details_id", 0);
        int isTemp = intent.getIntExtra("is_temp", 0);
        if (isTemp == 1) {
            HelperQuantity.isTemp = true;
        } else {
            HelperQuantity.isTemp = false;
        }
        localDataBaseManager = new LocalDataBaseManager(this);
        // The item is used right away, so the lookup must return an item for this id; its units
        // are then attached to it.
        localItem = localDataBaseManager.selectItemsById(ItemId);
        localItem.MaterialUnits(localDataBaseManager.selectUnitssByItemId(ItemId));

        details = localDataBaseManager.selectQunantityByDetailsId(detaileds);

        // Must be set before InitModifiersTitles runs, because that method passes it to the
        // adapter.
        context = this;

        setTitle(localItem.Material_aname());
        ListViewModifiers = (ExpandableHeightGridView) findViewById(R.id.ListViewModifiers);
        expandableHeightGridView = (ExpandableHeightGridView) findViewById(R.id.GridViewmodifiers);
        InitModifiersTitles();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Loads the modifiers linked to localItem and binds them, together with the detail's
     * quantities, to the GridViewmodifiers grid.
     */
    void InitModifiersTitles() {
        List<Modifier> modifierList = localDataBaseManager.selectModifiersByItemId(localItem);
        ModifierDetailsAdapter modifiersAdapter = new ModifierDetailsAdapter(context, modifierList, details);
        expandableHeightGridView.setAdapter(modifiersAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // With exactly one entry on the fragment back stack the activity closes; otherwise
                // the default back handling runs.
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    finish();
                } else {
                    super.onBackPressed();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears TableActivity's shared isBack flag every time this screen is paused.
        TableActivity.isBack = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The unlock runs only when the app has left the foreground. Stops caused by moving
        // between this app's own screens do not trigger it.
        if (FlavorHelper.isApplicationSentToBackground()) {
            unLockfinish(Settings.table_id);
        }
    }

    /**
     * Sends an asynchronous unlock request whose path is Settings.unLockTable with the id
     * appended, so id 7 adds "7". A missing or empty result list is ignored, and so are failures.
     * Only a first result of true ends the app.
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
                    // Runs after finishAffinity so the process itself ends instead of staying
                    // alive with no screens.
                    System.exit(0);
                }
            }

            @Override
            public void onFailure(Call<CloseTablesResult> call, Throwable t) {
            }
        });
    }
}
