/*
 * Opens one SQLCipher-encrypted book database and serves its page text, a table of cached page
 * ranges and a transliterated Latin copy of the pages. The passphrase is built once, on the first
 * call to getWritableDatabase(Context, String), and kept in PassPhrase, so later opens reuse it
 * whatever book name is passed. No tables are made when the file is created; ranges and
 * content_latin are made on demand before they are written.
 */
package uz.hilal.ebook.newReader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

import uz.hilal.ebook.database.QueryHelper;
import uz.hilal.ebook.manager.HilolManager;
import uz.hilal.ebook.utils.Transliterator;

/**
 * DatabaseHelper opens an encrypted (SQLCipher) book database.
 */
 class DatabaseHelper extends SQLiteOpenHelper {
	
	public static final int VERSION = 1;
	private static final String SQL_CREATE_ENTRIES =
			"CREATE TABLE IF NOT EXISTS ranges (" +
					"id INTEGER PRIMARY KEY," +
					"tx_size REAL,"+
					"content TEXT, " +
					"type TEXT , " +
					"lang TEXT," +
					"orientation TEXT)";
	/**
	 * page_id as primary key keeps at most one Latin row per page.
	 */
	private static final String SQL_CREATE_ENTRIES_Latin =
			"CREATE TABLE IF NOT EXISTS content_latin (" +
					"page_id INTEGER PRIMARY KEY," +
					"text TEXT)";

	private Context context;
    private String PassPhrase;
    private String key;

	public DatabaseHelper(Context context , String bookName, String key) {
		super(context, bookName, null, VERSION, new SQLiteDatabaseHook() {
			@Override
			public void preKey(SQLiteDatabase database) {

			}

			// After the key is applied, cipher_migrate upgrades a database written in an older
			// SQLCipher format so the current library can read it.
			@Override
			public void postKey(SQLiteDatabase database) {
				QueryHelper.singleValueFromQuery( database, "PRAGMA cipher_migrate");
			}
		});
        this.context = context;
		this.key = key;
	}
	
	 @Override
	 public void onCreate(SQLiteDatabase db) {
	 }

	 @Override
	 public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	 }

	 /**
	  * When isLatin is set, first fills content_latin from content, then returns an unpositioned
	  * cursor over page_id and text of the chosen table, which the caller must close.
	  */
	 public Cursor getAllContent(Context gContext, String bookName, boolean isLatin) {
		if (isLatin){

			Cursor latinCountC = getWritableDatabase(context,bookName).
					rawQuery("select count(*) from " + "content" + " as count",null);
			getWritableDatabase(context,key).execSQL(SQL_CREATE_ENTRIES_Latin);
			Cursor tables = getWritableDatabase(context,bookName).
					rawQuery("select count(*) from " + "content_latin" + " as count",null);
			latinCountC.moveToFirst();
			tables.moveToFirst();
			// latinCount holds the row count of content and cytilTable the row count of
			// content_latin.
			int latinCount = latinCountC.getInt(0);
			int cytilTable = tables.getInt(0);
			latinCountC.close();
			tables.close();
			// fill the latin table from the cyrillic content when it is incomplete
			if (latinCount > cytilTable){

				// The loop is reached only when content has at least one row, so moveToFirst finds
				// one. With 120 pages in content and 50 in content_latin, all 120 are
				// transliterated and inserted; the primary key rejects the 50 that already exist,
				// leaving 120.
				Cursor allNumbersLatin = getWritableDatabase(context,bookName).
						rawQuery("select page_id, text from content",null);

				allNumbersLatin.moveToFirst();
				do {
					Log.e("Table ","inserting latin");
					insertLatin(allNumbersLatin.getInt(0),
							Transliterator.getInstance().convertCyrlToLatin(allNumbersLatin.getString(1)));
				}while (allNumbersLatin.moveToNext());
				allNumbersLatin.close();
			}

		}
		String table = isLatin ? "content_latin":"content";
		String sql = "select page_id, text from " + table;
		Cursor cursor= getWritableDatabase(gContext, bookName).
				rawQuery(sql, null);

		return cursor;
	}

	/**
	 * bookName is used only on the first call and ignored afterwards; the x'...' wrapping makes
	 * SQLCipher take the decrypted value as a raw hex key, not a password.
	 */
	SQLiteDatabase getWritableDatabase(Context c,String bookName){
    	if (PassPhrase == null){
    		PassPhrase = HilolManager.getInstance().decryptKey(c,bookName);
    		PassPhrase = "x'"+PassPhrase+"'";
    	}
		return this.getWritableDatabase(PassPhrase);
    }

	public Cursor getContent(Context gContext,String bookName,String pageNumber) {
		// The page number is a row offset, not a page_id: 3 yields the fourth row in table order.
		String sql = "select text from content limit 1 offset " + pageNumber;
		Log.e("getContent()","select text from content ");
		Cursor cursor = getWritableDatabase(
				gContext, bookName).
				rawQuery(sql,
						null);
		return cursor;
	}

    public void insertRange(float textSize,String content,String type,String lang,String orient){
    	// Uses the cached PassPhrase, so getWritableDatabase(Context, String) must have been
    	// called first.
    	SQLiteDatabase database = getWritableDatabase(PassPhrase);
		database.execSQL(SQL_CREATE_ENTRIES);
		ContentValues values = new ContentValues();
		values.put("tx_size", textSize);
		values.put("content", content);
		values.put("type",type);
		values.put("lang",lang);
		values.put("orientation",orient);
		database.insert("ranges",null,values);
	}

	public void insertLatin(int id, String s) {
		SQLiteDatabase database = getWritableDatabase(PassPhrase);
		ContentValues values = new ContentValues();
		values.put("page_id", id);
		values.put("text", s);
		database.insert("content_latin",null,values);
	}

	public int getCount() {
		Log.e("getCount()","select count(*)");
		Cursor cursor= getWritableDatabase(
				context, key).
				rawQuery("select count(*) from " + "content" + " as count",
						null);
		if (cursor.moveToFirst()) {
			int i = cursor.getInt(0);
			cursor.close();
			return i;
		}

		return 0;
	}

}
