/*
 * Callbacks that receive a BaseModel.Media item, one for a tap and one for onMore.
 */
package uz.hilal.ebook.adapter;

import uz.hilal.ebook.model.BaseModel;

public interface BookClickListener {
    void onClick(BaseModel.Media media);

    void onMore(BaseModel.Media media);
}
