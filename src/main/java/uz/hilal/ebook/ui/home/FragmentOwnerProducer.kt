/*
 * Function object that returns the fragment given at construction each time it is invoked.
 */
package uz.hilal.ebook.ui.home

import androidx.fragment.app.Fragment

internal class FragmentOwnerProducer(
        private val fragment: Fragment
): () -> Fragment {
    override fun invoke(): Fragment = fragment
}
