/*
 * Adds Anko DSL builders for CircleImageView and KeyValueLayout, so subclasses that build their
 * layouts in code can nest these widgets like built-in views, plus colour and drawable lookups
 * through ContextCompat.
 */
package cn.oblatix.walkinggem.anko

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.ViewManager
import com.mx.jalvovia.common.widget.KeyValueLayout
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.custom.ankoView

abstract class AnkoCompontExtend<in T> : AnkoComponent<T> {
    inline fun ViewManager.circleImageView(theme: Int = 0) = circleImageView(theme) {}
    /**
     * ankoView creates the widget with the context Anko supplies, applies the theme (0 means
     * none), runs init on it and adds it to the parent.
     */
    inline fun ViewManager.circleImageView(theme: Int = 0, init: CircleImageView.() -> Unit) = ankoView({ CircleImageView(it) }, theme, { init() })

    inline fun ViewManager.keyValueLayout(theme: Int = 0) = keyValueLayout(theme) {}
    inline fun ViewManager.keyValueLayout(theme: Int = 0, init: KeyValueLayout.() -> Unit) = ankoView({ KeyValueLayout(it) }, theme, { init() })


    public fun getColor(ctx: Context, color: Int): Int {
        return ContextCompat.getColor(ctx, color)
    }

    public fun getDrawable(ctx: Context, drawable: Int): Drawable {
        return ContextCompat.getDrawable(ctx, drawable)
    }
}
