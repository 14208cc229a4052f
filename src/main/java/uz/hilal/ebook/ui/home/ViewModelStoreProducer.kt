/*
 * Function object that calls the owner producer on every invocation and returns that owner's
 * ViewModelStore, so the store is looked up only when requested.
 */
package uz.hilal.ebook.ui.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(
        private val ownerProducer: () -> ViewModelStoreOwner
): () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
