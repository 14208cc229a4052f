package uz.hilal.ebook.newReader

/** The piece of one book page (realBookPageId = page_id) from startPosition to endPosition shown on a screen page. */
class PagePart {
    var realBookPageId: Int = 0
    var startPosition: Int = 0
    var endPosition: Int = 0
    var partText: CharSequence = ""
}
