// Stand-in for Anko's view properties (not served): textColor and backgroundColor.
package org.jetbrains.anko

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/** Reads 0 unless the background is a plain colour. */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)
