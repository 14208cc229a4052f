/*
 * Holds five int index values for the page-curl code; three have getter and setter pairs,
 * currentIndex is reached only through package access, and curlViewIndex is a public field.
 */
package uz.hilal.ebook.reader.pagecurl;

public class TempObject {

    int rightStartIndexPortr;
    int rightBeginIndex;
    int leftEndIndex;
    int currentIndex;
    public int curlViewIndex;

    public int getRightStartIndexPortr() {
        return this.rightStartIndexPortr;
    }

    public void setRightStartIndexPortr(int rightStartIndexPortr) {
        this.rightStartIndexPortr = rightStartIndexPortr;
    }

    public int getRightBeginIndex() {
        return this.rightBeginIndex;
    }

    public void setRightBeginIndex(int rightBeginIndex) {
        this.rightBeginIndex = rightBeginIndex;
    }

    public int getLeftEndIndex() {
        return this.leftEndIndex;
    }

    public void setLeftEndIndex(int leftEndIndex) {
        this.leftEndIndex = leftEndIndex;
    }

    /**
     * Zeroes all five fields, including the two that have no accessors, so the object can be
     * reused.
     */
    public void clear() {

        this.currentIndex = 0;
        this.curlViewIndex = 0;
        this.leftEndIndex = 0;
        this.rightStartIndexPortr = 0;
        this.rightBeginIndex = 0;
    }
}
