package uz.hilal.ebook.reader.pagecurl;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * One page of the CurlView: the bitmap shown on its front and on its back (the back is what shows once the page has
 * been turned to the left side), and a colour for each side drawn over the bitmap.
 */
public class CurlPage {

    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = 2;
    public static final int SIDE_BOTH = 3;

    private Bitmap front;
    private Bitmap back;
    private int colorFront = Color.TRANSPARENT;
    private int colorBack = Color.TRANSPARENT;

    /** Sets the bitmap of the front (1), the back (2) or both sides (3). */
    public void setTexture(Bitmap texture, int side) {
        if (side == SIDE_FRONT || side == SIDE_BOTH) {
            front = texture;
        }
        if (side == SIDE_BACK || side == SIDE_BOTH) {
            back = texture;
        }
    }

    /** Sets the colour laid over the front (1), the back (2) or both sides (3). */
    public void setColor(int color, int side) {
        if (side == SIDE_FRONT || side == SIDE_BOTH) {
            colorFront = color;
        }
        if (side == SIDE_BACK || side == SIDE_BOTH) {
            colorBack = color;
        }
    }

    public Bitmap getTexture(int side) {
        return side == SIDE_BACK ? back : front;
    }

    public int getColor(int side) {
        return side == SIDE_BACK ? colorBack : colorFront;
    }

    /** True once a bitmap was set on either side. */
    public boolean hasTexture() {
        return front != null || back != null;
    }

    /** Forgets both bitmaps and colours. */
    public void reset() {
        front = null;
        back = null;
        colorFront = Color.TRANSPARENT;
        colorBack = Color.TRANSPARENT;
    }
}
