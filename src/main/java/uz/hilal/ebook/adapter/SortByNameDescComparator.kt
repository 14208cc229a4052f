/*
 * Orders Media by title descending by swapping the arguments, so null titles come last.
 */
package uz.hilal.ebook.adapter

import uz.hilal.ebook.model.BaseModel.Media

class SortByNameDescComparator<T> : Comparator<Media> {
    override fun compare(first: Media, second: Media): Int {
        return compareValues(second.title, first.title)
    }
}
