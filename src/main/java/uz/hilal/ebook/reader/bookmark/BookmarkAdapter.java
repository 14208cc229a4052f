/*
 * Adapts a list of Bookmark objects to list rows, each showing a book name and a page number.
 * Items live in its own collection, not the superclass list. Items passed to a constructor go only
 * to the superclass, so the rows shown are only those added through add. Every change to
 * collection calls notifyDataSetChanged so the attached list redraws.
 */
package uz.hilal.ebook.reader.bookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import uz.hilal.ebook.R;
import uz.hilal.ebook.reader.GeneralArrayAdapter;

public class BookmarkAdapter extends GeneralArrayAdapter<Bookmark> {

	/**
	 * Backing store for getCount, getItem and isEmpty; it starts empty in every constructor.
	 */
	private List<Bookmark> collection;
	/**
	 * Layout resource that getView inflates for each new row.
	 */
	private int mResource;
	private Context mContext;

	public BookmarkAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.collection = new LinkedList<Bookmark>();
		this.mResource = textViewResourceId;
		this.mContext = context;
	}

	public BookmarkAdapter(Context context, int resource,
			int textViewResourceId) {
		super(context, resource, textViewResourceId);
		this.collection = new LinkedList<Bookmark>();
		this.mContext = context;
		this.mResource = resource;
	}

	public BookmarkAdapter(Context context, int resource,
			int textViewResourceId, List<Bookmark> objects) {
		super(context, resource, textViewResourceId, objects);
		this.collection = new LinkedList<Bookmark>();
		this.mContext = context;
		this.mResource = resource;
	}

	public BookmarkAdapter(Context context, int textViewResourceId,
			List<Bookmark> objects) {
		super(context, textViewResourceId, objects);
		this.collection = new LinkedList<Bookmark>();
		this.mContext = context;
		this.mResource = textViewResourceId;
	}

	@Override
	public void add(Bookmark object) {
		collection.add(object);
		notifyDataSetChanged();
	}

	/**
	 * The index must be between 0 and the current size, or LinkedList throws
	 * IndexOutOfBoundsException.
	 */
	public void add(int index, Bookmark object) {
		collection.add(index, object);
		notifyDataSetChanged();
	}

	@Override
	public void clear() {
		collection.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return collection.size();
	}

	@Override
	public Bookmark getItem(int position) {
		return collection.get(position);
	}

	@Override
	public boolean isEmpty() {
		return collection.isEmpty();
	}

	/**
	 * LinkedList removes only the first element equal to the argument, and the list is refreshed
	 * even when nothing matched.
	 */
	@Override
	public void remove(Bookmark object) {
		try {
			collection.remove(object);
		} catch (UnsupportedOperationException ex) {
			ex.printStackTrace();
		}
		notifyDataSetChanged();
	}

	/**
	 * Caches the two TextViews in the row's tag, so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		TextView bookName;
		TextView pageNumber;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A layout is inflated only when there is no recycled row to reuse.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(mResource, null,
					false);

			ViewHolder holder = new ViewHolder();
			holder.bookName = (TextView) view.findViewById(R.id.text1);
			holder.pageNumber = (TextView) view.findViewById(R.id.result_page);
			view.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();

		Bookmark bm = getItem(position);

		// Names for "ru" books are set directly, while all others go through the inherited
		// setTextViewText helper.
		if ("ru".equals(bm.getBookLanguage()))
			holder.bookName.setText(bm.getBookName().toString());
		else
			setTextViewText(bm.getBookName().toString(), holder.bookName);
		// The int is turned into a String first, because setText(int) would read it as a resource
		// id.
		holder.pageNumber.setText("" + bm.getPageNumber());

		view.setTag(holder);

		return view;
	}
}
