// Stand-in for Anko's custom view builder (org.jetbrains.anko.custom.ankoView), written from the app's callers.
package org.jetbrains.anko.custom

import android.content.Context
import android.view.View
import android.view.ViewManager
import org.jetbrains.anko.AnkoInternals

/**
 * Makes the view with factory (in a themed context when theme is not 0), runs init on it, then adds
 * it to this manager (a ViewGroup or an AnkoContext) and returns it.
 */
inline fun <T : View> ViewManager.ankoView(factory: (ctx: Context) -> T, theme: Int, init: T.() -> Unit): T {
    val view = factory(AnkoInternals.themedContext(AnkoInternals.contextOf(this), theme))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
