package com.lormedor.phenixsmartwaiter.Retrofit;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RequestsInterface {

    /**
     * Get Waiter privilidges from server
     *
     * @param URL
     * @return Waiter privilidges object
     */
    @GET
    Call<WaiterPrivilledgesURL> GetWaiterPrivilidges(@Url String URL);


    /**
     * Register User
     *
     * @param URL
     * @return Registeration Result object
     */
    @GET
    Call<RegisterationResult> RegisterUser(@Url String URL);

    /**
     * Unregister User
     *
     * @param URL
     * @return Registeration Result object
     */
    @GET
    Call<RegisterationResult> UnRegisterUser(@Url String URL);

    /**
     * Close connection
     *
     * @param URL
     * @return CloseSessionClass object
     */
    @GET
    Call<CloseSessionClass> closeConnection(@Url String URL);

    /**
     * Close table
     *
     * @param URL
     * @return CloseTablesResult1 object
     */
    @GET
    Call<CloseTablesResult1> closeTable(@Url String URL);

    /**
     * Add a new Table
     *
     * @param URL
     * @return AddTable Result object
     */
    @GET
    Call<AddTableResult> addTable(@Url String URL);

    /**
     * Add a table Customer Count
     *
     * @param URL
     * @return CustomerCount Result object
     */
    @GET
    Call<CustomerCountResult> addCustomerCount(@Url String URL);

    /**
     * Close table by id
     *
     * @param URL
     * @return CloseTables Result object
     */
    @GET
    Call<CloseTablesResult> closeTableById(@Url String URL);

    /**
     * Close table
     *
     * @param URL
     * @return CloseTablesResultnew object
     */
    @GET
    Call<CloseTablesResultnew> closeTableNew(@Url String URL);

    /**
     * Print table by id
     *
     * @param URL
     * @return CloseTables Result object
     */
    @GET
    Call<CloseTablesResult> printTableById(@Url String URL);

    /**
     * Transfer Table to other table
     *
     * @param URL
     * @return CloseTables Result object
     */
    @GET
    Call<CloseTablesResult> TransferTable(@Url String URL);

    /**
     * Get Items classes list from real server
     *
     * @param URL
     * @return Classes Result object
     */
    @GET
    Call<ClassesResult> getClasses(@Url String URL);



    /**
     * Get modified Items classes list from real server
     *
     * @param URL
     * @return Classes Result object
     */
    @GET
    Call<ClassesResult> getModifiedClasses(@Url String URL);


    /**
     * Get new Items classes list from real server
     *
     * @param URL
     * @return Classes Result object
     */
    @GET
    Call<ClassesResult> getNewClasses(@Url String URL);

    /**
     * Get branches list from real server
     *
     * @param URL
     * @return Branches Result object
     */
    @GET
    Call<BranchesResult> getBranches(@Url String URL);

    /**
     * Get Items list from real server
     *
     * @param URL
     * @return Items Result object
     */
    @GET
    Call<MaterialsResult> getItems(@Url String URL);

    /**
     * Get new Items list from real server
     *
     * @param URL
     * @return Items Result object
     */
    @GET
    Call<MaterialsResult> getNewItems(@Url String URL);

    /**
     * Get modified Items list from real server
     *
     * @param URL
     * @return Items Result object
     */
    @GET
    Call<MaterialsResult> getModifiedItems(@Url String URL);

    /**
     * Get modifiers list from real server
     *
     * @param URL
     * @return Modifier Result object
     */
    @GET
    Call<ModifierResult> getModifiers(@Url String URL);

    /**
     * Get Items internal question list from real server
     *
     * @param URL
     * @return Items question list result
     */
    @GET
    Call<QuestionResult> getQuestions(@Url String URL);

    /**
     * Get Items internal question list for one Item
     *
     * @param URL
     * @return Items question list result with details
     */
    @GET
    Call<ItemQuestionResponse> getItemQuestions(@Url String URL);

    /**
     * Get companies list from real server
     *
     * @param URL
     * @return Companies Result object
     */
    @GET
    Call<CompaniyResult> getCompanies(@Url String URL);
    /**
     * Get company options from real server
     *
     * @param URL
     * @return Options Result object
     */
    @GET
    Call<OptionsResult> getCompanyOptions(@Url String URL);

    /**
     * Get company payments list from real server
     *
     * @param URL
     * @return Payment Result object
     */
    @Headers("Content-Type: application/json")
    @GET
    Call<PaymentResult> getCompanyPayments(@Url String URL);

    /**
     * Get company payments list from real server
     *
     * @param URL
     * @return Payment Result object
     */
    @GET
    Call<PaymentResultNew> getCompanyPaymentsNew(@Url String URL);

    /**
     * Get storages list from real server
     *
     * @param URL
     * @return Storages Result object
     */
    @GET
    Call<StoragesResult> getStorages(@Url String URL);


    /**
     * Get Tables list from real server
     *
     * @param URL
     * @return Tables Result object
     */
    @GET
    Call<TablesResult> getTables(@Url String URL);

    /** Get waiter tables from real server
     * @param URL
     * @return Hall Result object
     */
    @GET
    Call<HallResult> getWaiterTables(@Url String URL);

    /**
     * Get Last Orders By Table
     *
     * @param URL
     * @return Last Order Result object
     */
    @GET
    Call<DetailsResult> getLastOrdersByTableId(@Url String URL);


    /**
     * Get Last busy Orders By Table
     *
     * @param URL
     * @return Last Order Result object
     */
    @GET
    Call<DetailsBusy> getLastOrdersBusyByTableId(@Url String URL);

    /**
     * Unlock Waiter Resources
     *
     * @param URL
     * @return Unlock list Result object
     */
    @GET
    Call<UnlockListResult> UnlockWaiterResourcess(@Url String URL);

    /**
     * Get image user option list from server
     *
     * @param URL
     * @return ImageResult object
     */
    @GET
    Call<ImageResult> getImageResult(@Url String URL);

    /**
     * Get Limited Models list for printing
     *
     * @param URL url for get Limited Models list for printing
     * @return LimitedMaterialResponse object
     */
    @GET
    Call<LimitedMaterialResponse> ItemsGetLimitedList(@Url String URL);


    /**
     * save bill on real server
     *
     * @param URL
     * @param ordersCall
     * @return object
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<BillResult> saverestaurantbill(@Url String URL, @Body JsonObject ordersCall);


    /**
     * Get item balance from real server
     *
     * @param URL
     * @param ordersCall
     * @return object
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<MaterialBalance> getItemBalance(@Url String URL, @Body JsonObject ordersCall);


    /**
     * Get connection from real server
     *
     * @param URL
     * @return Result object
     */
    @GET
    Call<Result> getConnection(@Url String URL);


    /**
     * Close session connection
     *
     * @param URLString
     * @return response text
     */
    @GET
    Call<String> closeSessionConnection(@Url String URLString);




    /**
     * Get Deleted items list from real server
     *
     * @param URL
     * @return DeletedItem Result object
     */
    @GET
    Call<DeletedItemResult> getDeletedItems(@Url String URL);

    /**
     * Get Deleted classes list from real server
     *
     * @param URL
     * @return DeletedClasses Result object
     */
    @GET
    Call<DeletedClassesResult> getDeletedClasses(@Url String URL);


    /**
     * Get Clients list from real server
     *
     * @param URL
     * @return Clients Result object
     */
    @GET
    Call<ClientsResult> getClients(@Url String URL);


    /**
     * Get drivehall settings
     *
     * @param URL
     * @return DriveHall Result object
     */
    @GET
    Call<DriveHallResponse> getDriveHallResponse(@Url String URL);


}
