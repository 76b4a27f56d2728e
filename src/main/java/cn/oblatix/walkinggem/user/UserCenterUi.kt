/*
 * Builds the user-centre screen as an Anko view tree: a scroll view holding a vertical column with
 * a coloured header (avatar, login text, settings icon), six KeyValueLayout rows and a hidden
 * logout button. createView assigns the nullable view fields as it creates each view, so they are
 * null until it has run. Once the column is built, a recursive pass gives every KeyValueLayout in
 * it a shared style and resets the scroll view's layout params.
 */
package cn.oblatix.walkinggem.user

import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import cn.oblatix.walkinggem.R
import cn.oblatix.walkinggem.anko.AnkoCompontExtend

import com.mx.jalvovia.common.widget.KeyValueLayout

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

open class UserCenterUi<T>: AnkoCompontExtend<T>() {
    /**
     * Each view field is set only inside createView, so code holding this object can reach these
     * views after the tree is built.
     */
    var tvLogin: TextView? = null
    var ivHead: CircleImageView? = null
    var ivSetting: ImageView? = null
    var kvlGem: KeyValueLayout? = null
    var kvlOrder: KeyValueLayout? = null
    var kvlWallet: KeyValueLayout? = null
    var kvlBid: KeyValueLayout? = null
    var kvlInfo: KeyValueLayout? = null
    var kvlAddress: KeyValueLayout? = null
    var btnLogout: Button? = null

    /**
     * The scroll view is the root that is returned; with(ui) makes the Anko context the receiver
     * for the builder calls.
     */
    override fun createView(ui: AnkoContext<T>): ScrollView = with(ui) {
        scrollView {
            // Keeps a handle on the scroll view, because inside the nested builder lambdas and the
            // recursive pass below, this no longer refers to it.
            val scroll = this
            lparams(width = matchParent, height = matchParent)
            verticalLayout {
                lparams(width = matchParent, height = matchParent)
                // Makes the column clickable, so touches on its empty space are taken by the
                // column itself.
                isClickable = true
                relativeLayout {
                    setBackgroundResource(R.color.colorPrimary)
                    verticalLayout {
                        ivHead = circleImageView {
                            setImageResource(R.drawable.default_avatar)
                        }
                        tvLogin = textView("注册 | 登录") {
                            setTextColor(getColor(ui.ctx, R.color.white_text))
                            gravity = Gravity.CENTER
                            topPadding = dip(12)
                            textSize = 18f
                        }
                    }.lparams {
                        // Centres the avatar and login text block inside the 180dp header.
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                    ivSetting = imageView {
                        padding = dip(8)
                        setImageResource(R.drawable.setting_icon_white)
                    }.lparams {
                        // Has no vertical rule, so the settings icon sits at the header's
                        // top-right corner.
                        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    }
                }.lparams(width = matchParent, height = dip(180))

                // Only this first row sets a 12dp top margin, which separates the rows from the
                // header; the rows after it set no layout params of their own.
                kvlGem = keyValueLayout {
                    setKeyText("我的宝石")
                    // Draws the icon to the left of the key text; the gap between them is set
                    // later in the recursive pass.
                    keyTextView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(ui.ctx, R.drawable.ic_gem), null, null, null)
                }.lparams(width = matchParent, height = wrapContent) {
                    topMargin = dip(12)
                }

                kvlOrder = keyValueLayout {
                    setKeyText("我的订单")
                    keyTextView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(ui.ctx, R.drawable.ic_order), null, null, null)
                }

                // Screen order follows the order the rows are added here (gem, order, bid, wallet,
                // address, info), not the order the fields are declared.
                kvlBid = keyValueLayout {
                    setKeyText("我的拍卖")
                    keyTextView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(ui.ctx, R.drawable.ic_bid), null, null, null)
                }

                kvlWallet = keyValueLayout {
                    setKeyText("我的钱包")
                    keyTextView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(ui.ctx, R.drawable.ic_wallet), null, null, null)
                }

                kvlAddress = keyValueLayout {
                    setKeyText("我的地址")
                    keyTextView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(ui.ctx, R.drawable.ic_address), null, null, null)
                }

                kvlInfo = keyValueLayout {
                    setKeyText("基本信息")
                    keyTextView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(ui.ctx, R.drawable.ic_user), null, null, null)
                }

                btnLogout = button {
                    text = "退出登录"
                    setTextColor(getColor(ui.ctx, R.color.colorPrimary))
                    setBackgroundResource(R.drawable.btn_white_bg)
                    isClickable = true
                    // Starts as GONE, so the button takes no space until something makes it
                    // visible.
                    visibility = View.GONE
                    textSize = 16f
                }.lparams(width = matchParent, height = wrapContent) {
                    topMargin = dip(12)
                }

            }.applyRecursively {
                // Visits the column and all of its descendants, but only KeyValueLayout views
                // match. That gives the six rows black key text, 12dp icon padding, a visible next
                // arrow, a white background and clickability. The scroll-view call runs once per
                // matched row, each time with the same values.
                if (it is KeyValueLayout) {
                    // applies to the scroll view itself, not to the found child
                    scroll.lparams(width = matchParent, height = wrapContent)
                    it.keyTextView.setTextColor(getColor(ui.ctx, R.color.black_text))
                    it.keyTextView.compoundDrawablePadding = dip(12)
                    it.ivNext.visibility = View.VISIBLE
                    it.setBackgroundResource(R.drawable.btn_white_bg)
                    it.isClickable = true
                }
            }
        }
    }
}
