/*
 * Keeps quotes and authors in a local SQLite database with two tables, quote and author, created
 * in onCreate and dropped and recreated in onUpgrade. Inserts leave a row alone when its id
 * already exists, updateFavorite writes one quote's flag, and the read methods turn cursor rows
 * into Quote or Category objects. The list readers number quotes with a 1-based serial used for
 * display. Each method opens the database itself through getWritableDatabase or
 * getReadableDatabase; closeDatabase closes it.
 */
package com.mireno.quote.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mireno.quote.model.Category;
import com.mireno.quote.model.Quote;

import java.util.ArrayList;
import java.util.List;

public class QuoteDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "banglaQuote.db";
    /**
     * Raising this runs onUpgrade, which drops both tables and all stored data, favorites
     * included.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_QUOTE = "quote";
    private static final String KEY_QUOTE_ID = "id";
    private static final String KEY_QUOTE_TEXT = "quote_text";
    private static final String KEY_QUOTE_AUTHOR_ID = "author_id";
    private static final String KEY_QUOTE_AUTHOR_NAME = "author_name";
    private static final String KEY_QUOTE_IS_FAVORITE = "is_favorite";

    /**
     * The author table; its sorting column sets the order getAllAuthors returns.
     */
    private static final String TABLE_AUTHOR = "author";
    private static final String KEY_AUTHOR_ID = "id";
    private static final String KEY_AUTHOR_NAME = "author_name";
    private static final String KEY_AUTHOR_TOTAL_QUOTES = "total_quote";
    private static final String KEY_AUTHOR_SORTING = "sorting";

    public QuoteDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns how many rows were changed, 0 when no quote has that id; the id is passed as a bound
     * argument.
     */
    public int updateFavorite(int quote_id, int favorite) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_QUOTE_IS_FAVORITE, favorite);

        int rowsAffected = db.update(TABLE_QUOTE, values, KEY_QUOTE_ID
                + " = ?", new String[]{String.valueOf(quote_id)});

        return rowsAffected;
    }

    public long insertAuthor(Category author) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_AUTHOR_ID, author.getId());
        values.put(KEY_AUTHOR_NAME, author.getTitle());
        values.put(KEY_AUTHOR_TOTAL_QUOTES, author.getTotalQuotes());
        values.put(KEY_AUTHOR_SORTING, author.getSorting());
        // With CONFLICT_IGNORE an author whose id already exists is left unchanged and -1 comes
        // back instead of a row id.
        long id = db.insertWithOnConflict(TABLE_AUTHOR, null, values,
                SQLiteDatabase.CONFLICT_IGNORE);

        return id;
    }

    public long insertQuote(Quote quote) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_QUOTE_ID, quote.getId());
        values.put(KEY_QUOTE_TEXT, quote.getText());
        values.put(KEY_QUOTE_AUTHOR_ID, quote.getAuthorId());
        values.put(KEY_QUOTE_AUTHOR_NAME, quote.getAuthorName());
        // New quotes start as not favorite; a repeat insert of an existing id is ignored, so a
        // stored favorite flag survives reloading.
        values.put(KEY_QUOTE_IS_FAVORITE, 0);

        long id = db.insertWithOnConflict(TABLE_QUOTE, null, values,
                SQLiteDatabase.CONFLICT_IGNORE);

        return id;
    }

    public Quote getQuote(int quote_id) {

        String query = "SELECT * FROM " + TABLE_QUOTE + " WHERE " + KEY_QUOTE_ID
                + " = " + quote_id;

        Log.e("DatabaseHelper", query);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(query, null);

        // When no row matches, a blank Quote is returned rather than null; the favorite flag is
        // not read here.
        Quote quote = new Quote();

        if (c.moveToFirst()) {
            quote.setId(c.getInt(c.getColumnIndex(KEY_QUOTE_ID)));
            quote.setText(c.getString(c.getColumnIndex(KEY_QUOTE_TEXT)));
            quote.setAuthorName(c.getString(c
                    .getColumnIndex(KEY_QUOTE_AUTHOR_NAME)));
            quote.setAuthorId(c.getInt(c.getColumnIndex(KEY_QUOTE_AUTHOR_ID)));
        }
        c.close();

        return quote;
    }

    public List<Quote> getQuotesByAuthor(int authorId, int skip, int limit) {
        List<Quote> quotes = new ArrayList<>();

        // SQLite reads "LIMIT skip, limit" as offset then count, e.g. skip 20 and limit 10 give
        // the 21st to 30th quotes by id.
        String query = "SELECT * FROM " + TABLE_QUOTE + " WHERE "
                + KEY_QUOTE_AUTHOR_ID + " = " + authorId + " ORDER BY " + KEY_QUOTE_ID
                + " ASC LIMIT " + skip + ", "
                + limit;

        Log.e("DatabaseHelper", query);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(query, null);

        // looping through all rows and adding to list
        int position = 1 + skip;
        if (c.moveToFirst()) {
            do {
                Quote quote = new Quote();
                quote.setId(c.getInt(c.getColumnIndex(KEY_QUOTE_ID)));
                quote.setText(c.getString(c.getColumnIndex(KEY_QUOTE_TEXT)));
                quote.setAuthorName(c.getString(c
                        .getColumnIndex(KEY_QUOTE_AUTHOR_NAME)));
                quote.setFavorite(c.getInt(c.getColumnIndex(KEY_QUOTE_IS_FAVORITE)));
                quote.setSerial(position);

                // Adding quote to list
                quotes.add(quote);
                position++;
            } while (c.moveToNext());
        }

        c.close();

        return quotes;
    }

    public void closeDatabase() {
        // getReadableDatabase opens the database if needed, then it is closed; later calls on this
        // helper reopen it.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }

    public int countQuotesByAuthor(int authorId) {
        String query = "SELECT count(*) FROM " + TABLE_QUOTE + " WHERE "
                + KEY_QUOTE_AUTHOR_ID + " = " + authorId;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(query, null);
        // count(*) always yields one row, so moveToFirst succeeds and an author with no quotes
        // gives 0.
        c.moveToFirst();

        int count = c.getInt(0);
        c.close();

        return count;
    }

    public List<Quote> getFavoriteQuotes() {
        List<Quote> quotes = new ArrayList<>();

        String query = "SELECT * FROM " + TABLE_QUOTE + " WHERE "
                + KEY_QUOTE_IS_FAVORITE + " = 1 ORDER BY " + KEY_QUOTE_ID
                + " ASC";

        Log.e("DatabaseHelper", query);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(query, null);

        // looping through all rows and adding to list
        int position = 1;
        if (c.moveToFirst()) {
            do {
                Quote quote = new Quote();
                quote.setId(c.getInt(c.getColumnIndex(KEY_QUOTE_ID)));
                quote.setText(c.getString(c.getColumnIndex(KEY_QUOTE_TEXT)));
                quote.setAuthorName(c.getString(c
                        .getColumnIndex(KEY_QUOTE_AUTHOR_NAME)));
                quote.setFavorite(c.getInt(c.getColumnIndex(KEY_QUOTE_IS_FAVORITE)));
                quote.setSerial(position);

                // Adding quote to list
                quotes.add(quote);
                position++;
            } while (c.moveToNext());
        }

        c.close();

        return quotes;
    }

    public List<Category> getAllAuthors() {
        List<Category> authors = new ArrayList<>();

        // Rows are ordered by the stored sorting value, though that value is not copied into the
        // Category.
        String query = "SELECT * FROM " + TABLE_AUTHOR + " ORDER BY "
                + KEY_AUTHOR_SORTING + " ASC";

        Log.e("DatabaseHelper", query);

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(query, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Category author = new Category();
                author.setId(c.getInt(c.getColumnIndex(KEY_AUTHOR_ID)));
                author.setTitle(c.getString(c
                        .getColumnIndex(KEY_AUTHOR_NAME)));
                // This is the total saved at insert time, not a count of rows in the quote table.
                author.setTotalQuotes(c.getInt(c
                        .getColumnIndex(KEY_AUTHOR_TOTAL_QUOTES)));

                // Adding author to list
                authors.add(author);
            } while (c.moveToNext());
        }
        c.close();

        return authors;
    }

    public int countAuthors() {
        String query = "SELECT count(*) FROM " + TABLE_AUTHOR;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(query, null);
        c.moveToFirst();

        int count = c.getInt(0);
        c.close();

        return count;
    }

    public void deleteAllQuotes() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_QUOTE);
        // VACUUM rebuilds the database file after the delete so it gives back the freed space.
        db.execSQL("vacuum");
    }

    public void deleteAllAuthors() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_AUTHOR);
        db.execSQL("vacuum");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is declared INTEGER PRIMARY KEY, so it is the row id and a second insert with the
        // same id conflicts.
        String CREATE_QUOTE_TABLE = "CREATE TABLE " + TABLE_QUOTE + "("
                + KEY_QUOTE_ID + " INTEGER PRIMARY KEY," + KEY_QUOTE_TEXT
                + " TEXT," + KEY_QUOTE_AUTHOR_NAME + " TEXT,"
                + KEY_QUOTE_AUTHOR_ID + " INTEGER," + KEY_QUOTE_IS_FAVORITE
                + " INTEGER)";

        db.execSQL(CREATE_QUOTE_TABLE);

        String CREATE_AUTHOR_TABLE = "CREATE TABLE " + TABLE_AUTHOR + "("
                + KEY_AUTHOR_ID + " INTEGER PRIMARY KEY," + KEY_AUTHOR_NAME
                + " TEXT," + KEY_AUTHOR_TOTAL_QUOTES + " INTEGER,"
                + KEY_AUTHOR_SORTING + " INTEGER)";

        db.execSQL(CREATE_AUTHOR_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate so the new schema starts empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUOTE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUTHOR);
        onCreate(db);
    }
}
