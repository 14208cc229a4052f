/*
 * Paging counters: current page, page count, page size and total items.
 */
package unnamed

data class Meta(
    val currentPage: Int,
    val pageCount: Int,
    val perPage: Int,
    val totalCount: Int
)
