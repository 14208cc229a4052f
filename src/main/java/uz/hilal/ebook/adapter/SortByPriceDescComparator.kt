/*
 * Orders Media by pricesum parsed to Int, descending; null or non-integer prices sort last.
 */
package uz.hilal.ebook.adapter

import uz.hilal.ebook.model.BaseModel

class SortByPriceDescComparator<T> : Comparator<BaseModel.Media> {
    override fun compare(first: BaseModel.Media, second: BaseModel.Media): Int {
        return compareValues(second.pricesum?.toIntOrNull(), first.pricesum?.toIntOrNull())
    }
}
