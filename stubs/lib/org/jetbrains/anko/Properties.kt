// Stand-in for Anko's view property helpers (org.jetbrains.anko): dip(), matchParent / wrapContent,
// write-only setters (padding, backgroundResource, textColor, ...) and applyRecursively.
package org.jetbrains.anko

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)

private const val NO_GETTER = "Property does not have a getter"

var View.padding: Int
    get() = throw UnsupportedOperationException(NO_GETTER)
    set(v) = setPadding(v, v, v, v)

var View.leftPadding: Int
    get() = paddingLeft
    set(v) = setPadding(v, paddingTop, paddingRight, paddingBottom)

var View.topPadding: Int
    get() = paddingTop
    set(v) = setPadding(paddingLeft, v, paddingRight, paddingBottom)

var View.rightPadding: Int
    get() = paddingRight
    set(v) = setPadding(paddingLeft, paddingTop, v, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(v) = setPadding(paddingLeft, paddingTop, paddingRight, v)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException(NO_GETTER)
    set(v) = setBackgroundResource(v)

/**
 * Here the getter returns currentTextColor, while Anko gives textColor no usable getter.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException(NO_GETTER)
    set(v) = setImageResource(v)

var LinearLayout.verticalGravity: Int
    get() = gravity and Gravity.VERTICAL_GRAVITY_MASK
    set(v) = setVerticalGravity(v)

/** Runs f on this view and then on every view below it; returns this view. */
fun <T : View> T.applyRecursively(f: (View) -> Unit): T {
    AnkoInternals.applyRecursively(this, f)
    return this
}
