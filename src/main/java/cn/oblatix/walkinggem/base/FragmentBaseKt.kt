/*
 * Base fragment whose layout comes from an AnkoComponent and whose behaviour comes from a
 * ViewControllerBase, both supplied by subclasses. onCreateView builds the layout. onStart then
 * has the controller bind listeners to the built views and run its setup, in that order. The other
 * lifecycle overrides only call the parent.
 */
package cn.oblatix.walkinggem.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mx.jalvovia.base.FragmentBase
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.support.v4.ctx

abstract class FragmentBaseKt : FragmentBase() {
    var isBind: Boolean = false
    var fragmentView: AnkoComponent<FragmentBase>
    var viewController: ViewControllerBase



    /**
     * This runs while the base class is being constructed, before any subclass property
     * initializers, so getUi and getController must not rely on subclass state.
     */
    init {
        fragmentView = getUi()
        viewController = getController()
    }

    abstract fun getUi(): AnkoComponent<FragmentBase>
    abstract fun getController(): ViewControllerBase

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        return fragmentView.createView(AnkoContext.create(ctx, this, false))
    }

    override fun onStart() {
        super.onStart()
        if (!isBind) {
            // Listeners are attached before init starts the controller's setup work, such as a
            // network request.
            viewController.bindView(fragmentView, this)
            viewController.init(fragmentView, this)
        }
    }



    override fun onResume() {
        super.onResume()
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
    }

    override fun onFragResume() {
        super.onFragResume()
    }


    override fun onFragStop() {
        super.onFragStop()
    }

    override fun onFragShow() {
        super.onFragShow()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
