package uz.hilal.ebook.reader.section;

/** One row of a book's section table (the table of contents): its title, start index and page number, as text. */
public class Section {
    private String name = "";
    private String startIndex = "0";
    private String pageNumber = "0";

    public Section() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(String startIndex) {
        this.startIndex = startIndex;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }
}
