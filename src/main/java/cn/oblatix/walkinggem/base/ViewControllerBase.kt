/*
 * Contract for controllers that wire up and fill a fragment's Anko layout; FragmentBaseKt calls
 * bindView, then init.
 */
package cn.oblatix.walkinggem.base

import com.mx.jalvovia.base.FragmentBase
import org.jetbrains.anko.AnkoComponent

abstract class ViewControllerBase {
    abstract fun bindView(view: AnkoComponent<FragmentBase>, fragment: FragmentBase)
    abstract fun init(view: AnkoComponent<FragmentBase>, fragment: FragmentBase)
}
