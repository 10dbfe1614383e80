/*
 * Holds the app's configuration and session state in static fields that any class can read, plus
 * REST endpoint paths and small builders that append ids, credentials and session values to them.
 * An instance wraps the default SharedPreferences of a Context: loadSettings, Init, LoadLanguage
 * and loadPrivillidge copy stored values into the statics, while saveSettings, saveWaiterSettings,
 * saveHall, saveLanguage, savePrivillidge and saveLormedorVersion write them back with a
 * synchronous commit. Because the state is static, every Settings instance shares it, so a load
 * has to run before code reads the values and a save after code changes them. Several URL helpers
 * switch between waiter and drive-thru endpoints through FlavorHelper.IsDriverMode.
 */
package com.lormedor.phenixsmartwaiter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Retrofit.Payment;

import java.util.List;

public class Settings {

    public static String port="8282";
    Context context;
    /**
     * Default SharedPreferences of the context given to the constructor; every load and save
     * method in this class reads or writes through it.
     */
    SharedPreferences preferences;
    public static String usr_name;
    public static String pwd;
    public static String server_name;
    /**
     * Persisted under the key License; loadSettings and Init fall back to false when that key is
     * missing.
     */
    public static boolean isRegistred;
    public static boolean isCart;
    public static int typeCash;
    public static boolean isSendRefresh;
    public static EditText editText;
    public static String branchName="";
    public static String companyName= "";
    public static String Phenixversion= "";

    public static boolean useExpireDate;
    public static boolean useGroups = true;
    public static long lastExportDate;
    public static boolean delete_exported_data = true;
    public static boolean collect_quantities = true;
    public static int branchId ;
    public static int compId ;
    public static String waiterPassword;

    public static String user_name = "datacollector";
    public static String password = "CHANGE_ME";
    public static String channel = "LormedorDataCollector";
    public static boolean isStart = true;
    public static String defaultUsr_name = "1";
    public static String defaultpwd = "1";
    public static int defaultCompId =1;
    public static int defaultBranchId =0;
    public static boolean isOffline;
    public static String deviceIdentifier = "";
    public static String deviceFingurePrint = "";
    /**
     * Paths are relative to the server base and most end in a slash, so the builders below can
     * append segments directly, e.g. urlAuthentication adds the branch id right after the final
     * slash.
     */
    public static String AuthenticationUrl ="api/rest/TLormedorApi/initializeByWaiter/";
    public static String QuestionsUrl ="api/rest/TLormedorApi/SeclectQuestions/";
    public static String connectionUrl ="api/rest/TLormedorApi/initialize/";
    public static String closeSessionUrl ="api/rest/TLormedorApi/logout/";
    public static String GetrestaurantBillDetail ="api/rest/TLormedorApi/GetrestaurantBillDetail/";
    public static String printrestaurantbill ="api/rest/TLormedorApi/printrestaurantbill/";
    public static String ModifiersUrl ="api/rest/TLormedorApi/Modifiers/";
    public static String CompanyOptionsUrl ="api/rest/TLormedorApi/CompanyOptions/";
    /**
     * Unlike most neighbouring paths this one is final and wraps its method segment in literal
     * double-quote characters, which become part of the request path.
     */
    public static final String saveBillDetails ="api/rest/TLormedorApi/\"saverestaurantbill\"/";
    public static String clientURL = "api/rest/TPhenixApi/find/9/";
    public static String storageUrl = "api/rest/TPhenixApi/find/8/";
    public static String WaiterPrivlidgesUrl = "api/rest/TLormedorApi/CheckPrivilege/";
    public static String findPaymentUrl = "api/rest/TPhenixApi/find/115/";
    public static String MaterialImageUrl ="api/rest/TLormedorApi/Itemimage/";
    /**
     * Ends in a fixed 0 segment with no trailing slash, while the item variant below ends in 0/,
     * so text appended here attaches directly to the zero.
     */
    public static String ClassesQuestionUrl ="api/rest/TLormedorApi/SeclectQuestion_byclassid/0";
    public static String ItemQuestionUrl ="api/rest/TLormedorApi/SeclectQuestion_byitemid/0/";
    public static String addCustomerTable ="api/rest/TLormedorApi/SetTableCustomerCount/";
    public static String addTable ="api/rest/TLormedorApi/addtable/";
    public static String DeleteTable ="api/rest/TLormedorApi/deletetable/";
    public static String findTables ="api/rest/TPhenixApi/find/99/";
    public static String findWaiterTables ="api/rest/TLormedorApi/GetWaiterTables/";
    public static String closeTable ="api/rest/TLormedorApi/Closetable/";
    public static String Transfertable ="api/rest/TLormedorApi/Transfertable/";
    public static String unLockTable ="api/rest/TLormedorApi/UnlockTable/";
    public static String ItemsGetLimitedList ="api/rest/TLormedorApi/ItemsGetLimitedList/";
    public static final String BalanceItemsUrl ="api/rest/TLormedorApi/\"Report\"/13/";
    public static String ServiceVersion ="9.3.0.96";
    public static String companiesUrl ="api/rest/TLormedorApi/CompanyGetlist";
    public static String branchesUrl ="api/rest/TLormedorApi/BranchesGetBranchList/";
    public static String classessUrl ="api/rest/TLormedorApi/ClassGetalllist/";
    /**
     * getUrl appends a numeric id straight after the trailing 0/ segment.
     */
    public static String itemsUrl ="api/rest/TPhenixApi/ItemsGetAllList/0/";
    public static String SectionsGetSectionList ="api/rest/TLormedorApi/SectionsGetSectionList/";
    public static String registerDevice ="api/rest/TLormedorApi/RegisterWaiterDevice/";
    public static String registerDeviceDriver ="api/rest/TLormedorApi/RegisterDrivethruDevice/";
    public static String unRegisterDevice ="api/rest/TLormedorApi/UnRegisterWaiterDevice/";
    public static String UnlockWaiterListUrl ="api/rest/TLormedorApi/UnlockAllWaiterList/";
    public static String closeSessionConnectionUrl ="api/rest/TLormedorApi/RemoveEntitiesByDatasnapSessionID/";

