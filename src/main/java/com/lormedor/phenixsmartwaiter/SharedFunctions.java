/*
 * Pulls catalogue and configuration data from the server into the local database as one chain of
 * asynchronous steps: classes, materials and their images, storages, clients, questions,
 * modifiers, company options, payment ways and waiter privileges, and then closes the server
 * session. Each step enqueues a Retrofit call, stores the response through an AsyncTask, and
 * starts the next step from onPostExecute, so the steps run one after another on the main thread.
 * The steps share state through static fields: the database manager, the context, the log URLs,
 * and the itemsImages list walked by the imageId cursor. RefreshData sets this state and must run
 * before any step. Most failures call errorUpdate, which clears the update flags and the session
 * id, and no later step is started. The class also holds small helpers for server error toasts,
 * version-name comparison, a progress dialog and a one-field input form.
 */
package com.lormedor.phenixsmartwaiter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.lormedor.phenixsmartwaiter.DataBase.DataBaseManager;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.CheckRegisteration;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Model.Classes;
import com.lormedor.phenixsmartwaiter.Model.ItemImages;
import com.lormedor.phenixsmartwaiter.Model.Items;
import com.lormedor.phenixsmartwaiter.LormedorObserver.PaymentWayModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.PublicSessionModel;
import com.lormedor.phenixsmartwaiter.Retrofit.ClassesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ClientsResult;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseSessionClass;
import com.lormedor.phenixsmartwaiter.Retrofit.DeletedClassesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.DeletedItemResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ErrorLogin;
import com.lormedor.phenixsmartwaiter.Retrofit.ImageResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ItemQuestionResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.MaterialsResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ModifierResult;
import com.lormedor.phenixsmartwaiter.Retrofit.OptionsResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.OptionsResult;
import com.lormedor.phenixsmartwaiter.Retrofit.PaymentResultNew;
import com.lormedor.phenixsmartwaiter.Retrofit.PrivilidgeResult;
import com.lormedor.phenixsmartwaiter.Retrofit.QuestionResult;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.Result;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;
import com.lormedor.phenixsmartwaiter.Retrofit.StoragesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.WaiterPrivilledgesURL;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SharedFunctions {

    /**
     * Counts the materials appended to itemsImages during a run. finshUpdateClasses resets it to 0
     * and addItemsToItemImages increments it.
     */
    public static int itemsConunt;
    /**
     * Holds the new classes from the latest NewClasses response so the background task can store
     * them.
     */
    public static List<Classes> newClassesList;
    /**
     * imageId is the index of the next entry of itemsImages whose image is fetched. operatId
     * counts privilege responses, and once it passes 4 the privileges are saved. Only RefreshData
     * resets operatId.
     */
    public static int imageId, operatId;
    /**
     * Created by RefreshData, and every step writes through it, so the import steps assume
     * RefreshData has already run.
     */
    public static DataBaseManager dataBaseManager;
    /**
     * Materials from the new and updated responses of the current run, whose images are fetched
     * one by one after item deletion.
     */
    public static List<Items> itemsImages;
    /**
     * The context given to RefreshData. It is reused for settings, toasts and the device id, long
     * after that call returns.
     */
    public static Context context;
    /**
     * RefreshData sets isUpdate to true before a run starts. errorUpdate, closeSession and
     * finishImportClients set both flags back to false.
     */
    public static boolean isUpdateSetting = false;
    public static boolean isUpdate = false;
    /**
     * Both URLs are computed in NewClasses before storeClassesLog runs. UpdateClasses and
     * DeletedClasses therefore use the log value read at that moment, not the one the new-classes
     * step writes.
     */
    public static String updateClasslogUrl, deleteClasslogUrl;
    /**
     * Both are set inside getNewMaterialUrl from getItemLog before the new items' log is stored.
     * The modified and deleted item requests reuse that value.
     */
    public static String updateMateriallogUrl, deletedMateriallogUrl;
    /**
     * Counts the non-empty images received in the current run. ImportMaterialFromClasses resets
     * it.
     */
    public static int imagesCount;

    /**
     * Resets the shared state and builds a fresh DataBaseManager bound to cntx. It starts an
     * incremental import only when an ImportDate preference is stored.
     */
    public static void RefreshData(Context cntx) {
        itemsImages = new ArrayList<>();
        context = cntx;
        imageId = 0;
        operatId = 0;
        dataBaseManager = new DataBaseManager();
        dataBaseManager.myContext = context;
        dataBaseManager.localDataBaseManager = new LocalDataBaseManager(context);
        String importDate = PreferenceManager.getDefaultSharedPreferences(cntx).getString("ImportDate", "");
        // A missing or empty ImportDate returns here with both flags false, before any server
        // request is made.
        if ("".equals(importDate)) {
            isUpdate = false;
            isUpdateSetting = false;
            return;
        }
        // isUpdate is set before UpdateData runs. Any exception thrown synchronously while
        // starting the import clears it again along with the session id.
        isUpdate = true;
        try {
            UpdateData();
        } catch (Exception e) {
            Settings.session_id = "";
            isUpdate = false;
            isUpdateSetting = false;
        }
    }

    /**
     * Joins the segments with "/" and appends the device id from CheckRegisteration. For example
     * v="a/", session 3, corp 7, deleted "0" and locid "5" give "a/3/7/0/5/" followed by the
     * device id.
     */
    private static String url(String v, int session, int corp, String deleted, String locid, String devId) {
        return v + session + "/" + corp + "/" + deleted + "/" + locid + "/" + new CheckRegisteration(context).getDeviceId();
    }

    /**
     * Returns false whatever the state of isUpdate or isUpdateSetting.
     */
    public static boolean isDoingWork() {
        return false;
    }

    ///////////////////////
    ///////////////////////
    ///////////////////////
    // Start Function of Importing Classes , tree of call
    // UpdateData -----> NewClasses ----> UpdateClasses ----> DeletedClasses
    // ----> finshUpdateClasses ---> ImportMaterialFromClasses
    ///////////////////////

    static void UpdateData() {

        // With no server name set, the run ends here with both flags cleared, before any observer
        // is registered.
        if (Settings.server_name == null) {
            isUpdateSetting = false;
            isUpdate = false;
            return;
        }
        try {
            // Observes the session LiveData on the activity returned by FlavorHelper. LiveData
            // calls onChanged again for each later emission while that activity's lifecycle is
            // active, so each non-null result with a session id can start NewClasses again.
            PublicSessionModel.PrintTableModel(context, FlavorHelper.GetFragmentActivity()).getVolumesResponseLiveData()
                    .observe(FlavorHelper.GetFragmentActivity(), new Observer<Result>() {

                @Override
                public void onChanged(Result result) {
                    // A null result, or a session id already cleared by errorUpdate or
                    // closeSession, does not start the import; it ends the run as a failed step.
                    if (result == null || Settings.session_id == "") {
                        errorUpdate(-1);
                        return;
                    }
                    // Only reached with a non-null result and a session id, and it starts the
                    // class import.
                    NewClasses();
                    return;
                }
            });
        } catch (Exception e) {
            // An exception while getting the activity or the model, or while registering the
            // observer, ends the run.
            errorUpdate(-1);
        }
    }

    /**
     * Ends a run. The flags become false and the session id is emptied, so the onChanged check in
     * UpdateData stops any further start until a new session id is set.
     */
    static void errorUpdate(int s) {
        isUpdate = false;
        isUpdateSetting = false;
        Settings.session_id = "";
    }

    /**
     * First import step. It fixes the modified and deleted class log URLs, then fetches and stores
     * the new classes.
     */
    static void NewClasses() {

        try {
            RequestsInterface api = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            updateClasslogUrl = dataBaseManager.getClassLogUrl(Settings.modifiedlassessUrl);
            deleteClasslogUrl = dataBaseManager.getClassLogUrl(Settings.deletedClassessUrl);
            // The request URL is built by getClassLogUrl from the configured new-classes path.
            Call<ClassesResult> call = api.getNewClasses(dataBaseManager.getClassLogUrl(Settings.newClassessUrl));
            call.enqueue(new Callback<ClassesResult>() {
                @Override
                public void onResponse(Call<ClassesResult> call, Response<ClassesResult> response) {

                    // A missing body or an empty result skips straight to UpdateClasses without
                    // touching the database or the class log.
                    if (response.body() == null || response.body().getResult().size() == 0) {
                        UpdateClasses();
                        return;
                    }
                    // Only the first result entry is read. Its class list and max_trnlg_id
                    // describe the whole batch.
                    newClassesList = response.body().getResult().get(0).getClasseses();
                    if (newClassesList.size() == 0) {
                        UpdateClasses();
                        return;
                    }
                    // The classes and the log id are stored off the main thread. onPostExecute
                    // runs on the main thread after the store finishes, so UpdateClasses never
                    // starts before the new classes are saved.
                    new AsyncTask() {
                        protected Object doInBackground(Object[] params) {
                            dataBaseManager.storeNewClasses(newClassesList);
                            // The log id is stored after the classes, so a failed class store
                            // leaves the old log position in place.
                            dataBaseManager.storeClassesLog(response.body().getResult().get(0).getMax_trnlg_id());
                            return "success";
                        }

                        protected void onPostExecute(Object result) {
                            UpdateClasses();
                        }
                    }.execute(new Object[0]);
                }

                @Override
                public void onFailure(Call<ClassesResult> call, Throwable t) {
                    // A network failure ends the run instead of moving on to UpdateClasses.
                    errorUpdate(-1);
                }
            });
        } catch (Exception e) {
            errorUpdate(-1);
        }
    }

    /**
     * Second class step. It fetches the classes modified since the log URL captured in NewClasses
     * and applies them.
     */
    static void UpdateClasses() {
        try {
            RequestsInterface api = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            Call<ClassesResult> call = api.getModifiedClasses(updateClasslogUrl);
            call.enqueue(new Callback<ClassesResult>() {
                @Override
                public void onResponse(Call<ClassesResult> call, Response<ClassesResult> response) {

                    // No body or an empty result moves on to DeletedClasses with no database
                    // change.
                    if (response.body() == null || response.body().getResult().size() == 0) {
                        DeletedClasses();
                        return;
                    }
                    final List<Classes> classesList = response.body().getResult().get(0).getClasseses();
                    if (classesList.size() == 0) {
                        DeletedClasses();
                        return;
                    }
                    new AsyncTask() {
                        protected Object doInBackground(Object[] params) {
                            // Applies the modifications and then records the batch's max_trnlg_id,
                            // both in the background, before DeletedClasses starts.
                            dataBaseManager.updateClasses(classesList);
                            dataBaseManager.storeClassesLog(response.body().getResult().get(0).getMax_trnlg_id());
                            return "success";
                        }

                        protected void onPostExecute(Object result) {
                            DeletedClasses();
                        }
                    }.execute(new Object[0]);
                }

                @Override
                public void onFailure(Call<ClassesResult> call, Throwable t) {
                    errorUpdate(-1);
                }
            });
        } catch (Exception e) {
            errorUpdate(-1);
        }
    }

    /**
     * Last class step. It removes the classes the server reports as deleted since the captured log
     * position.
     */
    static void DeletedClasses() {
        try {
            RequestsInterface api = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            Call<DeletedClassesResult> call = api.getDeletedClasses(deleteClasslogUrl);
            call.enqueue(new Callback<DeletedClassesResult>() {
                @Override
                public void onResponse(Call<DeletedClassesResult> call, Response<DeletedClassesResult> response) {

                    // No body or an empty list moves on to finshUpdateClasses with nothing
                    // deleted.
                    if (response.body() == null || response.body().getResult().size() == 0) {
                        finshUpdateClasses();
                        return;
                    }
                    final List classesList = response.body().getResult().get(0).getItems();
                    if (classesList.size() == 0) {
                        finshUpdateClasses();
                        return;
                    }
                    new AsyncTask() {
                        protected Object doInBackground(Object[] params) {
                            // Deletes by the ids in the raw list, then stores the log id.
                            // finshUpdateClasses starts only after both are done.
                            dataBaseManager.deleteClasses(classesList);
                            dataBaseManager.storeClassesLog(response.body().getResult().get(0).getMax_trnlg_id());
                            return "success";
                        }

                        protected void onPostExecute(Object result) {
                            finshUpdateClasses();
                        }
                    }.execute(new Object[0]);
                }

                @Override
                public void onFailure(Call<DeletedClassesResult> call, Throwable t) {
                    errorUpdate(-1);
                }
            });
        } catch (Exception e) {
            errorUpdate(-1);
        }
    }

    /**
     * Resets the material counter before the material steps, which start with
     * ImportMaterialFromClasses.
     */
    static void finshUpdateClasses() {
        itemsConunt = 0;
        ImportMaterialFromClasses();
    }
    ///////////////////////
    // End Function of Importing Classes , Logic of Import Classes
    ///////////////////////

    ///////////////////////
    // Start Function of Importing Materials , tree of call
    // ImportMaterialFromClasses ---> NewMaterials ---->
    // UpdatedMaterials ----> DeletedItems ---->
    // finishedDeleteingItems ----> ImportItemsImages
    ///////////////////////

    static void ImportMaterialFromClasses() {
        // Clears the image cursor, the image count and the image list, so the image loop sees only
        // materials from this run.
        imageId = 0;
        imagesCount = 0;
        itemsImages = new ArrayList<>();
        // The version argument 0 becomes the first path segment after the new-items path.
        NewMaterials(0);
    }

    /**
     * Besides building the URL, it stores the current item log into both material log URL fields.
     * Example: material_id 0 gives newItemsUrl + "0/" + item log.
     */
    static String getNewMaterialUrl(int material_id) {
        updateMateriallogUrl = dataBaseManager.getItemLog();
        deletedMateriallogUrl = dataBaseManager.getItemLog();
        return Settings.newItemsUrl + String.valueOf(material_id) + "/" + dataBaseManager.getItemLog();
    }

    /**
     * First material step. It fetches the new items, stores them, queues them for image download
     * and updates the item log.
     */
    public static void NewMaterials(int ver) {
        try {
            RequestsInterface api = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            Call<MaterialsResult> call = api.getItems(getNewMaterialUrl(ver));
            call.enqueue(new Callback<MaterialsResult>() {
                @Override
                public void onResponse(Call<MaterialsResult> call, Response<MaterialsResult> response) {

                    // No body or an empty result moves on to UpdatedMaterials(0) without storing
                    // anything or changing the image list.
                    if (response.body() == null || response.body().getResult().size() == 0) {
                        UpdatedMaterials(0);
                        return;
                    }
                    final List<Items> itemsList = response.body().getResult().get(0).getItems();
                    if (itemsList.size() == 0) {
                        UpdatedMaterials(0);
                        return;
                    }
                    new AsyncTask() {
                        protected Object doInBackground(Object[] params) {
                            // The order is store items, add them to itemsImages, then store the
                            // log id. The image loop later relies on itemsImages being filled
                            // here.
                            dataBaseManager.storeNewItems(itemsList);
                            addItemsToItemImages(itemsList);
                            dataBaseManager.storeItemsLog(response.body().getResult().get(0).getMax_trnlg_id());
                            return "success";
                        }

                        protected void onPostExecute(Object result) {
                            UpdatedMaterials(0);
                        }
                    }.execute(new Object[0]);
                }

                @Override
                public void onFailure(Call<MaterialsResult> call, Throwable t) {
                    errorUpdate(-1);
                }
            });
        } catch (Exception e) {
            errorUpdate(-1);
        }

    }

    /**
     * A null list is ignored. Each item is appended and counted, and nothing is removed as a
     * duplicate, so an item present in both the new and updated responses is queued twice.
     */
    static void addItemsToItemImages(List<Items> itemsList) {
        if (itemsList == null) return;
        for (int i = 0; i < itemsList.size(); i++) {
            itemsConunt++;
            itemsImages.add(itemsList.get(i));
        }
    }

    /**
     * Example: materialVersion 0 gives modifiedItemsUrl + "0/" + the log value captured in
     * getNewMaterialUrl.
     */
    static String getUpdatedMaterialUrl(int materialVersion) {
        return Settings.modifiedItemsUrl + String.valueOf(materialVersion) + "/" + updateMateriallogUrl;
    }

    /**
     * Second material step. It applies modified items and queues them for image download.
     */
    static void UpdatedMaterials(int ver) {
        try {
            RequestsInterface api = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            Call<MaterialsResult> call = api.getItems(getUpdatedMaterialUrl(ver));
            call.enqueue(new Callback<MaterialsResult>() {
                @Override
                public void onResponse(Call<MaterialsResult> call, Response<MaterialsResult> response) {

                    // No body or an empty result moves on to DeletedItems without changes.
                    if (response.body() == null || response.body().getResult().size() == 0) {
                        DeletedItems();
                        return;
                    }
                    final List<Items> itemsList = response.body().getResult().get(0).getItems();
                    if (itemsList.size() == 0) {
                        DeletedItems();
                        return;
                    }
                    new AsyncTask() {
                        protected Object doInBackground(Object[] params) {
                            // Updates the items, appends them to the image list and records the
                            // log id before DeletedItems starts.
                            dataBaseManager.updateItems(itemsList);
                            addItemsToItemImages(itemsList);
                            dataBaseManager.storeItemsLog(response.body().getResult().get(0).getMax_trnlg_id());
                            return "success";
                        }

                        protected void onPostExecute(Object result) {
                            DeletedItems();
                        }
                    }.execute(new Object[0]);
                }

                @Override
                public void onFailure(Call<MaterialsResult> call, Throwable t) {
                    errorUpdate(-1);
                }
            });
        } catch (Exception e) {
            errorUpdate(-1);
        }
    }

    /**
     * Unlike the new and modified URLs, this one has no version segment, only the captured log
     * value.
     */
    static String getDeletedMaterialUrl() {
        return Settings.deletedItemsUrl + deletedMateriallogUrl;
    }

    /**
     * Last material step. It deletes items by the ids in the server's list.
     */
    static void DeletedItems() {
        try {
            RequestsInterface api = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            Call<DeletedItemResult> call = api.getDeletedItems(getDeletedMaterialUrl());
            call.enqueue(new Callback<DeletedItemResult>() {
                @Override
                public void onResponse(Call<DeletedItemResult> call, Response<DeletedItemResult> response) {

                    // No body or an empty list goes straight to finishedDeleteingItems.
                    if (response.body() == null || response.body().getResult().size() == 0) {
                        finishedDeleteingItems();
                        return;
                    }
                    final List deletedItemsList = response.body().getResult().get(0).getItems();
                    if (deletedItemsList.size() == 0) {
                        finishedDeleteingItems();
                        return;
                    }
                    new AsyncTask() {
                        protected Object doInBackground(Object[] params) {
                            // Deletes the items, then stores the log id, and only then moves on.
                            dataBaseManager.deleteItembyId(deletedItemsList);
                            dataBaseManager.storeItemsLog(response.body().getResult().get(0).getMax_trnlg_id());
                            return "success";
                        }

                        protected void onPostExecute(Object result) {
                            finishedDeleteingItems();
                        }
                    }.execute(new Object[0]);
                }

                @Override
                public void onFailure(Call<DeletedItemResult> call, Throwable t) {
                    errorUpdate(-1);
                }
            });
        } catch (Exception e) {
            errorUpdate(-1);
        }
    }

    static void finishedDeleteingItems() {
        // Starts the image loop with operation id 2, which is passed on through storages and
        // clients.
        ImportItemsImages(2);
    }

    ///////////////////////
    // End Function of Importing Materials , Logic of Import Materials
    ///////////////////////

    ///////////////////////
    // Start Function of Importing Images Of Materials
    ///////////////////////


    static void ImportItemsImages(final int operationId) {
        // Loops through callbacks rather than with a for statement. While the cursor is below the
        // list size, one image is fetched. Example: with 3 queued items, images for indices 0, 1
        // and 2 are fetched, and when imageId reaches 3 ImportStorages starts.
        if (imageId < itemsImages.size()) {
            int id = itemsImages.get(imageId).Material_id();
            ImportImages(id, operationId);
            return;
        }
        ImportStorages(operationId);
    }

    /**
     * Fetches the image of one material and stores the decoded bytes. It always advances imageId
     * before re-entering ImportItemsImages, except when the run ends.
     */
    static void ImportImages(final int idd, final int operationId) {
        RequestsInterface api;
        try {
            // Failing to build the API ends the run before any image request is made.
            api = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        } catch (Exception e) {
            errorUpdate(-1);
            return;
        }
        Call<ImageResult> c = null;
        try {
            c = api.getImageResult(ImageUrl(idd));
            c.enqueue(new Callback<ImageResult>() {
                @Override
                public void onResponse(Call<ImageResult> call, Response<ImageResult> response) {
                    // A missing body skips this material's image without counting it.
                    if (response.body() == null) {
                        imageId++;
                        ImportItemsImages(operationId);
                        return;
                    }
                    // The image arrives as the first string of the result, encoded in Base64.
                    String result = response.body().getResult().get(0);
                    // An empty string means there is no image to store, so the loop moves to the
                    // next material.
                    if (result.equals("")) {
                        imageId++;
                        ImportItemsImages(operationId);
                        return;
                    }
                    imagesCount++;


                    // Decoding happens in the callback; only the store runs in the background.
                    final byte[] itemImage = Base64.decode(result, Base64.DEFAULT);
                    new AsyncTask() {
                        protected Object doInBackground(Object[] params) {
                            StoreImage(idd, itemImage);

                            return "success";
                        }

                        protected void onPostExecute(Object result) {
                            // The cursor advances only after the store completes, so images are
                            // stored one at a time in list order.
                            imageId++;
                            ImportItemsImages(operationId);
                        }
                    }.execute(new Object[0]);
                }

                @Override
                public void onFailure(Call<ImageResult> call, Throwable t) {
                    // A failed image request ends the whole run, not just this image.
                    call.cancel();
                    errorUpdate(-1);
                }
            });
        } catch (Exception e) {
            // An exception here only cancels the call. Neither the next image nor errorUpdate is
            // called from this branch.
            if (c != null) {
                c.cancel();
            }
        }
    }

    /**
     * Example: id 42 gives MaterialImageUrl + "42".
     */
    static String ImageUrl(int id) {
        return Settings.MaterialImageUrl + id;
    }

    /**
     * Wraps the bytes in an ItemImages whose other fields are fixed values, so only the material
     * id and the image vary between calls.
     */
    static void StoreImage(int id, byte[] item) {
        ItemImages i = new ItemImages("s", 0, id, "a", item);
        dataBaseManager.storeImages(i);
    }

    /**
     * Replaces nothing before the request. It stores the storages received and then moves on to
     * the client import with the same operation id.
     */
    static void ImportStorages(final int operationId) {
        RequestsInterface api;
        Call<StoragesResult> c = null;
        try {
            api = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            c = api.getStorages(Settings.storageUrl);
            c.enqueue(new Callback<StoragesResult>() {
                @Override
                public void onResponse(Call<StoragesResult> call, Response<StoragesResult> response) {
                    // No body or an empty result goes on to the clients without storing anything.
                    if (response.body() == null || response.body().getResult().size() == 0) {
                        initImportClients(operationId);
                        return;
                    }
                    // The first element of the result is itself the list of storages.
                    final List storagesList = response.body().getResult().get(0);
                    if (storagesList.size() == 0) {
                        initImportClients(operationId);
                        return;
                    }
                    new AsyncTask() {
                        protected Object doInBackground(Object[] params) {
                            dataBaseManager.storeStorages(storagesList);
                            return "success";
                        }

                        protected void onPostExecute(Object result) {
                            initImportClients(operationId);
                        }
                    }.execute(new Object[0]);
                }

                @Override
                public void onFailure(Call<StoragesResult> call, Throwable t) {
                    call.cancel();
                    errorUpdate(-1);
                }
            });
        } catch (Exception e) {
            // Cancels the call if one was created, and ends the run in either case.
            try {
                if (c != null) {
                    c.cancel();
                }
                errorUpdate(-1);
            } catch (Exception e1) {
                errorUpdate(-1);
            }
        }
    }

    /**
     * Maps the operation id to 1 or 2: 1 stays 1 and any other value becomes 2. Example: the 2
     * from finishedDeleteingItems gives ImportClients(2).
     */
    static void initImportClients(int operationId) {
        if (operationId == 1) {
            ImportClients(1);
        } else {
            ImportClients(2);
        }
    }

    /**
     * Stores the client list, then continues with the questions, passing the operation id on.
     */
    static void ImportClients(final int operationId) {
        RequestsInterface api;
        Call<ClientsResult> c = null;
        try {
            api = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            c = api.getClients(Settings.clientURL);
            c.enqueue(new Callback<ClientsResult>() {
                @Override
                public void onResponse(Call<ClientsResult> call, Response<ClientsResult> response) {
                    // No body or an empty result skips to ImportQuestions.
                    if (response.body() == null || response.body().getResult().size() == 0) {
                        ImportQuestions(operationId);
                        return;
                    }
                    // As with storages, the first result element is the whole list.
                    final List clientsList = response.body().getResult().get(0);
                    if (clientsList.size() == 0) {
                        ImportQuestions(operationId);
                        return;
                    }
                    new AsyncTask() {
                        protected Object doInBackground(Object[] params) {
                            dataBaseManager.storeClients(clientsList);
                            return "success";
                        }

                        protected void onPostExecute(Object result) {
                            ImportQuestions(operationId);

                        }
                    }.execute(new Object[0]);
                }

                @Override
                public void onFailure(Call<ClientsResult> call, Throwable t) {
                    call.cancel();
                    errorUpdate(-1);
                }
            });
        } catch (Exception e) {
            try {
                if (c != null) {
                    c.cancel();
                }
                errorUpdate(-1);
            } catch (Exception e1) {
                errorUpdate(-1);
            }
        }
    }

    /**
     * Final step of a successful run. It closes the server session, clears the stored waiter
     * password and saves the settings, then clears the flags and refreshes the UI. The operationId
     * argument is not read.
     */
    static void finishImportClients(int operationId) {
        imageId = 0;
        closeSession();
        // The password is emptied before saveSettings, so the saved settings hold the empty value.
        Settings.waiterPassword = "";
        Settings s = new Settings(context);
        s.saveSettings();

        isUpdate = false;
        isUpdateSetting = false;
        // Posted to the main looper so the refresh, cart deletion and toast run on the main
        // thread, whatever thread calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    // A null mainActivity skips only the refresh. The cart is still deleted
                    // through a LocalDataBaseManager built from that reference.
                    if (MainActivity.mainActivity != null) {
                        MainActivity.mainActivity.refresh();
                    }
                    LocalDataBaseManager localDataBaseManager = new LocalDataBaseManager(MainActivity.mainActivity);
                    localDataBaseManager.deleteCart();
                    // Any exception in this block is swallowed, so the steps after the failing one
                    // are skipped and nothing propagates.
                    Toast.makeText(context, context.getResources().getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });


    }

    /**
     * Clears the import flags here and in HelperQuantity and ActivityHelper, and asks the server
     * to close the session. The session id is emptied only when that request answers or fails, so
     * it can stay set briefly after this returns.
     */
    static void closeSession() {
        HelperQuantity.isImport = false;

        try {
            RequestsInterface api = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            Call<CloseSessionClass> call = api.closeConnection(Settings.closeSessionUrl);
            call.enqueue(new Callback<CloseSessionClass>() {
                @Override
                public void onResponse(Call<CloseSessionClass> call, Response<CloseSessionClass> response) {
                    Settings.session_id = "";
                }

                @Override
                public void onFailure(Call<CloseSessionClass> call, Throwable t) {
                    Settings.session_id = "";
                }
            });
        } catch (Exception e) {
            // If building or enqueuing the close request throws, the session id is cleared here at
            // once through errorUpdate.
            errorUpdate(-1);
        }

        // These run right after the request is enqueued, not after it completes.
        ActivityHelper.isImport = false;
        ActivityHelper.isUpdate = false;
        isUpdate = false;
        isUpdateSetting = false;
        imageId = 0;

    }

    /**
     * Stores the questions list and continues with modifiers. Failures end the run.
     */
    static void ImportQuestions(final int operationId) {
        RequestsInterface api;
        Call<QuestionResult> c = null;
        try {
            api = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            c = api.getQuestions(Settings.QuestionsUrl);
            c.enqueue(new Callback<QuestionResult>() {
                @Override
                public void onResponse(Call<QuestionResult> call, Response<QuestionResult> response) {
                    // No body or an empty result goes on to ImportModifiers.
                    if (response.body() == null || response.body().getResult().size() == 0) {
                        ImportModifiers(operationId);
                        return;
                    }
                    // The first result element is the list of questions.
                    final List clientsList = response.body().getResult().get(0);
                    if (clientsList.size() == 0) {
                        ImportModifiers(operationId);
                        return;
                    }
                    new AsyncTask() {
                        protected Object doInBackground(Object[] params) {
                            dataBaseManager.storeQuestions(clientsList);
                            return "success";
                        }

                        protected void onPostExecute(Object result) {
                            ImportModifiers(operationId);
                        }
                    }.execute(new Object[0]);
                }

                @Override
                public void onFailure(Call<QuestionResult> call, Throwable t) {
                    call.cancel();
                    errorUpdate(-1);
                }
            });
        } catch (Exception e) {
            if (c != null) {
                c.cancel();
            }
            errorUpdate(-1);
        }
    }

    /**
     * Stores the modifiers and continues with the item questions.
     */
    static void ImportModifiers(final int operationId) {
        RequestsInterface api;
        Call<ModifierResult> c = null;
        try {
            api = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            c = api.getModifiers(Settings.ModifiersUrl);
            c.enqueue(new Callback<ModifierResult>() {
                @Override
                public void onResponse(Call<ModifierResult> call, Response<ModifierResult> response) {
                    // No body or an empty result goes on to ImportItemQuestions.
                    if (response.body() == null || response.body().getResult().size() == 0) {
                        ImportItemQuestions(operationId);
                        return;
                    }
                    final List clientsList = response.body().getResult().get(0);
                    if (clientsList.size() == 0) {
                        ImportItemQuestions(operationId);
                        return;
                    }
                    new AsyncTask() {
                        protected Object doInBackground(Object[] params) {
                            dataBaseManager.storeModifiers(clientsList);
                            return "success";
                        }

                        protected void onPostExecute(Object result) {
                            ImportItemQuestions(operationId);
                        }
                    }.execute(new Object[0]);
                }

                @Override
                public void onFailure(Call<ModifierResult> call, Throwable t) {
                    call.cancel();
                    errorUpdate(-1);
                }
            });
        } catch (Exception e) {
            if (c != null) {
                c.cancel();
            }
            errorUpdate(-1);
        }
    }

    /**
     * Fetches item-level questions from ItemQuestionUrl and stores them through storeItemQuestions
     * with the argument 2.
     */
    static void ImportItemQuestions(final int operationId) {
        RequestsInterface api;
        Call<ItemQuestionResponse> c = null;
        try {
            api = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            c = api.getItemQuestions(Settings.ItemQuestionUrl);
            c.enqueue(new Callback<ItemQuestionResponse>() {
                @Override
                public void onResponse(Call<ItemQuestionResponse> call, Response<ItemQuestionResponse> response) {
                    // No body or an empty result goes on to ImportClassesQuestions.
                    if (response.body() == null || response.body().getResult().size() == 0) {
                        ImportClassesQuestions(operationId);
                        return;
                    }
                    final List clientsList = response.body().getResult().get(0);
                    if (clientsList.size() == 0) {
                        ImportClassesQuestions(operationId);
                        return;
                    }
                    new AsyncTask() {
                        protected Object doInBackground(Object[] params) {
                            dataBaseManager.storeItemQuestions(clientsList, 2);
                            return "success";
                        }

                        protected void onPostExecute(Object result) {
                            ImportClassesQuestions(operationId);
                        }
                    }.execute(new Object[0]);
                }

                @Override
                public void onFailure(Call<ItemQuestionResponse> call, Throwable t) {
                    call.cancel();
                    errorUpdate(-1);
                }
            });
        } catch (Exception e) {
            if (c != null) {
                c.cancel();
            }
            errorUpdate(-1);
        }
    }

    /**
     * Uses the same request method and response type as ImportItemQuestions, but with
     * ClassesQuestionUrl, and stores the result through storeClassesQuestions with the argument 1.
     */
    static void ImportClassesQuestions(final int operationId) {
        RequestsInterface api;
        Call<ItemQuestionResponse> c = null;
        try {
            api = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            c = api.getItemQuestions(Settings.ClassesQuestionUrl);
            c.enqueue(new Callback<ItemQuestionResponse>() {
                @Override
                public void onResponse(Call<ItemQuestionResponse> call, Response<ItemQuestionResponse> response) {
                    // No body or an empty result goes on to ImportCompanyOptions.
                    if (response.body() == null || response.body().getResult().size() == 0) {
                        ImportCompanyOptions(operationId);
                        return;
                    }
                    final List clientsList = response.body().getResult().get(0);
                    if (clientsList.size() == 0) {
                        ImportCompanyOptions(operationId);
                        return;
                    }
                    new AsyncTask() {
                        protected Object doInBackground(Object[] params) {
                            dataBaseManager.storeClassesQuestions(clientsList, 1);
                            return "success";
                        }

                        protected void onPostExecute(Object result) {
                            ImportCompanyOptions(operationId);
                        }
                    }.execute(new Object[0]);
                }

                @Override
                public void onFailure(Call<ItemQuestionResponse> call, Throwable t) {
                    call.cancel();
                    errorUpdate(-1);
                }
            });
        } catch (Exception e) {
            if (c != null) {
                c.cancel();
            }
            errorUpdate(-1);
        }
    }


    /**
     * Reads the company options and saves the Phenix version. It writes each option group to the
     * database and then moves on to the payments.
     */
    static void ImportCompanyOptions(final int operationId) {
        RequestsInterface api;
        Call<OptionsResult> c = null;
        try {
            api = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            c = api.getCompanyOptions(Settings.CompanyOptionsUrl);
            c.enqueue(new Callback<OptionsResult>() {
                @Override
                public void onResponse(Call<OptionsResult> call, Response<OptionsResult> response) {
                    // No body or an empty result skips to ImportCompanyPayments, leaving the
                    // stored options and the saved version unchanged.
                    if (response.body() == null || response.body().getResult().size() == 0) {
                        ImportCompanyPayments(operationId);
                        return;
                    }
                    // Here the whole result list holds option objects, and only the first one is
                    // used.
                    final List<OptionsResponse> clientsList = response.body().getResult();
                    if (clientsList.size() == 0) {
                        ImportCompanyPayments(operationId);
                        return;
                    }
                    new AsyncTask() {
                        protected Object doInBackground(Object[] params) {
                            if (clientsList != null && clientsList.size() != 0) {

                                Settings s = new Settings(context);
                                // Set before saveLormedorVersion is called so the save sees the new
                                // value.
                                Settings.Phenixversion = clientsList.get(0).getPhenixversion();
                                s.saveLormedorVersion();

                                // Each store call pairs the same options object with a number and
                                // name pair from Settings that identifies one option group.
                                dataBaseManager.storeCompanyoptions(clientsList.get(0), Settings.Res_EnableSelectQuest_Num, Settings.Res_EnableSelectQuest_Name);
                                dataBaseManager.storeCompanyCountPersonoptions(clientsList.get(0), Settings.Ask_cust_Num, Settings.Ask_cust_Num_Name);
                                dataBaseManager.storeCompanyLockoptions(clientsList.get(0), Settings.Ask_Lock_Num, Settings.Ask_Lock_Name);
                                dataBaseManager.storeCompanyPaymentoptions(clientsList.get(0), Settings.Ask_askforPayment, Settings.Ask_askforPayment_Name);
                                dataBaseManager.storeCompanyEnforcePaymentoptions(clientsList.get(0), Settings.Ask_askforEnforcePayment, Settings.Ask_askforEnforcePaymentName);
                                dataBaseManager.storeCompanyAddZerosAfterPoints(clientsList.get(0), Settings.addZeroAfterPointNum, Settings.addZeroAfterPointName);

                            }
                            return "success";
                        }

                        protected void onPostExecute(Object result) {
                            ImportCompanyPayments(operationId);
                        }
                    }.execute(new Object[0]);
                }

                @Override
                public void onFailure(Call<OptionsResult> call, Throwable t) {
                    call.cancel();
                    errorUpdate(-1);
                }
            });
        } catch (Exception e) {
            if (c != null) {
                c.cancel();
            }
            errorUpdate(-1);
        }
    }

    /**
     * Deletes the stored company payments before observing the payment model. If no result
     * arrives, or the model fails, the table stays empty.
     */
    static void ImportCompanyPayments(final int operationId) {
        dataBaseManager.localDataBaseManager.deleteCompanyPayments();
        try {
            // The model's LiveData is observed on the activity from FlavorHelper. Each emission
            // calls onChanged, and so starts callGetPriviledge(1) again.
            final PaymentWayModel v = PaymentWayModel.TableModel(FlavorHelper.GetFragmentActivity());
            v.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<PaymentResultNew>() {
                @Override
                public void onChanged(PaymentResultNew result) {
                    // Only a non-null result is handed to HandelResult for storage. Both branches
                    // then start the privilege requests, so a missing payment result does not end
                    // the run.
                    if (result != null) {
                        v.HandelResult(context, result, dataBaseManager);
                        callGetPriviledge(1);
                    } else {
                        callGetPriviledge(1);
                    }
                }
            });
        } catch (Exception e) {
            // An exception while setting up the observer still moves on to the privileges instead
            // of ending the run.
            callGetPriviledge(1);
        }
    }

    /**
     * Requests one waiter privilege per call and chains through operatId until it passes 4. Trace
     * with operatId at 0 from RefreshData: the requests go out for ids 1, 1, 2, 3 and 4, and after
     * the fifth response operatId is 5, so the privileges are saved and the run finishes.
     */
    static void callGetPriviledge(int operationId) {
        String url = Settings.WaiterPrivlidgesUrl;
        String idWaiterPrivlidge;
        // PublicFunction maps the operation number to the id appended to the privileges URL.
        idWaiterPrivlidge = PublicFunction.getIDPrive(operationId);
        // Unlike the other steps, building and enqueuing this call is not inside a try block, so
        // an exception here reaches the caller.
        RequestsInterface api = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        Call<WaiterPrivilledgesURL> c = api.GetWaiterPrivilidges(url + idWaiterPrivlidge);
        c.enqueue(new Callback<WaiterPrivilledgesURL>() {
            @Override
            public void onResponse(Call<WaiterPrivilledgesURL> call, Response<WaiterPrivilledgesURL> response) {
                // An empty answer finishes the import right away. The privileges already set in
                // memory are not saved, because savePrivillidge is skipped.
                if (response.body() == null || response.body().getResult().size() == 0) {
                    finishImportClients(1);
                    return;
                }
                PrivilidgeResult result = response.body().getResult().get(0);
                // A value of 1 grants the privilege and any other number revokes it. Operation 1
                // maps to Pr_PrintBill, 2 to pr_Closetb, 3 to pr_Delorder and anything else to
                // pr_Edit_quan.
                if (Integer.parseInt(result.getValue()) == 1) {
                    if (operationId == 1)
                        Settings.Pr_PrintBill = true;
                    else if (operationId == 2)
                        Settings.pr_Closetb = true;
                    else if (operationId == 3)
                        Settings.pr_Delorder = true;
                    else
                        Settings.pr_Edit_quan = true;
                } else {
                    if (operationId == 1)
                        Settings.Pr_PrintBill = false;
                    else if (operationId == 2)
                        Settings.pr_Closetb = false;
                    else if (operationId == 3)
                        Settings.pr_Delorder = false;
                    else
                        Settings.pr_Edit_quan = false;

                }
                // Drives the loop. Each response increments it, and the next request uses its new
                // value as the operation number.
                operatId++;
                if (operatId > 4) {
                    // The privileges are persisted once, after all requests have answered, and
                    // then finishImportClients ends the run.
                    Settings s = new Settings(context);
                    s.savePrivillidge();
                    finishImportClients(1);
                } else {
                    callGetPriviledge(operatId);
                }
            }

            @Override
            public void onFailure(Call<WaiterPrivilledgesURL> call, Throwable t) {
                // A failed privilege request ends the run without saving any privilege set so far.
                errorUpdate(-1);
            }
        });
    }

    /**
     * Parses the error body as JSON into ErrorLogin and toasts its error text. The generic message
     * is used when reading fails or the parsed object has no error field.
     */
    public static void DisplayErrorMessage(Context context, Response<Result> response) {

        ErrorLogin errorLogin = null;
        Gson gson = new Gson();
        try {
            errorLogin = gson.fromJson(response.errorBody().string(), ErrorLogin.class);
        } catch (IOException ex) {
            Toast.makeText(context, "Error In Request", Toast.LENGTH_SHORT).show();
        }
        if (errorLogin != null && errorLogin.getError() != null) {
            Toast.makeText(context, errorLogin.getError().toString(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Error In Request", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compares dotted version names part by part as integers. It returns 1 when the new name is
     * higher, -1 when the old one is higher, 0 when they are equal, and -2 when a compared part is
     * not an integer. Example: "1.2.3" against "1.10" gives 1, because 2 < 10 numerically.
     */
    public static int compareVersionNames(String oldVersionName, String newVersionName) {
        int res = 0;

        // Splits on literal dots. A name with no dot gives one part, and an empty name gives a
        // single empty part.
        String[] oldNumbers = oldVersionName.split("\\.");
        String[] newNumbers = newVersionName.split("\\.");

        // Part-by-part comparison only when both names are non-blank
        if (!oldVersionName.trim().isEmpty() && !newVersionName.trim().isEmpty()) {
            // To avoid IndexOutOfBounds
            int maxIndex = Math.min(oldNumbers.length, newNumbers.length);

            try {
                for (int index = 0; index < maxIndex; index++) {
                    // A non-numeric part such as the "a" in "1.a" throws here, and the method
                    // returns -2.
                    int oldVersionPart = Integer.parseInt(oldNumbers[index]);
                    int newVersionPart = Integer.parseInt(newNumbers[index]);

                    // The first differing part decides the result, and the later parts are not
                    // read.
                    if (oldVersionPart < newVersionPart) {
                        res = 1;
                        break;
                    } else if (oldVersionPart > newVersionPart) {
                        res = -1;
                        break;
                    }
                }
            } catch (Exception e) {
                return -2;
            }
        }
        // If versions are the same so far, but they have different length...
        if (res == 0 && oldNumbers.length != newNumbers.length) {
            // Example: "1.2" against "1.2.0" matches on both shared parts, and the longer new name
            // gives 1. A blank name skips the loop, so "" against "1.2" gives 1 on length alone (1
            // part against 2).
            res = (oldNumbers.length > newNumbers.length) ? -1 : 1;
        }

        return res;
    }

    /**
     * Builds and shows a progress dialog with the loading title that the user can cancel. The
     * caller receives the dialog already showing and is the one to dismiss it.
     */
    public static SweetAlertDialog DisplayPleaseWait(Context context) {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(context.getResources().getString(R.string.loading));
        pDialog.setCancelable(true);
        pDialog.show();
        return pDialog;
    }

    /**
     * Builds a vertical layout holding one single-line input field with the CreditNumber hint. The
     * field is published through Settings.editText so that other code can read what was typed.
     */
    public static LinearLayout LoadForm(SweetAlertDialog alertDialog, EditText editText, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(lp);

        final EditText input = new EditText(context);
        input.setHint(context.getResources().getString(R.string.CreditNumber));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(1, 1, 1, 5);
        input.setLayoutParams(lp1);
        input.setInputType(147456);
        input.setLines(1);
        input.setMaxLines(1);
        input.setPadding(20, 20, 20, 20);
        String s = Resources.getSystem().getConfiguration().locale.getLanguage();
        s = Locale.getDefault().getLanguage();
        context.getResources().getBoolean(R.bool.is_right_to_left);
        // The alignment and layout direction of the field follow the HelperQuantity.isRighttoLeft
        // flag. The cursor is hidden in both directions.
        if (HelperQuantity.isRighttoLeft) {
            input.setGravity(Gravity.RIGHT);
            input.setCursorVisible(false);
            input.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            input.setGravity(Gravity.LEFT);
            // Only the left-to-right branch places the selection at position 0.
            input.setSelection(0);
            input.setCursorVisible(false);
            input.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }


        layout.addView(input);
        input.requestFocus();


        // Each call replaces the field held in Settings.editText, so readers see the field from
        // the most recent form.
        Settings.editText = input;
        return layout;


    }
}
