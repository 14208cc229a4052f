/*
 * Wraps one page of CItem results with its links and paging metadata.
 */
package unnamed

import uz.hilal.ebook.model.BaseModel.Links

data class CompletedBooks(
    val _links: Links,
    val _meta: Meta,
    val items: List<CItem>
)