    public static String deletedClassessUrl = "api/rest/TLormedorApi/ClassGetDeletedlist/";
    public static String deletedItemsUrl = "api/rest/TLormedorApi/ItemsGetDeletedList/";

    public static String newClassessUrl = "api/rest/TLormedorApi/ClassGetNewList/";
    public static String newItemsUrl = "api/rest/TLormedorApi/ItemsGetNewList/";

    public static String modifiedItemsUrl = "api/rest/TLormedorApi/ItemsGetModifiedList/";
    public static String modifiedlassessUrl = "api/rest/TLormedorApi/ClassGetModifiedList/";
    public static String unRegisterDeviceDriver ="api/rest/TLormedorApi/UnRegisterDrivethruDevice/";
    public static String session_id;
    public static List<Payment> paymentList;
    public static List<Payment> OrginalList;
    public static double total;
    public static double exists;
    public static double remaining;
    public static boolean isAskForPayment;
    public static boolean isAsk_askforEnforcePayment;
    public static boolean IsSuccessPayment;
    public static boolean IsImportingData;
    /**
     * Inventory, receive and deliver ids run 1 to 3 and overlap the table-operation ids that
     * follow (1 to 4), so a number only has meaning against its own group.
     */
    public static int InverntoryId = 1;
    public static int RecieveId=2;
    public static int DeliverId=3;
    public static int ViewOrdersOP= 1;
    public static  int PrintOrdersOP=2;
    public static int CloseTableOP=3;
    public static  int TransferTableOP=4;
    public static int waiterbranchId ;
    public static int waitercompId ;
    public static List<Payment> OrderPaymentlist;
    public static int table_id;
    public static boolean Pr_PrintBill;
    /**
     * Preference keys for the stored version string and the four waiter privileges, shared by
     * saveLormedorVersion, loadSettings, savePrivillidge and loadPrivillidge.
     */
    public static String key_lormedor_version = "key_lormedor_version";
    public static String key_PrintBill = "key_PrintBill";
    public static String key_Closetb = "key_Closetb";
    public static String key_Delorder = "key_Delorder";
    public static String key_Edit_quan = "key_Edit_quan";

