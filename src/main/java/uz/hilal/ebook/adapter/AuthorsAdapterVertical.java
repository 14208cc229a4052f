/*
 * Vertical counterpart of AuthorsAdapter, using a different item layout and view ids. It binds
 * each author's transliterated name and GlideHelper image, and forwards taps to an optional
 * listener. It offers no bulk replace method, so callers combine deleteBooks with addBooks.
 */
package uz.hilal.ebook.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uz.hilal.ebook.R;
import uz.hilal.ebook.model.BaseAuthors;
import uz.hilal.ebook.utils.GlideHelper;
import uz.hilal.ebook.utils.Transliterator;

public class AuthorsAdapterVertical extends RecyclerView.Adapter<AuthorsAdapterVertical.Holder> {

    /**
     * Shared with the caller and changed in place by addBook, addBooks and deleteBooks.
     */
    private final List<BaseAuthors.Authors> mBooks;
    private AuthorClickListener mListener;

    public AuthorsAdapterVertical(List<BaseAuthors.Authors> mBooks) {
        this.mBooks = mBooks;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // authors_book_item_vertical must contain ivAuthor and tvAuthorName, which the Holder
        // looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.authors_book_item_vertical, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the anonymous listener can report the author that was bound to this row.
        @SuppressLint("RecyclerView") final BaseAuthors.Authors currentBook = mBooks.get(position);
        holder.tvAuthorName.setText(Transliterator.getInstance().getText(currentBook.getAuthor_name()));
        GlideHelper.INSTANCE.getImage(currentBook, holder.imAuthor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setOnItemClickListener, or after it is set to null, do nothing.
                if (mListener != null) {
                    mListener.onClick(currentBook);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBooks.size();
    }

    public void addBook(BaseAuthors.Authors book) {
        mBooks.add(book);
        // Each change refreshes the whole list instead of notifying a single inserted range.
        notifyDataSetChanged();
    }

    public void addBooks(List<? extends BaseAuthors.Authors> books) {
        mBooks.addAll(books);
        notifyDataSetChanged();
    }

    public void deleteBooks() {
        mBooks.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AuthorClickListener listener) {
        mListener = listener;
    }

    /**
     * Separate from AuthorsAdapter.AuthorClickListener, so one implementation cannot serve both
     * adapters.
     */
    public interface AuthorClickListener {

        void onClick(BaseAuthors.Authors authors);

    }

    public class Holder extends RecyclerView.ViewHolder {

        private final ImageView imAuthor;
        private final TextView tvAuthorName;

        public Holder(View itemView) {
            super(itemView);
            imAuthor = itemView.findViewById(R.id.ivAuthor);
            tvAuthorName = itemView.findViewById(R.id.tvAuthorName);
        }
    }
}
