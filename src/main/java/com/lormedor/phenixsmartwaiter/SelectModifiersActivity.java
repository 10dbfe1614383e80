/*
 * Shows the modifiers for one menu item in a grid. onCreate reads the item id from the launching
 * intent, loads the item and its units from the local database, and picks up the modifier details
 * saved for that id in SavedValues.keyValueList. It then hands those details to
 * ModifierAddAdapter. When the app leaves the foreground, onStop asks the server to unlock the
 * table in Settings.table_id, and a true reply closes every activity and ends the process.
 */
package com.lormedor.phenixsmartwaiter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.lormedor.phenixsmartwaiter.Adapters.ExpandableHeightGridView;
import com.lormedor.phenixsmartwaiter.Adapters.ModifierAddAdapter;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.Model.Items;
import com.lormedor.phenixsmartwaiter.Model.Modifier;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseTablesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectModifiersActivity extends AppCompatActivity {
    ExpandableHeightGridView ListViewModifiers,expandableHeightGridView;
    LocalDataBaseManager localDataBaseManager;
    public Items localItem;
    public Context context;
    public DetailsQuantity details;

    public static SelectModifiersActivity selectModifiersActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_modifiers);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // A missing extra gives id 0, which is then looked up like any other id.
        int material_id = intent.getIntExtra("Itemid", 0);

        localDataBaseManager = new LocalDataBaseManager(this);
        localItem = localDataBaseManager.selectItemsById(material_id);
        // Units are attached right after loading, so the item is complete before the adapter is
        // built.
        localItem.MaterialUnits(localDataBaseManager.selectUnitssByItemId(material_id));
        context=this;
        // Takes the first entry whose key matches. If none matches, details stays null and the
        // adapter receives null.
        for (int i = 0; i < SavedValues.keyValueList.size(); i++) {
            if (SavedValues.keyValueList.get(i).key == material_id) {
                details=SavedValues.keyValueList.get(i).detailsQuantityModifier;
                break;
            }
        }

        setTitle(localItem.Material_aname());
        ListViewModifiers = (ExpandableHeightGridView) findViewById(R.id.ListViewModifiers);
        expandableHeightGridView = (ExpandableHeightGridView) findViewById(R.id.GridViewmodifiers);
       // Runs after both grid views are found, because it sets the adapter on
       // expandableHeightGridView.
       InitModifiersTitles();

        // Static handle set last, after setup, so other classes reach a fully built instance.
        // It is cleared in onDestroy.
        selectModifiersActivity=this;
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only if it still points here, so a newer instance that has already
        // replaced it is kept.
        if (selectModifiersActivity == this) {
            selectModifiersActivity = null;
        }
        super.onDestroy();
    }
    void InitModifiersTitles(){
        List<Modifier> modifierList = localDataBaseManager.selectModifiersByItemId(localItem);
        ModifierAddAdapter modifierTitlesAdapter = new ModifierAddAdapter(context,modifierList,details);
        expandableHeightGridView.setAdapter(modifierTitlesAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // With exactly one back-stack entry, the up button finishes the activity. Otherwise it
            // pops like the back button.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                super.onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Unlocks only when the app has left the foreground, so moving between this app's own
        // screens does not trigger it.
        if (FlavorHelper.isApplicationSentToBackground()) {
            unLockfinish(Settings.table_id);
        }
    }

    public void unLockfinish(int tableID) {
        RequestsInterface requestsProducts = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        // The request path is Settings.unLockTable with the table id appended as text.
        Call<CloseTablesResult> call = requestsProducts.closeTableById(Settings.unLockTable + tableID);
        call.enqueue(new Callback<CloseTablesResult>() {
            @Override

            public void onResponse(Call<CloseTablesResult> call, Response<CloseTablesResult> response) {
                // The nested checks skip a missing body and an empty result list before reading
                // the first element.
                if (response.body() != null)
                    if (response.body().getResult().size() != 0)
                        if (response.body().getResult().get(0)) {
                            // finishAffinity closes this task's activities, and System.exit then
                            // ends the process. Failures, and any reply other than a true first
                            // result, leave the app running.
                            finishAffinity();
                            System.exit(0);
                        }
            }

            @Override
            public void onFailure(Call<CloseTablesResult> call, Throwable throwable) {
            }
        });
    }

}
