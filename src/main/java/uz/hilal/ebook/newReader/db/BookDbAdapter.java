package uz.hilal.ebook.newReader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import uz.hilal.ebook.reader.section.Section;

/**
 * Wraps a DatabaseHelper for one book database. open must be called before any other method,
 * because dbHelper is only assigned there.
 */
public class BookDbAdapter {

	private String TABLE_BOOKMARK = "bookmark";
	private static BookDbAdapter instance;
	private Context context;
	private BookDbAdapter() {
		
	}

	public BookDbAdapter(Context c) {
		context = c;
	}
	private String key;
	//next key for decrypting db
	private String dbKey;

	
	/**
	 * close method closes the connection to the database after the use has been completed.
	 */

	public void close() {
		dbHelper.close();
	}

	public void deleteBookmark(String id) {
		String where = "_id = " + id ;
		dbHelper.getWritableDatabase(context, dbKey).delete(TABLE_BOOKMARK, where, null);
	}

	public Cursor getBookmarks() {
		// The returned cursor is also kept in the shared cursor field, which the next query
		// replaces.
		cursor = dbHelper.getWritableDatabase(context, dbKey).rawQuery("select * from " + TABLE_BOOKMARK,null);
		return cursor;
	}

	public void deleteRanges() {
		dbHelper.getWritableDatabase(context,dbKey).execSQL("delete  from ranges");
	}

	public Cursor getRanges(float txsize,String type,String lang,String orient) {
		cursor = dbHelper.getWritableDatabase(context,dbKey).
				rawQuery("select * from ranges where tx_size = "+txsize+" and type ='"+type+"' and " +
						"lang ='"+lang+"' and orientation = '"+orient+"' limit 1 ", null);
		return cursor;
	}
	
	public String getContentsByPageNumber(String fileNumber, int currentPageInt) {
		String pageContent = "";
		Cursor content = dbHelper.getContent(context,fileNumber,Integer.toString(currentPageInt));
		// With no row at the requested offset, getString(0) throws.
		if (!content.isFirst()) {
			content.moveToFirst();
		}
		pageContent = content.getString(0);
		content.close();
		return pageContent;
	}
	
	
	public int getCountContent(String fileNumber) {
		return dbHelper.getCount();
	}
	
	public Cursor getSearchResult(String q) {
		String search = "";
		
		// q needs at least one character, since substring(0, 1) throws on an empty string.
		String lowerCaseReg = q.substring(0, 1).toUpperCase() + q.substring(1);
		
		// the match expression is bound as an argument so quotes in the query cannot break the SQL
		search = "select text as mytext, docid as _id from content where text match ?";
		// For q = "kitob" this gives "kitob* OR Kitob* OR KITOB*", a prefix match in three letter
		// cases.
		String match = q + "* OR "+ lowerCaseReg + "* OR"
				+ " " + q.toUpperCase() + "*";
		try {
			 cursor =dbHelper.getWritableDatabase(context,dbKey).rawQuery(search, new String[] { match });
		} catch (Exception e) {
			e.printStackTrace();
			// Callers get null on any query failure and must check for it.
			return null;
		}
		return cursor;
	}
	
	/**
	 * getSections gathers a list of all the different "sections" found in the book in order of
	 * when they occurred.
	 * @return an ArrayList of Section objects
	 */

	public ArrayList<Section> getSections() {
		ArrayList<Section> sections = new ArrayList<Section>();
		try {
			// A cursor of its own, so one already returned by getBookmarks, getRanges or
			// getSearchResult stays open.
			Cursor cursor = dbHelper.getWritableDatabase(context,dbKey).rawQuery("select * from section",null);
					
			// The do-while runs only when a first row exists, so an empty section table yields an
			// empty list.
			if (cursor.moveToFirst()) {
			do {
				Section section = new Section();
				section.setName(cursor.getString(cursor.getColumnIndex("name")));
				section.setStartIndex(cursor.getString(cursor.getColumnIndex("startIndex")));
				section.setPageNumber(cursor.getString(cursor.getColumnIndex("pageNumber")));
				sections.add(section);
			} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sections;
	}

	public void insertBookmark(String name, String pageNumber, String startIndex) {
		ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("pageNumber", pageNumber);
        values.put("startIndex", startIndex);
        dbHelper.getWritableDatabase(context,dbKey).insert(TABLE_BOOKMARK, null, values);
	}

	private Cursor cursor;
	private DatabaseHelper dbHelper;

	/**
	 * The key is kept as dbKey and also handed to the helper, so every later database call depends
	 * on this one.
	 */
	public void open(Context c, String databaseToOpen ,String key) {
		dbKey = key;
		dbHelper = new DatabaseHelper(c, databaseToOpen,key);
	}

	public void insertRanges(float textSz ,String content,String type,String lang,String orient) {
		dbHelper.insertRange(textSz,content,type,lang,orient);
	}

	public Cursor getAllContent(String bookKey,boolean isLatin) {
		return dbHelper.getAllContent(context,bookKey,isLatin);
	}

	public void updateContent(int i, String s) {
		ContentValues values = new ContentValues();
		values.put("page_id", i);
		values.put("text", s);
		// page_id is the primary key, so a page that already exists has its row replaced with the
		// new text.
		dbHelper.getWritableDatabase(context,dbKey).replace("content_latin", null, values);
	}
}