    /**
     * Each option here is a name paired with a number; across the pairs the numbers 1 to 6 are all
     * distinct.
     */
    public static String Res_EnableSelectQuest_Name = "Res_EnableSelectQuest_Name";
    public static int Res_EnableSelectQuest_Num = 1;
    public static int isTBLock;
    public static String Ask_Lock_Name = "DisableTbLock";
    public static int Ask_Lock_Num = 3;
    public static boolean isZeroAfterPointNum;
    public static int addZeroAfterPointNum=6;
    public static String addZeroAfterPointName="addZeroAfterPoint";

    public static String Ask_cust_Num_Name = "AskPersonCount";
    public static int Ask_cust_Num = 2;

    public static String Ask_askforPayment_Name = "askforrespt";
    public static int Ask_askforPayment = 4;

    public static String Ask_askforEnforcePaymentName = "Ask_askforEnforcePayment";
    public static int Ask_askforEnforcePayment = 5;

    /**
     * SplashActivity compares this value with "full" to choose its logo and animation; with the
     * value assigned here that test is false, so the launcher icon is shown unless code reassigns
     * the field first.
     */
    public static String ModeDrive="drivetruline";

    public static boolean pr_Edit_quan;
    public static boolean pr_Closetb;
    public static boolean pr_Delorder;

    /**
     * Only stores the context and its preferences; no value is loaded until loadSettings, Init or
     * another load method is called.
     */
    public Settings(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

    }

    /**
     * Most getters use the current static value as the default, so a key that was never saved
     * leaves the field unchanged; License, waiter and hall_Id instead fall back to false, an empty
     * string and -1.
     */
    public void loadSettings() {
        useExpireDate = preferences.getBoolean("useExpireDate", useExpireDate);
        useGroups = preferences.getBoolean("useGroups", useGroups);
        lastExportDate = preferences.getLong("lastExportDate", lastExportDate);
        delete_exported_data = preferences.getBoolean("delete_exported_data", delete_exported_data);
        collect_quantities = preferences.getBoolean("collect_quantities", collect_quantities);
        usr_name = preferences.getString("user_name1",usr_name);
        pwd = preferences.getString("password1",pwd);
        branchId = preferences.getInt("branchId",branchId);
        compId = preferences.getInt("compId",compId);
        // The fallbacks are branchId and compId just read above, so this order matters: a device
        // that never saved waiter ids inherits the login branch and company.
        waiterbranchId=preferences.getInt("waiterbranchId", branchId);
        waitercompId=preferences.getInt("waitercompId",compId);
        server_name = preferences.getString("serverIp",server_name);
        isRegistred = preferences.getBoolean("License",false);
        waiterPassword = preferences.getString("waiter","");
        deviceIdentifier = preferences.getString("deviceIdentifier",deviceIdentifier);
        // Reads the key deviceIdentifierUnique, which none of the save methods in this class
        // writes.
        deviceFingurePrint = preferences.getString("deviceIdentifierUnique",deviceFingurePrint);
        check_payment=preferences.getBoolean("check_payment",check_payment);
        check_quantity=preferences.getBoolean("check_quantity",check_quantity);
        Phenixversion=preferences.getString(key_lormedor_version,Phenixversion);
        hallId = preferences.getInt("hall_Id",-1);
        companyName = preferences.getString("companyName",companyName);
        branchName = preferences.getString("branchName",branchName);

    }

