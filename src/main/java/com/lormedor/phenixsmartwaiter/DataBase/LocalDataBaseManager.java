/*
 * Keeps a local SQLite store of catalog data and waiter orders, and maps it to and from model
 * objects. The catalog covers classes, items with their units and images, clients, storages,
 * company options, payment ways, questions, modifiers, halls and tables. Every method gets its
 * database from one static helper, builds SQL by string concatenation or with ? arguments, and
 * copies cursor columns into models by column name. Catalog writes use insert-or-replace, so a row
 * that conflicts with an existing one overwrites it, and the bulk delete methods empty whole
 * tables. Order data forms a chain: an Order row, OrderDetails rows keyed by order id,
 * DetailsQuantity rows keyed by detail id, and DetailsInfo rows keyed by detail or quantity id;
 * the delete helpers walk this chain. Display names use the ename column when it is non-empty and
 * the language setting allows it, and otherwise fall back to the aname or Class_Name column.
 */
package com.lormedor.phenixsmartwaiter.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lormedor.phenixsmartwaiter.App;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Model.ClassLog;
import com.lormedor.phenixsmartwaiter.Model.Classes;
import com.lormedor.phenixsmartwaiter.Model.Clients;
import com.lormedor.phenixsmartwaiter.Model.ComanyOptions;
import com.lormedor.phenixsmartwaiter.Model.DetailsInfo;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.Model.Funits;
import com.lormedor.phenixsmartwaiter.Model.Halls;
import com.lormedor.phenixsmartwaiter.Model.ItemImages;
import com.lormedor.phenixsmartwaiter.Model.ItemLog;
import com.lormedor.phenixsmartwaiter.Model.ItemQuestion;
import com.lormedor.phenixsmartwaiter.Model.Items;
import com.lormedor.phenixsmartwaiter.Model.Modifier;
import com.lormedor.phenixsmartwaiter.Model.ModifierQuestionPrice;
import com.lormedor.phenixsmartwaiter.Model.ModifiersQuestions;
import com.lormedor.phenixsmartwaiter.Model.Order;
import com.lormedor.phenixsmartwaiter.Model.OrderDetails;
import com.lormedor.phenixsmartwaiter.Model.Question;
import com.lormedor.phenixsmartwaiter.Model.QuestionDetails;
import com.lormedor.phenixsmartwaiter.Model.ResturantTables;
import com.lormedor.phenixsmartwaiter.Model.Storages;
import com.lormedor.phenixsmartwaiter.Retrofit.DeletedClassesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.DeletedItemResult;
import com.lormedor.phenixsmartwaiter.Retrofit.Payment;

import java.util.ArrayList;
import java.util.List;

public class LocalDataBaseManager {
    /**
     * The application context handed to the constructor, kept on this instance.
     */
    Context context;
    /**
     * A DataBaseManager created for every instance when the object is built.
     */
    private DataBaseManager dataBaseManager = new DataBaseManager();
    /**
     * Static, so all instances share one helper. Each new LocalDataBaseManager replaces it, and
     * every instance then reads and writes through the helper created most recently.
     */
    static LocalDBHelper dbHelper;

    /**
     * Builds the shared helper from the application context. Create instances with that context,
     * because the helper is stored statically and outlives any single screen.
     */
    public LocalDataBaseManager(Context applicationContext) {
        // Passes the database name, a null cursor factory and schema version 3 to LocalDBHelper.
        dbHelper = new LocalDBHelper(applicationContext, "EmenuDatabase", null, 3);
        context = applicationContext;
    }
    /**
     * Returns an ORDER BY fragment that starts with a space, so it can be appended straight after
     * a WHERE or GROUP BY clause. It sorts ascending by the class index column, and both keys name
     * that same column.
     */
    public String OrderByClasses() {
        String query = " order by "
                + Classes.Table + "." + Classes.f_class_Index + " ASC, "
                + Classes.Table + "." + Classes.f_class_Index + " ASC";
        return query;
    }
    /**
     * Returns the single-key form of the class-index ordering, with a leading space so it can be
     * concatenated onto a query.
     */
    public String OrderByClassOnly() {
        String query = " order by "
                + Classes.Table + "." + Classes.f_class_Index + " ASC";
        return query;
    }

    /**
     * Returns a leading-space ORDER BY fragment that sorts items ascending by their mat_index
     * column. It is used by selectTotalItems and selectItemsByClassId.
     */
    public String OrderByMat() {
        String query = " order by "
                + Items.Table + "." + Items.f_mat_index + " ASC";
        return query;
    }

    /**
     * Asks the helper for a writable database, which opens the database file before any query
     * needs it.
     */
    public void create_db() {
        dbHelper.getWritableDatabase();
    }


    /**
     * Lists the sellable classes that have at least one item, sorted by class index, with each
     * display name resolved for the current text direction.
     */
    public List<Classes> selectClass() {
        // The inner join produces one row per item of a class, and DISTINCT folds those back into
        // one row per class. Classes with no items, or with a sell flag other than 'Y', do not
        // appear at all.
        String query = "SELECT  distinct "
                + Classes.Table + "." + Classes.f_Class_ID + " , "
                + Classes.Table + "." + Classes.f_Class_EName + " , "
                + Classes.Table + "." + Classes.f_Class_Name + " , "
                + Classes.Table + "." + Classes.f_class_template_id + " , "
                + Classes.Table + "." + Classes.f_Class_Code + " , "
                + Classes.Table + "." + Classes.f_Class_Father + ","
                + Classes.Table + "." + Classes.f_Class_UUID + ","
                + Classes.Table + "." + Classes.f_class_Index + ","
                + Classes.Table + "." + Classes.f_class_sell
                + " FROM " + Classes.Table
                + " Inner Join " + Items.Table + " on " + Items.Table + "." + Items.f_Material_Class_ID + "= " + Classes.Table + "." + Classes.f_Class_ID
                + " Where " + Classes.f_class_sell + "='Y'" + OrderByClasses();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<Classes> classesList = new ArrayList<>();
        // An empty result makes moveToFirst return false, so the method returns an empty list
        // rather than null.
        if (cursor.moveToFirst()) {
            do {
                int class_id = cursor.getInt(cursor.getColumnIndex(Classes.f_Class_ID));
                int class_father = cursor.getInt(cursor.getColumnIndex(Classes.f_Class_Father));
                String class_name = cursor.getString(cursor.getColumnIndex(Classes.f_Class_Name));
                String class_ename = cursor.getString(cursor.getColumnIndex(Classes.f_Class_EName));
                // When the layout is not right-to-left and the English name is non-empty, the
                // English name is shown; otherwise Class_Name is used. For example, ename "Drinks"
                // is used in left-to-right mode, while an empty ename falls back to Class_Name.
                String name = !HelperQuantity.isRighttoLeft ? (class_ename != null && !class_ename.equals("") ? class_ename :
                        class_name) : class_name;
                int class_index = cursor.getInt(cursor.getColumnIndex(Classes.f_class_Index));
                String class_Code = cursor.getString(cursor.getColumnIndex(Classes.f_Class_Code));
                String class_uuid = cursor.getString(cursor.getColumnIndex(Classes.f_Class_UUID));
                int temp_id = cursor.getInt(cursor.getColumnIndex(Classes.f_class_template_id));
                String sell = cursor.getString(cursor.getColumnIndex(Classes.f_class_sell));
                Classes classes = new Classes(class_id, name, class_Code, class_father,
                        class_ename, class_uuid, temp_id, sell);
                // The index is not a constructor argument, so it is set after the object is built.
                classes.setClass_index(class_index);
                classesList.add(classes);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return classesList;
    }

    /**
     * Reads every order row, open and closed, in whatever order SQLite returns them, and includes
     * each order's closed flag.
     */
    public List<Order> selectOrders() {
        String query = "Select * from " + Order.Table;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<Order> orders = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int order_id = cursor.getInt(cursor.getColumnIndex(Order.f_order_id));
                int hall_id = cursor.getInt(cursor.getColumnIndex(Order.f_hall_id));
                int table_id = cursor.getInt(cursor.getColumnIndex(Order.f_table_id));
                String waiter = cursor.getString(cursor.getColumnIndex(Order.f_waiter));
                String order_date = cursor.getString(cursor.getColumnIndex(Order.f_order_date));
                String table_code = cursor.getString(cursor.getColumnIndex(Order.f_table_code));
                String order_notes = cursor.getString(cursor.getColumnIndex(Order.f_order_notes));
                // The total is read as a float, so its precision is limited to float.
                float order_total = cursor.getFloat(cursor.getColumnIndex(Order.f_order_total));
                int isOrderClosed = cursor.getInt(cursor.getColumnIndex(Order.f_order_closed));
                Order order = new Order();
                order.setOrder_id(order_id);
                order.setOrder_notes(order_notes);
                order.setTable_code(table_code);
                order.setTable_id(table_id);
                order.setHall_id(hall_id);
                order.setWaiter(waiter);
                order.setOrder_date(order_date);
                order.setOrder_total(order_total);
                order.setIsOrderClosed(isOrderClosed);
                orders.add(order);


            } while (cursor.moveToNext());
        }
        cursor.close();
        return orders;
    }

