/*
 * Orders Media by title ascending with compareValues, which puts null titles first.
 */
package uz.hilal.ebook.adapter

import uz.hilal.ebook.model.BaseModel.Media

class SortByNameComparator<T> : Comparator<Media> {
    override fun compare(first: Media, second: Media): Int {
        return compareValues(first.title, second.title)
    }
}