    /**
     * Writes only the waiter password and the waiter branch and company ids, leaving login
     * settings untouched; any exception from the editor turns into a false result.
     */
    public boolean saveWaiterSettings() {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("waiter", waiterPassword);
            editor.putInt("waiterbranchId", waiterbranchId);
            editor.putInt("waitercompId", waitercompId);
            // commit writes synchronously on the calling thread and its own boolean result is
            // ignored, so true only means nothing threw.
            editor.commit();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Persists the login, server, license and option fields in one commit; hall_Id and the version
     * string have their own save methods and are not written here.
     */
    public boolean saveSettings() {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("useExpireDate", useExpireDate);
            editor.putBoolean("useGroups", useGroups);
            editor.putLong("lastExportDate", lastExportDate);
            editor.putBoolean("delete_exported_data", delete_exported_data);
            editor.putBoolean("collect_quantities", collect_quantities);
            editor.putString("user_name1", usr_name);
            editor.putString("password1", pwd);
            editor.putInt("branchId",branchId);
            editor.putInt("compId",compId);
            editor.putString("serverIp",server_name);
            editor.putBoolean("License",isRegistred);
            editor.putString("waiter", waiterPassword);
            editor.putString("deviceIdentifier",deviceIdentifier);
            // These keys are filled from branchId and compId, not from the waiter fields, so after
            // this call a loadSettings gives the waiter ids the login values; saveWaiterSettings
            // is the method that stores distinct waiter ids.
            editor.putInt("waiterbranchId",branchId);
            editor.putInt("waitercompId",compId);
            editor.putBoolean("check_payment", check_payment);
            editor.putBoolean("check_quantity",check_quantity);
            editor.putString("companyName", companyName);
            editor.putString("branchName", branchName);
            editor.commit();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Stores the id that loadSettings later copies into hallId; the static hallId itself is not
     * changed here, so callers set it separately if they need it at once.
     */
    public void saveHall(int saveId){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("hall_Id", saveId);
        editor.commit();
    }

    /**
     * Persists the right-to-left flag kept in HelperQuantity under the key isArabic; LoadLanguage
     * reads it back and keeps the current flag when the key is absent.
     */
    public boolean saveLanguage(){
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isArabic",HelperQuantity.isRighttoLeft);
            editor.commit();
            return true;
        }catch (Exception e){
            return false;
        }
    }

    public boolean LoadLanguage(){
        try {
            HelperQuantity.isRighttoLeft = preferences.getBoolean("isArabic",HelperQuantity.isRighttoLeft);
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Reloads only the login fields; unlike loadSettings, branchId and compId fall back to 0
     * rather than their current values, so a device with nothing saved ends with both ids at 0.
     */
    public void Init() {

        usr_name = preferences.getString("user_name1",usr_name);
        pwd = preferences.getString("password1",pwd);
        branchId = preferences.getInt("branchId",0);
        compId = preferences.getInt("compId",0);
        server_name = preferences.getString("serverIp",server_name);
        isRegistred = preferences.getBoolean("License",false);
        waiterPassword = preferences.getString("waiter","");

    }

    /**
     * Stores the four privilege flags under the key constants declared above, which is what
     * loadPrivillidge reads.
     */
    public void savePrivillidge() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key_PrintBill, Pr_PrintBill);
        editor.putBoolean(key_Closetb, pr_Closetb);
        editor.putBoolean(key_Delorder, pr_Delorder);
        editor.putBoolean(key_Edit_quan, pr_Edit_quan);
        editor.commit();
    }

    /**
     * Every privilege falls back to false when its key is absent, so a device that never saved
     * them grants none of the four.
     */
    public void loadPrivillidge() {
        Pr_PrintBill = preferences.getBoolean(key_PrintBill, false);
        pr_Closetb = preferences.getBoolean(key_Closetb, false);
        pr_Delorder = preferences.getBoolean(key_Delorder, false);
        pr_Edit_quan = preferences.getBoolean(key_Edit_quan, false);
    }

    /**
     * Segments are joined with slashes and no encoding; with AuthenticationUrl, branch 2, company
     * 1, user w and password p the result ends in initializeByWaiter/2/1/w/p, and a slash inside a
     * name or password would add path segments.
     */
    public static String urlAuthentication(String baseUrl,int branchId,int companyId,String usernamme,String password){
        return baseUrl + String.valueOf(branchId)+"/"+String.valueOf(companyId)+"/"+usernamme+"/"+ password;
    }

    /**
     * Builds base + branch/company/session/user/device, e.g. branch 2, company 1, session s, user
     * w, device d gives base followed by 2/1/s/w/d.
     */
    public static String urlSession(String baseUrl,int branchId,int companyId,String session,String usernamme,String device){
        return baseUrl + (branchId)+"/"+(companyId)+"/"+session+"/"+ usernamme+"/"+ device;
    }

    /**
     * getUrl(5) gives api/rest/TPhenixApi/ItemsGetAllList/0/5.
     */
    public static String getUrl(int id){

        return itemsUrl + id;
    }

    public void saveLormedorVersion(){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key_lormedor_version,Phenixversion);
        editor.commit();
    }

