/*
 * Splits text into pages. For a start offset and a page height, it finds the offset of the space
 * where a page ends (getEndIndex) or begins (getBeginIndex). Both entry points record space
 * offsets in a fresh whiteSpaces array and then call define. define measures spans in the supplied
 * IDocumentLayout through getHeight and narrows the space count with a_Minus_bDivideTwo. All these
 * methods share state through instance fields, so each entry call overwrites the previous state
 * and calls on one instance must not overlap.
 */
package uz.hilal.ebook.utils;

import com.bluejamesbond.text.IDocumentLayout;

public class ReaderUtil {

    private final int DIR_RIGHT_PAGE = 1;
    private boolean endOfBook;
    private int pointIndex;
    private IDocumentLayout documentLayout;
    private int height;
    private CharSequence text;
    private int[] whiteSpaces;
    private int whiteSpaseLastOffset;

    /**
     * whiteSpaces[k] holds the k-th space at or after startIndex, and slots past the last space
     * stay 0. Example: for "ab cd ef" from 0, whiteSpaces starts {2, 5, 0, ...}.
     */
    public int getEndIndex(IDocumentLayout documentLayout, CharSequence text, int startIndex, int height) {
        this.text = text;
        endOfBook = false;
        pointIndex = startIndex;
        whiteSpaces = new int[text.length()];
        int length = text.length();

        int count = 0;
        if (startIndex < text.length()) {
            for (int i = startIndex; i < text.length(); i++) {
                try {
                    if (text.charAt(i) == ' ') {
                        whiteSpaces[count] = i;
                        whiteSpaseLastOffset = count;
                        count++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // When both of the first two slots are 0, no usable space follows the start, so the
            // page runs to the end. The catch covers texts shorter than two characters, which have
            // no slot 1.
            if (whiteSpaces[0] == 0 && whiteSpaces[1] == 0) {
                return text.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return text.length();
        }

        init(documentLayout);
        int ind = define(height, DIR_RIGHT_PAGE);
        // A result of -1 means define reached the end of the text, and a zero slot means the
        // chosen count lies past the last recorded space. In both cases the page takes the rest of
        // the text.
        if (ind == -1) {
            return text.length();
        } else if (whiteSpaces[ind] == 0) {
            return text.length();
        } else {

            return whiteSpaces[ind];
        }

    }

    /**
     * Scans backwards from startIndex - 1 down to offset 1, so a larger k reaches further back.
     * Offset 0 is never recorded.
     */
    public int getBeginIndex(IDocumentLayout documentLayout, CharSequence text, int startIndex, int height) {
        this.text = text;
        endOfBook = false;
        pointIndex = startIndex;

        whiteSpaces = new int[text.length()];
        int count = 0;
        if (startIndex != 0)
            startIndex--;

        for (int i = startIndex; i > 0; i--) {
            if (text.charAt(i) == ' ') {
                whiteSpaces[count] = i;
                whiteSpaseLastOffset = count;
                count++;
            }
        }

        init(documentLayout);

        int ind = define(height, 0);
        // Reaching the start of the text, or a failed search, makes the page begin at offset 0.
        if (endOfBook) {
            return 0;
        } else if (ind == -1) {
            return 0;
        } else {
            return whiteSpaces[ind];
        }
    }

    /**
     * Measures the span between pointIndex and the index-th recorded space and returns its
     * laid-out height. If that span is empty or reversed, or measuring throws, it sets endOfBook
     * and returns the target height itself.
     */
    private int getHeight(int index, int pageDirection) {
        try {
            if (pageDirection == DIR_RIGHT_PAGE) {
                // Forward counts beyond the last recorded space are clamped to it, so a large
                // probe measures everything up to that space.
                if (index > whiteSpaseLastOffset) {
                    index = whiteSpaseLastOffset;
                }
                if (pointIndex >= whiteSpaces[index]) {
                    endOfBook = true;
                    return height;
                } else if (text.length() == 0) {
                    return height;
                } else {
                    documentLayout.setText(text.subSequence(pointIndex, whiteSpaces[index]));
                }
            } else {
                if (index > whiteSpaces.length) {
                    endOfBook = true;
                    return height;
                } else if (pointIndex < whiteSpaces[index]) {
                    endOfBook = true;
                    return height;
                } else {
                    documentLayout.setText(text.subSequence(whiteSpaces[index], (pointIndex)));
                }
            }
            // The layout is given a no-op progress callback and a cancel check that always answers
            // false. The height is read only after measure returns.
            documentLayout.measure(new IDocumentLayout.IProgress<Float>() {
                @Override
                public void onUpdate(Float f) {

                }
            }, new IDocumentLayout.ICancel<Boolean>() {
                @Override
                public Boolean isCancelled() {
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            endOfBook = true;
            return height;
        }
        return documentLayout.getMeasuredHeight();
    }

    private void init(IDocumentLayout documentLayout) {
        this.documentLayout = documentLayout;
    }

    /**
     * Probes 64 spaces first. It then halves downward or doubles upward until a (fits) and b (too
     * tall) bracket the answer, and bisects between them. It returns -1 at the end of the text and
     * 2 for a negative height.
     */
    public int define(int height, int pageDirection) {
        this.height = height;
        if (height < 0) {
            System.out.println("origin height is negative value, stopping ...");
            return 2;
        }

        int out = 0;
        int a = 0, b = 0;

        // endOfBook is cleared at the start of getEndIndex and getBeginIndex; while it is set,
        // define returns -1 at once.
        if (endOfBook) {
            return -1;
        }
        endOfBook = false;
        int i = 6;
        int h = (int) Math.pow(2, i);
        int a_height = getHeight(h, pageDirection);
        if (a_height > height) {
            // step down the powers of two until the text fits
            b = 2;
            for (i = 6; this.getHeight((int) Math.pow(2, i), pageDirection) > height && i > 0; i--) {
                b = (int) Math.pow(2, i);
            }
            // If even one space is too tall, the loop stops at i = 0, giving a = 1 and b = 2.
            a = (int) Math.pow(2, i);
        } else if (a_height < height) { // yuqoriga intilish
            a = 2;
            // Example: with 300 spaces, where spans of 64 and 128 are short and 256 is too tall,
            // this gives a = 128 and b = 256. Having fewer spaces than a probe needs returns -1.
            for (i = 6; this.getHeight((int) Math.pow(2, i), pageDirection) < height; i++) {
                if (whiteSpaseLastOffset < Math.pow(2, i)) {
                    endOfBook = true;
                    out = -1;
                    return out;
                }
                a = (int) Math.pow(2, i);
            }
            b = (int) Math.pow(2, i);

        } else {
            // An exact fit at 64 spaces returns 64, unless that probe already reached the end.
            if (endOfBook) {
                out = -1;
            } else {
                out = h;
            }
            return out;
        }

        out = a_Minus_bDivideTwo(a, b, height, pageDirection);
        return out;

    }

    /**
     * Recursive bisection that keeps a as a count that fits and b as one too tall. It stops when b
     * - a is at most 1 and returns a; an exact height match returns the midpoint. Example: a = 32
     * and b = 64 probe 48, then 40 or 56, and so on.
     */
    private int a_Minus_bDivideTwo(int a, int b, int height, int pageDirection) {
        int h1 = a + (b - a) / 2;
        int ii;
        if (h1 == a || h1 == b) {
            ii = h1;
            return ii;
        }
        int h = getHeight(h1, pageDirection);

        if (h > height) {
            ii = a_Minus_bDivideTwo(a, h1, height, pageDirection);
        } else if (h < height) {
            ii = a_Minus_bDivideTwo(h1, b, height, pageDirection);
        } else {
            ii = h1;
        }
        return ii;
    }
}
