/*
 * Defines the app's local SQLite schema for menu items, categories, units, clients, modifiers and
 * questions, halls and tables, payment types and orders with their detail rows. Android's
 * SQLiteOpenHelper calls onCreate when no database file exists yet, and calls onUpgrade when the
 * stored schema version is lower than the version passed to the constructor. Table and column
 * names come from static fields on the model and Retrofit classes, so renaming one of those fields
 * changes the generated SQL. No foreign keys are declared, so links such as detail-to-order rows
 * are plain INTEGER columns that SQLite does not check or cascade.
 */
package com.lormedor.phenixsmartwaiter.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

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
import com.lormedor.phenixsmartwaiter.Retrofit.Payment;

/**
 * Builds and rebuilds the schema only; it holds no rows or state of its own beyond what
 * SQLiteOpenHelper keeps for the open connection.
 */
public class LocalDBHelper extends SQLiteOpenHelper {

    /**
     * The constructor does not read this constant; it takes effect only if a caller passes it as
     * the name argument.
     */
    public static final String DB_NAME = "EmenuDatabase";
    /**
     * Likewise, this constant takes effect only if passed as the version argument; a higher number
     * given there makes SQLiteOpenHelper run onUpgrade on the next open.
     */
    public static final int DB_VERSION = 3;

    /**
     * The second argument is the database file name and the fourth is the schema version, despite
     * the parameter names; the third may be null to use the default cursor factory.
     */
    public LocalDBHelper(Context context, String factory, SQLiteDatabase.CursorFactory factory1, int version_code) {
        super(context, factory, factory1, version_code);
    }


