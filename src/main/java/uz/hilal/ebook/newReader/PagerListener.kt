/*
 * Exposes a shared MutableStateFlow through which page clicks are published as integers.
 */
package uz.hilal.ebook.newReader

import kotlinx.coroutines.flow.MutableStateFlow

interface PagerListener {
    var onPageClick: MutableStateFlow<Int>
}
