/*
 * Keeps the host activity and the section-click listener at file level. A tap forwards the section
 * to activit, which SectionFragment assigns in onCreateView.
 */
@file:JvmName("SectionFragmentKt")

package uz.hilal.ebook.reader.section_bookmark

import uz.hilal.ebook.newReader.section_bookmark.SectionBookmarkActivity
import uz.hilal.ebook.reader.section.Section

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

lateinit var activit: SectionBookmarkActivity

var mlistener: SectionClickListener = object: SectionClickListener {
    override fun onClick(section: Section) {
        activit.sectionResultOk(section)
    }

}
