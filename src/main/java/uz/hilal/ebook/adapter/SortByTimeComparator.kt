/*
 * Orders Media by entered ascending in its natural ordering, with null values first.
 */
package uz.hilal.ebook.adapter

import uz.hilal.ebook.model.BaseModel.Media

class SortByTimeComparator<T> : Comparator<Media> {
    override fun compare(first: Media, second: Media): Int {
        return compareValues(first.entered, second.entered)
    }
}
