// Stand-in for Anko's internal helpers (org.jetbrains.anko), used by the inline view builders.
package org.jetbrains.anko

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

object AnkoInternals {
    fun contextOf(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw IllegalArgumentException("$manager is not a ViewGroup or an AnkoContext")
    }

    fun themedContext(ctx: Context, theme: Int): Context =
            if (theme != 0) ContextThemeWrapper(ctx, theme) else ctx

    /** A ViewGroup keeps the params the view already has, or gives it its default ones. */
    fun addView(manager: ViewManager, view: View) = when (manager) {
        is ViewGroup -> manager.addView(view)
        else -> manager.addView(view, view.layoutParams)
    }

    fun applyRecursively(view: View, f: (View) -> Unit) {
        f(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) applyRecursively(view.getChildAt(i), f)
        }
    }
}
