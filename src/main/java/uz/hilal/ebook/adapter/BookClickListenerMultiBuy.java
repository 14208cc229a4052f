package uz.hilal.ebook.adapter;

import uz.hilal.ebook.model.BaseModel;

/**
 * Extends BookClickListener with long-click and multi-buy callbacks, each receiving a
 * BaseModel.Media.
 */
public interface BookClickListenerMultiBuy extends BookClickListener {
    void onLongClick(BaseModel.Media media);

    void onMultiBuy(BaseModel.Media media);

}
