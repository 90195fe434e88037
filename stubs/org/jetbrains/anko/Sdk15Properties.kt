// Stands in for Anko's (org.jetbrains.anko, not on Maven Central) TextView.textAppearance property:
// setting it applies a text appearance style; it has no getter.
@file:Suppress("DEPRECATION")

package org.jetbrains.anko

import android.os.Build
import android.widget.TextView

/**
 * From API 23 the setter calls the one-argument overload.
 */
var TextView.textAppearance: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("'TextView.textAppearance' property does not have a getter")
    set(v) = if (Build.VERSION.SDK_INT >= 23) setTextAppearance(v) else setTextAppearance(context, v)
