/*
 * Supplies pages and tab titles to a ViewPager, serving fragments in the order they were added and
 * tracking which ones the pager currently holds. Titles are looked up in TAB_TITLES by position.
 */
package uz.hilal.ebook.newReader.section_bookmark

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import uz.hilal.ebook.MyApplication
import uz.hilal.ebook.R

private val TAB_TITLES = arrayOf(
    R.string.mundarija,
    R.string.bookmarks
)

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class SectionsPagerAdapter(fm: FragmentManager?) :
    FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    // A fragment's index in this list is its page position.
    private val mFragmentList: MutableList<Fragment> = ArrayList()
    // Holds only fragments the pager has instantiated and not yet destroyed, keyed by position.
    private val registeredFragments = SparseArray<Fragment>()
    fun addFragment(fragment: Fragment) {
        mFragmentList.add(fragment)
    }

    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass can return a fragment the FragmentManager already holds instead of
        // calling getItem, so the instance actually returned is the one recorded.
        val fragment = super.instantiateItem(container, position) as Fragment
        registeredFragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        registeredFragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    fun getRegisteredFragment(position: Int): Fragment {
        return registeredFragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Position must be 0 or 1, since TAB_TITLES has two entries.
        return MyApplication.context!!.resources.getString(TAB_TITLES[position])
    }
}