    //-1 bigger 0 equal +1 smaller -2 faild
    public static int compareVersionNames(String version, String version2) {
        int result = 0;
        String[] oldNumbers = version.split("\\.");
        String[] newNumbers = version2.split("\\.");
        // When either string is blank the loop is skipped, leaving only the part counts to decide
        // the result.
        if(!version.trim().isEmpty() && !version2.trim().isEmpty()){
            // To avoid IndexOutOfBounds
            int maxIndex = Math.min(oldNumbers.length, newNumbers.length);

            try {
                for (int i = 0; i < maxIndex; i++) {

                    // A part such as 2a throws NumberFormatException, caught below as -2, even
                    // when every earlier part matched.
                    int oldVersionPart = Integer.parseInt(oldNumbers[i]);
                    int newVersionPart = Integer.parseInt(newNumbers[i]);

                    if (newVersionPart > oldVersionPart) {
                        result = 1;
                        break;
                    } else if (newVersionPart < oldVersionPart) {
                        result = -1;
                        break;
                    }
                }
            }catch (Exception ex){
                // Since result is no longer 0, the length check below is skipped and -2 is
                // returned.
                result =-2;// error;
            }
        }

        // If versions are the same so far, but they have different length...
        if (result == 0 && oldNumbers.length != newNumbers.length) {
            // When the shared parts match, the string with more parts counts as newer: 9.3 against
            // 9.3.0 gives 1 even though the extra part is zero.
            result = (newNumbers.length > oldNumbers.length) ? 1 : -1;
        }

        return result;
    }

    /**
     * geturlCloseTable(7, "x") gives api/rest/TLormedorApi/Closetable/7/x.
     */
    public static String geturlCloseTable(int tableId, String res) {
        return closeTable + tableId + "/"+res;
    }

    /**
     * In driver mode appends 1 right after the trailing slash, giving GetWaiterTables/1; otherwise
     * the bare path is returned. The method and the field share a name, which Java resolves
     * separately.
     */
    public static String findWaiterTables(){
        if(FlavorHelper.IsDriverMode()){
            return findWaiterTables + "1";
        }else{
            return findWaiterTables;
        }
    }

    /**
     * In driver mode the static hallId replaces WaiterId, so it should be loaded or set first;
     * with its initial -1 the path ends in /-1.
     */
    public static String getAddTable(String tableId,int WaiterId){
        if(FlavorHelper.IsDriverMode()){
            return addTable+tableId+"/"+hallId;
        }else{
            return addTable+tableId+"/"+WaiterId;
        }

    }

    /**
     * Returns the drive-thru registration endpoint in driver mode and the waiter one otherwise;
     * unRegisterDevice below mirrors this choice.
     */
    public static String registerDevice(){
        if(FlavorHelper.IsDriverMode()){
            return registerDeviceDriver;
        }else{
            return registerDevice;
        }
    }

    public static String unRegisterDevice(){
        if(FlavorHelper.IsDriverMode()){
            return unRegisterDeviceDriver;
        }else{
            return unRegisterDevice;
        }
    }

    /**
     * getDeleteTable(12) gives api/rest/TLormedorApi/deletetable/12.
     */
    public static String getDeleteTable(int tableId) {
        return DeleteTable + tableId;
    }

    /**
     * Starts at -1, the same fallback loadSettings uses when hall_Id is missing; getAddTable reads
     * it in driver mode.
     */
    public static int hallId = -1;

    /**
     * Both flags start false and are persisted by saveSettings and read back by loadSettings under
     * keys of the same names.
     */
    public static boolean check_payment;
    public static boolean check_quantity;

    public static int modifiers_details = 3;
    public static int multipleBarCode = 1;
    public static int question_details = 2;
    public static int note_details = 1;
    public static boolean isLocking=false;
    /**
     * Separate from table_id declared above; this field starts at -1, while table_id starts at 0.
     */
    public static int tableId = -1;

    /**
     * Spare slots for server and login values; none of the methods in this class fills or restores
     * them.
     */
    public static String old_server_name;
    public static String old_usr_name;
    public static String old_pwd;
    public static int old_compId;
    public static int old_branchId;

}
