/*
 * Single callback through which the section list reports the section the user tapped.
 */
package uz.hilal.ebook.reader.section_bookmark

import uz.hilal.ebook.reader.section.Section

interface SectionClickListener {
    fun onClick(section: Section)
}
