package uz.hilal.ebook.newReader

/** One screen page of the new reader: the parts of book pages shown on it, and its status (END_OF_FILE on the last). */
class PageInfo {
    var pageParts: ArrayList<PagePart> = ArrayList()
    var status: Int = 0
}
