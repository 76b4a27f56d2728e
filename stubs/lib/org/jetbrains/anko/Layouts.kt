// Stand-in for Anko's layout classes (org.jetbrains.anko._LinearLayout, _RelativeLayout, _ScrollView):
// real Android layouts whose lparams set the parent's kind of layout params on a child (or on itself).
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                             height: Int = ViewGroup.LayoutParams.WRAP_CONTENT): T {
        layoutParams = LinearLayout.LayoutParams(width, height)
        return this
    }

    inline fun <T : View> T.lparams(width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                                    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                                    init: LinearLayout.LayoutParams.() -> Unit): T {
        val params = LinearLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    /**
     * Only the form with an init block is given here. Anko's _RelativeLayout also has
     * lparams(width, height) without one, so a call without a block does not compile against this
     * stub.
     */
    inline fun <T : View> T.lparams(width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                                    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                                    init: RelativeLayout.LayoutParams.() -> Unit): T {
        val params = RelativeLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

open class _ScrollView(ctx: Context) : ScrollView(ctx) {
    fun <T : View> T.lparams(width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                             height: Int = ViewGroup.LayoutParams.WRAP_CONTENT): T {
        layoutParams = FrameLayout.LayoutParams(width, height)
        return this
    }
}