    /**
     * Same class list as selectClass, but each class also carries the number of items that belong
     * to it.
     */
    public List<Classes> selectClassWithcount() {
        // GROUP BY class id folds the joined item rows, and COUNT(*) counts them. For example,
        // class 5 with three items yields one row with con = 3. Classes with no items drop out of
        // the inner join, so no count is ever 0.
        String query = "SELECT " +
                Classes.Table + "." + Classes.f_Class_ID + " , " +
                Classes.Table + "." + Classes.f_Class_EName + " , " +
                Classes.Table + "." + Classes.f_Class_Name + " , "
                + Classes.Table + "." + Classes.f_class_template_id + " , "
                + Classes.Table + "." + Classes.f_Class_Code + " , " +
                Classes.Table + "." + Classes.f_Class_Father + "," +
                Classes.Table + "." + Classes.f_Class_UUID + "," +
                Classes.Table + "." + Classes.f_class_sell + " , " +
                Classes.Table + "." + Classes.f_class_Index + ", " +
                "COUNT(*) as con" +
                " FROM " + Classes.Table + " Inner Join " + Items.Table + " on " +
                Items.Table + "." + Items.f_Material_Class_ID +
                "= " + Classes.Table + "." + Classes.f_Class_ID + " Where " +
                Classes.f_class_sell + "='Y' " +
                "GROUP BY " + Classes.Table + "."
                + Classes.f_Class_ID +
                OrderByClasses();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<Classes> classesList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int class_id = cursor.getInt(cursor.getColumnIndex(Classes.f_Class_ID));
                int class_father = cursor.getInt(cursor.getColumnIndex(Classes.f_Class_Father));
                String class_name = cursor.getString(cursor.getColumnIndex(Classes.f_Class_Name));
                String class_ename = cursor.getString(cursor.getColumnIndex(Classes.f_Class_EName));
                String name = !HelperQuantity.isRighttoLeft ? (class_ename != null && !class_ename.equals("") ? class_ename :
                        class_name) : class_name;
                int class_index = cursor.getInt(cursor.getColumnIndex(Classes.f_class_Index));
                String class_Code = cursor.getString(cursor.getColumnIndex(Classes.f_Class_Code));
                String class_uuid = cursor.getString(cursor.getColumnIndex(Classes.f_Class_UUID));
                int temp_id = cursor.getInt(cursor.getColumnIndex(Classes.f_class_template_id));
                String sell = cursor.getString(cursor.getColumnIndex(Classes.f_class_sell));
                Classes classes = new Classes(class_id, name, class_Code, class_father,
                        class_ename, class_uuid, temp_id, sell);
                classes.setClass_index(class_index);
                // "con" is the alias given to COUNT(*) in the query above. Renaming either one
                // breaks this lookup.
                int count = cursor.getInt(cursor.getColumnIndex("con"));
                classes.itemCount = count;
                classesList.add(classes);

            } while (cursor.moveToNext());


        }

        cursor.close();
        return classesList;
    }

    /**
     * Loads one class by id, with the same name resolution as the list queries. It returns null
     * when no row matches.
     */
    public Classes selectClassByID(int classID) {
        // The id is embedded as a quoted literal rather than bound with ?. If several rows
        // matched, the loop would keep the last one.
        String query = "SELECT  * from "
                + Classes.Table + " Where " + Classes.f_Class_ID + "='" + classID + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        Classes classes = null;
        if (cursor.moveToFirst()) {
            do {
                int class_id = cursor.getInt(cursor.getColumnIndex(Classes.f_Class_ID));
                int class_father = cursor.getInt(cursor.getColumnIndex(Classes.f_Class_Father));
                String class_name = cursor.getString(cursor.getColumnIndex(Classes.f_Class_Name));
                String class_ename = cursor.getString(cursor.getColumnIndex(Classes.f_Class_EName));
                String name = !HelperQuantity.isRighttoLeft ? (class_ename != null && !class_ename.equals("") ? class_ename :
                        class_name) : class_name;
                int class_index = cursor.getInt(cursor.getColumnIndex(Classes.f_class_Index));
                String class_Code = cursor.getString(cursor.getColumnIndex(Classes.f_Class_Code));
                String class_uuid = cursor.getString(cursor.getColumnIndex(Classes.f_Class_UUID));
                int temp_id = cursor.getInt(cursor.getColumnIndex(Classes.f_class_template_id));
                String sell = cursor.getString(cursor.getColumnIndex(Classes.f_class_sell));
                classes = new Classes(class_id, name, class_Code, class_father,
                        class_ename, class_uuid, temp_id, sell);
                classes.setClass_index(class_index);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return classes;
    }

    /**
     * Stores a class with insert-or-replace, so writing an existing class again overwrites its row
     * instead of failing.
     */
    public void addClass(Classes classes) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Classes.f_Class_ID, classes.Class_ID());
        contentValues.put(Classes.f_Class_Name, classes.Class_Name());
        contentValues.put(Classes.f_Class_EName, classes.Class_EName());
        contentValues.put(Classes.f_Class_Father, classes.Class_Father());
        contentValues.put(Classes.f_Class_Code, classes.Class_Code());
        contentValues.put(Classes.f_Class_UUID, classes.Class_uuid());
        contentValues.put(Classes.f_class_template_id, classes.getMaterial_class_modifiertemplate_id());
        contentValues.put(Classes.f_class_sell, classes.getClass_SellT());
        // A class index of -1 is stored as 0, so the index column always gets a concrete number
        // for the ordering fragments. For example, -1 becomes 0 and 7 stays 7.
        if (classes.getClass_index() != -1) {
            contentValues.put(Classes.f_class_Index, classes.getClass_index());
        } else {
            contentValues.put(Classes.f_class_Index, 0);
        }
        db.insertWithOnConflict(Classes.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Rewrites every column of the class whose id matches, using the same -1 to 0 index rule as
     * addClass.
     */
    public void updateClass(Classes classes) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Classes.f_Class_ID, classes.Class_ID());
        contentValues.put(Classes.f_Class_Name, classes.Class_Name());
        contentValues.put(Classes.f_Class_EName, classes.Class_EName());
        contentValues.put(Classes.f_Class_Father, classes.Class_Father());
        contentValues.put(Classes.f_Class_Code, classes.Class_Code());
        contentValues.put(Classes.f_Class_UUID, classes.Class_uuid());
        contentValues.put(Classes.f_class_template_id, classes.getMaterial_class_modifiertemplate_id());
        contentValues.put(Classes.f_class_sell, classes.getClass_SellT());
        if (classes.getClass_index() != -1) {
            contentValues.put(Classes.f_class_Index, classes.getClass_index());
        } else {
            contentValues.put(Classes.f_class_Index, 0);
        }
        // The WHERE clause is built from the id. CONFLICT_REPLACE applies if the new values
        // collide with another row's unique key.
        db.updateWithOnConflict(Classes.Table, contentValues, Classes.f_Class_ID + "=" + classes.Class_ID(), null, SQLiteDatabase.CONFLICT_REPLACE);

    }

    /**
     * Deletes classes by UUID and returns true when at least one row was removed. Items that point
     * to the class are left in place.
     */
    public boolean deleteClass(DeletedClassesResult.ClassesItems classesItems) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Classes.f_Class_UUID, classesItems.getVal());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete(Classes.Table, Classes.f_Class_UUID + " = ?", new String[]{classesItems.getVal()}) > 0;

    }

    /**
     * Appends a class sync log entry with a transaction id and a long time value.
     * Insert-or-replace overwrites any row that conflicts.
     */
    public void addClassLog(int class_tran_id, long time) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ClassLog.f_Class_tran, class_tran_id);
        contentValues.put(ClassLog.f_Class_Date, time);
        db.insertWithOnConflict(ClassLog.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Appends an item sync log entry with a transaction id and time, mirroring addClassLog.
     */
    public void addItemsLog(int item_tran_id, long time) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ItemLog.f_Item_tran, item_tran_id);
        contentValues.put(ItemLog.f_Item_Date, time);
        db.insertWithOnConflict(ItemLog.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the item log row with the largest id, or null when the log is empty.
     */
    public ItemLog selectLogItem() {
        // The MAX subquery picks one id, so at most one row comes back for the loop to read.
        String query = "Select * from "
                + ItemLog.Table + " where " + ItemLog.f_Item_ID + " = " + "(SELECT MAX("
                + ItemLog.f_Item_ID + ") from " + ItemLog.Table + ")";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        ItemLog itemLog = null;
        if (cursor.moveToFirst()) {
            do {
                int item_id = cursor.getInt(cursor.getColumnIndex(ItemLog.f_Item_ID));
                int item_tran_id = cursor.getInt(cursor.getColumnIndex(ItemLog.f_Item_tran));
                long item_tran_time = cursor.getLong(cursor.getColumnIndex(ItemLog.f_Item_Date));
                itemLog = new ItemLog(item_id, item_tran_id, item_tran_time);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemLog;
    }

    /**
     * Returns the class log row with the largest id, or null when the class log table is empty.
     */
    public ClassLog selectLogClass() {
        String query = "Select * from "
                + ClassLog.Table + " where " + ClassLog.f_Class_ID + " = " + "(SELECT MAX("
                + ClassLog.f_Class_ID + ") from " + ClassLog.Table + ")";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        ClassLog classeslog = null;
        if (cursor.moveToFirst()) {
            do {
                int class_id = cursor.getInt(cursor.getColumnIndex(ClassLog.f_Class_ID));
                int class_tran_id = cursor.getInt(cursor.getColumnIndex(ClassLog.f_Class_tran));
                long class_tran_time = cursor.getLong(cursor.getColumnIndex(ClassLog.f_Class_Date));
                classeslog = new ClassLog(class_id, class_tran_id, class_tran_time);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return classeslog;
    }

    /**
     * Empties the classes table. Items, units and images are untouched, so items can point at
     * class ids that no longer exist.
     */
    public void deleteClasses() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + Classes.Table);

    }

    /**
     * Empties the storages table before they are loaded again through addStorage.
     */
    public void deleteStorages() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + Storages.Table);

    }

    /**
     * Empties the clients table. getClients and getClientsByQuery return nothing until addClient
     * runs again.
     */
    public void deleteClients() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + Clients.Table);

    }
    /**
     * Empties the questions table only. Question details and item-question links are cleared by
     * their own methods.
     */
    public void deleteQuestions() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + Question.Table);

    }
    /**
     * Empties the modifiers table. The modifier questions and their prices live in separate tables
     * and have their own delete methods.
     */
    public void deleteModifiers() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + Modifier.Table);

    }
    public void deleteModifiersQuestions() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + ModifiersQuestions.Table);

    }
    public void deleteModifiersQuestionsPrices() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + ModifierQuestionPrice.Table);

    }
    public void deleteQuestionsDetails() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + QuestionDetails.Table);

    }

    /**
     * Stores a storage with insert-or-replace, keyed by whatever unique column the table defines.
     */
    public void addStorage(Storages storages) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Storages.f_Storage_ID, storages.Storage_ID());
        contentValues.put(Storages.f_Storage_Name, storages.Storage_Name());
        contentValues.put(Storages.f_storage_code, storages.Storage_code());
        contentValues.put(Storages.f_Storage_Keeper, storages.Storage_Keeper());
        db.insertWithOnConflict(Storages.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Stores a client with its balance, account type and account ids, replacing any row it
     * conflicts with.
     */
    public void addClient(Clients clients) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Clients.f_Client_ID, clients.Client_ID());
        contentValues.put(Clients.f_Client_Name, clients.Client_Name());
        contentValues.put(Clients.f_acc_balance, clients.Acc_balance());
        contentValues.put(Clients.f_client_acc_type, clients.Client_acc_type());
        contentValues.put(Clients.f_Acc_ID, clients.Acc_ID());
        contentValues.put(Clients.f_Client_accid, clients.Client_accid());
        db.insertWithOnConflict(Clients.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns up to 100 items. With no ORDER BY, which 100 come back is up to SQLite, and units
     * are not attached to these items.
     */
    public List<Items> selectItems() {
        String query = "Select * from "
                + Items.Table + " Limit 100";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<Items> itemsList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int material_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_id));
                int material_Class_ID = cursor.getInt(cursor.getColumnIndex(Items.f_Material_Class_ID));
                String material_aname = cursor.getString(cursor.getColumnIndex(Items.f_Material_aname));
                String material_ename = cursor.getString(cursor.getColumnIndex(Items.f_Material_ename));

                // The English name wins only in left-to-right mode and only when it is non-empty.
                // Otherwise the aname column is shown.
                String mat_name = !HelperQuantity.isRighttoLeft ? (material_ename != null && !material_ename.equals("") ? material_ename :
                        material_aname) : material_aname;

                int mat_index = cursor.getInt(cursor.getColumnIndex(Items.f_mat_index));
                String material_code = cursor.getString(cursor.getColumnIndex(Items.f_Material_code));
                String material_barCode = cursor.getString(cursor.getColumnIndex(Items.f_Material_BarCode));
                String material_uuid = cursor.getString(cursor.getColumnIndex(Items.f_Material_uuid));
                String material_hassn = cursor.getString(cursor.getColumnIndex(Items.f_Material_hassn));
                String material_sn_forceonin = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonin));
                String material_sn_forceonout = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonout));
                String material_expired_Date = cursor.getString(cursor.getColumnIndex(Items.f_Material_expired_Date));
                String material_mat_color_HEX = cursor.getString(cursor.getColumnIndex(Items.f_Material_mat_color_HEX));
                String material_note = cursor.getString(cursor.getColumnIndex(Items.f_Material_notes));
                String material_price = cursor.getString(cursor.getColumnIndex(Items.f_Material_price));
                int material_modifiertemplate_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_template_id));
                String is_for_sale = cursor.getString(cursor.getColumnIndex(Items.f_is_for_sale));
                Items items = new Items(material_id, mat_name, material_ename, material_barCode, material_Class_ID,
                        material_code, material_uuid, material_expired_Date, material_hassn
                        , material_sn_forceonin, material_sn_forceonout, material_mat_color_HEX
                        , material_note, material_price, material_modifiertemplate_id, is_for_sale);
                // mat_index is applied after construction because the Items constructor does not
                // take it.
                items.setMat_index(mat_index);
                itemsList.add(items);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemsList;
    }

    /**
     * Returns only the id of each item, ordered by mat_index. Every other field of the returned
     * Items is left unset.
     */
    public List<Items> selectTotalItems() {
        String query = "Select " + Items.f_Material_id
                + " from "
                + Items.Table + OrderByMat();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<Items> itemsList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int material_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_id));


                // This single-argument constructor carries just the material id.
                Items items = new Items(material_id);

                itemsList.add(items);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemsList;
    }

    /**
     * Lists the items of one class, ordered by mat_index, with their units attached.
     */
    public List<Items> selectItemsByClassId(int classID) {
        String query = "Select * from " + Items.Table
                + " where " + Items.f_Material_Class_ID + " = "
                + "'" + classID + "'" + OrderByMat();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<Items> itemsList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int material_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_id));
                int material_Class_ID = cursor.getInt(cursor.getColumnIndex(Items.f_Material_Class_ID));
                String material_aname = cursor.getString(cursor.getColumnIndex(Items.f_Material_aname));
                String material_ename = cursor.getString(cursor.getColumnIndex(Items.f_Material_ename));
                int mat_index = cursor.getInt(cursor.getColumnIndex(Items.f_mat_index));
                String mat_name = !HelperQuantity.isRighttoLeft ? (material_ename != null && !material_ename.equals("") ? material_ename :
                        material_aname) : material_aname;
                String material_code = cursor.getString(cursor.getColumnIndex(Items.f_Material_code));
                String material_barCode = cursor.getString(cursor.getColumnIndex(Items.f_Material_BarCode));
                String material_uuid = cursor.getString(cursor.getColumnIndex(Items.f_Material_uuid));
                String material_hassn = cursor.getString(cursor.getColumnIndex(Items.f_Material_hassn));
                String material_sn_forceonin = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonin));
                String material_sn_forceonout = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonout));
                String material_expired_Date = cursor.getString(cursor.getColumnIndex(Items.f_Material_expired_Date));
                String material_mat_color_HEX = cursor.getString(cursor.getColumnIndex(Items.f_Material_mat_color_HEX));
                String material_note = cursor.getString(cursor.getColumnIndex(Items.f_Material_notes));
                String material_price = cursor.getString(cursor.getColumnIndex(Items.f_Material_price));
                int material_modifiertemplate_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_template_id));
                String is_for_sale = cursor.getString(cursor.getColumnIndex(Items.f_is_for_sale));
                Items items = new Items(material_id, mat_name, material_ename, material_barCode, material_Class_ID,
                        material_code, material_uuid, material_expired_Date, material_hassn
                        , material_sn_forceonin, material_sn_forceonout, material_mat_color_HEX
                        , material_note, material_price, material_modifiertemplate_id, is_for_sale);

                items.setMat_index(mat_index);
                itemsList.add(items);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // LoadUnits runs a query per item after this cursor is closed. A class with 30 items
        // therefore costs 31 queries in total.
        LoadUnits(itemsList);
        return itemsList;
    }

    /**
     * Returns the fld_QMatId column of the question-detail row whose id matches, or 0 when no row
     * matches.
     */
    public int selectUnitByAnswerId(int AnswerId) {
        String query = "Select * from " + QuestionDetails.Table
                + " where " + QuestionDetails.fld_DId + " = "
                + "'" + AnswerId + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        int UnitId = 0;
        if (cursor.moveToFirst()) {
            do {
                // If more than one row matched, the last one read wins.
                UnitId = cursor.getInt(cursor.getColumnIndex(QuestionDetails.fld_QMatId));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return UnitId;
    }

    /**
     * Looks up a company option by its number. It never returns null: when nothing matches, the
     * fresh ComanyOptions object comes back with its fields unset.
     */
    public ComanyOptions selectOptionByNumId(int num) {
        String query = "Select * from " + ComanyOptions.Table
                + " where " + ComanyOptions.f_Option_Num + " = "
                + "'" + num + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // The object exists before the query, so callers get an empty object rather than null when
        // no option matches.
        ComanyOptions options = new ComanyOptions();

        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {

                int option_id = cursor.getInt(cursor.getColumnIndex(ComanyOptions.f_Option_Id));
                int option_num = cursor.getInt(cursor.getColumnIndex(ComanyOptions.f_Option_Num));
                String option_name = cursor.getString(cursor.getColumnIndex(ComanyOptions.f_Option_Name));
                String option_value = cursor.getString(cursor.getColumnIndex(ComanyOptions.f_Option_Value));
                options.setOption_name(option_name);
                options.setOption_value(option_value);
                options.setOption_num(option_num);
                options.setOption_id(option_id);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return options;
    }

    /**
     * Returns every stored payment way, with its id, type and name.
     */
    public List<Payment> selectPaymentWay() {
        String query = "Select * from " + Payment.Table;
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        List<Payment> paymentList = new ArrayList<>();

        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                int pt_id = cursor.getInt(cursor.getColumnIndex(Payment.f_Payment_ID));
                String pt_name = cursor.getString(cursor.getColumnIndex(Payment.f_Payment_Name));
                int pt_type = cursor.getInt(cursor.getColumnIndex(Payment.f_Payment_Type));

                Payment payment = new Payment();
                payment.setPtId(pt_id);
                payment.setPtType(pt_type);
                payment.setPtName(pt_name);
                paymentList.add(payment);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return paymentList;
    }

    /**
     * Free-text item search that matches a unit barcode or an item barcode exactly, or an item
     * code or aname anywhere. It returns at most 100 items, without units attached.
     */
    public List<Items> selectItemsByQuery(String barcode) {
        // The inner join with units drops items that have no unit rows. GROUP BY material id folds
        // an item with several matching units back into one row.
        String query = "Select * from " + Items.Table + " a" +
                " INNER JOIN " + Funits.Table + " b ON a.Material_id = b.Ut_Mat_ID" +
                " where b.ut_barcode=?" + " OR "
                + Items.f_Material_BarCode + "=?" +
                " OR " + Items.f_Material_code + " LIKE ?" +
                " OR " + Items.f_Material_aname + " LIKE ?" + " GROUP BY " + Items.f_Material_id +
                " Limit 100 ";
        // The input is wrapped for substring matching. For example, "12" becomes "%12%", which
        // matches codes such as "A120".
        String like = "%" + barcode + "%";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The four values follow the placeholders in order: unit barcode, item barcode, code
        // pattern, aname pattern.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(barcode), String.valueOf(barcode), like, like});
        List<Items> itemsList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int material_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_id));
                int material_Class_ID = cursor.getInt(cursor.getColumnIndex(Items.f_Material_Class_ID));
                String material_aname = cursor.getString(cursor.getColumnIndex(Items.f_Material_aname));
                String material_ename = cursor.getString(cursor.getColumnIndex(Items.f_Material_ename));
                // Unlike the class queries, this name choice depends on App.language being
                // English, not on text direction.
                String mat_name = App.language.equals(App.EnglishLang) ? (material_ename != null && !material_ename.equals("") ? material_ename :
                        material_aname) : material_aname;

                int mat_index = cursor.getInt(cursor.getColumnIndex(Items.f_mat_index));
                String material_code = cursor.getString(cursor.getColumnIndex(Items.f_Material_code));
                String material_barCode = cursor.getString(cursor.getColumnIndex(Items.f_Material_BarCode));
                String material_uuid = cursor.getString(cursor.getColumnIndex(Items.f_Material_uuid));
                String material_hassn = cursor.getString(cursor.getColumnIndex(Items.f_Material_hassn));
                String material_sn_forceonin = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonin));
                String material_sn_forceonout = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonout));
                String material_expired_Date = cursor.getString(cursor.getColumnIndex(Items.f_Material_expired_Date));
                String material_mat_color_HEX = cursor.getString(cursor.getColumnIndex(Items.f_Material_mat_color_HEX));
                String material_note = cursor.getString(cursor.getColumnIndex(Items.f_Material_notes));
                String material_price = cursor.getString(cursor.getColumnIndex(Items.f_Material_price));
                int material_modifiertemplate_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_template_id));
                String is_for_sale = cursor.getString(cursor.getColumnIndex(Items.f_is_for_sale));
                Items items = new Items(material_id, mat_name, material_ename, material_barCode, material_Class_ID,
                        material_code, material_uuid, material_expired_Date, material_hassn
                        , material_sn_forceonin, material_sn_forceonout, material_mat_color_HEX
                        , material_note, material_price, material_modifiertemplate_id, is_for_sale);
                items.setMat_index(mat_index);

                itemsList.add(items);
            } while (cursor.moveToNext());


        }

        cursor.close();

        return itemsList;
    }

    /**
     * Finds items by exact barcode, on either a unit or the item itself. It returns up to 100
     * items with their units loaded.
     */
    public List<Items> selectItemsByBarcode(String barcode) {
        // Same join and grouping as selectItemsByQuery, but only the two exact barcode matches are
        // tested.
        String query = "Select * from " + Items.Table + " a" +
                " INNER JOIN " + Funits.Table + " b ON a.Material_id = b.Ut_Mat_ID" +
                " where b.ut_barcode=?" + " OR "
                + Items.f_Material_BarCode + "=?" + " GROUP BY " + Items.f_Material_id +
                " Limit 100 ";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(barcode), String.valueOf(barcode)});
        List<Items> itemsList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int material_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_id));
                int material_Class_ID = cursor.getInt(cursor.getColumnIndex(Items.f_Material_Class_ID));
                String material_aname = cursor.getString(cursor.getColumnIndex(Items.f_Material_aname));
                String material_ename = cursor.getString(cursor.getColumnIndex(Items.f_Material_ename));
                String mat_name = !HelperQuantity.isRighttoLeft ? (material_ename != null && !material_ename.equals("") ? material_ename :
                        material_aname) : material_aname;
                String material_code = cursor.getString(cursor.getColumnIndex(Items.f_Material_code));
                String material_barCode = cursor.getString(cursor.getColumnIndex(Items.f_Material_BarCode));
                String material_uuid = cursor.getString(cursor.getColumnIndex(Items.f_Material_uuid));
                String material_hassn = cursor.getString(cursor.getColumnIndex(Items.f_Material_hassn));
                String material_sn_forceonin = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonin));
                String material_sn_forceonout = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonout));
                String material_expired_Date = cursor.getString(cursor.getColumnIndex(Items.f_Material_expired_Date));
                String material_mat_color_HEX = cursor.getString(cursor.getColumnIndex(Items.f_Material_mat_color_HEX));
                String material_note = cursor.getString(cursor.getColumnIndex(Items.f_Material_notes));
                String material_price = cursor.getString(cursor.getColumnIndex(Items.f_Material_price));
                int material_modifiertemplate_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_template_id));
                String is_for_sale = cursor.getString(cursor.getColumnIndex(Items.f_is_for_sale));
                // mat_index is not read here, so these items keep whatever index the constructor
                // gives them.
                Items items = new Items(material_id, mat_name, material_ename, material_barCode, material_Class_ID,
                        material_code, material_uuid, material_expired_Date, material_hassn
                        , material_sn_forceonin, material_sn_forceonout, material_mat_color_HEX
                        , material_note, material_price, material_modifiertemplate_id, is_for_sale);

                itemsList.add(items);
            } while (cursor.moveToNext());


        }

        cursor.close();
        LoadUnits(itemsList);
        return itemsList;
    }

    /**
     * Substring search on the item barcode column alone. With no unit join, items that have no
     * units are also found.
     */
    public List<Items> selectItemsByBarcodeLike(String barcode) {
        String query = "Select * from " + Items.Table +
                " where " + Items.f_Material_BarCode + " LIKE ?" +
                " Limit 100 ";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The pattern is built inline. For example, "45" becomes "%45%".
        Cursor cursor = db.rawQuery(query, new String[]{"%" + barcode + "%"});
        List<Items> itemsList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int material_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_id));
                int material_Class_ID = cursor.getInt(cursor.getColumnIndex(Items.f_Material_Class_ID));
                String material_aname = cursor.getString(cursor.getColumnIndex(Items.f_Material_aname));
                String material_ename = cursor.getString(cursor.getColumnIndex(Items.f_Material_ename));
                String mat_name = !HelperQuantity.isRighttoLeft ? (material_ename != null && !material_ename.equals("") ? material_ename :
                        material_aname) : material_aname;
                String material_code = cursor.getString(cursor.getColumnIndex(Items.f_Material_code));
                String material_barCode = cursor.getString(cursor.getColumnIndex(Items.f_Material_BarCode));
                String material_uuid = cursor.getString(cursor.getColumnIndex(Items.f_Material_uuid));
                String material_hassn = cursor.getString(cursor.getColumnIndex(Items.f_Material_hassn));
                String material_sn_forceonin = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonin));
                String material_sn_forceonout = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonout));
                String material_expired_Date = cursor.getString(cursor.getColumnIndex(Items.f_Material_expired_Date));
                String material_mat_color_HEX = cursor.getString(cursor.getColumnIndex(Items.f_Material_mat_color_HEX));
                String material_note = cursor.getString(cursor.getColumnIndex(Items.f_Material_notes));
                String material_price = cursor.getString(cursor.getColumnIndex(Items.f_Material_price));
                int material_modifiertemplate_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_template_id));
                String is_for_sale = cursor.getString(cursor.getColumnIndex(Items.f_is_for_sale));
                Items items = new Items(material_id, mat_name, material_ename, material_barCode, material_Class_ID,
                        material_code, material_uuid, material_expired_Date, material_hassn
                        , material_sn_forceonin, material_sn_forceonout, material_mat_color_HEX
                        , material_note, material_price, material_modifiertemplate_id, is_for_sale);

                itemsList.add(items);
            } while (cursor.moveToNext());


        }

        cursor.close();
        LoadUnits(itemsList);
        return itemsList;
    }

    /**
     * Loads one item by id, with English or aname chosen by App.language. It returns null when no
     * item matches, and units are not loaded.
     */
    public Items selectItemsById(int id) {
        String query = "Select * from " + Items.Table
                + " where " + Items.f_Material_id + " = "
                + "'" + id + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        Items items = null;
        if (cursor.moveToFirst()) {
            do {
                int material_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_id));
                int material_Class_ID = cursor.getInt(cursor.getColumnIndex(Items.f_Material_Class_ID));
                String material_aname = cursor.getString(cursor.getColumnIndex(Items.f_Material_aname));
                String material_ename = cursor.getString(cursor.getColumnIndex(Items.f_Material_ename));
                String mat_name = App.language.equals(App.EnglishLang) ? (material_ename != null && !material_ename.equals("") ? material_ename :
                        material_aname) : material_aname;
                String material_code = cursor.getString(cursor.getColumnIndex(Items.f_Material_code));
                String material_barCode = cursor.getString(cursor.getColumnIndex(Items.f_Material_BarCode));
                String material_uuid = cursor.getString(cursor.getColumnIndex(Items.f_Material_uuid));
                String material_hassn = cursor.getString(cursor.getColumnIndex(Items.f_Material_hassn));
                String material_sn_forceonin = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonin));
                String material_sn_forceonout = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonout));
                String material_expired_Date = cursor.getString(cursor.getColumnIndex(Items.f_Material_expired_Date));
                String material_mat_color_HEX = cursor.getString(cursor.getColumnIndex(Items.f_Material_mat_color_HEX));
                String material_note = cursor.getString(cursor.getColumnIndex(Items.f_Material_notes));
                String material_price = cursor.getString(cursor.getColumnIndex(Items.f_Material_price));
                int material_modifiertemplate_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_template_id));
                String is_for_sale = cursor.getString(cursor.getColumnIndex(Items.f_is_for_sale));
                int mat_index = cursor.getInt(cursor.getColumnIndex(Items.f_mat_index));
                items = new Items(material_id, mat_name, material_ename, material_barCode, material_Class_ID,
                        material_code, material_uuid, material_expired_Date, material_hassn
                        , material_sn_forceonin, material_sn_forceonout, material_mat_color_HEX
                        , material_note, material_price, material_modifiertemplate_id, is_for_sale);
                items.setMat_index(mat_index);

            } while (cursor.moveToNext());


        }
        cursor.close();
        return items;

    }

    /**
     * Substring search over item aname, item barcode and unit barcode. It returns up to 100 items,
     * one per material, with their units loaded.
     */
    public List<Items> selectItemsByName(String name) {
        String query = "Select * from " + Items.Table + " a" +
                " INNER JOIN " + Funits.Table + " b ON a.Material_id = b.Ut_Mat_ID" +
                " where "
                + Items.f_Material_aname + " LIKE ?" +
                "  OR "
                + Items.f_Material_BarCode + " LIKE ?" +
                " OR b.ut_barcode LIKE ?" +
                " GROUP BY " + Items.f_Material_id + " Limit 100 ";
        // One pattern serves all three placeholders. For example, "cola" becomes "%cola%".
        String like = "%" + name + "%";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{like, like, like});
        List<Items> itemsList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int material_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_id));
                int material_Class_ID = cursor.getInt(cursor.getColumnIndex(Items.f_Material_Class_ID));
                String material_aname = cursor.getString(cursor.getColumnIndex(Items.f_Material_aname));
                String material_ename = cursor.getString(cursor.getColumnIndex(Items.f_Material_ename));
                String mat_name = App.language.equals(App.EnglishLang) ? (material_ename != null && !material_ename.equals("") ? material_ename :
                        material_aname) : material_aname;

                int mat_index = cursor.getInt(cursor.getColumnIndex(Items.f_mat_index));
                String material_code = cursor.getString(cursor.getColumnIndex(Items.f_Material_code));
                String material_barCode = cursor.getString(cursor.getColumnIndex(Items.f_Material_BarCode));
                String material_uuid = cursor.getString(cursor.getColumnIndex(Items.f_Material_uuid));
                String material_hassn = cursor.getString(cursor.getColumnIndex(Items.f_Material_hassn));
                String material_sn_forceonin = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonin));
                String material_sn_forceonout = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonout));
                String material_expired_Date = cursor.getString(cursor.getColumnIndex(Items.f_Material_expired_Date));
                String material_mat_color_HEX = cursor.getString(cursor.getColumnIndex(Items.f_Material_mat_color_HEX));
                String material_note = cursor.getString(cursor.getColumnIndex(Items.f_Material_notes));
                String material_price = cursor.getString(cursor.getColumnIndex(Items.f_Material_price));
                int material_modifiertemplate_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_template_id));
                String is_for_sale = cursor.getString(cursor.getColumnIndex(Items.f_is_for_sale));
                Items items = new Items(material_id, mat_name, material_ename, material_barCode, material_Class_ID,
                        material_code, material_uuid, material_expired_Date, material_hassn
                        , material_sn_forceonin, material_sn_forceonout, material_mat_color_HEX
                        , material_note, material_price, material_modifiertemplate_id, is_for_sale);

                items.setMat_index(mat_index);
                itemsList.add(items);
            } while (cursor.moveToNext());


        }

        cursor.close();
        LoadUnits(itemsList);
        return itemsList;
    }

    /**
     * Searches clients whose name contains the text, returning up to 100 of them.
     */
    public List<Clients> getClientsByQuery(String query) {
        String query1 = "Select * from " + Clients.Table +
                " where " + Clients.f_Client_Name + " LIKE ?" +
                " Limit 100 ";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The search text is bound as an argument inside %...%, so quotes in it do not break the
        // SQL.
        Cursor cursor = db.rawQuery(query1, new String[]{"%" + query + "%"});
        List<Clients> clientsList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int client_id = cursor.getInt(cursor.getColumnIndex(Clients.f_Client_ID));
                // The Clients constructor gets the name column in its second argument and the
                // account-type column in its third, the same order getClients uses.
                String client_code = cursor.getString(cursor.getColumnIndex(Clients.f_Client_Name));
                String client_Name = cursor.getString(cursor.getColumnIndex(Clients.f_client_acc_type));
                double client_acc_balance = cursor.getDouble(cursor.getColumnIndex(Clients.f_acc_balance));
                int client_acc_ID = cursor.getInt(cursor.getColumnIndex(Clients.f_Acc_ID));
                int client_accid = cursor.getInt(cursor.getColumnIndex(Clients.f_Client_accid));
                Clients clients = new Clients(client_id, client_code, client_Name, client_acc_balance, client_acc_ID,
                        client_accid);
                clientsList.add(clients);

            } while (cursor.moveToNext());


        }

        cursor.close();
        return clientsList;
    }

    /**
     * Attaches each item's unit list in place, with one selectUnitssByItemId query per item.
     */
    void LoadUnits(List<Items> itemsList) {
        for (Items items : itemsList) {
            items.MaterialUnits(selectUnitssByItemId(items.Material_id()));
        }
    }


    /**
     * Inserts or replaces an item row. As a side effect, it rewrites the passed item's for-sale
     * flag to Y or N.
     */
    public void addItem(Items items) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Items.f_Material_id, items.Material_id());
        contentValues.put(Items.f_Material_aname, items.Material_aname());
        contentValues.put(Items.f_Material_ename, items.Material_ename());
        contentValues.put(Items.f_Material_code, items.Material_code());
        contentValues.put(Items.f_Material_BarCode, items.Material_BarCode());
        contentValues.put(Items.f_Material_Class_ID, items.Material_Class_ID());
        contentValues.put(Items.f_Material_uuid, items.Material_uuid());
        contentValues.put(Items.f_Material_expired_Date, items.getMaterial_expired_Date());
        contentValues.put(Items.f_Material_hassn, items.getMaterial_hassn());
        contentValues.put(Items.f_Material_sn_forceonin, items.getMaterial_sn_forceonin());
        contentValues.put(Items.f_Material_sn_forceonout, items.getMaterial_sn_forceonout());
        contentValues.put(Items.f_Material_mat_color_HEX, items.getMat_color_HEX());
        contentValues.put(Items.f_Material_notes, items.getMaterial_note());
        // The price is read straight from the field; there is no getter call.
        contentValues.put(Items.f_Material_price, items.material_price);
        contentValues.put(Items.f_Material_template_id, items.getMaterial_modifiertemplate_id());
        contentValues.put(Items.f_mat_index, items.getMat_index());
        // Only the exact string "true" becomes "Y". Any other value, including "Y" itself, becomes
        // "N", and a null flag throws when equals is called on it.
        if (items.get_is_for_sale().equals("true")) {
            items.set_is_for_sale("Y");
        } else {
            items.set_is_for_sale("N");
        }
        contentValues.put(Items.f_is_for_sale, items.get_is_for_sale());

        // Insert-or-replace means a second sync of the same item overwrites the first row.
        db.insertWithOnConflict(Items.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Rewrites the item row with the matching material id, using the same true-to-Y/N conversion
     * as addItem, which also mutates the passed object.
     */
    public void updateItem(Items items) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Items.f_Material_id, items.Material_id());
        contentValues.put(Items.f_Material_aname, items.Material_aname());
        contentValues.put(Items.f_Material_ename, items.Material_ename());
        contentValues.put(Items.f_Material_code, items.Material_code());
        contentValues.put(Items.f_Material_BarCode, items.Material_BarCode());
        contentValues.put(Items.f_Material_Class_ID, items.Material_Class_ID());
        contentValues.put(Items.f_Material_uuid, items.Material_uuid());
        contentValues.put(Items.f_Material_expired_Date, items.getMaterial_expired_Date());
        contentValues.put(Items.f_Material_hassn, items.getMaterial_hassn());
        contentValues.put(Items.f_Material_sn_forceonin, items.getMaterial_sn_forceonin());
        contentValues.put(Items.f_Material_sn_forceonout, items.getMaterial_sn_forceonout());
        contentValues.put(Items.f_Material_mat_color_HEX, items.getMat_color_HEX());
        contentValues.put(Items.f_Material_notes, items.getMaterial_note());
        contentValues.put(Items.f_Material_price, items.material_price);
        contentValues.put(Items.f_Material_template_id, items.getMaterial_modifiertemplate_id());
        if (items.get_is_for_sale().equals("true")) {
            items.set_is_for_sale("Y");
        } else {
            items.set_is_for_sale("N");
        }
        contentValues.put(Items.f_mat_index, items.getMat_index());
        contentValues.put(Items.f_is_for_sale, items.get_is_for_sale());
        // The WHERE clause is built from the item id, and the id column is also written back with
        // the same value.
        db.updateWithOnConflict(Items.Table, contentValues, Items.f_Material_id + "=" + items.Material_id(), null, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Empties the items table. Units, images and question links remain and can point at missing
     * items.
     */
    public void deleteItems() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + Items.Table);

    }

    /**
     * Deletes items by UUID and returns true when at least one row was removed. Its units and
     * images stay in their tables.
     */
    public boolean deleteItembyId(DeletedItemResult.DeletedItems deletedItems) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Items.f_Material_uuid, deletedItems.getVal());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete(Items.Table, Items.f_Material_uuid + " = ?", new String[]{deletedItems.getVal()}) > 0;
    }

    /**
     * Empties the class sync log, so selectLogClass returns null until a new entry is added.
     */
    public void deleteClassesLogs() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + ClassLog.Table);

    }

    /**
     * Empties the item sync log, so selectLogItem returns null afterward.
     */
    public void deleteItemsLogs() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + ItemLog.Table);

    }

    /**
     * Returns every unit row of every item, in table order.
     */
    public List<Funits> selectUnits() {
        String query = "Select * from "
                + Funits.Table;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<Funits> funitsList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(Funits.f_Ut_ID));
                int ut_id = cursor.getInt(cursor.getColumnIndex(Funits.f_ut_Id));
                int ut_mat_id = cursor.getInt(cursor.getColumnIndex(Funits.f_Ut_Mat_ID));
                String ut_name = cursor.getString(cursor.getColumnIndex(Funits.f_Ut_Name));
                String ut_barcode = cursor.getString(cursor.getColumnIndex(Funits.f_ut_barcode));
                double ut_sell_price = cursor.getDouble(cursor.getColumnIndex(Funits.f_Ut_Sell_Price));
                double ut_equal = cursor.getDouble(cursor.getColumnIndex(Funits.f_Ut_Equal));
                int ut_def = cursor.getInt(cursor.getColumnIndex(Funits.f_Ut_Def));
                // The row id read above is not among the constructor arguments, so the returned
                // units do not carry it.
                Funits funits = new Funits(ut_mat_id, ut_name
                        , ut_sell_price, ut_equal, ut_barcode, ut_id, ut_def);

                funitsList.add(funits);


            } while (cursor.moveToNext());
        }
        cursor.close();
        return funitsList;
    }

    /**
     * Returns every storage row, mapped to Storages objects.
     */
    public List<Storages> getStorages() {
        String query = "Select * from "
                + Storages.Table;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<Storages> storagesList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int storage_id = cursor.getInt(cursor.getColumnIndex(Storages.f_Storage_ID));
                String storage_code = cursor.getString(cursor.getColumnIndex(Storages.f_storage_code));
                String storage_name = cursor.getString(cursor.getColumnIndex(Storages.f_Storage_Name));
                String storage_keeper = cursor.getString(cursor.getColumnIndex(Storages.f_Storage_Keeper));

                Storages storages = new Storages(storage_id, storage_code, storage_name, storage_keeper);

                storagesList.add(storages);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return storagesList;
    }

    /**
     * Returns every client without filtering, mapped exactly as getClientsByQuery does.
     */
    public List<Clients> getClients() {
        String query = "Select * from " + Clients.Table;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<Clients> clientsList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int client_id = cursor.getInt(cursor.getColumnIndex(Clients.f_Client_ID));
                String client_code = cursor.getString(cursor.getColumnIndex(Clients.f_Client_Name));
                String client_Name = cursor.getString(cursor.getColumnIndex(Clients.f_client_acc_type));
                double client_acc_balance = cursor.getDouble(cursor.getColumnIndex(Clients.f_acc_balance));
                int client_acc_ID = cursor.getInt(cursor.getColumnIndex(Clients.f_Acc_ID));
                int client_accid = cursor.getInt(cursor.getColumnIndex(Clients.f_Client_accid));
                Clients clients = new Clients(client_id, client_code, client_Name, client_acc_balance, client_acc_ID,
                        client_accid);
                clientsList.add(clients);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return clientsList;
    }

    /**
     * Returns the units whose material id matches, or an empty list. LoadUnits relies on this
     * method.
     */
    public List<Funits> selectUnitssByItemId(int ItemId) {
        String query = "Select * from " + Funits.Table
                + " where " + Funits.f_Ut_Mat_ID + " = "
                + "'" + ItemId + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<Funits> funitsList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(Funits.f_Ut_ID));
                int ut_id = cursor.getInt(cursor.getColumnIndex(Funits.f_ut_Id));
                int ut_mat_id = cursor.getInt(cursor.getColumnIndex(Funits.f_Ut_Mat_ID));
                String ut_name = cursor.getString(cursor.getColumnIndex(Funits.f_Ut_Name));
                String ut_barcode = cursor.getString(cursor.getColumnIndex(Funits.f_ut_barcode));
                double ut_sell_price = cursor.getDouble(cursor.getColumnIndex(Funits.f_Ut_Sell_Price));
                double ut_equal = cursor.getDouble(cursor.getColumnIndex(Funits.f_Ut_Equal));
                int ut_def = cursor.getInt(cursor.getColumnIndex(Funits.f_Ut_Def));
                Funits funits = new Funits(ut_mat_id, ut_name
                        , ut_sell_price, ut_equal, ut_barcode, ut_id, ut_def);

                funitsList.add(funits);


            } while (cursor.moveToNext());
        }
        cursor.close();
        return funitsList;
    }

    /**
     * Inserts a unit for its material. Any row it conflicts with is replaced.
     */
    public void addUnit(Funits funits) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Funits.f_Ut_Mat_ID, funits.Ut_Mat_ID());
        contentValues.put(Funits.f_Ut_Name, funits.Ut_Name());
        contentValues.put(Funits.f_Ut_Equal, funits.Ut_Equal());
        contentValues.put(Funits.f_ut_barcode, funits.Ut_barcode());
        contentValues.put(Funits.f_Ut_Sell_Price, funits.Ut_Sell_Price());
        contentValues.put(Funits.f_ut_Id, funits.Ut_id());
        contentValues.put(Funits.f_Ut_Def, funits.getUt_def());
        db.insertWithOnConflict(Funits.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

    }

    /**
     * Updates the unit identified by its material id together with its unit id, since a unit id
     * alone can recur across items.
     */
    public void updateUnit(Funits funits) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Funits.f_Ut_Mat_ID, funits.Ut_Mat_ID());
        contentValues.put(Funits.f_Ut_Name, funits.Ut_Name());
        contentValues.put(Funits.f_Ut_Equal, funits.Ut_Equal());
        contentValues.put(Funits.f_ut_barcode, funits.Ut_barcode());
        contentValues.put(Funits.f_Ut_Sell_Price, funits.Ut_Sell_Price());
        contentValues.put(Funits.f_ut_Id, funits.Ut_id());
        contentValues.put(Funits.f_Ut_Def, funits.getUt_def());
        // For example, material 10 with unit 2 updates only the row where both columns match, not
        // unit 2 of another item.
        db.updateWithOnConflict(Funits.Table, contentValues,
                Funits.f_Ut_Mat_ID + "=" + funits.Ut_Mat_ID() + " and " + Funits.f_ut_Id + "=" + funits.Ut_id(),
                null, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Removes every unit that belongs to one item. It can run before that item's units are
     * re-added.
     */
    public void deleteUnitsByItemId(int itemId) {
        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(Funits.Table, Funits.f_Ut_Mat_ID
                + " = ?", new String[]{String.valueOf(itemId)});

    }

    /**
     * Empties the units table for all items.
     */
    public void deleteUnits() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + Funits.Table);

    }

    /**
     * Inserts an order header and returns the row id from insertWithOnConflict, which is -1 if the
     * insert fails.
     */
    public long addOrder(Order order) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The order id is not written; the returned row id is the value this method gives back to
        // its caller.
        ContentValues contentValues = new ContentValues();
        contentValues.put(Order.f_hall_id, order.getHall_id());
        contentValues.put(Order.f_order_date, order.getOrder_date());
        contentValues.put(Order.f_table_id, order.getTable_id());
        contentValues.put(Order.f_order_notes, order.getOrder_notes());
        contentValues.put(Order.f_order_total, order.getOrder_total());
        contentValues.put(Order.f_waiter, order.getWaiter());
        contentValues.put(Order.f_table_code, order.getTable_code());
        contentValues.put(Order.f_order_closed, order.getIsOrderClosed());
        long result = db.insertWithOnConflict(Order.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        return result;

    }

    /**
     * Inserts one order line and returns its row id, or -1 on failure. The line records the
     * material, names, notes, price, date, order id, submitted flag, temporary flag and quantity.
     */
    public long addOrderDetails(OrderDetails order_details) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(OrderDetails.f_Material_id, order_details.getMaterial_id());
        contentValues.put(OrderDetails.f_Material_aname, order_details.getMaterial_aname());
        contentValues.put(OrderDetails.f_Material_ename, order_details.getMaterial_ename());
        contentValues.put(OrderDetails.f_Material_notes, order_details.getMaterial_notes());
        contentValues.put(OrderDetails.f_Material_price, order_details.getMaterial_price());
        contentValues.put(OrderDetails.f_orderDate, order_details.getOrder_date());
        contentValues.put(OrderDetails.f_orderID, order_details.getOrder_id());
        contentValues.put(OrderDetails.f_order_details_submitted, order_details.getIs_submitted());
        // The temporary flag is stored as given. Later queries filter on 0 (regular lines) and 1
        // (temporary lines).
        contentValues.put(OrderDetails.f_details_temprory, order_details.isTemp);
        contentValues.put(OrderDetails.f_order_details_quantity, order_details.getOrder_details_Quantity());
        long result = db.insertWithOnConflict(OrderDetails.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        return result;


    }

    /**
     * Links a material to an order detail id in the quantity table and returns the new row id, or
     * -1.
     */
    public long addOrderDetailsQuantity(DetailsQuantity detailsQuantity) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DetailsQuantity.f_Material_id, detailsQuantity.getMaterial_id());
        contentValues.put(DetailsQuantity.f_order_details_id, detailsQuantity.getOrder_details_id());
        long result = db.insertWithOnConflict(DetailsQuantity.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        return result;

    }

    /**
     * Removes the quantity rows that belong to one order detail, matched on their detail-id
     * column.
     */
    public void DeleteQuantityDetailsByDetailsID(int id) {
        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(DetailsQuantity.Table, DetailsQuantity.f_order_details_id
                + " = ?", new String[]{String.valueOf(id)});

    }

    /**
     * Removes one info row, matched by its own info id.
     */
    public void DeleteQuantityDetailsNoteByID(int Infoid) {
        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(DetailsInfo.Table, DetailsInfo.f_InfoId
                + " = ?", new String[]{String.valueOf(Infoid)});
    }

    /**
     * Returns the info rows of one kind, given by the type, for one quantity row. It returns an
     * empty list when none exist.
     */
    public List<DetailsInfo> SelectQuantityDetailsByTypeId(int type, int quntityId) {

        String query = "Select * from " + DetailsInfo.Table
                + " where " + DetailsInfo.f_Info_Type + " = "
                + "'" + type + "'"
                + " and " + DetailsInfo.f_QuantityId + " = "
                + "'" + quntityId + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<DetailsInfo> detailsQuantities = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int info_id = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_InfoId));
                String info_text = cursor.getString(cursor.getColumnIndex(DetailsInfo.f_InfoText));
                int details_id = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_DetailsId));
                int info_question_mod_id = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_Info_QMId));
                int info_question_mod_value = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_Info_QMValue));
                int info_type = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_Info_Type));
                double info_price = cursor.getDouble(cursor.getColumnIndex(DetailsInfo.f_InfoPrice));
                int quantity_detail_id = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_QuantityId));
                String details_choice = cursor.getString(cursor.getColumnIndex(DetailsInfo.f_DetailsChoice));
                detailsQuantities.add(new DetailsInfo(info_id, info_text, details_id, info_question_mod_id,
                        info_question_mod_value, info_type, info_price, quantity_detail_id, details_choice));


            } while (cursor.moveToNext());

        }

        cursor.close();
        return detailsQuantities;
    }

    /**
     * Adds up the info price of every info row of the given type on one quantity. It returns 0
     * when there are none.
     */
    public double selectQuestionBounceByQuantityId(int type, int quntityId) {

        String query = "Select * from " + DetailsInfo.Table
                + " where " + DetailsInfo.f_Info_Type + " = "
                + "'" + type + "'"
                + " and " + DetailsInfo.f_QuantityId + " = "
                + "'" + quntityId + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<DetailsInfo> detailsQuantities = new ArrayList<>();
        double total = 0;
        if (cursor.moveToFirst()) {
            do {
                double info_price = cursor.getDouble(cursor.getColumnIndex(DetailsInfo.f_InfoPrice));
                // For example, two matching rows priced 2.5 and 1.0 give 3.5.
                total += info_price;


            } while (cursor.moveToNext());

        }

        cursor.close();
        return total;
    }

    /**
     * Inserts an info row without an info id and returns the new row id, or -1. The quantity id is
     * put twice with the same value.
     */
    public long addOrderDetailsInfo(DetailsInfo detailsInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DetailsInfo.f_DetailsId, detailsInfo.getDetails_id());
        contentValues.put(DetailsInfo.f_QuantityId, detailsInfo.getQuantity_detail_id());
        contentValues.put(DetailsInfo.f_Info_QMId, detailsInfo.getInfo_question_mod_Id());
        contentValues.put(DetailsInfo.f_Info_QMValue, detailsInfo.getInfo_question_mod_value());
        contentValues.put(DetailsInfo.f_Info_Type, detailsInfo.getInfo_type());
        contentValues.put(DetailsInfo.f_InfoPrice, detailsInfo.getInfo_price());
        contentValues.put(DetailsInfo.f_InfoText, detailsInfo.getInfo_text());
        contentValues.put(DetailsInfo.f_QuantityId, detailsInfo.getQuantity_detail_id());
        contentValues.put(DetailsInfo.f_DetailsChoice, detailsInfo.getDetails_choice());

        long result = db.insertWithOnConflict(DetailsInfo.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        return result;

    }

    /**
     * Overwrites the info row whose info id matches the object's info id.
     */
    public void updateOrderDetailsInfo(DetailsInfo detailsInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DetailsInfo.f_InfoId, detailsInfo.getInfo_id());
        contentValues.put(DetailsInfo.f_DetailsId, detailsInfo.getDetails_id());
        contentValues.put(DetailsInfo.f_QuantityId, detailsInfo.getQuantity_detail_id());
        contentValues.put(DetailsInfo.f_Info_QMId, detailsInfo.getInfo_question_mod_Id());
        contentValues.put(DetailsInfo.f_Info_QMValue, detailsInfo.getInfo_question_mod_value());
        contentValues.put(DetailsInfo.f_Info_Type, detailsInfo.getInfo_type());
        contentValues.put(DetailsInfo.f_InfoPrice, detailsInfo.getInfo_price());
        contentValues.put(DetailsInfo.f_InfoText, detailsInfo.getInfo_text());
        contentValues.put(DetailsInfo.f_QuantityId, detailsInfo.getQuantity_detail_id());
        contentValues.put(DetailsInfo.f_DetailsChoice, detailsInfo.getDetails_choice());

        db.updateWithOnConflict(DetailsInfo.Table, contentValues, DetailsInfo.f_InfoId + "=" + detailsInfo.getInfo_id(), null, SQLiteDatabase.CONFLICT_REPLACE);


    }

    /**
     * Inserts or updates the info row for one question or modifier id, of the given type, on one
     * quantity. An existing row is reused, so there is no duplicate for the same answer.
     */
    public void updateOrderDetailsInfoQuestion(DetailsInfo detailsInfo, int type) {
        String query = "Select * from " + DetailsInfo.Table
                + " where " + DetailsInfo.f_Info_QMId + " = "
                + "'" + detailsInfo.getInfo_question_mod_Id() + "'"
                + " and " + DetailsInfo.f_Info_Type + " = "
                + "'" + type + "'"
                + " and " + DetailsInfo.f_QuantityId + " = "
                + "'" + detailsInfo.getQuantity_detail_id() + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<DetailsInfo> detailsQuantities = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int info_id = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_InfoId));
                String info_text = cursor.getString(cursor.getColumnIndex(DetailsInfo.f_InfoText));
                int details_id = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_DetailsId));
                int info_question_mod_id = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_Info_QMId));
                int info_question_mod_value = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_Info_QMValue));
                int info_type = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_Info_Type));
                double info_price = cursor.getDouble(cursor.getColumnIndex(DetailsInfo.f_InfoPrice));
                int quantity_detail_id = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_QuantityId));
                String details_choice = cursor.getString(cursor.getColumnIndex(DetailsInfo.f_DetailsChoice));
                detailsQuantities.add(new DetailsInfo(info_id, info_text, details_id, info_question_mod_id,
                        info_question_mod_value, info_type, info_price, quantity_detail_id, details_choice));


            } while (cursor.moveToNext());

        }

        cursor.close();
        // The connection is closed here, and the add or update call below reopens one through the
        // helper.
        db.close();
        // No match means this answer is new for the quantity, so a fresh row is inserted.
        if (detailsQuantities.size() == 0) {
            long id = addOrderDetailsInfo(detailsInfo);

        } else {
            // Takes the id of the first matching row so that the update overwrites that row. For
            // example, an existing info id 42 is copied into the object, then updated.
            detailsInfo.setInfo_id(detailsQuantities.get(0).getInfo_id());
            updateOrderDetailsInfo(detailsInfo);
        }


    }

    /**
     * Returns the quantity rows recorded for one material, across all orders and details.
     */
    public List<DetailsQuantity> selectDetaisQunantityByMaterialId(int Materialid) {
        String query = "Select * from " + DetailsQuantity.Table
                + " where " + DetailsQuantity.f_Material_id + " = "
                + "'" + Materialid + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<DetailsQuantity> detailsQuantities = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int order_details_id = cursor.getInt(cursor.getColumnIndex(DetailsQuantity.f_order_details_id));
                int material_id = cursor.getInt(cursor.getColumnIndex(DetailsQuantity.f_Material_id));
                int order_details_quantity_id = cursor.getInt(cursor.getColumnIndex(DetailsQuantity.f_order_details_quantity_id));

                DetailsQuantity detailsQuantity = new DetailsQuantity();
                detailsQuantity.setOrder_details_quantity_id(order_details_quantity_id);
                detailsQuantity.setMaterial_id(material_id);
                detailsQuantity.setOrder_details_id(order_details_id);
                detailsQuantities.add(detailsQuantity);


            } while (cursor.moveToNext());

        }

        cursor.close();
        return detailsQuantities;
    }

    /**
     * Returns all quantity rows of one order detail, or an empty list.
     */
    public List<DetailsQuantity> selectDetaisQunantityByDetailsId(int details_id) {
        String query = "Select * from " + DetailsQuantity.Table
                + " where " + DetailsQuantity.f_order_details_id + " = "
                + "'" + details_id + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<DetailsQuantity> detailsQuantities = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int order_details_id = cursor.getInt(cursor.getColumnIndex(DetailsQuantity.f_order_details_id));
                int material_id = cursor.getInt(cursor.getColumnIndex(DetailsQuantity.f_Material_id));
                int order_details_quantity_id = cursor.getInt(cursor.getColumnIndex(DetailsQuantity.f_order_details_quantity_id));
                DetailsQuantity detailsQuantity = new DetailsQuantity();
                detailsQuantity.setOrder_details_quantity_id(order_details_quantity_id);
                detailsQuantity.setMaterial_id(material_id);
                detailsQuantity.setOrder_details_id(order_details_id);
                detailsQuantities.add(detailsQuantity);


            } while (cursor.moveToNext());

        }

        cursor.close();
        return detailsQuantities;
    }

    /**
     * Returns only the first quantity row of a detail, or null when the detail has none.
     */
    public DetailsQuantity selectQunantityByDetailsId(int details_id) {
        String query = "Select * from " + DetailsQuantity.Table
                + " where " + DetailsQuantity.f_order_details_id + " = "
                + "'" + details_id + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        DetailsQuantity detailsQuantity = null;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            int order_details_id = cursor.getInt(cursor.getColumnIndex(DetailsQuantity.f_order_details_id));
            int material_id = cursor.getInt(cursor.getColumnIndex(DetailsQuantity.f_Material_id));
            int order_details_quantity_id = cursor.getInt(cursor.getColumnIndex(DetailsQuantity.f_order_details_quantity_id));
            detailsQuantity = new DetailsQuantity();
            detailsQuantity.setOrder_details_quantity_id(order_details_quantity_id);
            detailsQuantity.setMaterial_id(material_id);
            detailsQuantity.setOrder_details_id(order_details_id);
        }

        cursor.close();
        return detailsQuantity;
    }

    /**
     * Despite its name, this matches on material id, not on detail id. When several lines share
     * the material, the last row read is returned, and null when none match.
     */
    public OrderDetails selectOrderDetailsById(int Materialid) {
        String query = "Select * from " + OrderDetails.Table
                + " where " + OrderDetails.f_Material_id + " = "
                + "'" + Materialid + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        OrderDetails orderDetails = null;

        if (cursor.moveToFirst()) {
            do {
                int order_details_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_order_details_id));
                int material_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_Material_id));
                String name = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_ename));
                // Order lines choose between the stored English name and aname based on
                // App.language.
                String material_name = App.language.equals(App.EnglishLang) ? (ename != null && !ename.equals("") ? ename :
                        name) : name;

                String order_details_notes = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_notes));
                String order_details_date = cursor.getString(cursor.getColumnIndex(OrderDetails.f_orderDate));
                String order_details_price = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_price));
                int order_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_orderID));
                int temp_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_details_temprory));

                String order_details_quantity_id = cursor.getString(cursor.getColumnIndex(OrderDetails.f_order_details_quantity));

                orderDetails = new OrderDetails(order_details_id, material_id, material_name, ename,
                        order_details_price,
                        order_details_notes, order_details_date, order_id,
                        order_details_quantity_id);
                // The temporary flag is not a constructor argument, so it is copied onto the field
                // afterward.
                orderDetails.isTemp = temp_id;


            } while (cursor.moveToNext());

        }

        cursor.close();
        return orderDetails;
    }

    /**
     * Returns every order line for a material, across all orders. It returns null, not an empty
     * list, when there are none.
     */
    public List<OrderDetails> selectOrderDetailsByMatId(int Materialid) {
        String query = "Select * from " + OrderDetails.Table
                + " where " + OrderDetails.f_Material_id + " = "
                + "'" + Materialid + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<OrderDetails> orderDetails = null;

        if (cursor.moveToFirst()) {
            // The list is created only after a first row is found, which is why an empty result
            // gives null.
            orderDetails = new ArrayList<>();
            do {
                int order_details_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_order_details_id));
                int material_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_Material_id));
                String name = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_ename));
                String material_name = App.language.equals(App.EnglishLang) ? (ename != null && !ename.equals("") ? ename :
                        name) : name;

                String order_details_notes = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_notes));
                String order_details_date = cursor.getString(cursor.getColumnIndex(OrderDetails.f_orderDate));
                String order_details_price = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_price));
                int order_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_orderID));
                int temp_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_details_temprory));

                String order_details_quantity_id = cursor.getString(cursor.getColumnIndex(OrderDetails.f_order_details_quantity));
                OrderDetails details = new OrderDetails(order_details_id, material_id, material_name, ename,
                        order_details_price,
                        order_details_notes, order_details_date, order_id,
                        order_details_quantity_id);
                details.isTemp = temp_id;
                orderDetails.add(details);


            } while (cursor.moveToNext());

        }

        cursor.close();
        return orderDetails;
    }

    /**
     * Returns the regular, not-yet-submitted lines of one material in one order. Both flags must
     * be 0, and it returns null when nothing matches.
     */
    public List<OrderDetails> selectOrderDetailsByMatIdOrderId(int Materialid, int orderId) {
        String query = "Select * from " + OrderDetails.Table
                + " where " + OrderDetails.f_Material_id + " = "
                + "'" + Materialid + "'"
                + " and " + OrderDetails.f_orderID + " = "
                + "'" + orderId + "'"
                + " and " + OrderDetails.f_details_temprory + " = "
                + "'" + 0 + "'"
                + " and " + OrderDetails.f_order_details_submitted + " = "
                + "'" + 0 + "'";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<OrderDetails> orderDetails = null;

        if (cursor.moveToFirst()) {
            orderDetails = new ArrayList<>();
            do {
                int order_details_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_order_details_id));
                int material_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_Material_id));
                String name = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_ename));
                String material_name = App.language.equals(App.EnglishLang) ? (ename != null && !ename.equals("") ? ename :
                        name) : name;

                String order_details_notes = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_notes));
                String order_details_date = cursor.getString(cursor.getColumnIndex(OrderDetails.f_orderDate));
                String order_details_price = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_price));
                int Orderid = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_orderID));
                String order_details_q = cursor.getString(cursor.getColumnIndex(OrderDetails.f_order_details_quantity));

                int temp_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_details_temprory));

                OrderDetails details = new OrderDetails(order_details_id, material_id, material_name, ename,
                        order_details_price, order_details_notes, order_details_date, Orderid, order_details_q);
                details.isTemp = temp_id;
                orderDetails.add(details);

            } while (cursor.moveToNext());

        }

        cursor.close();
        return orderDetails;
    }

    /**
     * Loads one order line by its detail id, or returns null.
     */
    public OrderDetails selectOrderDetailsByOrderDeatilsId(int orderDetailsId) {
        String query = "Select * from " + OrderDetails.Table
                + " where " + OrderDetails.f_order_details_id + " = "
                + "'" + orderDetailsId + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        OrderDetails orderDetails = null;

        if (cursor.moveToFirst()) {
            do {
                int order_details_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_order_details_id));
                int material_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_Material_id));
                String name = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_ename));
                String material_name = App.language.equals(App.EnglishLang) ? (ename != null && !ename.equals("") ? ename :
                        name) : name;

                String order_details_notes = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_notes));
                String order_details_date = cursor.getString(cursor.getColumnIndex(OrderDetails.f_orderDate));
                String order_details_price = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_price));
                int order_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_orderID));
                String order_details_quantity_id = cursor.getString(cursor.getColumnIndex(OrderDetails.f_order_details_quantity));
                int temp_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_details_temprory));

                orderDetails = new OrderDetails(order_details_id, material_id, material_name, ename,
                        order_details_price,
                        order_details_notes, order_details_date, order_id,
                        order_details_quantity_id);
                orderDetails.isTemp = temp_id;


            } while (cursor.moveToNext());

        }

        cursor.close();
        return orderDetails;
    }

    /**
     * Deletes one order line, then its quantity rows by detail id and its info rows by detail id.
     */
    public void deleteDetailsbyId(int id) {

        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long res = db.delete(OrderDetails.Table, OrderDetails.f_order_details_id
                + " = ?", new String[]{String.valueOf(id)});
        // The connection is closed after the delete, and the two helper calls below reopen one.
        db.close();


        DeleteQuantityDetailsByDetailsID(id);
        deleteDetailsInfoById(id);

    }

    /**
     * Loads one order header by id, or returns null. The closed flag is not read, so it keeps the
     * Order default.
     */
    public Order selectOrderById(int orderId) {
        String query = "Select * from " + Order.Table
                + " where " + Order.f_order_id + " = "
                + "'" + orderId + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        Order orders = null;
        if (cursor.moveToFirst()) {
            do {
                int order_id = cursor.getInt(cursor.getColumnIndex(Order.f_order_id));
                int hall_id = cursor.getInt(cursor.getColumnIndex(Order.f_hall_id));
                int table_id = cursor.getInt(cursor.getColumnIndex(Order.f_table_id));
                String waiter = cursor.getString(cursor.getColumnIndex(Order.f_waiter));
                String order_date = cursor.getString(cursor.getColumnIndex(Order.f_order_date));
                String table_code = cursor.getString(cursor.getColumnIndex(Order.f_table_code));
                String order_notes = cursor.getString(cursor.getColumnIndex(Order.f_order_notes));
                float order_total = cursor.getFloat(cursor.getColumnIndex(Order.f_order_total));
                orders = new Order();
                orders.setOrder_id(order_id);
                orders.setOrder_notes(order_notes);
                orders.setTable_code(table_code);
                orders.setTable_id(table_id);
                orders.setHall_id(hall_id);
                orders.setWaiter(waiter);
                orders.setOrder_date(order_date);
                orders.setOrder_total(order_total);


            } while (cursor.moveToNext());

        }
        cursor.close();
        return orders;
    }

    /**
     * Finds an open order (closed flag 0) for a table. With no ORDER BY, if several open orders
     * exist, the last row SQLite returns is the one kept; it returns null when there is none.
     */
    public Order selectLastUnSubmittedOrderByTableId(int TableId) {
        String query = "Select * from " + Order.Table
                + " where " + Order.f_order_closed + " = "
                + "'" + 0 + "'" + " and " + Order.f_table_id
                + " = "
                + "'" + TableId + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        Order orders = null;
        if (cursor.moveToFirst()) {
            do {
                int order_id = cursor.getInt(cursor.getColumnIndex(Order.f_order_id));
                int hall_id = cursor.getInt(cursor.getColumnIndex(Order.f_hall_id));
                int table_id = cursor.getInt(cursor.getColumnIndex(Order.f_table_id));
                String waiter = cursor.getString(cursor.getColumnIndex(Order.f_waiter));
                String order_date = cursor.getString(cursor.getColumnIndex(Order.f_order_date));
                String table_code = cursor.getString(cursor.getColumnIndex(Order.f_table_code));
                String order_notes = cursor.getString(cursor.getColumnIndex(Order.f_order_notes));
                float order_total = cursor.getFloat(cursor.getColumnIndex(Order.f_order_total));
                int isclosed = cursor.getInt(cursor.getColumnIndex(Order.f_order_closed));
                orders = new Order();
                orders.setOrder_id(order_id);
                orders.setOrder_notes(order_notes);
                orders.setTable_code(table_code);
                orders.setTable_id(table_id);
                orders.setHall_id(hall_id);
                orders.setWaiter(waiter);
                orders.setOrder_date(order_date);
                orders.setOrder_total(order_total);
                orders.setIsOrderClosed(isclosed);


            } while (cursor.moveToNext());

        }
        cursor.close();
        return orders;
    }

    /**
     * Returns every order, open or closed, placed on the given table.
     */
    public List<Order> selectOrderByTableId(int tableId) {
        String query = "Select * from "
                + Order.Table + " where " +
                Order.f_table_id + " = " + "'" + tableId + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<Order> orders = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int order_id = cursor.getInt(cursor.getColumnIndex(Order.f_order_id));
                int hall_id = cursor.getInt(cursor.getColumnIndex(Order.f_hall_id));
                int table_id = cursor.getInt(cursor.getColumnIndex(Order.f_table_id));
                String waiter = cursor.getString(cursor.getColumnIndex(Order.f_waiter));
                String order_date = cursor.getString(cursor.getColumnIndex(Order.f_order_date));
                String table_code = cursor.getString(cursor.getColumnIndex(Order.f_table_code));
                String order_notes = cursor.getString(cursor.getColumnIndex(Order.f_order_notes));
                float order_total = cursor.getFloat(cursor.getColumnIndex(Order.f_order_total));
                int isOrderClosed = cursor.getInt(cursor.getColumnIndex(Order.f_order_closed));
                Order order = new Order();
                order.setOrder_id(order_id);
                order.setOrder_notes(order_notes);
                order.setTable_code(table_code);
                order.setTable_id(table_id);
                order.setHall_id(hall_id);
                order.setWaiter(waiter);
                order.setOrder_date(order_date);
                order.setOrder_total(order_total);
                order.setIsOrderClosed(isOrderClosed);
                orders.add(order);


            } while (cursor.moveToNext());


        }
        cursor.close();
        return orders;
    }

    /**
     * Empties the orders, details, quantities and info tables, removing all order data at once.
     */
    public void deleteAllOrders() {
        deleteOrders();
        deleteAllDetails();
        deleteAllQuantities();
        deleteAllInfo();
    }

    /**
     * Empties the order header table only. Use deleteAllOrders to also clear the dependent rows.
     */
    public void deleteOrders() {
        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + Order.Table);

    }

    public void deleteAllQuantities() {
        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + DetailsQuantity.Table);

    }

    public void deleteAllInfo() {
        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + DetailsInfo.Table);

    }

    public void deleteAllDetails() {
        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + OrderDetails.Table);

    }

    /**
     * Deletes one order header, and its lines only if a header row was actually removed.
     */
    public void deleteOrder(int orderId) {

        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long res = db.delete(Order.Table, Order.f_order_id
                + " = ?", new String[]{String.valueOf(orderId)});
        db.close();

        // res is the number of rows deleted. When it is 0, for example for an unknown id, the
        // lines are left alone.
        if (res != 0) {
            deleteDetailOrderID(orderId);

        }

    }

    /**
     * Deletes every line of an order, both temporary and regular, together with the quantity and
     * info rows under each line.
     */
    public void deleteDetailOrderID(int OrderID) {
        List<OrderDetails> orderDetailsList = selectOrderDetailById(OrderID);
        if (orderDetailsList.size() != 0) {
            for (int i = 0; i < orderDetailsList.size(); i++) {
                deleteDetailsbyId(orderDetailsList.get(i).getOrder_details_id());
                // Besides the detail-id deletes done inside deleteDetailsbyId, this also removes
                // quantity rows whose own quantity id equals the detail id.
                deleteorderDetailsQuantityByOrderId(orderDetailsList.get(i).getOrder_details_id());
                deleteDetailsInfoById(orderDetailsList.get(i).getOrder_details_id());
            }


        }
    }

    /**
     * Same cascade as deleteDetailOrderID, limited to lines whose temporary flag is 0.
     */
    public void deleteDetailLoccalOrderID(int OrderID) {
        List<OrderDetails> orderDetailsList = selectOrderDetailLocalById(OrderID);
        if (orderDetailsList.size() != 0) {
            for (int i = 0; i < orderDetailsList.size(); i++) {
                deleteDetailsbyId(orderDetailsList.get(i).getOrder_details_id());
                deleteorderDetailsQuantityByOrderId(orderDetailsList.get(i).getOrder_details_id());
                deleteDetailsInfoById(orderDetailsList.get(i).getOrder_details_id());
            }
        }
    }

    /**
     * Returns every line of an order, including the submitted flag, or an empty list.
     */
    public List<OrderDetails> selectOrderDetailById(int Orderid) {
        String query = "Select * from " + OrderDetails.Table
                + " where " + OrderDetails.f_orderID + " = "
                + "'" + Orderid + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<OrderDetails> orderDetailsList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int order_details_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_order_details_id));
                int material_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_Material_id));
                String name = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_ename));
                String material_name = App.language.equals(App.EnglishLang) ? (ename != null && !ename.equals("") ? ename :
                        name) : name;
                String order_details_notes = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_notes));
                String order_details_date = cursor.getString(cursor.getColumnIndex(OrderDetails.f_orderDate));
                String order_details_price = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_price));
                int order_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_orderID));
                int details_submitted = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_order_details_submitted));
                String order_details_quantity = cursor.getString(cursor.getColumnIndex(OrderDetails.f_order_details_quantity));
                int temp_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_details_temprory));
                OrderDetails orderDetails = new OrderDetails(order_details_id, material_id, material_name, ename, order_details_price,
                        order_details_notes, order_details_date, order_id, order_details_quantity);
                orderDetails.isTemp = temp_id;
                orderDetails.setIs_submitted(details_submitted);
                orderDetailsList.add(orderDetails);


            } while (cursor.moveToNext());

        }
        cursor.close();
        return orderDetailsList;
    }

    /**
     * Returns an order's non-temporary lines (temporary flag 0), submitted or not, with the
     * submitted flag set on each one.
     */
    public List<OrderDetails> selectOrderDetailLocalById(int Orderid) {
        String query = "Select * from " + OrderDetails.Table
                + " where " + OrderDetails.f_orderID + " = "
                + "'" + Orderid + "'"
                + "  and " + OrderDetails.f_details_temprory + " = "
                + "'" + 0 + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<OrderDetails> orderDetailsList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int order_details_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_order_details_id));
                int material_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_Material_id));
                String name = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_ename));
                String material_name = App.language.equals(App.EnglishLang) ? (ename != null && !ename.equals("") ? ename :
                        name) : name;
                String order_details_notes = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_notes));
                String order_details_date = cursor.getString(cursor.getColumnIndex(OrderDetails.f_orderDate));
                String order_details_price = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_price));
                int order_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_orderID));
                int details_submitted = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_order_details_submitted));
                String order_details_quantity = cursor.getString(cursor.getColumnIndex(OrderDetails.f_order_details_quantity));
                int temp_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_details_temprory));
                OrderDetails orderDetails = new OrderDetails(order_details_id, material_id, material_name, ename, order_details_price,
                        order_details_notes, order_details_date, order_id, order_details_quantity);
                orderDetails.isTemp = temp_id;
                orderDetails.setIs_submitted(details_submitted);
                orderDetailsList.add(orderDetails);


            } while (cursor.moveToNext());

        }
        cursor.close();
        return orderDetailsList;
    }

    /**
     * Deletes the quantity row whose own quantity id equals the given value. Callers pass a detail
     * id here.
     */
    public void deleteorderDetailsQuantityByOrderId(int deatilId) {

        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(DetailsQuantity.Table, DetailsQuantity.f_order_details_quantity_id
                + " = ?", new String[]{String.valueOf(deatilId)});

    }

    /**
     * Deletes the info rows attached to one order detail id.
     */
    public void deleteDetailsInfoById(int InfoDetailsId) {

        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(DetailsInfo.Table, DetailsInfo.f_DetailsId
                + " = ?", new String[]{String.valueOf(InfoDetailsId)});

    }

    /**
     * Removes one quantity row by its id and then the info rows that hang off that quantity, so no
     * info remains for a removed quantity.
     */
    public void DeleteLastOrderDetailsQuantity(int DetailsId) {
        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(DetailsQuantity.Table, DetailsQuantity.f_order_details_quantity_id
                + " = ?", new String[]{String.valueOf(DetailsId)});
        DeleteInfoDetailsByQuantityID(DetailsId);

    }

    /**
     * Overwrites every column of the line whose detail id matches, including the submitted and
     * temporary flags.
     */
    public void updateOrderDetails(OrderDetails orderDetails) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(OrderDetails.f_order_details_id, orderDetails.getOrder_details_id());
        contentValues.put(OrderDetails.f_Material_id, orderDetails.getMaterial_id());
        contentValues.put(OrderDetails.f_Material_aname, orderDetails.getMaterial_aname());
        contentValues.put(OrderDetails.f_Material_ename, orderDetails.getMaterial_ename());
        contentValues.put(OrderDetails.f_Material_notes, orderDetails.getMaterial_notes());
        contentValues.put(OrderDetails.f_Material_price, orderDetails.getMaterial_price());
        contentValues.put(OrderDetails.f_orderDate, orderDetails.getOrder_date());
        contentValues.put(OrderDetails.f_order_details_submitted, orderDetails.getIs_submitted());
        contentValues.put(OrderDetails.f_orderID, orderDetails.getOrder_id());
        contentValues.put(OrderDetails.f_order_details_quantity, orderDetails.getOrder_details_Quantity());
        contentValues.put(OrderDetails.f_details_temprory, orderDetails.isTemp);
        db.updateWithOnConflict(OrderDetails.Table, contentValues, OrderDetails.f_order_details_id + "=" + orderDetails.getOrder_details_id(), null, SQLiteDatabase.CONFLICT_REPLACE);


    }

    /**
     * Counts every row in the order details table, regardless of order, submitted or temporary
     * state.
     */
    public int selectItemsCountInCart() {
        String query = "Select count(*) from "
                + OrderDetails.Table;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        // count(*) yields a single row holding the number of details
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        db.close();

        return count;

    }

    /**
     * Returns all order lines of all orders, with the display name resolved. The submitted flag is
     * not read.
     */
    public ArrayList<OrderDetails> selectOrderDetails() {
        String query = "Select * from "
                + OrderDetails.Table;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        ArrayList<OrderDetails> orderDetails = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int order_details_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_order_details_id));
                int material_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_Material_id));
                String name = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_ename));
                String material_name = App.language.equals(App.EnglishLang) ? (ename != null && !ename.equals("") ? ename :
                        name) : name;
                String order_details_notes = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_notes));
                String order_details_date = cursor.getString(cursor.getColumnIndex(OrderDetails.f_orderDate));
                String order_details_price = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_price));
                int order_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_orderID));
                int temp_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_details_temprory));
                String order_details_quantity_id = cursor.getString(cursor.getColumnIndex(OrderDetails.f_order_details_quantity));
                OrderDetails details = new OrderDetails(order_details_id, material_id, material_name, ename, order_details_price,
                        order_details_notes, order_details_date, order_id, order_details_quantity_id);
                details.isTemp = temp_id;
                orderDetails.add(details);


            } while (cursor.moveToNext());

        }
        cursor.close();
        return orderDetails;
    }

    /**
     * Returns the lines of one order that are neither submitted nor temporary; both flags must be
     * 0.
     */
    public ArrayList<OrderDetails> selectOrderDetailsByOrderId(int order_id) {
        String query = "Select * from "
                + OrderDetails.Table + " where " + OrderDetails.f_orderID + " = "
                + "'" + order_id + "'"
                + " and " + OrderDetails.f_order_details_submitted + " = "
                + "'" + 0 + "'" + " and " + OrderDetails.f_details_temprory + " = "
                + "'" + 0 + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        ArrayList<OrderDetails> orderDetails = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int order_details_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_order_details_id));
                int material_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_Material_id));
                String name = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_ename));
                String material_name = App.language.equals(App.EnglishLang) ? (ename != null && !ename.equals("") ? ename :
                        name) : name;
                String order_details_notes = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_notes));
                String order_details_date = cursor.getString(cursor.getColumnIndex(OrderDetails.f_orderDate));
                String order_details_price = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_price));
                int orderid = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_orderID));
                int temp_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_details_temprory));
                String order_details_quantity_id = cursor.getString(cursor.getColumnIndex(OrderDetails.f_order_details_quantity));
                OrderDetails details = new OrderDetails(order_details_id, material_id, material_name, ename, order_details_price,
                        order_details_notes,
                        order_details_date, orderid, order_details_quantity_id);
                details.isTemp = temp_id;

                orderDetails.add(details);


            } while (cursor.moveToNext());

        }
        cursor.close();
        return orderDetails;
    }

    /**
     * Stores an item image blob with its name, replacing any conflicting row.
     */
    public void addImage(ItemImages itemImages) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ItemImages.f_Material_id, itemImages.getMaterial_id());
        contentValues.put(ItemImages.f_image_aname, itemImages.getImage_aname());
        contentValues.put(ItemImages.f_image, itemImages.getImage_value());
        db.insertWithOnConflict(ItemImages.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteImages() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + ItemImages.Table);

    }

    /**
     * Returns the image blob for an item, the last matching row if there are several, or null when
     * none exists.
     */
    public byte[] selectImagebyItemId(int itemID) {
        String query = "Select * from "
                + ItemImages.Table + " where " + ItemImages.f_Material_id + " = "
                + "'" + itemID + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        byte[] itemImage = null;
        if (cursor.moveToFirst()) {
            do {
                itemImage = cursor.getBlob(cursor.getColumnIndex(ItemImages.f_image));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemImage;
    }

    /**
     * Picks one random image from the items of a class, for example to stand for the class. It
     * returns null when no item of the class has a usable image.
     */
    public byte[] selectImagebyClassId(int classId) {
        // Blobs that are NULL, or equal to a text value of two double-quote characters, are
        // excluded. ORDER BY RANDOM() LIMIT 1 then keeps a single candidate.
        String query = "Select * from "
                + ItemImages.Table + " a INNER JOIN " + Items.Table + " b ON a.Material_id = b.Material_id" +
                " where  b.Material_Class_ID= '" + classId + "'" + " and " + "b.Material_id In (" +
                "Select distinct " + ItemImages.f_Material_id + " from " + ItemImages.Table + " ) and a.Image_blob !=" + "'\"\"'" + " and a.Image_blob IS NOT NULL" + " ORDER BY  RANDOM() LIMIT 1";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        byte[] itemImage = null;
        if (cursor.moveToFirst()) {
            do {
                itemImage = cursor.getBlob(cursor.getColumnIndex(ItemImages.f_image));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return itemImage;

    }

    /**
     * Stores a question with its id and both names, replacing any conflicting row.
     */
    public void addQuestion(Question question) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Question.fld_QId, question.getSq_ID());
        contentValues.put(Question.fld_sq_eName, question.getSq_eName());
        contentValues.put(Question.fld_sq_Name, question.getSq_Name());
        db.insertWithOnConflict(Question.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Stores one answer row of a question: its material, unit, quantity, price change, question id
     * and detail id.
     */
    public void addQuestionDetails(QuestionDetails questionDetails) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(QuestionDetails.fld_MatQuant, questionDetails.getSqd_MatQuant());
        contentValues.put(QuestionDetails.fld_pricechange, questionDetails.getSqd_pricechange());
        contentValues.put(QuestionDetails.fld_QId, questionDetails.QId);
        contentValues.put(QuestionDetails.fld_QMatId, questionDetails.getSqd_mat_ID());
        contentValues.put(QuestionDetails.fld_UnitId, questionDetails.getSqd_unit_id());
        contentValues.put(QuestionDetails.fId_sqd_id, questionDetails.getSqd_id());

        db.insertWithOnConflict(QuestionDetails.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Stores a modifier and returns the row id cast to int, or -1 if the insert failed.
     */
    public int addModifier(Modifier questions) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Modifier.f_modifier_id, questions.getModifier_id());
        contentValues.put(Modifier.f_group_id, questions.group_id);
        contentValues.put(Modifier.f_group_name, questions.group_name);
        contentValues.put(Modifier.f_modifier_name, questions.getModifier_name());
        contentValues.put(Modifier.f_template_id, questions.template_id);
        contentValues.put(Modifier.f_modifier_price, questions.getModifier_price());
        long res = db.insertWithOnConflict(Modifier.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        return (int) res;
    }

    /**
     * Stores a question that belongs to a modifier template.
     */
    public void addQuestionModifier(ModifiersQuestions questions) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ModifiersQuestions.f_mod_question_id, questions.getModifiertemplatequestion_id());
        contentValues.put(ModifiersQuestions.f_template_id, questions.template_id);
        contentValues.put(ModifiersQuestions.f_mod_question_text, questions.getModifiertemplatequestion_name());
        db.insertWithOnConflict(ModifiersQuestions.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Stores the price and visibility of one modifier on one question, with its unique id, and
     * returns the row id as int.
     */
    public int addModifierQuestionPrice(ModifierQuestionPrice questionPrice) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ModifierQuestionPrice.f_mod_price, questionPrice.getModifier_question_price());
        contentValues.put(ModifierQuestionPrice.f_mod_question_id, questionPrice.getModifier_question_id());
        contentValues.put(ModifierQuestionPrice.f_mod_visible, questionPrice.getMod_question_visible());
        contentValues.put(ModifierQuestionPrice.f_modifier_id, questionPrice.getModifier_id());
        contentValues.put(ModifierQuestionPrice.f_mod_unique_id, questionPrice.getMod_question_unique_id());
        long res = db.insertWithOnConflict(ModifierQuestionPrice.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        return (int) res;
    }

    /**
     * Empties the links between items or classes and their questions.
     */
    public void deleteItemQuestions() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + ItemQuestion.Table);

    }

    /**
     * Links a question to an item or a class. selectQuestionByItemId reads the IsItem column as 2
     * for item links and 1 for class links.
     */
    public void addItemQuestion(ItemQuestion question) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ItemQuestion.f_IId, question.getItemId());
        contentValues.put(ItemQuestion.f_QId, question.getQuestId());
        contentValues.put(ItemQuestion.f_IsItem, question.getIsItem());
        db.insertWithOnConflict(ItemQuestion.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }


    /**
     * Returns the question ids linked to an id of the given kind. The same number can be an item
     * id or a class id, so the kind value separates them.
     */
    public List<Integer> selectQuestionsIdsByItemId(int itemId, int isItem) {
        String query = "Select * from " + ItemQuestion.Table
                + " where " + ItemQuestion.f_IId + " = "
                + "'" + itemId + "'" + " and " + ItemQuestion.f_IsItem + " = "
                + "'" + isItem + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        List<Integer> questionsIds = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int QId = cursor.getInt(cursor.getColumnIndex(ItemQuestion.f_QId));
                questionsIds.add(QId);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return questionsIds;
    }

    /**
     * Loads the questions for the ids in order. The result has one entry per id, and the entry is
     * null when no question row matches.
     */
    public List<Question> selectQuestionsDetailsByQIds(List<Integer> Qids) {
        List<Question> questionsList = new ArrayList<>();

        for (int i = 0; i < Qids.size(); i++) {
            Question questions = selectQuestionByQIds(Qids.get(i));
            questionsList.add(questions);
        }

        return questionsList;
    }

    /**
     * Loads one question by id, or returns null.
     */
    public Question selectQuestionByQIds(int Qid) {
        String query = "Select * from " + Question.Table
                + " where " + Question.fld_QId + " = "
                + "'" + Qid + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        Question question = null;
        if (cursor.moveToFirst()) {
            do {
                int qid = cursor.getInt(cursor.getColumnIndex(Question.fld_QId));
                String question_name = cursor.getString(cursor.getColumnIndex(Question.fld_sq_Name));
                String ename = cursor.getString(cursor.getColumnIndex(Question.fld_sq_eName));
                question = new Question(qid, question_name, ename);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return question;
    }

    /**
     * Fills each question in place with its answer rows, and gives each answer the aname of its
     * material. It returns the same list object it was given.
     */
    public List<Question> selectQuestionsWithDetailsByItemId(List<Question> questionsList) {
        for (int i = 0; i < questionsList.size(); i++) {
            Question question = questionsList.get(i);
            List<QuestionDetails> questionDetailsList = selectQuestionDetails(question.getSq_ID());
            question.setDetails(questionDetailsList);

            for (int j = 0; j < question.getDetails().size(); j++) {
                QuestionDetails questionDetails = (QuestionDetails) question.getDetails().get(j);
                // Runs one item query per answer, so a question with 5 answers costs 5 extra
                // queries.
                String item_name = selectItemName(questionDetails);
                ((QuestionDetails) question.getDetails().get(j)).materialName = item_name;
            }


        }

        return questionsList;

    }

    /**
     * Returns the answer rows of one question, each with its detail id set, or an empty list.
     */
    public List<QuestionDetails> selectQuestionDetails(int Qid) {
        List<QuestionDetails> questionDetailsList = new ArrayList<>();
        String query = "Select * from " + QuestionDetails.Table
                + " where " + QuestionDetails.Table + "." + QuestionDetails.fld_QId + " = "
                + "'" + Qid + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                int unit_id = cursor.getInt(cursor.getColumnIndex(QuestionDetails.fld_UnitId));
                int qid = cursor.getInt(cursor.getColumnIndex(QuestionDetails.fld_QId));
                int material_id = cursor.getInt(cursor.getColumnIndex(QuestionDetails.fld_QMatId));
                double pricechange = cursor.getDouble(cursor.getColumnIndex(QuestionDetails.fld_pricechange));
                double qmatquant = cursor.getDouble(cursor.getColumnIndex(QuestionDetails.fld_MatQuant));
                int id = cursor.getInt(cursor.getColumnIndex(QuestionDetails.fld_DId));
                // Here the question id column is passed as the third constructor argument.
                QuestionDetails details = new QuestionDetails(pricechange, qmatquant, qid, unit_id, material_id);
                details.setQuestionDetailsId(id);

                questionDetailsList.add(details);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return questionDetailsList;
    }

    public List<Question> selectQuestionByItemId(Items items) {

        // questions linked to the item itself (2), falling back to its class (1)
        List<Integer> qIds = selectQuestionsIdsByItemId(items.Material_id(), 2);
        List<Question> questionsList = selectQuestionsDetailsByQIds(qIds);
        List<Question> list = selectQuestionsWithDetailsByItemId(questionsList);
        // The class-level questions are used only when the item has no linked questions at all.
        if (list.size() == 0) {
            List<Integer> c_qIds = selectQuestionsIdsByItemId(items.Material_Class_ID(), 1);
            List<Question> c_questionsList = selectQuestionsDetailsByQIds(c_qIds);
            list = selectQuestionsWithDetailsByItemId(c_questionsList);
        }
        return list;
    }

    /**
     * Returns the aname of the answer's material, or an empty string when that material is not in
     * the items table.
     */
    String selectItemName(QuestionDetails questionDetails) {
        String query = "Select * from " + Items.Table
                + " where " + Items.Table + "." + Items.f_Material_id + " = "
                + "'" + questionDetails.getSqd_mat_ID() + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        String item_name = "";
        if (cursor.moveToFirst()) {
            String name = cursor.getString(cursor.getColumnIndex(Items.f_Material_aname));
            String ename = cursor.getString(cursor.getColumnIndex(Items.f_Material_ename));
            // Only the aname column is returned, whatever the current language.
            item_name = cursor.getString(cursor.getColumnIndex(Items.f_Material_aname));
        }
        cursor.close();
        return item_name;
    }

    /**
     * Loads the modifiers for the item's own template. Each modifier gets the questions of its
     * template and its per-question prices. When the item's template has no modifiers, it falls
     * back to the class template.
     */
    public List<Modifier> selectModifiersByItemId(Items items) {
        int modifier_template_id = items.getMaterial_modifiertemplate_id();
        List<Modifier> modifiers = new ArrayList<>();
        String query = "Select * from " + Modifier.Table
                + " where " + Modifier.f_template_id + " = "
                + "'" + modifier_template_id + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                int modifier_id = cursor.getInt(cursor.getColumnIndex(Modifier.f_modifier_id));
                int modifier_index = cursor.getInt(cursor.getColumnIndex(Modifier.f_modifier_index));
                String modifier_name = cursor.getString(cursor.getColumnIndex(Modifier.f_modifier_name));
                String group_name = cursor.getString(cursor.getColumnIndex(Modifier.f_group_name));
                int template_id = cursor.getInt(cursor.getColumnIndex(Modifier.f_template_id));
                int group_id = cursor.getInt(cursor.getColumnIndex(Modifier.f_group_id));
                double modifier_price = cursor.getDouble(cursor.getColumnIndex(Modifier.f_modifier_price));
                Modifier modifier = new Modifier(modifier_id, modifier_index, modifier_name, group_id, group_name, template_id, modifier_price);

                modifiers.add(modifier);

            } while (cursor.moveToNext());
        }
        cursor.close();
        // The questions are keyed by template id and the prices by modifier id, so each modifier
        // costs two extra queries.
        if (modifiers.size() != 0) {
            for (int i = 0; i < modifiers.size(); i++) {
                modifiers.get(i).modifiersQuestionsList = LoadModifierQuestions(modifiers.get(i).template_id);
            }
            for (int i = 0; i < modifiers.size(); i++) {
                modifiers.get(i).setModifier_questions_prices(LoadModifierQuestionsPrice(modifiers.get(i).getModifier_id()));
            }

        } else {

            // An empty result for the item's template triggers the lookup through the item's
            // class.
            modifiers = LodModifiersByClassId(items);
        }

        return modifiers;
    }

    /**
     * Loads the modifiers for the template of the item's class, fills them the same way as the
     * item path, and returns an empty list when there are none.
     */
    public List<Modifier> LodModifiersByClassId(Items items) {
        // The template id is read from the class row that selectClassByID loads for the item's
        // class id.
        int modifier_template_id = selectClassByID(items.Material_Class_ID()).getMaterial_class_modifiertemplate_id();
        List<Modifier> modifiers = new ArrayList<>();
        String query = "Select * from " + Modifier.Table
                + " where " + Modifier.f_template_id + " = "
                + "'" + modifier_template_id + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                int modifier_id = cursor.getInt(cursor.getColumnIndex(Modifier.f_modifier_id));
                int modifier_index = cursor.getInt(cursor.getColumnIndex(Modifier.f_modifier_index));
                String modifier_name = cursor.getString(cursor.getColumnIndex(Modifier.f_modifier_name));
                String group_name = cursor.getString(cursor.getColumnIndex(Modifier.f_group_name));
                int template_id = cursor.getInt(cursor.getColumnIndex(Modifier.f_template_id));
                int group_id = cursor.getInt(cursor.getColumnIndex(Modifier.f_group_id));
                double modifier_price = cursor.getDouble(cursor.getColumnIndex(Modifier.f_modifier_price));
                Modifier modifier = new Modifier(modifier_id, modifier_index, modifier_name, group_id, group_name, template_id, modifier_price);

                modifiers.add(modifier);

            } while (cursor.moveToNext());
        }
        cursor.close();
        if (modifiers.size() != 0) {
            for (int i = 0; i < modifiers.size(); i++) {
                modifiers.get(i).modifiersQuestionsList = LoadModifierQuestions(modifiers.get(i).template_id);
            }
            for (int i = 0; i < modifiers.size(); i++) {
                modifiers.get(i).setModifier_questions_prices(LoadModifierQuestionsPrice(modifiers.get(i).getModifier_id()));
            }

        }
        return modifiers;
    }

    /**
     * Returns the questions defined for one modifier template, or an empty list.
     */
    public List<ModifiersQuestions> LoadModifierQuestions(int template_id) {
        List<ModifiersQuestions> questionsList = new ArrayList<>();
        String query = "Select * from " + ModifiersQuestions.Table
                + " where " + ModifiersQuestions.f_template_id + " = "
                + "'" + template_id + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                int qtemplate_id = cursor.getInt(cursor.getColumnIndex(ModifiersQuestions.f_template_id));
                int question_id = cursor.getInt(cursor.getColumnIndex(ModifiersQuestions.f_mod_question_id));
                String question_text = cursor.getString(cursor.getColumnIndex(ModifiersQuestions.f_mod_question_text));
                ModifiersQuestions questions = new ModifiersQuestions(qtemplate_id, question_text, question_id);

                questionsList.add(questions);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return questionsList;
    }

    /**
     * Returns the price and visibility rows of one modifier, each with its unique id set.
     */
    public List<ModifierQuestionPrice> LoadModifierQuestionsPrice(int modifier_id) {
        List<ModifierQuestionPrice> priceList = new ArrayList<>();
        String query = "Select * from " + ModifierQuestionPrice.Table
                + " where " + ModifierQuestionPrice.f_modifier_id + " = "
                + "'" + modifier_id + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                int mod_price_id = cursor.getInt(cursor.getColumnIndex(ModifierQuestionPrice.f_mod_price_id));
                int question_id = cursor.getInt(cursor.getColumnIndex(ModifierQuestionPrice.f_mod_question_id));
                int mod_id = cursor.getInt(cursor.getColumnIndex(ModifierQuestionPrice.f_modifier_id));
                double mod_price = cursor.getDouble(cursor.getColumnIndex(ModifierQuestionPrice.f_mod_price));
                int mod_visible = cursor.getInt(cursor.getColumnIndex(ModifierQuestionPrice.f_mod_visible));
                int mod_uniq_id = cursor.getInt(cursor.getColumnIndex(ModifierQuestionPrice.f_mod_unique_id));
                ModifierQuestionPrice questionPrice = new ModifierQuestionPrice(question_id, mod_price, mod_visible, mod_price_id, mod_id);
                questionPrice.setMod_question_unique_id(mod_uniq_id);

                priceList.add(questionPrice);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return priceList;
    }

    /**
     * Empties the lines, quantities and info tables for all orders, leaving the order headers in
     * place.
     */
    public void deleteCart() {
        deleteDetails();
        DeleteQuantities();
        DeleteAllDetailsInfo();
    }

    /**
     * Deletes only the order header row. Its lines, quantities and info stay in their tables.
     */
    public void deleteOrderById(int orderId) {


        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long res = db.delete(Order.Table, Order.f_order_id
                + " = ?", new String[]{String.valueOf(orderId)});

    }

    /**
     * Clears one order's lines and their dependents and keeps the order header.
     */
    public void deleteCartByOrderId(int OrderID) {
        deleteDetailOrderID(OrderID);
    }

    /**
     * Clears only the non-temporary lines of an order, with their dependents.
     */
    public void deleteCartByOrderIdLocal(int OrderID) {
        deleteDetailLoccalOrderID(OrderID);

    }

    /**
     * Deletes an order's lines that are both temporary and submitted, with their quantity and info
     * rows.
     */
    public void deleteTemproryDetails(int orderID) {
        List<OrderDetails> details = selectTemproryOrderDetailByOrderId(orderID);
        // The select returns null rather than an empty list when nothing matches, so this check is
        // what prevents the loop from failing.
        if (details != null) {
            for (int i = 0; i < details.size(); i++) {
                deleteDetailsbyId(details.get(i).getOrder_details_id());
                deleteorderDetailsQuantityByOrderId(details.get(i).getOrder_details_id());
                deleteDetailsInfoById(details.get(i).getOrder_details_id());

            }


        }
    }

    /**
     * Returns the lines of an order whose temporary and submitted flags are both 1, or null when
     * there are none.
     */
    public List<OrderDetails> selectTemproryOrderDetailByOrderId(int OrderID) {
        String query = "Select * from " + OrderDetails.Table
                + " where " + OrderDetails.f_details_temprory + " = "
                + "'" + 1 + "'"
                + " and " + OrderDetails.f_orderID + " = "
                + "'" + OrderID + "'" + " and "
                + OrderDetails.f_order_details_submitted + " = " + "'" + 1 + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<OrderDetails> details = null;
        if (cursor.moveToFirst()) {
            details = new ArrayList<>();

            do {
                int order_details_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_order_details_id));
                int material_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_Material_id));
                String name = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_ename));
                String material_name = App.language.equals(App.EnglishLang) ? (ename != null && !ename.equals("") ? ename :
                        name) : name;
                String order_details_notes = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_notes));
                String order_details_date = cursor.getString(cursor.getColumnIndex(OrderDetails.f_orderDate));
                String order_details_price = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_price));
                int order_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_orderID));
                String order_details_quantity_id = cursor.getString(cursor.getColumnIndex(OrderDetails.f_order_details_quantity));
                int temp_id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_details_temprory));

                OrderDetails orderDetails = new OrderDetails(order_details_id, material_id, material_name, ename,
                        order_details_price,
                        order_details_notes, order_details_date, order_id,
                        order_details_quantity_id);
                orderDetails.isTemp = temp_id;
                details.add(orderDetails);


            } while (cursor.moveToNext());

        }

        cursor.close();
        return details;
    }

    /**
     * Empties the order details table for every order.
     */
    public void deleteDetails() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + OrderDetails.Table);

    }

    /**
     * Empties the quantity table for every order line.
     */
    public void DeleteQuantities() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + DetailsQuantity.Table);

    }

    /**
     * Empties the info table for every quantity and line.
     */
    public void DeleteAllDetailsInfo() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + DetailsInfo.Table);

    }

    /**
     * Deletes the info rows attached to one detail id, the same delete as deleteDetailsInfoById.
     */
    public void DeleteInfoDetailsByDetailsID(int orderDetailId) {
        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(DetailsInfo.Table, DetailsInfo.f_DetailsId
                + " = ?", new String[]{String.valueOf(orderDetailId)});
    }

    /**
     * Deletes the info rows attached to one quantity id.
     */
    public void DeleteInfoDetailsByQuantityID(int QuantityID) {
        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(DetailsInfo.Table, DetailsInfo.f_QuantityId
                + " = ?", new String[]{String.valueOf(QuantityID)});
    }

    /**
     * Empties the company options table, so selectOptionByNumId returns objects with unset fields
     * until the options are reloaded.
     */
    public void deleteCompanyOptions() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + ComanyOptions.Table);

    }

    /**
     * Empties the payment ways table.
     */
    public void deleteCompanyPayments() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + Payment.Table);

    }

    /**
     * Stores a company option by name, number and value, replacing any conflicting row.
     */
    public void addCompanyOption(ComanyOptions options) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ComanyOptions.f_Option_Name, options.getOption_name());
        contentValues.put(ComanyOptions.f_Option_Num, options.getOption_num());
        contentValues.put(ComanyOptions.f_Option_Value, options.getOption_value());
        db.insertWithOnConflict(ComanyOptions.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);


    }

    /**
     * Stores a payment way with its id, type and name, replacing any conflicting row.
     */
    public void addCompanyPayment(Payment payment) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Payment.f_Payment_ID, payment.getPtId());
        contentValues.put(Payment.f_Payment_Type, payment.getPtType());
        contentValues.put(Payment.f_Payment_Name, payment.getPtName());
        db.insertWithOnConflict(Payment.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

    }

    /**
     * Removes the first info row that matches the given modifier or question id, type and
     * quantity. Other matching rows stay.
     */
    public void deleteOrderDetailsInfoModifier(int modifier_unique_id, int type, int quantityId) {
        String query = "Select * from " + DetailsInfo.Table
                + " where " + DetailsInfo.f_Info_QMId + " = "
                + "'" + modifier_unique_id + "'"
                + " and " + DetailsInfo.f_Info_Type + " = "
                + "'" + type + "'" + " and " + DetailsInfo.f_QuantityId + " = "
                + "'" + quantityId + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<DetailsInfo> detailsQuantities = new ArrayList<>();
        int InfoId = -1;
        if (cursor.moveToFirst()) {
            InfoId = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_InfoId));

        }
        cursor.close();
        // -1 is the value meaning no match was found, so nothing is deleted when the lookup is
        // empty.
        if (InfoId != -1) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DetailsInfo.f_InfoId, InfoId);

            dbHelper.getWritableDatabase().delete(DetailsInfo.Table, DetailsInfo.f_InfoId
                    + " = ?", new String[]{String.valueOf(InfoId)});

        }
    }

    /**
     * Like deleteOrderDetailsInfoModifier, but it matches only info rows whose value column is -1.
     */
    public void deleteOrderDetailsInfoonlyModifier(int modifier_unique_id, int type, int quantityId) {
        String query = "Select * from " + DetailsInfo.Table
                + " where " + DetailsInfo.f_Info_QMId + " = "
                + "'" + modifier_unique_id + "'"
                + " and " + DetailsInfo.f_Info_Type + " = "
                + "'" + type + "'" + " and " + DetailsInfo.f_QuantityId + " = "
                + "'" + quantityId + "'" + " and " + DetailsInfo.f_Info_QMValue + " = "
                + "'" + -1 + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<DetailsInfo> detailsQuantities = new ArrayList<>();
        int InfoId = -1;
        if (cursor.moveToFirst()) {
            InfoId = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_InfoId));
        }
        cursor.close();
        if (InfoId != -1) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(DetailsInfo.f_InfoId, InfoId);

            dbHelper.getWritableDatabase().delete(DetailsInfo.Table, DetailsInfo.f_InfoId
                    + " = ?", new String[]{String.valueOf(InfoId)});

        }
    }

    /**
     * Stores a hall with its position in the list. selectSavedHalls sorts by that position.
     */
    public void addHall(Halls halls, int pos) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Halls.f_id, halls.getId());
        contentValues.put(Halls.f_name, halls.getName());
        contentValues.put(Halls.f_pos, pos);
        db.insertWithOnConflict(Halls.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Stores a restaurant table, replacing any conflicting row.
     */
    public void addResturant(ResturantTables tables) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ResturantTables.f_Tb_ID, tables.getTbID());
        contentValues.put(ResturantTables.f_TB_Code, tables.getTBCode());
        contentValues.put(ResturantTables.f_TB_CDate, tables.getTBCDate());
        contentValues.put(ResturantTables.f_TB_Ctime, tables.getTBCtime());
        contentValues.put(ResturantTables.f_TB_ISPrintBill, tables.getTBISPrintBill());
        contentValues.put(ResturantTables.f_TB_Status, tables.getTBStatus());
        // The hall id comes from the table object itself, not from the hall it is saved with.
        contentValues.put(ResturantTables.f_hallId, tables.hallId);
        db.insertWithOnConflict(ResturantTables.Table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Empties the halls table; it is the first step of refreshHalls_Tables.
     */
    public void deleteHalls() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + Halls.Table);

    }

    /**
     * Empties the restaurant tables table for every hall.
     */
    public void deleteTables() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + ResturantTables.Table);

    }

    /**
     * Replaces all halls and tables with the given list: it clears both tables, then writes each
     * hall followed by its tables.
     */
    public void refreshHalls_Tables(List<Halls> hallsList) {
        deleteHalls();
        deleteTables();
        for (int i = 0; i < hallsList.size(); i++) {
            // The loop index becomes the stored position. For example, halls [A, B] are saved with
            // positions 0 and 1, so reading them back keeps that order.
            addHall(hallsList.get(i), i);
            for (int j = 0; j < hallsList.get(i).getTables().size(); j++) {
                addResturant((ResturantTables) hallsList.get(i).getTables().get(j));

            }

        }
    }

    /**
     * Returns the halls sorted by their saved position, each with its tables attached.
     */
    public List<Halls> selectSavedHalls() {
        List<Halls> list = new ArrayList<>();
        String query = "Select * from " + Halls.Table + " order by " + Halls.f_pos;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(Halls.f_id));
                String name = cursor.getString(cursor.getColumnIndex(Halls.f_name));
                Halls hall = new Halls();
                hall.setId(id);
                hall.setName(name);
                list.add(hall);

            } while (cursor.moveToNext());


        }

        cursor.close();
        // LoadTables runs one query per hall after the hall cursor is closed.
        LoadTables(list);
        return list;

    }

    /**
     * Sets each hall's table list in place from selectTablesByHallId.
     */
    public void LoadTables(List<Halls> halls) {
        for (Halls h : halls) {
            h.setTables(selectTablesByHallId(h.getId()));
        }
    }

    /**
     * Returns the tables whose stored hall id matches, or an empty list.
     */
    public List<ResturantTables> selectTablesByHallId(int id) {
        List<ResturantTables> list = new ArrayList<>();
        String query = "Select * from " + ResturantTables.Table + " where " + ResturantTables.f_hallId + " = " + "'" + id + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                int Tb_id = cursor.getInt(cursor.getColumnIndex(ResturantTables.f_Tb_ID));
                String code = cursor.getString(cursor.getColumnIndex(ResturantTables.f_TB_Code));
                int hallId = cursor.getInt(cursor.getColumnIndex(ResturantTables.f_hallId));
                String date = cursor.getString(cursor.getColumnIndex(ResturantTables.f_TB_CDate));
                String time = cursor.getString(cursor.getColumnIndex(ResturantTables.f_TB_Ctime));
                String isPrint = cursor.getString(cursor.getColumnIndex(ResturantTables.f_TB_ISPrintBill));
                int status = cursor.getInt(cursor.getColumnIndex(ResturantTables.f_TB_Status));
                ResturantTables tables = new ResturantTables();
                tables.setTbID(Tb_id);
                tables.setTBStatus(status);
                tables.setTBCDate(date);
                tables.setTBCtime(time);
                tables.setTBCode(code);
                tables.hallId = hallId;
                tables.setTBISPrintBill(isPrint);
                list.add(tables);

            } while (cursor.moveToNext());


        }

        cursor.close();
        return list;


    }

    /**
     * Loads one answer row by its detail id, or returns null when none matches.
     */
    public QuestionDetails selectQuestionsDetailsByDetailsId(int Qid) {
        String query = "Select * from " + QuestionDetails.Table
                + " where " + QuestionDetails.Table + "." + QuestionDetails.fld_DId + " = "
                + "'" + Qid + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        QuestionDetails details = null;

        if (cursor.moveToFirst()) {
            do {
                int unit_id = cursor.getInt(cursor.getColumnIndex(QuestionDetails.fld_UnitId));
                int sq_id = cursor.getInt(cursor.getColumnIndex(QuestionDetails.fId_sqd_id));
                int material_id = cursor.getInt(cursor.getColumnIndex(QuestionDetails.fld_QMatId));
                double pricechange = cursor.getDouble(cursor.getColumnIndex(QuestionDetails.fld_pricechange));
                double qmatquant = cursor.getDouble(cursor.getColumnIndex(QuestionDetails.fld_MatQuant));
                int id = cursor.getInt(cursor.getColumnIndex(QuestionDetails.fld_DId));
                // Unlike selectQuestionDetails, this passes the sqd id column, not the question id
                // column, as the third constructor argument.
                details = new QuestionDetails(pricechange, qmatquant, sq_id, unit_id, material_id);
                details.setQuestionDetailsId(id);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return details;
    }

    /**
     * Returns the unique id of the price row for a modifier on a question, taken from the first
     * matching row, or -1 when there is none.
     */
    public int selectModifierUniqueByModifier_answer(int question_id, int modifier_id) {
        String query = "Select * from " + ModifierQuestionPrice.Table
                + " where " + ModifierQuestionPrice.f_modifier_id + " = "
                + "'" + modifier_id + "'"
                + " and " + ModifierQuestionPrice.f_mod_question_id + " = "
                + "'" + question_id + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        int unique_id = -1;
        if (cursor.moveToFirst()) {
            unique_id = cursor.getInt(cursor.getColumnIndex(ModifierQuestionPrice.f_mod_unique_id));

        }
        cursor.close();
        return unique_id;
    }
}
