// Stand-in for Anko's view DSL builders (org.jetbrains.anko): each makes a real Android view, runs its
// init block on it and adds it to the enclosing ViewManager.
package org.jetbrains.anko

import android.view.ViewManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

/**
 * Anko's builders also take a theme argument that defaults to 0; these take none and always pass 0
 * to ankoView.
 */
inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit): LinearLayout =
        ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0, init)

inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit): LinearLayout =
        ankoView({ _LinearLayout(it) }, 0, init)

inline fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit): RelativeLayout =
        ankoView({ _RelativeLayout(it) }, 0, init)

inline fun ViewManager.scrollView(init: _ScrollView.() -> Unit): ScrollView =
        ankoView({ _ScrollView(it) }, 0, init)

inline fun ViewManager.textView(init: TextView.() -> Unit): TextView =
        ankoView({ TextView(it) }, 0, init)

inline fun ViewManager.textView(text: CharSequence?, init: TextView.() -> Unit): TextView =
        ankoView({ TextView(it) }, 0) {
            setText(text)
            init()
        }

inline fun ViewManager.imageView(init: ImageView.() -> Unit): ImageView =
        ankoView({ ImageView(it) }, 0, init)

inline fun ViewManager.button(init: Button.() -> Unit): Button =
        ankoView({ Button(it) }, 0, init)
