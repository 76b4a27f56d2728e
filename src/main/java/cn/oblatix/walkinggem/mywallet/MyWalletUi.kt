/*
 * Builds the wallet screen with the Anko DSL: a colored header with a balance label, a large
 * amount text and a tips row with an info icon, then two key-value rows with icons. createView
 * stores the amount text, the tips text and both rows in the public fields, so the host can fill
 * in text and attach listeners after building. A final recursive pass styles every KeyValueLayout
 * in the tree the same way.
 */
package cn.oblatix.walkinggem.mywallet

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.oblatix.walkinggem.R
import cn.oblatix.walkinggem.anko.AnkoCompontExtend
import com.mx.jalvovia.common.widget.KeyValueLayout
import org.jetbrains.anko.*

/**
 * 我的钱包
 */
class MyWalletUi<T> : AnkoCompontExtend<T>() {
    // These fields stay null until createView has run, so callers must build the view before
    // writing text or setting listeners.
    var tvMoney: TextView? = null
    var tvTips: TextView? = null
    var kvlReCharge: KeyValueLayout? = null
    var kvlDeposit: KeyValueLayout? = null
    override fun createView(ui: AnkoContext<T>): LinearLayout {
        return with(ui) {
            verticalLayout {
                lparams(matchParent, matchParent)
                backgroundResource = R.color.gray_background
                verticalLayout {
                    backgroundResource = R.color.colorPrimary

                    // The trailing lparams call after this block replaces these params, so the
                    // header ends up 180dp tall.
                    lparams(matchParent, wrapContent) 
                    textView("余额账户(元)") {
                        textSize = 16f
                        textColor = getColor(ctx, R.color.white_text)
                        topPadding = dip(20)
                        rightPadding = dip(20)
                        leftPadding = dip(20)
                        bottomPadding = dip(10)
                    }
                    // No text is set here; the amount is left for the caller to fill through
                    // tvMoney.
                    tvMoney = textView {
                        lparams(matchParent, wrapContent)
                        textSize = 60f
                        leftPadding = dip(20)
                        rightPadding = dip(20)
                        textColor = getColor(ctx, R.color.white_text)
                    }
                    linearLayout {
                        verticalGravity = Gravity.CENTER_VERTICAL
                        tvTips = textView {
                            lparams(matchParent, wrapContent)

                            textSize = 12f
                            leftPadding = dip(20)
                            textColor = getColor(ctx, R.color.white_text)
                        }
                        imageView {
                            imageResource = R.drawable.ic_info
                            leftPadding = dip(20)
                        }
                    }.lparams(wrapContent, matchParent)

                }.lparams(matchParent, dip(180))
                kvlReCharge = KeyValueLayout(context).apply {
                    setKeyText("充值")
                    // The icon sits left of the key text; its spacing from the text is set later
                    // in the recursive pass.
                    keyTextView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(ui.ctx,R.drawable.ic_topup), null, null, null)
                }.also { addView(it, LinearLayout.LayoutParams(matchParent, wrapContent)) }

                // addView without params gives this row the vertical LinearLayout defaults, which
                // are full width and wrap-content height, the same as the row above.
                kvlDeposit = KeyValueLayout(context).apply {
                    setKeyText("提现")
                    keyTextView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(ui.ctx,R.drawable.ic_withdraw), null, null, null)
                }.also { addView(it) }
            }.applyRecursively { view ->
                when (view) {
                    is KeyValueLayout -> {
                        // applyRecursively runs after the whole tree is built and visits the root
                        // and every descendant, so both rows get this styling.
                        view.keyTextView.textColor = getColor(ctx, R.color.black_text)
                        // The spacing is converted from dp to pixels using screen density, for
                        // example 6dp becomes 12px at density 2.0.
                        view.keyTextView.compoundDrawablePadding = ui.ctx.dip(6)
                        view.ivNext.visibility = View.VISIBLE
                        view.backgroundResource = R.drawable.btn_white_bg
                        view.isClickable = true

                    }
                }

            }
        }
    }
}
