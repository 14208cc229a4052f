/*
 * RecyclerView adapter that shows each author as a transliterated name and an image loaded through
 * GlideHelper. Taps go to an optional AuthorClickListener. The caller's list is held and mutated
 * in place, and every change triggers a full refresh.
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

public class AuthorsAdapter extends RecyclerView.Adapter<AuthorsAdapter.Holder> {

    /**
     * The caller's own list, not a copy; the add, update and delete methods change it directly, so
     * it must be mutable.
     */
    private final List<BaseAuthors.Authors> mBooks;
    private AuthorClickListener mListener;

    public AuthorsAdapter(List<BaseAuthors.Authors> mBooks) {
        this.mBooks = mBooks;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.authors_book_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Captured as final so the click handler reports the author bound to this row at bind
        // time.
        @SuppressLint("RecyclerView") final BaseAuthors.Authors currentBook = mBooks.get(position);
        holder.tvAuthorName.setText(Transliterator.getInstance().getText(currentBook.getAuthor_name()));
        // GlideHelper receives the whole Authors object and decides which image to load into the
        // view.
        GlideHelper.INSTANCE.getImage(currentBook, holder.imAuthor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener means taps are ignored rather than failing.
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
        // notifyDataSetChanged redraws every row, even for a single appended author.
        notifyDataSetChanged();
    }

    public void addBooks(List<? extends BaseAuthors.Authors> books) {
        mBooks.addAll(books);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents but keeps the same list instance. Passing mBooks itself would clear it
     * first and leave the adapter empty.
     */
    public void updateBook(List<? extends BaseAuthors.Authors> books) {
        mBooks.clear();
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

    public interface AuthorClickListener {

        void onClick(BaseAuthors.Authors authors);

    }

    /**
     * Caches the two views found by id in authors_book_item so binding does no lookups.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private final ImageView imAuthor;
        private final TextView tvAuthorName;

        public Holder(View itemView) {
            super(itemView);
            imAuthor = itemView.findViewById(R.id.authorImage);
            tvAuthorName = itemView.findViewById(R.id.author_name);
        }
    }
}
