/*
 * Orders Media by entered descending by swapping the arguments, so null values sort last.
 */
package uz.hilal.ebook.adapter

import uz.hilal.ebook.model.BaseModel.Media

class SortByTimeDescComparator<T> : Comparator<Media> {
    override fun compare(first: Media, second: Media): Int {
        return compareValues(second.entered, first.entered)
    }
}
