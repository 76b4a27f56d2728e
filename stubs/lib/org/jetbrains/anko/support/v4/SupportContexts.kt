// Stand-in for Anko's support-fragment helpers (org.jetbrains.anko.support.v4), written from the app's callers.
package org.jetbrains.anko.support.v4

import android.content.Context
import android.support.v4.app.Fragment

val Fragment.ctx: Context
    get() = requireContext()
