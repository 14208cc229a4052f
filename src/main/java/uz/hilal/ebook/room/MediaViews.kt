package uz.hilal.ebook.room

import androidx.room.DatabaseView

/** Which author each media row belongs to, as BookDao's author queries join it. */
@DatabaseView(viewName = "authorsbooks", value = "select id as mediaId, author_id as authorId from media")
class AuthorsBooks(val mediaId: Long, val authorId: Int?)

/** Which category each media row is in, as BookDao's category query joins it. */
@DatabaseView(viewName = "contents_media", value = "select id as id_media, category_id as contents from media")
class ContentsMedia(val id_media: Long, val contents: Int?)
