package uz.hilal.ebook.reader.bookmark;

/**
 * One row of a book's bookmark table: the shown text (bookName), the page and the start index it points at, the row
 * _id (columnIndex, used to delete it) and the book language (the text is transliterated unless it is "ru").
 */
public class Bookmark {
    private CharSequence bookName;
    private int pageNumber;
    private int startIndex;
    private String columnIndex;
    private String bookLanguage;

    public Bookmark() {
    }

    public CharSequence getBookName() {
        return bookName;
    }

    public void setBookName(CharSequence bookName) {
        this.bookName = bookName;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public String getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(String columnIndex) {
        this.columnIndex = columnIndex;
    }

    public String getBookLanguage() {
        return bookLanguage;
    }

    public void setBookLanguage(String bookLanguage) {
        this.bookLanguage = bookLanguage;
    }
}
