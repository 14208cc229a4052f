/*
 * Orders Media by pricesum parsed to Int, ascending; null or non-integer prices such as "12.5"
 * sort first.
 */
package uz.hilal.ebook.adapter

import uz.hilal.ebook.model.BaseModel

class SortByPriceComparator<T> : Comparator<BaseModel.Media> {
    override fun compare(first: BaseModel.Media, second: BaseModel.Media): Int {
        return compareValues(first.pricesum?.toIntOrNull(), second.pricesum?.toIntOrNull())
    }
}
