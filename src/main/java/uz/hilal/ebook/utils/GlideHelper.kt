/*
 * Loads cover or author images into an ImageView with Glide through the application context. A
 * placeholder drawable is chosen by the dark-mode preference and, for media, by the item's kind.
 * The three overloads differ mainly in the model they read the URL from: media and audio items use
 * image, and authors use thumb.
 */
package uz.hilal.ebook.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R
import uz.hilal.ebook.model.AudiosModel
import uz.hilal.ebook.model.BaseAuthors
import uz.hilal.ebook.model.BaseModel
import uz.hilal.ebook.prefmodel.CommonPrefModel

object GlideHelper {
    fun getImage(t: BaseModel.Media, view: ImageView) {
        if (CommonPrefModel.darkMode) {
            // Only an mtype of exactly "book" gets the book placeholder, and any other value falls
            // to the audio placeholder.
            if (t.mtype == "book") {
                Glide.with(MyApplication.context).load(t.image)
                    .placeholder(R.drawable.no_photo_books_night).into(view)
            } else {
                Glide.with(MyApplication.context).load(t.image)
                    .placeholder(R.drawable.no_photo_audios_night).into(view)
            }
        } else {
            if (t.mtype == "book") {
                Glide.with(MyApplication.context).load(t.image)
                    .placeholder(R.drawable.no_photo_books).into(view)
            } else {
                Glide.with(MyApplication.context).load(t.image)
                    .placeholder(R.drawable.no_photo_audios).into(view)
            }
        }
    }

    fun getImage(t: BaseAuthors.Authors, view: ImageView) {
        if (CommonPrefModel.darkMode) {
            // Only the dark-mode author branch applies fitCenter, and the light branch does not.
            Glide.with(MyApplication.context).load(t.thumb).fitCenter()
                .placeholder(R.drawable.no_photo_autors_night).into(view)
        } else {
            Glide.with(MyApplication.context).load(t.thumb)
                .placeholder(R.drawable.no_photo_autors).into(view)
        }
    }

    /**
     * Uses the same placeholder choice as the media overload, reading from an AudiosModel instead.
     */
    fun getImage(t: AudiosModel, view: ImageView) {
        if (CommonPrefModel.darkMode) {
            if (t.mtype == "book") {
                Glide.with(MyApplication.context).load(t.image)
                    .placeholder(R.drawable.no_photo_books_night).into(view)
            } else {
                Glide.with(MyApplication.context).load(t.image)
                    .placeholder(R.drawable.no_photo_audios_night).into(view)
            }
        } else {
            if (t.mtype == "book") {
                Glide.with(MyApplication.context).load(t.image)
                    .placeholder(R.drawable.no_photo_books).into(view)
            } else {
                Glide.with(MyApplication.context).load(t.image)
                    .placeholder(R.drawable.no_photo_audios).into(view)
            }
        }
    }
}
