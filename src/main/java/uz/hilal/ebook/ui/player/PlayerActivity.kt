package uz.hilal.ebook.ui.player

import android.view.View

/**
 * False maps to GONE, so a hidden view takes no layout space.
 */
private fun Boolean.toVisibility() = if (this.not()) View.GONE else View.VISIBLE
