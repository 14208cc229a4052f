/*
 * Lists media items in a payments dialog, each row showing the id, the title and the price
 * followed by the currency string. Russian-language titles are shown as stored, while every other
 * title goes through the Transliterator. Taps are sent to a listener that must be set before rows
 * are tapped, and mutators edit the caller's list with a full refresh.
 */
package uz.hilal.ebook.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uz.hilal.ebook.R;
import uz.hilal.ebook.model.Media;
import uz.hilal.ebook.utils.Transliterator;

public class PaymentsDialogBooksAdapter extends RecyclerView.Adapter<PaymentsDialogBooksAdapter.Holder> {

    private List<Media> mBooks;
    private LastBookClickListener mListener;

    public PaymentsDialogBooksAdapter(List<Media> mBooks) {
        this.mBooks = mBooks;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_payments_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final Media media = mBooks.get(position);
        // String.valueOf is needed because setText with an int would be read as a resource id.
        holder.id.setText(String.valueOf(media.getMedia_id()));
        // Constant first, so a null language falls to the transliterated branch instead of
        // throwing.
        if ("ru".equals(media.getLang())) {
            holder.name.setText(media.getTitle().toString());
        } else {
            holder.name.setText(Transliterator.getInstance().getText(media.getTitle().toString()));
        }
        // With a price of 15000 the text becomes "15000", a space, then the soom string from
        // resources.
        holder.price.setText(media.getPrice().toString() + " " + holder.price.getContext().getString(R.string.soom));
        // The handler looks up the item by the position captured at bind time when the tap
        // happens. mListener is called with no null check, so setOnItemClickListener must come
        // first.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(mBooks.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBooks.size();
    }

    public void addBook(Media book) {
        mBooks.add(book);
        notifyDataSetChanged();
    }

    /**
     * Clear then copy; the same list passed back in would be emptied.
     */
    public void update(List<Media> book) {
        mBooks.clear();
        mBooks.addAll(book);
        notifyDataSetChanged();
    }

    public void addBooks(List<Media> books) {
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
     * Only onClick is invoked by this adapter; onMore is never called here.
     */
    public interface LastBookClickListener {

        void onClick(Media media);

        void onMore(Media media);
    }

    /**
     * Holds the id, name and price TextViews from dialog_payments_list.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private final TextView id;
        private final TextView name;
        private final TextView price;

        public Holder(View itemView) {
            super(itemView);
            id = itemView.findViewById(R.id.id);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
        }
    }
}
