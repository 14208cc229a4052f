/*
 * Adapter for a row of media covers, nearly identical to HorizontalMediaImageAdapter but with its
 * own nested listener type. Covers are loaded through GlideHelper from the same image_book_item
 * layout, and taps go to an optional LastBookClickListener. Mutators edit the caller's list
 * directly and redraw every row.
 */
package uz.hilal.ebook.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uz.hilal.ebook.R;
import uz.hilal.ebook.model.BaseModel;
import uz.hilal.ebook.utils.GlideHelper;

public class LastBooksAdapter extends RecyclerView.Adapter<LastBooksAdapter.Holder> {

    /**
     * Holds the caller's list; all mutators below edit that instance.
     */
    private List<BaseModel.Media> mBooks;
    private LastBookClickListener mListener;

    public LastBooksAdapter(List<BaseModel.Media> mBooks) {
        this.mBooks = mBooks;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_book_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final capture ties the click to the media bound at this position.
        @SuppressLint("RecyclerView") final BaseModel.Media currentBook = mBooks.get(position);
        GlideHelper.INSTANCE.getImage(currentBook, holder.imBookCover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing listener makes taps no-ops; onMore is never invoked by this adapter.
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

    public void addBook(BaseModel.Media book) {
        mBooks.add(book);
        notifyDataSetChanged();
    }

    /**
     * Keeps the list instance and swaps its contents; passing mBooks itself ends with an empty
     * list.
     */
    public void update(List<BaseModel.Media> book) {
        mBooks.clear();
        mBooks.addAll(book);
        notifyDataSetChanged();
    }

    /**
     * Unlike the other adapters, only an exact List<BaseModel.Media> is accepted here.
     */
    public void addBooks(List<BaseModel.Media> books) {
        mBooks.addAll(books);
        notifyDataSetChanged();
    }

    public void deleteBooks() {
        mBooks.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(LastBookClickListener listener) {
        mListener = listener;
    }

    /**
     * Same shape as BookClickListener but a distinct type, so a BookClickListener cannot be passed
     * to setOnItemClickListener.
     */
    public interface LastBookClickListener {

        void onClick(BaseModel.Media media);

        void onMore(BaseModel.Media media);
    }

    public class Holder extends RecyclerView.ViewHolder {

        private final ImageView imBookCover;

        public Holder(View itemView) {
            super(itemView);
            imBookCover = itemView.findViewById(R.id.ivBookCover);
        }
    }
}
