package uz.hilal.ebook.room

import androidx.room.DatabaseView

/** Which author each media row belongs to, as BookDao's author queries join it. */
@DatabaseView(viewName = "authorsbooks", value = "select id as mediaId, author_id as authorId from media")
class AuthorsBooks(val mediaId: Long, val authorId: Int?)

/** The "Hadis va hayot" rows (category 5) by type, as BookDao.getHadisHayot(mtype) joins it. */
@DatabaseView(viewName = "contents_media", value = "select id as id_media, mtype as contents from media where category_id = 5")
class ContentsMedia(val id_media: Long, val contents: String?)
