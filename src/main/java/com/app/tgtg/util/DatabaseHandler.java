/*
 * Stores receipts in a local SQLite database named "localData", schema version 4, in two tables
 * with identical columns: reciept and redeemed. Rows are written from Receipt objects by column
 * name and read back by column position in cursorToReceipt. The column order in onCreate and the
 * indexes there must therefore change together. DelayedRedeemJob reads and deletes rows in
 * redeemed, while the broadcast receivers update flags in reciept through updateReceipt.
 */
package com.app.tgtg.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.model.Receipt;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {
    public DatabaseHandler(@NonNull Context context) {
        // Raising this version number makes existing databases go through onUpgrade when next
        // opened.
        super(context, "localData", null, 4);
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        String reciept;
        String redeemed;

        // autoId is an INTEGER PRIMARY KEY, so it is the row id and is taken from the receipt
        // rather than generated; inserting an autoId that already exists fails. Flags such as
        // isUsed and canCancel are stored as text, e.g. "0" or "1".
        reciept = " CREATE TABLE reciept (autoId INTEGER PRIMARY KEY UNIQUE,stockId TEXT,userId TEXT, businessId TEXT,stocksCount TEXT, isUsed TEXT, isRefund TEXT, localtime TEXT, platform TEXT, createdBy TEXT, businessName TEXT, countryId TEXT, countryName TEXT, currency TEXT, businessAddress TEXT, imgPath TEXT, endTime TEXT, startTime TEXT, businessLatitude TEXT, businessLongitude TEXT, totalPaidAmount DOUBLE, isRated TEXT, ratingOverall INTEGER, canCancel TEXT, transactionId TEXT, withdrawalId TEXT, timezone TEXT, userToken TEXT, startTimeUtc TEXT, endTimeUtc TEXT, redeemFromUtc TEXT, expireAtUtc TEXT, cancelUntilUtc TEXT, todaysStock INTEGER, co2InfoTextLine TEXT, co2InfoTextExplanation TEXT, co2InfoImageUrl TEXT );";
        redeemed = " CREATE TABLE redeemed (autoId INTEGER PRIMARY KEY UNIQUE,stockId TEXT,userId TEXT, businessId TEXT,stocksCount TEXT, isUsed TEXT, isRefund TEXT, localtime TEXT, platform TEXT, createdBy TEXT, businessName TEXT, countryId TEXT, countryName TEXT, currency TEXT, businessAddress TEXT, imgPath TEXT, endTime TEXT, startTime TEXT, businessLatitude TEXT, businessLongitude TEXT, totalPaidAmount DOUBLE, isRated TEXT, ratingOverall INTEGER, canCancel TEXT, transactionId TEXT, withdrawalId TEXT,timezone TEXT, userToken TEXT, startTimeUtc TEXT, endTimeUtc TEXT, redeemFromUtc TEXT, expireAtUtc TEXT, cancelUntilUtc TEXT, todaysStock INTEGER, co2InfoTextLine TEXT, co2InfoTextExplanation TEXT, co2InfoImageUrl TEXT );";

        db.execSQL(reciept);
        db.execSQL(redeemed);

    }

    /**
     * Any version increase discards every stored receipt in both tables, since the tables are
     * dropped and rebuilt rather than migrated.
     */
    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS reciept");
        db.execSQL("DROP TABLE IF EXISTS redeemed");

        // Create tables again
        onCreate(db);
    }


    /**
     * userToken is stored only for the redeemed table; in reciept that column stays null. Returns
     * false if the insert fails, for example when the autoId already exists.
     */
    public boolean insertReceipt(@NonNull Receipt receipt, @NonNull String table, @Nullable String userToken) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Keys must match the column names in onCreate exactly. A key with no matching column
        // makes the insert fail and return false.
        ContentValues values = new ContentValues();
        values.put("autoId", receipt.autoId);
        values.put("stockId", receipt.stockId);
        values.put("userId", receipt.userId);
        values.put("businessId", receipt.businessId);
        values.put("stocksCount", receipt.stocksCount);
        values.put("isUsed", receipt.isUsed);
        values.put("isRefund", receipt.isRefund);
        values.put("localtime", receipt.localtime);
        values.put("platform", receipt.platform);
        values.put("createdBy", receipt.createdBy);
        values.put("businessName", receipt.businessName);
        values.put("countryId", receipt.countryId);
        values.put("countryName", receipt.countryName);
        values.put("currency", receipt.currency);
        values.put("businessAddress", receipt.businessAddress);
        values.put("imgPath", receipt.imgPath);
        values.put("endTime", receipt.getEndTime());
        values.put("startTime", receipt.getStartTime());
        values.put("businessLatitude", receipt.businessLatitude);
        values.put("businessLongitude", receipt.businessLongitude);
        values.put("totalPaidAmount", receipt.totalPaidAmount);
        values.put("isRated", receipt.isRated);
        values.put("ratingOverall", receipt.ratingOverall);
        values.put("canCancel", receipt.canCancel);
        values.put("transactionId", receipt.transactionId);
        values.put("withdrawalId", receipt.withdrawalId);
        values.put("timezone", receipt.timezone);
        if (table.equals("redeemed")) {
            values.put("userToken", userToken);
        }
        values.put("startTimeUtc", receipt.startTimeUtc);
        values.put("endTimeUtc", receipt.endTimeUtc);
        values.put("redeemFromUtc", receipt.redeemFromUtc);
        values.put("expireAtUtc", receipt.expireAtUtc);
        values.put("cancelUntilUtc", receipt.cancelUntilUtc);
        values.put("todaysStock", receipt.getTodaysStock());
        values.put("co2InfoTextLine", receipt.co2InfoTextLine);
        values.put("co2InfoTextExplanation", receipt.co2InfoTextExplanation);
        values.put("co2InfoImageUrl", receipt.co2InfoImageUrl);


        // Inserting Row
        return db.insert(table, null, values) != -1;
    }


    /**
     * Returns unused receipts (isUsed '0') first and then all others, each group ordered by
     * localtime descending. Because localtime is TEXT, that order is string comparison. tableName
     * is concatenated into the SQL, so it must be one of the two table names.
     */
    public @NonNull ArrayList<Receipt> getReceipts(@NonNull String tableName) {
        ArrayList<Receipt> receiptArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE isUsed = '0' ORDER BY localtime DESC", null);
        while (cursor.moveToNext()) {
            receiptArrayList.add(cursorToReceipt(cursor));
        }
        cursor.close();

        // A row whose isUsed is NULL matches neither query, since comparisons with NULL are not
        // true, and is left out of the list.
        cursor = db.rawQuery("SELECT * FROM " + tableName + " WHERE isUsed != '0' ORDER BY localtime DESC", null);
        while (cursor.moveToNext()) {
            receiptArrayList.add(cursorToReceipt(cursor));
        }
        cursor.close();

        // Closing ends this helper's shared connection; later calls reopen it through
        // getReadableDatabase or getWritableDatabase.
        db.close(); // Closing database connection

        return receiptArrayList;
    }

    public void deleteReceipt(int autoId, @NonNull String tableName) {
        String[] whereArgs = new String[]{String.valueOf(autoId)};
        SQLiteDatabase db = this.getWritableDatabase();
        // If no row has that autoId, nothing is deleted and no error is raised.
        db.delete(tableName, "autoId = ?", whereArgs);
        db.close();
    }

    public void clearTable(@NonNull String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        // An empty where clause removes every row in the table.
        db.delete(table, "", null);
        db.close();
    }

    /**
     * Writes only to the reciept table. field must be a column name and value is stored as given;
     * e.g. updateReceipt(7, "isUsed", "1") sets isUsed to "1" on the row with autoId 7.
     */
    public void updateReceipt(int autoId, @NonNull String field, @NonNull String value) {
        String strFilter = "autoId = ?";
        ContentValues args = new ContentValues();
        String[] strFilterArgs = new String[]{String.valueOf(autoId)};

        args.put(field, value);
        SQLiteDatabase db = this.getWritableDatabase();

        db.update("reciept", args, strFilter, strFilterArgs);
        db.close();
    }

    public String getUserToken(int autoId) {
        String query = "select userToken from redeemed where autoId = " + autoId;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);

        // Stays null when no redeemed row has this autoId or its userToken is null. Only the first
        // row is read.
        String userToken = null;
        while (cursor.moveToNext()) {
            userToken = cursor.getString(cursor.getColumnIndex("userToken"));
            break;
        }

        cursor.close();
        return userToken;
    }

    public Receipt getReceiptByStockId(@NonNull String stockId) {
        SQLiteDatabase db = this.getReadableDatabase();
        // stockId is bound as a parameter. Returns the first matching receipt, or null when none
        // matches, and the cursor is closed on both paths.
        Cursor cursor = db.rawQuery("select * from reciept where stockId = ?", new String[]{stockId});

        while (cursor.moveToNext()) {
            Receipt itemData = cursorToReceipt(cursor);
            cursor.close();
            return itemData;
        }

        cursor.close();
        return null;
    }

    // Column 27 (userToken) is not part of the receipt
    private @NonNull Receipt cursorToReceipt(@NonNull Cursor cursor) {
        // Reads columns by position, following the onCreate order. Indexes 0 and 22 go through
        // Integer.parseInt and index 20 through Double.parseDouble, so those columns must hold
        // non-null numeric text or construction throws. For example, a stored totalPaidAmount of
        // 4.5 comes back from getString as "4.5" and parses to 4.5. todaysStock at 33 uses getInt,
        // which yields 0 for NULL.
        return new Receipt(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11),
                cursor.getString(12), cursor.getString(13), cursor.getString(14), cursor.getString(15),
                cursor.getString(16), cursor.getString(17), cursor.getString(18), cursor.getString(19),
                Double.parseDouble(cursor.getString(20)), cursor.getString(21), Integer.parseInt(cursor.getString(22)),
                cursor.getString(23), cursor.getString(24), cursor.getString(25), cursor.getString(26),
                cursor.getString(28), cursor.getString(29), cursor.getString(30), cursor.getString(31),
                cursor.getString(32), cursor.getInt(33), cursor.getString(34), cursor.getString(35),
                cursor.getString(36));
    }
}
