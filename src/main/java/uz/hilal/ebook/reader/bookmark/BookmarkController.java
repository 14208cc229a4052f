/*
 * Lists a book's bookmarks and lets the user jump to one or delete one. The book arrives as the
 * "book" intent extra and is used to open the CipherDbAdapter. A background task reads the
 * bookmark rows and hands each one to the adapter on the UI thread. A tap ends the activity with a
 * result holding the page and start index. A long press asks for confirmation, then deletes the
 * row from both the database and the list. The database is closed in onDestroy.
 */
package uz.hilal.ebook.reader.bookmark;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import uz.hilal.ebook.R;
import uz.hilal.ebook.activity.SecondBaseActivity;
import uz.hilal.ebook.database.CipherDbAdapter;
import uz.hilal.ebook.database.DatabaseContext;
import uz.hilal.ebook.model.BaseModel;
import uz.hilal.ebook.reader.ArabicUtilities;
import uz.hilal.ebook.reader.ReadingSettings;
import uz.hilal.ebook.utils.Constants;

public class BookmarkController extends SecondBaseActivity implements Constants {
	private ListView listView;
	private BookmarkAdapter bookmarkAdapter;
	private ProgressBar bookmarkProgress;
	private BaseModel.Media book;
	private CipherDbAdapter dbAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The caller must supply this extra, because getLang and the database key are read from it
		// below.
		book = (BaseModel.Media) getIntent().getSerializableExtra("book");

		setContentView(R.layout.contenttext);

		Toolbar mToolBar = (Toolbar)findViewById(R.id.second_main_toolbar);

		TextView header = (TextView)findViewById(R.id.second_ttv);
		if("ru".equals(book.getLang()))
			header.setText(getResources().getString(R.string.bookmarks));
		else
			setTextViewText(getResources().getString(R.string.bookmarks), header);
		setSupportActionBar(mToolBar);



		bookmarkProgress = (ProgressBar) findViewById(R.id.bookmark_progress);

		bookmarkAdapter = new BookmarkAdapter(this, R.layout.row);

		dbAdapter = new CipherDbAdapter(new DatabaseContext(this));
		// A failed open is only printed, and the activity keeps running without reporting it.
		try {
			dbAdapter.open(new DatabaseContext(this), book.getFriendly_url(), book.getKey());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Unless the caller passes "orientation" as true, the screen is forced to landscape and
		// the choice is saved in ReadingSettings.
		if (!getIntent().getBooleanExtra("orientation", false)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			ReadingSettings.setLandscapeMode(this, true);
		}

		listView = (ListView) findViewById(R.id.contentList);
		listView.setDividerHeight(3);

		setBookmarkList();
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bookmark item = (Bookmark) parent.getItemAtPosition(position);

				// The result carries the book title, the page number and the bookmark's start
				// index back to the activity that started this one.
				Intent intent = new Intent();
				intent.putExtra("bookName", book.getTitle());
				intent.putExtra("pageNumber", item.getPageNumber());
				intent.putExtra("startIndex", item.getStartIndex());
				setResult(RESULT_OK, intent);

				finish();
			}
		});

		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The Bookmark's getColumnIndex holds the row's "_id" string, set while loading,
				// and it is used as the database key for deletion.
				String bookmark_id = bookmarkAdapter.getItem(position)
						.getColumnIndex();

				Dialog(bookmark_id, position);

				return true;
			}
		});
	}

	/**
	 * Raw AsyncTask: the cursor is read off the UI thread, and publishProgress sends one Bookmark
	 * at a time to onProgressUpdate on the UI thread.
	 */
	private class BookmarkRunner extends AsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The adapter is attached before loading starts, so rows appear as they are published.
			listView.setAdapter(bookmarkAdapter);
		}

		@Override
		protected Object doInBackground(Object[] objects) {

			Cursor bookmarkCursor = dbAdapter.getBookmarks();

			if (bookmarkCursor.getCount() > 0) {
				// Walking from moveToLast back with moveToPrevious shows rows in reverse cursor
				// order; cursor rows A, B, C end up listed as C, B, A.
				if (!bookmarkCursor.moveToLast()) {
					bookmarkCursor.close();
					return null;
				}

				do {

					Bookmark bm = new Bookmark();

						bm.setBookName(ArabicUtilities.repairArabicSentence(getApplicationContext(), bookmarkCursor.getString(bookmarkCursor
								.getColumnIndex("name")), 0));

					// pageNumber is read as text and parsed, so a non-numeric value throws
					// NumberFormatException inside the task.
					bm.setPageNumber(Integer.valueOf(bookmarkCursor
							.getString(bookmarkCursor
									.getColumnIndex("pageNumber"))));
					bm.setStartIndex(bookmarkCursor.getInt(bookmarkCursor
							.getColumnIndex("startIndex")));
					bm.setColumnIndex(bookmarkCursor.getString(bookmarkCursor
							.getColumnIndex("_id")));
					bm.setBookLanguage(book.getLang());

					publishProgress(bm);
					// Iterate from the last row back to the first.
				} while (bookmarkCursor.moveToPrevious());

			}
			bookmarkCursor.close();
			return null;
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			super.onProgressUpdate(values);
			// Each publishProgress call passes exactly one Bookmark, so only values[0] is used.
			bookmarkAdapter.add((Bookmark) values[0]);
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			// Hidden only once every row has been published.
			bookmarkProgress.setVisibility(View.INVISIBLE);
		}
	}

	private void setBookmarkList() {
		BookmarkRunner runner = new BookmarkRunner();
		runner.execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * position is the one captured at long-press time and must still point at the same item when
	 * "yes" is clicked.
	 */
	public void Dialog(final String bookmark_id, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
                BookmarkController.this);
        builder.setTitle(getResources().getString(R.string.delete));
        builder.setMessage(getResources().getString(R.string.are_you_sure));
        builder.setPositiveButton(getResources().getString(R.string.yes),
                new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                    	// The database row is deleted first, and then the matching item is taken
                    	// out of the on-screen list.
                    	dbAdapter.deleteBookmark(bookmark_id);
                        bookmarkAdapter.remove(bookmarkAdapter
                                .getItem(position));
                        toast(getResources().getString(R.string.bookmark_deleted));
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.no), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }

        });
        AlertDialog dialog = builder.create();
        dialog.show();

        // getButton returns the buttons only after show(), so the colouring has to follow it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Errors while closing are printed and do not stop the activity from being destroyed.
			dbAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
