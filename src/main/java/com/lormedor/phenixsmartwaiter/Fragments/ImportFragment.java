/*
 * Downloads server data into the local database in two chained runs: a full import started by
 * btnImport and an incremental update started by btnUpdate. Each run first opens a session through
 * PublicSessionModel and then moves one step at a time, each step's LiveData observer or Retrofit
 * callback starting the next one. The import loads all classes and paged items, and the update
 * loads new, modified and deleted classes and items. Both runs then share the steps for item
 * images, storages, clients, questions, modifiers, item questions, class questions, company
 * options, payment ways and four waiter privileges, and finishImportClients ends the run. The
 * steps share the counters, itemsImages, imageId, operationId, chainType and the static pageIndex,
 * and an id of 1 or 2 passed down the chain selects the import or the update progress bar.
 */
package com.lormedor.phenixsmartwaiter.Fragments;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.lormedor.phenixsmartwaiter.ActivityHelper;
import com.lormedor.phenixsmartwaiter.DataBase.DataBaseManager;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.CheckRegisteration;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.MainActivity;
import com.lormedor.phenixsmartwaiter.Model.Classes;
import com.lormedor.phenixsmartwaiter.Model.ItemImages;
import com.lormedor.phenixsmartwaiter.Model.Items;
import com.lormedor.phenixsmartwaiter.LormedorObserver.ClientModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.DeletdClassesModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.ImportCategoriesModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.ImportMaterialModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.ItemQuestionModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.ModifierModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.NewClassesModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.PaymentWayModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.PublicSessionModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.QuestionsModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.StorageModel;
import com.lormedor.phenixsmartwaiter.PublicFunction;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.ClassesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ClientsResult;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseSessionClass;
import com.lormedor.phenixsmartwaiter.Retrofit.DeletedClassesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.DeletedItemResult;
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
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;
import com.lormedor.phenixsmartwaiter.Retrofit.StoragesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.WaiterPrivilledgesURL;
import com.lormedor.phenixsmartwaiter.Settings;
import com.lormedor.phenixsmartwaiter.SharedFunctions;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImportFragment extends Fragment {
    ProgressBar downloadProgressBar;
    Button btnImport, btnUpdate, back_to_home_button;
    Context cnt;
    Activity mainActivity;
    StateProgressBar stateProgressBar, stateProgressBar2;
    CheckRegisteration checkRegisteration;
    DataBaseManager dataBaseManager;
    SharedPreferences preferences;
    /**
     * Counters filled during a run and shown by InitStatisitics at the end. The import resets all
     * three in ImportCategories, while the update resets them across NewClasses,
     * finshUpdateClasses and ImportMaterialFromClasses.
     */
    int categoriesCount = 0, itemsConunt = 0, imagesCount = 0;
    /**
     * Notification texts loaded once in InitItems; progressDone uses them as the action string of
     * its Intent.
     */
    String importString = "", updateString = "";
    View progressBarWait, progressBarWait2;
    /**
     * Items whose images are fetched, walked by imageId. The import fills it from the first page
     * or from every stored item, and the update fills it with the new and modified items only.
     */
    List<Items> itemsImages;
    List<Classes> newClassesList;
    /**
     * Next item page that importPages requests. It starts at 2 because page 1 arrives through
     * ImportMaterials. Being static, it is shared by every instance of this fragment.
     */
    static int pageIndex = 2;
    /**
     * imageId indexes itemsImages during the image loop, and operationId is the privilege number
     * (1 to 4) for callGetPriviledge. finishImportClients resets both, and closeSession also
     * resets imageId.
     */
    int imageId = 0, operationId = 1;
    /**
     * Chain id (1 import, 2 update) saved by ImportCompanyPayments. It is needed because
     * callGetPriviledge's own argument is a privilege number, so the chain id has to be read back
     * from here when the privilege requests end.
     */
    private int chainType = 1;
    LinearLayout statics_layout;
    TextView tv_categories_count, tv_items_count, tv_images_count, tv_import;

    public ImportFragment() {

    }

    /**
     * Inflates fragment_import and wires its views, listeners and database helpers before
     * returning the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_import, container, false);
        initFragment(v);
        return v;
    }

    /**
     * Order matters: InitItems sets preferences and the views, and cnt must be set before init()
     * because init hands cnt to DataBaseManager, LocalDataBaseManager and Settings.
     */
    void initFragment(View v) {
        InitItems(v);
        mainActivity = FlavorHelper.GetActivity();
        cnt = getActivity();
        checkRegisteration = new CheckRegisteration(getActivity());

        // Both run flags start cleared, so a newly shown fragment is not treated as busy. The
        // Import click and UpdateData set them again.
        ActivityHelper activityHelper = new ActivityHelper();
        ActivityHelper.isUpdate = false;
        ActivityHelper.isImport = false;

        init();
    }

    /**
     * Binds every view used by the run. preferences is assigned first because initDialog, called
     * at the end, reads the stored import date from it.
     */
    void InitItems(View view) {
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        btnImport = (Button) view.findViewById(R.id.btnImport);
        btnUpdate = (Button) view.findViewById(R.id.btnUpdate);
        downloadProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        stateProgressBar = (StateProgressBar) view.findViewById(R.id.statusProgressBar);
        stateProgressBar2 = (StateProgressBar) view.findViewById(R.id.statusProgressBar2);
        progressBarWait2 = view.findViewById(R.id.llProgressBar2);
        progressBarWait = view.findViewById(R.id.llProgressBar);

        statics_layout = (LinearLayout) view.findViewById(R.id.statics_layout);
        tv_categories_count = (TextView) view.findViewById(R.id.tv_categories_count);
        tv_items_count = (TextView) view.findViewById(R.id.tv_items_count);
        tv_images_count = (TextView) view.findViewById(R.id.tv_images_count);
        tv_import = (TextView) view.findViewById(R.id.tv_import_info);
        back_to_home_button = (Button) view.findViewById(R.id.back_to_home_button);
        initDialog();
        importString = getActivity().getResources().getString(R.string.data_imported);
        updateString = getActivity().getResources().getString(R.string.data_updated);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Shows the last import date, or the no-data text, in tv_import. closeSession calls it again
     * after a run, so the text follows the date saved by saveImport.
     */
    void initDialog() {
        String date = LoadImportData();
        tv_import.setVisibility(View.VISIBLE);
        tv_import.setText(date);
    }

    /**
     * Builds the import label from the "ImportDate" preference that saveImport writes.
     */
    String LoadImportData() {
        // A missing key gives the default empty string, which selects the no_data_was_Imported
        // text.
        String date = preferences.getString("ImportDate", "");
        if (date != "")
            return getString(R.string.last_import) + " " + date;
        else
            return getString(R.string.no_data_was_Imported);
    }

    /**
     * Resets one step bar to its four labelled states (classes, items, images, clients), hidden,
     * at state one and not completed. Both buttons call it before a run so that states left over
     * from an earlier run do not show.
     */
    void initState(StateProgressBar statusProgressBar) {
        // The order of these labels matches the order in which the step methods advance the bar:
        // TWO after classes, THREE after items, FOUR after images.
        String[] descriptionData = {getResources().getString(R.string.classes), getResources().getString(R.string.items), getResources().getString(R.string.images), getResources().getString(R.string.clients)};

        statusProgressBar.setStateDescriptionData(descriptionData);
        statusProgressBar.setVisibility(View.GONE);
        statusProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
        statusProgressBar.setAllStatesCompleted(false);
    }

    /**
     * Creates the DataBaseManager shared by every step and loads Settings. Loading Settings is
     * what fills Settings.compId and Settings.server_name, which the Update button checks.
     */
    private void init() {
        dataBaseManager = new DataBaseManager();
        dataBaseManager.myContext = cnt;
        dataBaseManager.localDataBaseManager = new LocalDataBaseManager(cnt);

        // Settings is loaded here so the static URLs and ids the steps read are filled before any
        // click.
        Settings settings = new Settings(cnt);
        settings.loadSettings();

        initState(stateProgressBar);
        initState(stateProgressBar2);

        // Import click handler: it greys out and disables the button, then starts ImportData. The
        // range 0 to 100 set here is replaced later by the page count and then by the image count.
        PushDownAnim.setPushDownAnimTo(btnImport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button keeps a second click from starting another chain while the
                // first one is still running.
                btnImport.setEnabled(false);
                downloadProgressBar.setProgress(0);
                // Initial maximum only; storeFirstPage sets it to the page count, and the image
                // step sets it to the number of items.
                downloadProgressBar.setMax(100);
                btnImport.setBackgroundColor(getResources().getColor(R.color.colorGray));
                ImportData();
                initState(stateProgressBar);
                stateProgressBar2.setVisibility(View.GONE);
                ActivityHelper.isImport = true;
            }
        });

        // The update runs only when a company id other than -1 and a non-empty server name are
        // set; otherwise an error dialog asks for settings and nothing else changes.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Short-circuit order matters: server_name is checked for null before equals is
                // called on it.
                if (Settings.compId != -1 && Settings.server_name != null && !Settings.server_name.equals("")) {
                    ActivityHelper.isUpdate = true;
                    btnUpdate.setEnabled(false);
                    initState(stateProgressBar2);
                    stateProgressBar.setVisibility(View.GONE);
                    btnUpdate.setBackgroundColor(getResources().getColor(R.color.colorGray));
                    UpdateData();
                } else {
                    new SweetAlertDialog(cnt, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Oops...")
                            .setContentText(getResources().getString(R.string.enter_setting))
                            .show();
                }
            }
        });
    }

    /**
     * Opens the licence dialog of CheckRegisteration with two empty strings.
     */
    void openRegistrationDialog() {
        checkRegisteration.openDialogLicence("", "");
    }

    //#region Import Tables
    void errorImport(int error) {
        // If a session is open, the session is closed instead of showing a dialog. closeSession
        // also re-enables the buttons. Without a session the error code selects the dialog: 200
        // opens the licence dialog, 0 shows the user-name message, 100 shows the Wi-Fi message,
        // and any other code shows try-again. Each caller in this file passes -1.
        if (!Settings.session_id.equals(""))
            closeSession(1);
        else if (error == 200)
            openRegistrationDialog();
        else if (error == 0)
            new SweetAlertDialog(cnt, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").setContentText(getResources().getString(R.string.msg_user_name_error)).show();
        else if (error == 100)
            new SweetAlertDialog(cnt, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").setContentText(getResources().getString(R.string.turn_on_wifi_and_try_again)).show();
        else
            new SweetAlertDialog(cnt, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").setContentText(getResources().getString(R.string.try_again_msg)).show();

        // The import's UI is reset on every path, including after closeSession, so the wait view,
        // the bars and the grey button do not stay on screen.
        progressBarWait.setVisibility(View.GONE);
        btnImport.setEnabled(true);
        btnUpdate.setEnabled(true);

        stateProgressBar.setVisibility(View.GONE);

        downloadProgressBar.setVisibility(View.GONE);
        btnImport.setBackgroundResource(R.drawable.custom_button_drawable);
    }

    /**
     * Stores the open session under "sessionImport"; closeSession(1) writes an empty string back
     * to that key.
     */
    void saveSessionId(String session) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sessionImport", session);
        editor.commit();
    }

    /**
     * Shared by initProgress, processProgress and progressDone; mBuilder must be built by
     * initProgress before processProgress is called.
     */
    private NotificationManager notificationManager;
    NotificationCompat.Builder mBuilder;

    /**
     * Builds the download notification at 1 of 100. Both runs call it once their session is open,
     * before their first step.
     */
    void initProgress() {
        Intent intent = new Intent();
        // The PendingIntent wraps an empty Intent with request code 0 and no flags, so tapping the
        // notification carries no target.
        PendingIntent pending = PendingIntent.getActivity(cnt, 0, intent, 0);

        mBuilder = new NotificationCompat.Builder(cnt)
                .setSmallIcon(R.drawable.waiterapp)
                .setContentTitle(getString(R.string.downloading));

        mBuilder.setContentIntent(pending);
        notificationManager = (NotificationManager) cnt.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder.setProgress(100, 1, false);

        // The notification is posted only when SDK_INT is below HONEYCOMB; on other versions only
        // the builder's progress is changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            notificationManager.notify(1, mBuilder.build());
    }

    /**
     * Starts the import by asking PublicSessionModel for a session. The observer then chooses one
     * of three paths: a null result shows the model's error message, a session id that is still
     * empty goes to HandelEmptySession, and any other result starts the chain at ImportCategories.
     */
    private void ImportData() {
        // Cleared first so that the observer can tell a newly opened session from one left by an
        // earlier run.
        Settings.session_id = "";
        progressBarWait.setVisibility(View.VISIBLE);

        try {
            final PublicSessionModel viewModel = PublicSessionModel
                    .PrintTableModel(getActivity(), FlavorHelper.GetFragmentActivity());

            // The observer is tied to the lifecycle of the activity returned by FlavorHelper, not
            // of this fragment.
            viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<com.lormedor.phenixsmartwaiter.Retrofit.Result>() {
                @Override
                public void onChanged(com.lormedor.phenixsmartwaiter.Retrofit.Result result) {
                    if (result != null) {
                        // If the model returned a result but set no session id, the server answer
                        // is handled as a refused session and the buttons are reset.
                        if (Settings.session_id == "") {
                            viewModel.HandelEmptySession(getActivity(), result);
                            ResetButton();
                        } else {
                            btnUpdate.setEnabled(false);

                            // The notification builder must exist before ImportCategories, because
                            // later steps call processProgress on it.
                            initProgress();
                            stateProgressBar.setVisibility(View.VISIBLE);
                            // The session is persisted before the first table request.
                            saveSessionId(Settings.session_id);
                            ImportCategories();
                        }
                    } else {
                        viewModel.HandelErrorMessage(getActivity());
                        ResetButton();
                    }
                }
            });
        } catch (Exception ex) {
            ResetButton();
            errorImport(-1);
        }
    }

    /**
     * Resets the import UI the same way as the end of errorImport, but without a dialog and
     * without closing a session.
     */
    public void ResetButton() {
        progressBarWait.setVisibility(View.GONE);
        btnImport.setEnabled(true);
        btnUpdate.setEnabled(true);
        stateProgressBar.setVisibility(View.GONE);
        downloadProgressBar.setVisibility(View.GONE);
        btnImport.setBackgroundResource(R.drawable.custom_button_drawable);
    }

    /**
     * First import step. It resets the counters and sets pageIndex to 2, then stores the class
     * list from the model and continues to the items whatever the result.
     */
    void ImportCategories() {
        // Marks an import as running in HelperQuantity; closeSession sets the flag back to false.
        HelperQuantity.isImport = true;
        categoriesCount = 0;
        itemsConunt = 0;
        imagesCount = 0;
        // Page 1 arrives through ImportMaterials, so the page loop in importPages starts at 2.
        pageIndex = 2;
        final ImportCategoriesModel viewModel = ImportCategoriesModel.TableModel(FlavorHelper.GetFragmentActivity());
        viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<ClassesResult>() {
            @Override
            public void onChanged(ClassesResult classesResult) {
                if (classesResult != null) {
                    downloadProgressBar.setVisibility(View.VISIBLE);
                    // Only the first result entry is read: its class list size becomes
                    // categoriesCount before HandelResult stores the classes.
                    categoriesCount = classesResult.getResult().get(0).getClasseses().size();
                    viewModel.HandelResult(getActivity(), classesResult, dataBaseManager);
                    OperationImportMaterial();
                } else
                    OperationImportMaterial();
            }
        });
    }

    /**
     * ImportMaterials only registers an observer, so the bar moves to state TWO before the items
     * have actually arrived.
     */
    void OperationImportMaterial() {
        ImportMaterials();
        // Progress 1 stands for the first item page out of the page count that storeFirstPage
        // later sets as the maximum.
        downloadProgressBar.setProgress(1);
        stateProgressBar.checkStateCompleted(true);
        stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
    }

    /**
     * Shows a session warning and clears isImport. The buttons stay as they were and no further
     * step is started.
     */
    void errorOccurs() {

        new SweetAlertDialog(cnt, SweetAlertDialog.WARNING_TYPE)

                .setTitleText(getResources().getString(R.string.warning_sessionClosed))

                .setContentText(getResources().getString(R.string.try_again_msg))

                .setCancelButton(getResources().getString(R.string.No), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();

                    }
                })
                .show();

        // Only the import flag is cleared here, also when the warning comes from a step of the
        // update chain.
        ActivityHelper.isImport = false;
    }

    /**
     * Requests item page 1 through ImportMaterialModel. A non-null page goes to storeFirstPage; a
     * null page skips to the images with whatever itemsImages already holds.
     */
    void ImportMaterials() {

        // The first argument 1 is the page number; later pages go through importPages instead.
        ImportMaterialModel viewModel = ImportMaterialModel.TableModel(1, FlavorHelper.GetFragmentActivity());
        viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<MaterialsResult>() {
            @Override
            public void onChanged(MaterialsResult materialsResult) {
                // storeFirstPage decides whether more pages are needed from this page's pagecount.
                if (materialsResult != null) {
                    storeFirstPage(materialsResult);
                } else
                    nextMaterialOperation();
            }
        });

    }

    /**
     * Stores page 1 and its log id on a background thread, then chooses the next step on the main
     * thread. For example, a pagecount of 1 goes straight to nextMaterialOperation, while a
     * pagecount of 3 sets the bar maximum to 3 and fetches pages 2 and 3 through importPages.
     */
    void storeFirstPage(final MaterialsResult materialsResult) {
        final List<Items> itemsList = materialsResult.getResult().get(0).getItems();
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {

                // Holds only the page 1 count; if more pages follow, importPages replaces it with
                // the total number of stored items.
                itemsConunt = itemsList.size();
                dataBaseManager.storeItems(itemsList);
                dataBaseManager.storeNewItemsLog(materialsResult.getResult().get(0).getMax_trnlg_id());
                // When there is only one page, these are all the items whose images will be
                // fetched.
                itemsImages = itemsList;
                return "success";
            }

            @Override
            protected void onPostExecute(Object o) {

                // The bar now counts pages; importPages sets it to pageIndex after each stored
                // page.
                downloadProgressBar.setMax(materialsResult.getResult().get(0).getPagecount());

                // With more than one page, the image step is started by importPages after the last
                // page instead of here.
                if (materialsResult.getResult().get(0).getPagecount() > 1) {

                    importPages(materialsResult.getResult().get(0).getPagecount());
                    processProgress(materialsResult.getResult().get(0).getPagecount(), 1);
                } else
                    nextMaterialOperation();
            }
        }.execute();
    }

    /**
     * Starts the image loop at the current imageId. An empty or missing list ends the loop at
     * once, because 0 < 0 is false, and the chain moves on to ImportStorages.
     */
    void nextMaterialOperation() {
        // itemsImages is still null when the first item page came back null, so it is replaced
        // with an empty list.
        if (itemsImages == null)
            itemsImages = new ArrayList<>();
        downloadProgressBar.setMax(itemsImages.size());
        ImportItemsImages(1);
    }


    /**
     * Moves the notification to p of size. The update chain passes fixed steps out of 8, from 1 in
     * NewClasses to 8 in the later steps.
     */
    void processProgress(int size, int p) {
        mBuilder.setProgress(size, p, false);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            notificationManager.notify(1, mBuilder.build());
    }

    /**
     * Builds the completion notification: type 1 gives the import text and any other type the
     * update text, used both as the Intent action and as the content text.
     */
    void progressDone(int type) {
        Intent intent;
        if (type == 1)
            intent = new Intent(importString);
        else
            intent = new Intent(updateString);

        // The date is saved for both types, so an update also changes the last-import text and the
        // date that UpdateData checks.
        saveImport();
        PendingIntent pending = PendingIntent.getActivity(cnt, 1, intent, 0);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(cnt)
                .setSmallIcon(R.drawable.success_circle)
                .setContentTitle(cnt.getString(R.string.done))
                .setContentText((type == 1) ? cnt.getString(R.string.data_imported) : cnt.getString(R.string.data_updated));
        mBuilder.setContentIntent(pending);

        // The completion notification uses id 1, the same id as the progress notification, and is
        // posted under the same SDK condition.
        notificationManager = (NotificationManager) cnt.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            notificationManager.notify(1, mBuilder.build());
    }

    /**
     * Stores the current time under "ImportDate". LoadImportData shows it, and UpdateData refuses
     * to run while it is empty.
     */
    void saveImport() {
        SharedPreferences.Editor editor = preferences.edit();
        // The pattern has two spaces between date and time, for example "2020.01.31  14:05:09".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
        Date date = new Date();
        String currentDate = dateFormat.format(date);
        editor.putString("ImportDate", currentDate);
        editor.commit();
    }

    /**
     * Fetches item page pageIndex and stores it in the background. While pageIndex is still within
     * pageCout, the background task requests the next page, so the pages are fetched one after
     * another. After the last page the main thread loads every stored item and starts the image
     * loop. A null or empty body, or a failed request, goes to errorImport(-1).
     */
    void importPages(final int pageCout) {
        RequestsInterface requestsInterface = null;
        Call<MaterialsResult> call = null;
        try {
            requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            // getUrl appends the page number to Settings.itemsUrl, for example page 2 gives
            // itemsUrl + "2".
            call = requestsInterface.getItems(getUrl(pageIndex));
            final Call<MaterialsResult> call1 = call;
            call.enqueue(new Callback<MaterialsResult>() {
                @Override
                public void onResponse(Call<MaterialsResult> call, Response<MaterialsResult> response) {
                    // The body is checked for null before getResult is read; an empty result list
                    // also counts as an error.
                    if (response.body() != null) {
                        if (response.body().getResult().size() != 0) {

                            final List<Items> itemsList = response.body().getResult().get(0).getItems();

                            new AsyncTask() {
                                @Override
                                protected Object doInBackground(Object[] objects) {
                                    // storeItemsPages is used for pages after the first, which
                                    // storeFirstPage saves with storeItems.
                                    dataBaseManager.storeItemsPages(itemsList);
                                    itemsList.clear();
                                    // pageIndex is advanced before the check below, so the next
                                    // request asks for the following page.
                                    pageIndex++;
                                    // The next request starts from doInBackground, before
                                    // onPostExecute of this page has run.
                                    if (pageIndex <= pageCout)
                                        importPages(pageCout);

                                    return "success";
                                }

                                @Override
                                protected void onPostExecute(Object o) {
                                    Log.i("page", String.valueOf(pageIndex));
                                    // Progress shows pageIndex after the increment, on the scale
                                    // of pageCout that storeFirstPage set.
                                    downloadProgressBar.setProgress(pageIndex);
                                    processProgress(pageCout, pageIndex);
                                    // The completion check uses pageIndex after the increment.
                                    // With pageCout 4, the bar goes 3, 4, 5 as pages 2, 3 and 4
                                    // are stored. The image step starts once the last page is
                                    // stored, when the value passes pageCout.
                                    if (pageIndex > pageCout) {
                                        call1.cancel();

                                        stateProgressBar.checkStateCompleted(true);
                                        stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
                                        // Reloaded from the local database so that the images
                                        // cover the items of every page, not only those of page 1
                                        // held so far.
                                        itemsImages = dataBaseManager.localDataBaseManager.selectTotalItems();
                                        // itemsConunt becomes the total number of stored items,
                                        // replacing the page 1 count.
                                        itemsConunt = itemsImages.size();
                                        downloadProgressBar.setMax(itemsImages.size());
                                        ImportItemsImages(1);
                                    }
                                }
                            }.execute();
                        } else
                            errorImport(-1);
                    } else
                        errorImport(-1);
                }

                @Override
                public void onFailure(Call<MaterialsResult> call, Throwable t) {
                    // A failed page request goes through errorImport, which closes the open
                    // session.
                    errorImport(-1);
                }
            });
        } catch (Exception ex) {
            // Reached when the request cannot be built or enqueued. errorOccurs only shows a
            // warning and clears isImport.
            if (call != null)
                call.cancel();
            errorOccurs();
        }
    }

    /**
     * Stores one already-fetched page in the background, advances pageIndex and requests the next
     * page while pageIndex is at most pageCout. Null results and empty result lists are ignored
     * without any callback.
     */
    void storeNextPage(final MaterialsResult materialsResult, final int pageCout) {

        if (materialsResult != null) {
            if (materialsResult.getResult().size() != 0) {
                final List<Items> itemsList = materialsResult.getResult().get(0).getItems();

                new AsyncTask() {

                    @Override
                    protected Object doInBackground(Object[] objects) {
                        dataBaseManager.storeItemsPages(itemsList);
                        itemsList.clear();
                        pageIndex++;
                        // The next page goes through importPages, which then handles the pages
                        // after this one.
                        if (pageIndex <= pageCout)
                            importPages(pageCout);
                        return "success";
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        Log.i("page", String.valueOf(pageIndex));
                        downloadProgressBar.setProgress(pageIndex);
                        processProgress(pageCout, pageIndex);
                        // This check uses >= on pageIndex after its increment, and then reloads
                        // every stored item for the image loop.
                        if (pageIndex >= pageCout) {
                            stateProgressBar.checkStateCompleted(true);
                            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
                            itemsImages = dataBaseManager.localDataBaseManager.selectTotalItems();
                            downloadProgressBar.setMax(itemsImages.size());
                            ImportItemsImages(1);
                        }
                    }
                }.execute();
            }
        }
    }

    /**
     * Fetches the image of one item per call. ImportImages' callbacks advance imageId and call
     * back in here, so the images are requested one after another. When imageId reaches the list
     * size, ImportStorages runs with the same chain id. For example, with three items the
     * materials at positions 0, 1 and 2 are requested, then the storages.
     */
    void ImportItemsImages(int id) {
        // This bound ends the loop; imageId is reset to 0 in finishImportClients, closeSession and
        // ImportMaterialFromClasses.
        if (imageId < itemsImages.size()) {
            // Progress shows how many images were handled before this request.
            processProgress(itemsImages.size(), imageId);
            ImportImages(itemsImages.get(imageId).Material_id(), id);
            downloadProgressBar.setProgress(imageId);
            Log.i("img", String.valueOf(imageId));
        } else
            ImportStorages(id);
    }

    /**
     * Chain id 1 moves the import bar to state FOUR; any other id moves the update bar and
     * continues the chain as id 2.
     */
    void initImportClients(int id) {
        if (id == 1) {
            stateProgressBar.checkStateCompleted(true);
            stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);
            ImportClients(1);
        } else {
            stateProgressBar2.checkStateCompleted(true);
            stateProgressBar2.setCurrentStateNumber(StateProgressBar.StateNumber.FOUR);
            ImportClients(2);
        }

    }

    /**
     * Stores the storages when a result arrives. A null result also continues to
     * initImportClients, so this step cannot stop the chain; only an exception ends it, with a
     * warning.
     */
    void ImportStorages(final int id) {

        try {
            final StorageModel viewModel = StorageModel.TableModel(FlavorHelper.GetFragmentActivity());
            viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<StoragesResult>() {
                @Override
                public void onChanged(StoragesResult storagesResult) {
                    // Either branch goes on with the same chain id.
                    if (storagesResult != null) {
                        viewModel.HandelResult(getActivity(), storagesResult, dataBaseManager);
                        initImportClients(id);
                    } else {
                        initImportClients(id);
                    }
                }
            });
        } catch (Exception ex) {
            // An exception while registering the observer stops the chain at this step after the
            // warning.
            errorOccurs();
        }
    }

    /**
     * Ends either chain. It marks both bars complete, hides the wait views, posts the completion
     * notification, resets imageId and operationId, closes the session, clears the waiter
     * password, and then refreshes the screen and shows the statistics on the main looper.
     */
    void finishImportClients(int finish) {
        // cnt is refilled from getActivity when it is null, because progressDone reads it.
        if (cnt == null)
            cnt = getActivity();
        stateProgressBar.checkStateCompleted(true);
        progressBarWait.setVisibility(View.GONE);
        stateProgressBar.checkStateCompleted(true);
        stateProgressBar.setAllStatesCompleted(true);
        progressBarWait2.setVisibility(View.GONE);
        stateProgressBar2.checkStateCompleted(true);
        stateProgressBar2.setAllStatesCompleted(true);
        downloadProgressBar.setVisibility(View.GONE);
        progressDone(finish);
        // Reset here so that the next run starts its image loop and its privilege requests from
        // the beginning.
        imageId = 0;
        operationId = 1;
        // finish is the chain id, so closeSession clears "sessionImport" for 1 or "sessionUpdate"
        // for any other value.
        closeSession(finish);
        // The waiter password is cleared and the settings are saved after every completed run.
        Settings.waiterPassword = "";
        Settings settings = new Settings(getActivity());
        settings.saveSettings();

        // Posted to the main looper, so this work runs after finishImportClients has returned. Any
        // exception inside the runnable is caught and ignored.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    // FlavorHelper.refresh runs only while FlavorHelper still returns an activity.
                    if (FlavorHelper.GetFragmentActivity() != null) {
                        FlavorHelper.refresh();

                    }
                    LocalDataBaseManager localDataBaseManager = new LocalDataBaseManager(FlavorHelper.GetFragmentActivity());
                    // The local cart is emptied after each completed run.
                    localDataBaseManager.deleteCart();

                    Toast.makeText(cnt, getString(R.string.data_imported), Toast.LENGTH_SHORT).show();
                    InitStatisitics();
                } catch (Exception ex) {

                }
            }
        });
    }

    //#endregion
    public void InitStatisitics() {
        // Shows the three counters of the finished run and sets the back button to replace the
        // view with the home fragment. The transaction is added to the back stack under the app
        // name.
        statics_layout.setVisibility(View.VISIBLE);
        tv_categories_count.setText(String.valueOf(categoriesCount));
        tv_items_count.setText(String.valueOf(itemsConunt));
        tv_images_count.setText(String.valueOf(imagesCount));

        // The listener is set on each call, and each click commits a new replace transaction.
        back_to_home_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = FlavorHelper.HomePageFragment();
                String tag = getResources().getString(R.string.app_name);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.viewLayout, fragment);
                fragmentTransaction.addToBackStack(tag);
                fragmentTransaction.commit();
            }
        });
    }

    /**
     * Replaces the current view with f after a refresh, using f's class name as the back stack
     * name.
     */
    void replaceFragment(Fragment f, String tag) {
        //check if the activity is not destroyed
        if (FlavorHelper.GetFragmentActivity() != null) {
            FlavorHelper.refresh();
            // The back stack entry is named after the fragment's class, for example the full class
            // name of the home fragment.
            String backStateName = f.getClass().getName();

            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();


            fragmentTransaction.replace(R.id.viewLayout, f);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        }
    }


    /**
     * Stores the questions, if any, and moves on to the modifiers with the same chain id. In the
     * update chain the notification is set to step 8 of 8.
     */
    void ImportQuestions(final int id) {
        // Only the update chain uses the fixed 8-step notification scale; the import chain leaves
        // it at the image progress.
        if(id == 2)
            processProgress(8, 8);

        final QuestionsModel viewModel = QuestionsModel.TableModel(FlavorHelper.GetFragmentActivity());
        viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<QuestionResult>() {
            @Override
            public void onChanged(QuestionResult questionResult) {
                if (questionResult != null) {
                    viewModel.HandelResult(getActivity(), questionResult, dataBaseManager);
                    ImportModifiers(id);
                } else {
                    ImportModifiers(id);
                }
            }
        });

    }

    /**
     * Stores the modifiers on a background thread when the first result entry is a non-empty list,
     * then continues to ImportItemQuestions. Every branch, including empty ones, continues. Only
     * an exception while registering the observer stops the chain, with a warning.
     */
    void ImportModifiers(final int id) {
        if(id == 2)
            processProgress(8, 8);
        try {
            ModifierModel viewModel = ModifierModel.TableModel(FlavorHelper.GetFragmentActivity());
            viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<ModifierResult>() {
                @Override
                public void onChanged(ModifierResult modifierResult) {
                    if (modifierResult != null) {
                        // The result is stored only if it has at least one entry; otherwise the
                        // chain continues without storing anything.
                        if(modifierResult != null && modifierResult.getResult().size() != 0){
                            // The first entry of the result is cast to a raw List, so
                            // storeModifiers receives it without an element type.
                            final List clientsList = (List) modifierResult.getResult().get(0);
                            if(clientsList.size() != 0) {
                                new AsyncTask() {
                                    @Override
                                    protected Object doInBackground(Object[] objects) {
                                        dataBaseManager.storeModifiers(clientsList);
                                        return "success";
                                    }

                                    @Override
                                    protected void onPostExecute(Object o) {
                                        ImportItemQuestions(id);
                                    }
                                }.execute();
                            }else ImportItemQuestions(id);
                        }else ImportItemQuestions(id);

                    } else {
                        // Like the neighbouring steps, a null result moves on to item questions.
                        ImportItemQuestions(id);
                    }
                }
            });
        } catch (Exception ex) {
            errorOccurs();
        }
    }

    /**
     * Same shape as ImportModifiers: it stores the first result entry when that entry is a
     * non-empty list, and then continues to ImportClassesQuestions on every path.
     */
    void ImportItemQuestions(final int id) {
        if(id == 2)
            processProgress(8, 8);

        try {
            ItemQuestionModel viewModel = ItemQuestionModel.TableModel(FlavorHelper.GetFragmentActivity());
            viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<ItemQuestionResponse>() {
                @Override
                public void onChanged(ItemQuestionResponse response) {
                    if (response != null) {
                        if(response != null && response.getResult().size() != 0){
                            final List clientsList = (List) response.getResult().get(0);
                            if(clientsList.size() != 0) {
                                new AsyncTask() {
                                    @Override
                                    protected Object doInBackground(Object[] objects) {
                                        // Item questions are stored with 2 as the second argument,
                                        // and class questions in ImportClassesQuestions with 1.
                                        dataBaseManager.storeItemQuestions(clientsList, 2);
                                        return "success";
                                    }

                                    @Override
                                    protected void onPostExecute(Object o) {
                                        ImportClassesQuestions(id);
                                    }
                                }.execute();
                            }else ImportClassesQuestions(id);
                        }else ImportClassesQuestions(id);
                    } else {
                        ImportClassesQuestions(id);
                    }
                }
            });
        } catch (Exception ex) {
            errorOccurs();
        }
    }

    /**
     * Fetches the class questions with a direct Retrofit call that parses the response as an
     * ItemQuestionResponse. A non-empty first entry is stored in the background, and every answer
     * then continues to ImportCompanyOptions.
     */
    void ImportClassesQuestions(final int id) {
        if(id == 2)
            processProgress(8, 8);

        RequestsInterface requestsInterface = null;
        Call<ItemQuestionResponse> call = null;

        try {
            requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            // The URL comes directly from Settings; no page or log value is added to it.
            call = requestsInterface.getItemQuestions(Settings.ClassesQuestionUrl);
            final Call<ItemQuestionResponse> call1 = call;
            call.enqueue(new Callback<ItemQuestionResponse>() {
                @Override
                public void onResponse(Call<ItemQuestionResponse> call, Response<ItemQuestionResponse> response) {
                    if (response.body() != null) {
                        if (response.body().getResult().size() != 0) {

                            final List clientsList = (List) response.body().getResult().get(0);
                            if(clientsList.size() != 0) {
                                new AsyncTask() {
                                    @Override
                                    protected Object doInBackground(Object[] objects) {
                                        dataBaseManager.storeClassesQuestions(clientsList, 1);
                                        return "success";
                                    }

                                    @Override
                                    protected void onPostExecute(Object o) {
                                        ImportCompanyOptions(id);
                                    }
                                }.execute();
                            }else ImportCompanyOptions(id);
                        }else ImportCompanyOptions(id);

                    } else {
                        ImportCompanyOptions(id);
                    }
                }

                // A failed request goes through errorImport in both chains, which closes the open
                // session with finish 1.
                @Override
                public void onFailure(Call<ItemQuestionResponse> call, Throwable t) {
                    call1.cancel();
                    errorImport(-1);
            }
            });
        } catch (Exception ex) {
            if (call != null)
                call.cancel();
            errorOccurs();
                }
            }

    /**
     * Fetches the company options and, in the background, saves the server version and stores six
     * option groups from the first entry. Each of them pairs an entry number with a name taken
     * from Settings. Every non-failing answer then continues to ImportCompanyPayments.
     */
    void ImportCompanyOptions(final int id) {

        String session = Settings.session_id;
        if(id == 2)
            processProgress(8, 8);

        RequestsInterface requestsInterface = null;
        Call<OptionsResult> call = null;

        try {
            requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            // The options come as a list of OptionsResponse, and only its first element is read.
            call = requestsInterface.getCompanyOptions(Settings.CompanyOptionsUrl);
            final Call<OptionsResult> call1 = call;
            call.enqueue(new Callback<OptionsResult>() {
                @Override
                public void onResponse(Call<OptionsResult> call, Response<OptionsResult> response) {
                    if (response.body() != null) {
                        if (response.body().getResult().size() != 0) {

                            final List<OptionsResponse> clientsList = response.body().getResult();

                            if (clientsList.size() != 0) {

                                new AsyncTask() {
                                    @Override
                                    protected Object doInBackground(Object[] objects) {

                                        // This repeats the size check done before the task
                                        // started.
                                        if (clientsList != null && clientsList.size() != 0) {
                                            Settings settings = new Settings(getActivity());
                                            // The version is saved through saveLormedorVersion
                                            // before the options are stored.
                                            Settings.Phenixversion = clientsList.get(0).getPhenixversion();
                                            settings.saveLormedorVersion();

                                            // Each store call takes a Settings number and name
                                            // pair that identifies which option it writes.
                                            dataBaseManager.storeCompanyoptions(clientsList.get(0), Settings.Res_EnableSelectQuest_Num, Settings.Res_EnableSelectQuest_Name);

                                            dataBaseManager.storeCompanyCountPersonoptions(clientsList.get(0), Settings.Ask_cust_Num, Settings.Ask_cust_Num_Name);

                                            dataBaseManager.storeCompanyLockoptions(clientsList.get(0), Settings.Ask_Lock_Num, Settings.Ask_Lock_Name);

                                            dataBaseManager.storeCompanyPaymentoptions(clientsList.get(0), Settings.Ask_askforPayment, Settings.Ask_askforPayment_Name);

                                            dataBaseManager.storeCompanyEnforcePaymentoptions(clientsList.get(0), Settings.Ask_askforEnforcePayment, Settings.Ask_askforEnforcePaymentName);

                                            dataBaseManager.storeCompanyAddZerosAfterPoints(clientsList.get(0), Settings.addZeroAfterPointNum, Settings.addZeroAfterPointName);

                                        }
                                        return "success";

                                    }

                                    @Override
                                    protected void onPostExecute(Object o) {
                                        ImportCompanyPayments(id);
                                    }
                                }.execute();
                            } else ImportCompanyPayments(id);

                        } else ImportCompanyPayments(id);

                    } else {
                        ImportCompanyPayments(id);
                    }
                }

                @Override
                public void onFailure(Call<OptionsResult> call, Throwable t) {
                    call1.cancel();
                    errorImport(-1);
            }
            });
        } catch (Exception ex) {
            if (call != null)
                call.cancel();
            errorOccurs();
                }
            }

    /**
     * Replaces the stored payment ways with the server's list, then starts the privilege requests
     * at privilege 1. The privilege chain is started whether the result is null, a list, or an
     * exception.
     */
    void ImportCompanyPayments(final int id) {
        // Saved for callGetPriviledge, which uses it when it calls finishImportClients.
        chainType = id;
        if (id == 2)
            processProgress(8, 8);
        try {
            // The old payment ways are deleted before the request, so a null result leaves the
            // table empty.
            dataBaseManager.localDataBaseManager.deleteCompanyPayments();
            final PaymentWayModel viewModel = PaymentWayModel.TableModel(FlavorHelper.GetFragmentActivity());
            viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<PaymentResultNew>() {
                @Override
                public void onChanged(PaymentResultNew paymentResult) {
                    if (paymentResult != null) {

                        viewModel.HandelResult(getActivity(), paymentResult, dataBaseManager);
                        // The privilege chain always starts at 1; operationId itself was reset to
                        // 1 by the last finishImportClients.
                        callGetPriviledge(1);
                    } else {
                        callGetPriviledge(1);
                    }
                }
            });
        } catch (Exception ex) {
            // An exception still leads to the privilege requests, so the run still reaches
            // finishImportClients.
            callGetPriviledge(1);
        }
    }


    /**
     * Stores the clients when a result arrives and continues to ImportQuestions on every path. An
     * exception shows the warning and continues as well.
     */
    void ImportClients(final int id) {
        if (id == 2)
            processProgress(8, 8);

        try {
            final ClientModel viewModel = ClientModel.TableModel(FlavorHelper.GetFragmentActivity());
            viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<ClientsResult>() {
                @Override
                public void onChanged(ClientsResult clientsResult) {
                    if (clientsResult != null) {
                        viewModel.HandelResult(getActivity(), clientsResult, dataBaseManager);
                        ImportQuestions(id);
                    } else {
                        ImportQuestions(id);
                    }
                }
            });
        } catch (Exception ex) {
            // Unlike the other steps, an exception here shows the warning and then continues the
            // chain.
            errorOccurs();
            ImportQuestions(id);
        }
    }

    /**
     * Sends the close request and clears Settings.session_id when it completes or fails. It
     * empties the stored session key of the chain at once, re-enables both buttons, refreshes the
     * import label and clears the run flags. Until the request completes, session_id still holds
     * the old id.
     */
    void closeSession(int finish) {
        String session = Settings.session_id;
        HelperQuantity.isImport = false;
        SharedFunctions.isUpdateSetting = true;
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        // Both callbacks only clear the session id; the answer of the server is not read.
        requestsInterface.closeConnection(Settings.closeSessionUrl).enqueue(new Callback<CloseSessionClass>() {
            @Override
            public void onResponse(Call<CloseSessionClass> call, Response<CloseSessionClass> response) {
                Settings.session_id = "";
            }

            @Override
            public void onFailure(Call<CloseSessionClass> call, Throwable t) {
                Settings.session_id = "";
            }
        });

        // finish 1 clears the import session key and any other value clears the update key.
        if (finish == 1) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("sessionImport", "");
            editor.commit();
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("sessionUpdate", "");
            editor.commit();
        }
        // Both buttons are re-enabled here, so an error that ends in closeSession also frees the
        // screen.
        btnImport.setEnabled(true);
        btnUpdate.setEnabled(true);

        // The button backgrounds and the label are refreshed only while MainActivity.mainActivity
        // is set.
        if (MainActivity.mainActivity != null) {
            btnImport.setBackgroundColor(FlavorHelper.GetFragmentActivity().getResources().getColor(R.color.colorPrimary));
            btnUpdate.setBackgroundColor(FlavorHelper.GetFragmentActivity().getResources().getColor(R.color.colorPrimary));
            // The drawable set here replaces the primary colour set just above.
            btnImport.setBackgroundResource(R.drawable.custom_button_drawable);
            btnUpdate.setBackgroundResource(R.drawable.custom_button_drawable);
            try {
                initDialog();
            } catch (Exception ex) {

            }
        }
        // Both flags and the image index are cleared, so a new run starts from a clean state.
        ActivityHelper.isImport = false;
        ActivityHelper.isUpdate = false;
        imageId = 0;
    }

    //#region Update Tables
    String getUrl(int i) {
        // Page URL for the import, for example page 3 gives Settings.itemsUrl followed by "3".
        return Settings.itemsUrl + i;
    }

    /**
     * Update counterpart of errorImport: it closes an open session with finish 2 or, without a
     * session, shows the dialog chosen by the error code, then resets the update UI. Each caller
     * in this file passes -1.
     */
    void errorUpdate(int error) {
        // The flag is cleared first, before either a session close or a dialog.
        ActivityHelper.isUpdate = false;
        if (!Settings.session_id.equals(""))
            closeSession(2);
        else if (error == 200)
            openRegistrationDialog();
        else if (error == 0)
            new SweetAlertDialog(cnt, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").setContentText(getResources().getString(R.string.msg_user_name_error)).show();
        else if (error == 100)
            new SweetAlertDialog(cnt, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").setContentText(getResources().getString(R.string.turn_on_wifi_and_try_again)).show();
        else
            new SweetAlertDialog(cnt, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").setContentText(getResources().getString(R.string.try_again_msg)).show();

        progressBarWait2.setVisibility(View.GONE);
        btnImport.setEnabled(true);
        btnUpdate.setEnabled(true);
        stateProgressBar2.setVisibility(View.GONE);
        btnUpdate.setBackgroundResource(R.drawable.custom_button_drawable);
    }

    /**
     * Requests the image of one material and always advances the image loop afterwards. A
     * non-empty Base64 string is decoded and stored in the background before imageId moves on, and
     * an empty string or a null body moves on at once.
     */
    void ImportImages(final  int id, final int opreationId) {
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);

        Call<ImageResult> call = null;
        try {
            // ImageUrl appends the material id, for example id 42 gives Settings.MaterialImageUrl
            // + "42".
            call = requestsInterface.getImageResult(ImageUrl(id));
            call.enqueue(new Callback<ImageResult>() {
                @Override
                public void onResponse(Call<ImageResult> call, Response<ImageResult> response) {
                    if (response.body() != null) {
                        // The first result entry is read as a String holding Base64 data.
                        final String path = (String) response.body().getResult().get(0);
                        if (!path.equals("")) {
                            // imagesCount counts only images that arrived with data, not every
                            // item that was tried.
                            imagesCount++;
                            // Decoding happens on the main thread before the task; only the
                            // database write runs in the background.
                            final byte[] decodedString = Base64.decode(path, Base64.DEFAULT);
                            new AsyncTask() {
                                @Override
                                protected Object doInBackground(Object[] objects) {
                                    StoreImage(id, decodedString);

                                    return "success";
                                }

                                @Override
                                protected void onPostExecute(Object o) {
                                    // imageId is advanced only after the image is stored, so the
                                    // next request starts after the write.
                                    imageId++;
                                    ImportItemsImages(opreationId);
                                }
                            }.execute();
                        } else {
                            imageId++;
                            ImportItemsImages(opreationId);
                        }
                    } else {
                        imageId++;
                        ImportItemsImages(opreationId);
                    }


                }
                @Override
                public void onFailure(Call<ImageResult> call, Throwable t) {
                    // A failed request skips this image, like an empty result.
                    call.cancel();
                    imageId++;
                    ImportItemsImages(opreationId);
                }
            });
        } catch (Exception ex) {
            if (call != null)
                call.cancel();
        }
    }


    /**
     * URL of one material's image: MaterialImageUrl followed by the material id.
     */
    String ImageUrl(int id) {
        return Settings.MaterialImageUrl + id;
    }


    /**
     * Wraps the decoded bytes in an ItemImages with the fixed values "s", 0 and "a" around the
     * material id, and stores it.
     */
    void StoreImage(final int materialId, final byte[] image) {
        ItemImages itemImages = new ItemImages("s", 0, materialId, "a", image);
        dataBaseManager.storeImages(itemImages);
    }

    /**
     * Reads one waiter privilege and sets its flag in Settings: 1 is Pr_PrintBill, 2 is
     * pr_Closetb, 3 is pr_Delorder, and any other id pr_Edit_quan. After each answer operationId
     * grows by one; for example, after the fourth answer it becomes 5, the flags are saved and the
     * chain ends. An empty result or a null body ends the chain without saving the flags.
     */
    void callGetPriviledge(final int id) {

        // The URL suffix for each privilege comes from PublicFunction.getIDPrive and is appended
        // to WaiterPrivlidgesUrl.
        String url = PublicFunction.getIDPrive(id);
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        requestsInterface.GetWaiterPrivilidges(Settings.WaiterPrivlidgesUrl + url).enqueue(new Callback<WaiterPrivilledgesURL>() {
            @Override
            public void onResponse(Call<WaiterPrivilledgesURL> call, Response<WaiterPrivilledgesURL> response) {
                if (response.body() != null) {

                    if (response.body().getResult().size() != 0) {
                        // The value is parsed as an int; only 1 grants the privilege, and any
                        // other number clears its flag.
                        if (Integer.parseInt(((PrivilidgeResult) response.body().getResult().get(0)).getValue()) == 1) {
                            if (id == 1) {
                                Settings.Pr_PrintBill = true;
                            } else if (id == 2) {
                                Settings.pr_Closetb = true;
                            } else if (id == 3) {
                                Settings.pr_Delorder = true;
                            } else {
                                Settings.pr_Edit_quan = true;
                            }

                        } else {
                            if (id == 1) {
                                Settings.Pr_PrintBill = false;
                            } else if (id == 2) {
                                Settings.pr_Closetb = false;
                            } else if (id == 3) {
                                Settings.pr_Delorder = false;
                            } else {
                                Settings.pr_Edit_quan = false;
                            }
                        }
                        // operationId, not id, drives the sequence, so the requests follow
                        // operationId's value from 2 upwards.
                        operationId++;
                        // The flags are saved only after all four privileges have been read.
                        if (operationId > 4) {
                            Settings settings = new Settings(getActivity());
                            settings.savePrivillidge();
                            finishImportClients(chainType);
                        } else
                            callGetPriviledge(operationId);

                    } else {
                        // Both early endings pass chainType, so the right session key and
                        // notification text are used.
                        finishImportClients(chainType);
                    }
                } else {
                    finishImportClients(chainType);
                }
            }

            // On failure a toast is shown and the chain ends through finishImportClients.
            @Override
            public void onFailure(Call<WaiterPrivilledgesURL> call, Throwable t) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                finishImportClients(chainType);
            }
        });
    }


    /**
     * Starts the update, but only after a first import and with a server configured. It opens a
     * session through PublicSessionModel the same way ImportData does and then starts the chain at
     * NewClasses.
     */
    void UpdateData() {
        //check if there's imported data
        if (preferences.getString("ImportDate", "") == "") {
            Toast.makeText(getActivity(), R.string.import_first, Toast.LENGTH_LONG).show();
            btnUpdate.setEnabled(true);
            btnUpdate.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            btnUpdate.setBackgroundResource(R.drawable.custom_button_drawable);
            ActivityHelper.isUpdate = false;
        } else {
            //check if a server was configured
            if (Settings.server_name == null) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText(getActivity().getResources().getString(R.string.no_setting_was_Selected))
                        .show();
            } else {
                // The wait view stays visible while the session request runs.
                progressBarWait2.setVisibility(View.VISIBLE);

                try {
                    final PublicSessionModel viewModel = PublicSessionModel
                            .PrintTableModel(getActivity(), FlavorHelper.GetFragmentActivity());

                    viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<com.lormedor.phenixsmartwaiter.Retrofit.Result>() {
                        @Override
                        public void onChanged(com.lormedor.phenixsmartwaiter.Retrofit.Result result) {
                            if (result != null) {
                                // A result without a session id goes to HandelEmptySession; only
                                // the wait view is hidden, and the update flag and button stay as
                                // the click left them.
                                if (Settings.session_id == "") {
                                    viewModel.HandelEmptySession(getActivity(), result);
                                    progressBarWait2.setVisibility(View.GONE);
                                } else {
                                    // Both buttons are disabled so that an import cannot start
                                    // during the update.
                                    btnImport.setEnabled(false);
                                    btnUpdate.setEnabled(false);

                                    initProgress();
                                    stateProgressBar2.setVisibility(View.VISIBLE);
                                    progressBarWait2.setVisibility(View.VISIBLE);
                                    NewClasses();
                                }
                            } else {

                                progressBarWait2.setVisibility(View.GONE);
                                viewModel.HandelErrorMessage(getActivity());
                            }
                        }
                    });
                } catch (Exception ex) {
                    progressBarWait2.setVisibility(View.GONE);
                    errorUpdate(-1);
                }
            }

        }
    }

    //region update classes
    String updateClasslogUrl, deleteClasslogUrl;

    /**
     * First update step, at notification step 1 of 8. The URLs for modified and deleted classes
     * are built here, before the new classes are stored, and are used by the next two steps. New
     * classes are counted and stored, and the chain continues to UpdateClasses whatever the
     * result.
     */
    void NewClasses() {

        // categoriesCount counts the new and the modified classes of this update only.
        categoriesCount = 0;
        processProgress(8, 1);
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        // Both log URLs come from getClassLogUrl at this point, before any class result of this
        // update is stored.
        updateClasslogUrl = dataBaseManager.getClassLogUrl(Settings.modifiedlassessUrl);
        deleteClasslogUrl = dataBaseManager.getClassLogUrl(Settings.deletedClassessUrl);
        final NewClassesModel viewModel = NewClassesModel.TableModel(dataBaseManager.getClassLogUrl(Settings.newClassessUrl), FlavorHelper.GetFragmentActivity());
        viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<ClassesResult>() {
            @Override
            public void onChanged(ClassesResult classesResult) {
                if (classesResult != null) {
                    // Only the first result entry is counted, and UpdateClasses adds its own count
                    // to this one.
                    categoriesCount += classesResult.getResult().get(0).getClasseses().size();
                    viewModel.HandelClassesResult(getActivity(), classesResult, dataBaseManager);
                    UpdateClasses();
                } else
                    UpdateClasses();
            }
        });

    }

    /**
     * Second step: fetches the modified classes from the URL saved in NewClasses, adds them to
     * categoriesCount, stores them with HandelNewResult and continues to DeletedClasses.
     */
    void UpdateClasses() {
        processProgress(8, 2);
        final NewClassesModel viewModel = NewClassesModel.TableModel(updateClasslogUrl, FlavorHelper.GetFragmentActivity());
        viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<ClassesResult>() {
            @Override
            public void onChanged(ClassesResult classesResult) {
                if (classesResult != null) {
                    categoriesCount += classesResult.getResult().get(0).getClasseses().size();
                    viewModel.HandelNewResult(getActivity(), classesResult, dataBaseManager);
                    DeletedClasses();
                } else
                    DeletedClasses();
            }
        });
    }

    /**
     * Ends the class steps by moving the update bar to state TWO and starting the items.
     */
    void finshUpdateClasses() {
        // itemsConunt is reset here and then counted up by addItemsToItemImages for new and
        // modified items.
        itemsConunt = 0;
        stateProgressBar2.checkStateCompleted(true);
        stateProgressBar2.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
        ImportMaterialFromClasses();
    }

    /**
     * Third step: removes the classes reported as deleted and continues to finshUpdateClasses,
     * also when the result is null.
     */
    void DeletedClasses() {
        processProgress(8, 3);
        final DeletdClassesModel viewModel = DeletdClassesModel.TableModel(deleteClasslogUrl, FlavorHelper.GetFragmentActivity());
        viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<DeletedClassesResult>() {
            @Override
            public void onChanged(DeletedClassesResult deletedClassesResult) {
                if (deletedClassesResult != null) {
                    viewModel.HandelDeletedResult(getActivity(), deletedClassesResult, dataBaseManager);
                    finshUpdateClasses();
                } else
                    finshUpdateClasses();
            }
        });
    }
    //#endregion

    void ImportMaterialFromClasses() {
        // Step 4 of 8. The image index, the image count and the image list are reset, so the
        // update fetches images only for the new and modified items added in the next steps.
        processProgress(8, 4);
        imageId = 0;
        imagesCount = 0;
        // A new list is used, so items from an earlier run are not fetched again.
        itemsImages = new ArrayList<>();
        NewMaterials(0);
    }


    /**
     * Appends each item to itemsImages and counts it in itemsConunt; a null list adds nothing. It
     * runs inside doInBackground.
     */
    void addItemsToItemImages(List<Items> itemsList) {

        if (itemsList != null) {
            for (int i = 0; i < itemsList.size(); i++) {
                itemsConunt++;
                itemsImages.add(itemsList.get(i));
            }
        }
    }

    /**
     * Fetches new items for the given page; this file calls it with 0 only. The argument hides the
     * static pageIndex. New items are stored with their log id, then the modified items are
     * fetched; a failed request goes to errorUpdate.
     */
    void NewMaterials(final int pageIndex) {

        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        // getNewMaterialUrl also saves the item log used by the modified and deleted item
        // requests.
        requestsInterface.getItems(getNewMaterialUrl(pageIndex)).enqueue(new Callback<MaterialsResult>() {
            @Override
            public void onResponse(Call<MaterialsResult> call, final Response<MaterialsResult> response) {
                if (response.body() != null) {
                    if (response.body().getResult().size() != 0) {

                        final List<Items> itemsList = response.body().getResult().get(0).getItems();
                        if (itemsList.size() != 0) {
                            new AsyncTask() {
                                @Override
                                protected Object doInBackground(Object[] objects) {
                                    // New items are stored with storeNewItems, and modified items
                                    // later with updateItems.
                                    dataBaseManager.storeNewItems(itemsList);
                                    addItemsToItemImages(itemsList);
                                    dataBaseManager.storeItemsLog(response.body().getResult().get(0).getMax_trnlg_id());

                                    return "success";
                                }

                                @Override
                                protected void onPostExecute(Object o) {
                                    // Each non-failing path continues to UpdatedMaterials with
                                    // page 0.
                                    UpdatedMaterials(0);
                                }
                            }.execute();
                        }else  UpdatedMaterials(0);
                    }else  UpdatedMaterials(0);
                }
                else  UpdatedMaterials(0);
            }

            @Override
            public void onFailure(Call<MaterialsResult> call, Throwable t) {
                errorUpdate(-1);
            }
        });
    }

    String updateMateriallogUrl, deletedMateriallogUrl;

    /**
     * Builds the new-items URL and, as a side effect, saves the current item log for the modified
     * and deleted item requests. These two read it before storeItemsLog changes it, for example
     * newItemsUrl + "0" + "/" + the log value.
     */
    String getNewMaterialUrl(int pageIndex) {
        // Both fields get the same log value, read before any item of this update is stored.
        updateMateriallogUrl = dataBaseManager.getItemLog();
        deletedMateriallogUrl = dataBaseManager.getItemLog();
        return Settings.newItemsUrl + String.valueOf(pageIndex) + "/" + dataBaseManager.getItemLog();
    }


    /**
     * Step 5 of 8: fetches modified items with the log saved in getNewMaterialUrl, updates them,
     * adds them to itemsImages and stores the new log id. The chain then continues to
     * DeletedItems; a failed request goes to errorUpdate.
     */
    void UpdatedMaterials(final int pageIndex) {
        processProgress(8, 5);
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        requestsInterface.getItems(getUpdatedMaterialUrl(pageIndex)).enqueue(new Callback<MaterialsResult>() {
            @Override
            public void onResponse(Call<MaterialsResult> call, final Response<MaterialsResult> response) {
                if (response.body() != null) {
                    if (response.body().getResult().size() != 0) {

                        final List<Items> itemsList = response.body().getResult().get(0).getItems();
                        if (itemsList.size() != 0) {
                            new AsyncTask() {
                                @Override
                                protected Object doInBackground(Object[] objects) {
                                    dataBaseManager.updateItems(itemsList);
                                    addItemsToItemImages(itemsList);
                                    dataBaseManager.storeItemsLog(response.body().getResult().get(0).getMax_trnlg_id());

                                    return "success";
                                }

                                @Override
                                protected void onPostExecute(Object o) {

                                    DeletedItems();
                                }
                            }.execute();
                        }else DeletedItems();
                    }else  DeletedItems();
                }
                else  DeletedItems();
            }

            @Override
            public void onFailure(Call<MaterialsResult> call, Throwable t) {
                errorUpdate(-1);
            }
        });
    }

    /**
     * Modified-items URL: modifiedItemsUrl, the page number, a slash and the saved log value.
     */
    String getUpdatedMaterialUrl(int pageIndex) {
        return Settings.modifiedItemsUrl + String.valueOf(pageIndex) + "/" + updateMateriallogUrl;
    }


    /**
     * Ends the item steps: the update bar moves to state THREE, the notification to step 7 of 8,
     * and the image loop starts as chain 2.
     */
    void finishedDeleteingItems(){
        stateProgressBar2.checkStateCompleted(true);
        stateProgressBar2.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
       processProgress(8, 7);
        ImportItemsImages(2);
    }

    /**
     * Step 6 of 8: fetches the ids of deleted items, deletes them and stores the new log id in the
     * background. Every non-failing path continues to finishedDeleteingItems; a failed request
     * goes to errorUpdate.
     */
    void DeletedItems() {
        processProgress(8, 6);
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        requestsInterface.getDeletedItems(getDeletedMaterialUrl()).enqueue(new Callback<DeletedItemResult>() {
            @Override
            public void onResponse(Call<DeletedItemResult> call, final Response<DeletedItemResult> response) {

                if (response.body() != null) {
                    if (response.body().getResult().size() != 0) {

                        final List deletedItems = response.body().getResult().get(0).getItems();
                        if(deletedItems.size() != 0) {
                            new AsyncTask() {
                                @Override
                                protected Object doInBackground(Object[] objects) {
                                    // The first entry's item list is passed to deleteItembyId as a
                                    // raw List.
                                    dataBaseManager.deleteItembyId(deletedItems);
                                    dataBaseManager.storeItemsLog(response.body().getResult().get(0).getMax_trnlg_id());

                                    return "success";
                                }

                                @Override
                                protected void onPostExecute(Object o) {

                                    finishedDeleteingItems();
                                }
                            }.execute();
                        }else  finishedDeleteingItems();
                    }else  finishedDeleteingItems();
                }else finishedDeleteingItems();
            }

            @Override
            public void onFailure(Call<DeletedItemResult> call, Throwable t) {
                errorUpdate(-1);
            }
        });
    }

    /**
     * Deleted-items URL: deletedItemsUrl followed directly by the saved log value, with no page
     * segment.
     */
    String getDeletedMaterialUrl() {
        return Settings.deletedItemsUrl + deletedMateriallogUrl;
    }
    //#endregion

}