    /**
     * SQLiteOpenHelper runs this inside a transaction, so if any CREATE fails, every table created
     * before it is rolled back as well.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // INTEGER PRIMARY KEY without AUTOINCREMENT makes the id an alias of rowid, so ids
        // supplied on insert are stored as given. Price is TEXT, so ORDER BY price compares
        // strings: "10" sorts before "9".
        db.execSQL("CREATE TABLE " + Items.Table + "("
                + Items.f_Material_id + " INTEGER PRIMARY KEY ," + Items.f_Material_BarCode + " TEXT, " + Items.f_Material_aname + " TEXT, " + Items.f_Material_ename + " TEXT, "
                + Items.f_Material_uuid + " TEXT, " + Items.f_Material_Class_ID + " INTEGER, " + Items.f_Material_code + " TEXT, "
                + Items.f_Material_expired_Date + " TEXT, " + Items.f_Material_hassn + " TEXT, " + Items.f_Material_sn_forceonin + " TEXT, "
                + Items.f_Material_sn_forceonout + " TEXT, " + Items.f_Material_mat_color_HEX + " TEXT, "
                + Items.f_Material_price + " TEXT, " + Items.f_Material_template_id + " INTEGER, " + Items.f_is_for_sale + " TEXT, "
                + Items.f_mat_index + " INTEGER, " + Items.f_Material_notes + " TEXT )");


        // Class_Father is a plain INTEGER pointing at another class row in this same table, which
        // lets categories nest.
        db.execSQL("CREATE TABLE " + Classes.Table + "("
                + Classes.f_Class_ID + " INTEGER PRIMARY KEY ," + Classes.f_Class_Code + " TEXT, " + Classes.f_Class_EName + " TEXT, " + Classes.f_Class_Name + " TEXT, "
                + Classes.f_Class_UUID + " TEXT, " + Classes.f_class_template_id + " INTEGER, " + Classes.f_class_sell + " TEXT, "
                + Classes.f_class_Index + " INTEGER, " + Classes.f_Class_Father + " INTEGER ) ");


        db.execSQL("CREATE TABLE " + Storages.Table + "("
                + Storages.f_Storage_ID + " INTEGER PRIMARY KEY ," + Storages.f_storage_code + " TEXT, " + Storages.f_Storage_Name + " TEXT, " + Storages.f_Storage_Keeper + " TEXT ) ");


        // acc_balance has REAL affinity, so an integer balance of 12 reads back as 12.0 through
        // getString.
        db.execSQL("CREATE TABLE " + Clients.Table + "("
                + Clients.f_Client_ID + " INTEGER PRIMARY KEY ," + Clients.f_Client_Name + " TEXT, " + Clients.f_Acc_ID + " INTEGER, " + Clients.f_Client_accid + " INTEGER, "
                + Clients.f_client_acc_type + " TEXT, " + Clients.f_acc_balance + " REAL ) ");


        // AUTOINCREMENT stops SQLite from reusing ids of deleted log rows, so a new id is always
        // greater than any id used before. BIGINT still gets INTEGER affinity because the type
        // name contains "INT".
        db.execSQL("CREATE TABLE " + ClassLog.Table + "("
                + ClassLog.f_Class_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," + ClassLog.f_Class_tran + " INTEGER, " + ClassLog.f_Class_Date + " BIGINT ) ");


        // Same layout as the class log: an auto-increasing id, a transaction number and a BIGINT
        // date.
        db.execSQL("CREATE TABLE " + ItemLog.Table + "("
                + ItemLog.f_Item_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," + ItemLog.f_Item_tran + " INTEGER, " + ItemLog.f_Item_Date + " BIGINT ) ");


        // Ut_Mat_ID has REAL affinity, so a material id of 5 is returned as 5.0 by getString,
        // though getInt still yields 5.
        db.execSQL("CREATE TABLE " + Funits.Table + "("
                + Funits.f_Ut_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + Funits.f_Ut_Name + " TEXT, " + Funits.f_ut_barcode + " TEXT, "
                + Funits.f_Ut_Sell_Price + " REAL, " + Funits.f_Ut_Equal + " REAL, " + Funits.f_ut_Id + " INTEGER, "
                + Funits.f_Ut_Mat_ID + " REAL, " + Funits.f_Ut_Def + " INTEGER ) ");


        // Price and quantity are TEXT, so summing them in SQL relies on SQLite converting the text
        // to numbers. orderID is not a declared foreign key, so deleting an order leaves its
        // detail rows unless they are deleted separately.
        db.execSQL("CREATE TABLE " + OrderDetails.Table + "("
                + OrderDetails.f_order_details_id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + OrderDetails.f_Material_id + " INTEGER, "
                + OrderDetails.f_order_details_submitted + " INTEGER, "
                + OrderDetails.f_Material_aname + " TEXT, "
                + OrderDetails.f_Material_ename + " TEXT, "
                + OrderDetails.f_Material_price + " TEXT, "
                + OrderDetails.f_orderDate + " TEXT, "
                + OrderDetails.f_orderID + " INTEGER, "
                + OrderDetails.f_details_temprory + " INTEGER, "
                + OrderDetails.f_order_details_quantity + " TEXT, "
                + OrderDetails.f_Material_notes + " TEXT )");

        // Each row links one material to an order detail row through order_details_id; SQLite does
        // not check that the referenced row exists.
        db.execSQL("CREATE TABLE " + DetailsQuantity.Table + "("
                + DetailsQuantity.f_order_details_quantity_id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DetailsQuantity.f_Material_id + " INTEGER, "
                + DetailsQuantity.f_order_details_id + " INTEGER )");


        // Refers to both a detail row and a quantity row; InfoPrice is REAL, unlike the TEXT
        // prices in the item and detail tables.
        db.execSQL("CREATE TABLE " + DetailsInfo.Table + "("
                + DetailsInfo.f_InfoId + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DetailsInfo.f_DetailsId + " INTEGER, "
                + DetailsInfo.f_QuantityId + " INTEGER, "
                + DetailsInfo.f_Info_QMId + " INTEGER, "
                + DetailsInfo.f_Info_QMValue + " INTEGER, "
                + DetailsInfo.f_Info_Type + " INTEGER, "
                + DetailsInfo.f_InfoText + " TEXT, "
                + DetailsInfo.f_DetailsChoice + " TEXT, "
                + DetailsInfo.f_InfoPrice + " REAL )");


        // Image bytes are stored inline as a BLOB, so large images make every query that selects
        // this column heavier.
        db.execSQL("CREATE TABLE " + ItemImages.Table + "("
                + ItemImages.f_image_id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ItemImages.f_Material_id + " INTEGER, "
                + ItemImages.f_image_aname + " TEXT, "
                + ItemImages.f_image + " BLOB)");


        // The question id has no AUTOINCREMENT, so ids supplied on insert are kept as given.
        db.execSQL("CREATE TABLE " + Question.Table + "("
                + Question.fld_QId + " INTEGER PRIMARY KEY ,"
                + Question.fld_sq_eName + " TEXT, " + Question.fld_sq_Name + " TEXT ) ");

        // pricechange and MatQuant have REAL affinity, so fractional adjustments such as 0.5 are
        // kept as numbers.
        db.execSQL("CREATE TABLE " + QuestionDetails.Table + "("
                + QuestionDetails.fld_DId + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + QuestionDetails.fld_QId + " INTEGER, "
                + QuestionDetails.fld_QMatId + " INTEGER, "
                + QuestionDetails.fld_UnitId + " INTEGER, "
                + QuestionDetails.fld_MatQuant + " REAL, "
                + QuestionDetails.fId_sqd_id + " INTEGER, "
                + QuestionDetails.fld_pricechange + " REAL)");


        // The modifier id is INTEGER PRIMARY KEY without AUTOINCREMENT, so ids supplied on insert
        // are stored as given.
        db.execSQL("CREATE TABLE " + Modifier.Table + "("
                + Modifier.f_modifier_id + " INTEGER PRIMARY KEY ,"
                + Modifier.f_template_id + " INTEGER, "
                + Modifier.f_group_id + " INTEGER, "
                + Modifier.f_group_name + " TEXT, "
                + Modifier.f_modifier_name + " TEXT, "
                + Modifier.f_modifier_price + " REAL, "
                + Modifier.f_modifier_index + " INTEGER)");


        db.execSQL("CREATE TABLE " + ModifiersQuestions.Table + "("
                + ModifiersQuestions.f_mod_question_id + " INTEGER PRIMARY KEY ,"
                + ModifiersQuestions.f_template_id + " INTEGER, "
                + ModifiersQuestions.f_mod_question_text + " TEXT)");


        // The type name "Real" is matched without regard to case, so this column gets REAL
        // affinity like the others.
        db.execSQL("CREATE TABLE " + ModifierQuestionPrice.Table + "("
                + ModifierQuestionPrice.f_mod_price_id + " INTEGER PRIMARY KEY ,"
                + ModifierQuestionPrice.f_mod_question_id + " INTEGER, "
                + ModifierQuestionPrice.f_modifier_id + " INTEGER, "
                + ModifierQuestionPrice.f_mod_price + " Real, "
                + ModifierQuestionPrice.f_mod_unique_id + " INTEGER, "
                + ModifierQuestionPrice.f_mod_visible + " INTEGER)");


        // IsItem is an INTEGER flag stored beside IId in each link row.
        db.execSQL("CREATE TABLE " + ItemQuestion.Table + "("
                + ItemQuestion.f_ItemQId + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ItemQuestion.f_IId + " INTEGER ,"
                + ItemQuestion.f_QId + " INTEGER, "
                + ItemQuestion.f_IsItem + " INTEGER)");


        // Option values are TEXT whatever they hold, so a numeric option must be parsed after it
        // is read.
        db.execSQL("CREATE TABLE " + ComanyOptions.Table + "("
                + ComanyOptions.f_Option_Id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ComanyOptions.f_Option_Num + " INTEGER ,"
                + ComanyOptions.f_Option_Name + " TEXT, "
                + ComanyOptions.f_Option_Value + " TEXT)");


        // DATETIME is not a SQLite storage type; it gets NUMERIC affinity, so values stay as they
        // were inserted, either text or numbers.
        db.execSQL("CREATE TABLE " + Order.Table + "("
                + Order.f_order_id + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + Order.f_hall_id + " INTEGER, "
                + Order.f_order_closed + " INTEGER, "
                + Order.f_table_id + " INTEGER, "
                + Order.f_table_code + " TEXT, "
                + Order.f_order_total + " REAL, "
                + Order.f_order_notes + " TEXT, "
                + Order.f_order_date + " DATETIME ,"
                + Order.f_waiter + " TEXT ) ");

        // The hall id is INTEGER PRIMARY KEY without AUTOINCREMENT, so ids supplied on insert are
        // stored as given.
        db.execSQL("CREATE TABLE " + Halls.Table + "("
                + Halls.f_id + " INTEGER PRIMARY KEY  ,"
                + Halls.f_pos + " INTEGER ,"
                + Halls.f_name + " TEXT ) ");


        // hallId ties a table row to a hall row without a declared constraint.
        db.execSQL("CREATE TABLE " + ResturantTables.Table + "("
                + ResturantTables.f_Tb_ID + " INTEGER PRIMARY KEY,"
                + ResturantTables.f_hallId + " INTEGER ,"
                + ResturantTables.f_TB_Code + " TEXT, "
                + ResturantTables.f_TB_CDate + " TEXT, "
                + ResturantTables.f_TB_Ctime + " TEXT, "
                + ResturantTables.f_TB_ISPrintBill + " TEXT ,"
                + ResturantTables.f_TB_Status + " INTEGER ) ");


        // The Payment table is created from the Retrofit class's constants and dropped and
        // recreated with the rest on upgrade.
        db.execSQL("CREATE TABLE " + Payment.Table + "("
                + Payment.f_Payment_ID + " INTEGER PRIMARY KEY,"
                + Payment.f_Payment_Type + " INTEGER ,"
                + Payment.f_Payment_Name + " TEXT ) ");
    }

    /**
     * Ignores both version numbers, so an upgrade from 1 or from 2 to 3 does the same thing: every
     * local row, including open orders, is deleted.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVerion, int newVersion) {

        // DROP TABLE IF EXISTS does nothing for a table missing from an older schema, so upgrading
        // from a version that lacked some tables does not fail. A table added to onCreate must
        // also be dropped here, or the CREATE at the end fails because the table already exists.
        db.execSQL("DROP TABLE IF EXISTS " + Items.Table);
        db.execSQL("DROP TABLE IF EXISTS " + Classes.Table);
        db.execSQL("DROP TABLE IF EXISTS " + Storages.Table);
        db.execSQL("DROP TABLE IF EXISTS " + Clients.Table);
        db.execSQL("DROP TABLE IF EXISTS " + ClassLog.Table);
        db.execSQL("DROP TABLE IF EXISTS " + ItemLog.Table);
        db.execSQL("DROP TABLE IF EXISTS " + Funits.Table);
        db.execSQL("DROP TABLE IF EXISTS " + OrderDetails.Table);
        db.execSQL("DROP TABLE IF EXISTS " + OrderDetails.Table);
        db.execSQL("DROP TABLE IF EXISTS " + DetailsQuantity.Table);
        db.execSQL("DROP TABLE IF EXISTS " + DetailsInfo.Table);
        db.execSQL("DROP TABLE IF EXISTS " + DetailsInfo.Table);
        db.execSQL("DROP TABLE IF EXISTS " + ItemImages.Table);
        db.execSQL("DROP TABLE IF EXISTS " + Question.Table);
        db.execSQL("DROP TABLE IF EXISTS " + QuestionDetails.Table);
        db.execSQL("DROP TABLE IF EXISTS " + Modifier.Table);
        db.execSQL("DROP TABLE IF EXISTS " + ModifiersQuestions.Table);
        db.execSQL("DROP TABLE IF EXISTS " +ModifierQuestionPrice.Table);
        db.execSQL("DROP TABLE IF EXISTS " + ItemQuestion.Table);
        db.execSQL("DROP TABLE IF EXISTS " + ComanyOptions.Table);
        db.execSQL("DROP TABLE IF EXISTS " + Order.Table);
        db.execSQL("DROP TABLE IF EXISTS " + Halls.Table);
        db.execSQL("DROP TABLE IF EXISTS " + ResturantTables.Table);
        db.execSQL("DROP TABLE IF EXISTS " + Payment.Table);
        // Recreates the empty schema in the same transaction, so a failure here rolls back the
        // drops above too.
        onCreate(db);
    }
}
