package uz.hilal.ebook.room

import androidx.room.DatabaseView

/** Which author each media row belongs to, as BookDao's author queries join it. */
@DatabaseView(viewName = "authorsbooks", value = "select id as mediaId, author_id as authorId from media")
class AuthorsBooks(val mediaId: Long, val authorId: Int?)

/**
 * The "Hadis va hayot" rows by type, as BookDao.getHadisHayot(mtype) joins it: contents is the row's mtype, and the
 * rows are the ids of the fixed hadis orders (extensions/BookExtensions.kt sortHadisList, sortHadisAudio).
 */
@DatabaseView(
    viewName = "contents_media",
    value = "select id as id_media, mtype as contents from media where id in (9,10,11,12,13,14,15,16,17,18,19,21,22,23,46,24,47,25,26,27,28,29,30,31,32,33,34,35,36,37,544,41,42,43,44," +
        "215,100,57,102,103,104,105,106,107,108,109,110,111,112,113,114,115,116,117,118,119,120,121,122,123,124,125,126,218)"
)
class ContentsMedia(val id_media: Long, val contents: String?)
