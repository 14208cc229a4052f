/*
 * Decodes base64 data-URI image sources into drawables for Html rendering.
 */
package uz.hilal.ebook.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Base64;

public class URLImageParser implements Html.ImageGetter {
    Context context;

    public URLImageParser(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The greedy pattern strips everything through the last "base64", leaving the payload for
        // the decoder.
        source = source.replaceAll("data:image.*base64", "");
        byte[] decodedString = {};
        try {
            // If decoding throws, the empty array is kept and the bitmap decoder gets zero bytes.
            decodedString = Base64.decode(source, Base64.DEFAULT);
        } catch (Exception ignored) {
        }
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        Drawable d = new BitmapDrawable(context.getResources(), decodedByte);

        // A 100-pixel-wide image is drawn 80 pixels wide.
        d.setBounds(20, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

        return d;
    }
}
