package com.lormedor.phenixsmartwaiter.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lormedor.phenixsmartwaiter.Model.Items;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.LimitedMaterial;
import com.lormedor.phenixsmartwaiter.Retrofit.LimitedMaterialResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;
import com.lormedor.phenixsmartwaiter.Settings;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Flags shared between screens (language, import, hall and cart-edit state) and the checks of
 * limited items. An item is limited when it is in limitedMaterialList (the server's
 * ItemsGetLimitedList); the quantity asked plus what the order already holds must not exceed its
 * remaining amount.
 */
public class HelperQuantity {

    public static boolean isRighttoLeft;
    public static boolean noLANG;
    public static boolean isArabic;
    public static boolean isDisplayMessage;
    public static boolean isImport;
    public static boolean isImportHalls;
    public static int hallId;
    public static int hallIndex;
    public static int hallIndexSaved;
    public static double Quantity = 1;
    public static int addedQuantity;
    public static boolean IsOverQuantity;
    public static boolean isEditTemp;
    public static boolean isTemp;
    public static boolean isDeleted;
    public static boolean isChangedMod;
    public static boolean isBackFromCart;
    public static int BillDetailsId;
    public static List<LimitedMaterial> limitedMaterialList = new ArrayList<>();

    /**
     * Reads the language saved by Settings.saveLanguage (pref "isArabic"). noLANG is set when none
     * was saved yet; App then falls back to the lange string resource, which isArabic follows too.
     */
    public static void LoadLang(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        noLANG = !preferences.contains("isArabic");
        isRighttoLeft = preferences.getBoolean("isArabic", false);
        isArabic = noLANG ? "ar".equals(context.getResources().getString(R.string.lange)) : isRighttoLeft;
    }

    static LimitedMaterial findLimited(int materialId) {
        if (limitedMaterialList != null)
            for (LimitedMaterial material : limitedMaterialList)
                if (material != null && material.getMaterial_id() == materialId)
                    return material;
        return null;
    }

    /**
     * True when the item is not limited, or when quantity plus the quantity already in the order
     * fits in what is left of it.
     */
    public static boolean CheckAvailableQuantity(double quantity, double orderedQuantity, Items item) {
        LimitedMaterial material = item == null ? null : findLimited(item.Material_id());
        return material == null || quantity + orderedQuantity <= material.getMaterial_Resturant_RemainAmount();
    }

    /**
     * What is left of a limited item once the given ordered quantity is taken, never below 0; -1
     * when the item is not limited.
     */
    public static int MaterialAvailable(Float quantity, int materialId) {
        LimitedMaterial material = findLimited(materialId);
        if (material == null)
            return -1;
        return (int) Math.max(0, material.getMaterial_Resturant_RemainAmount() - (quantity == null ? 0 : quantity));
    }

    /**
     * Warns that the item has no more left than its remaining amount. Only one warning is shown at
     * a time (isDisplayMessage); App clears the flag when the app comes back to the foreground.
     */
    public static void displayOverMessage(Context context, Items item) {
        if (context == null || item == null || isDisplayMessage)
            return;
        LimitedMaterial material = findLimited(item.Material_id());
        String name = !isRighttoLeft && item.Material_ename() != null && !item.Material_ename().equals("") ? item.Material_ename() : item.Material_aname();
        String message = context.getResources().getString(R.string.remaining) + " " + (material == null ? 0 : material.getMaterial_Resturant_RemainAmount());
        try {
            isDisplayMessage = true;
            SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(name)
                    .setContentText(message)
                    .setConfirmText(context.getResources().getString(R.string.ok));
            dialog.setOnDismissListener(d -> isDisplayMessage = false);
            dialog.show();
        } catch (Exception e) {
            isDisplayMessage = false;
            Toast.makeText(context, name + " : " + message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reloads limitedMaterialList from the server. A missing or empty answer keeps the old list.
     */
    public static void getMaterialQuantity() {
        try {
            RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).ItemsGetLimitedList(Settings.ItemsGetLimitedList)
                    .enqueue(new Callback<LimitedMaterialResponse>() {
                        @Override
                        public void onResponse(Call<LimitedMaterialResponse> call, Response<LimitedMaterialResponse> response) {
                            LimitedMaterialResponse body = response.body();
                            if (body != null && body.getResult() != null && body.getResult().size() != 0
                                    && body.getResult().get(0) != null && body.getResult().get(0).getItems() != null)
                                limitedMaterialList = body.getResult().get(0).getItems();
                        }

                        @Override
                        public void onFailure(Call<LimitedMaterialResponse> call, Throwable t) {
                        }
                    });
        } catch (Exception e) {
        }
    }
}
