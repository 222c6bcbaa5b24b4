// Stand-in for Anko's support-v4 part (org.jetbrains.anko.support.v4, JCenter only, not on Maven Central):
// the same helpers called on an android.support.v4.app.Fragment; results of startActivityForResult go back
// to the fragment.
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.widget.Toast
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.toast

fun Fragment.toast(message: CharSequence?): Toast = requireActivity().toast(message)

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)

inline fun <reified T : Activity> Fragment.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
    startActivityForResult(AnkoInternals.createIntent(requireActivity(), T::class.java, params), requestCode)

inline fun <reified T : Any> Fragment.intentFor(vararg params: Pair<String, Any?>): Intent =
    AnkoInternals.createIntent(requireActivity(), T::class.java, params)

fun Fragment.alert(message: CharSequence, title: CharSequence? = null,
                   init: (AlertBuilder.() -> Unit)? = null): AlertBuilder =
    AlertBuilder(requireActivity(), message, title).apply { init?.invoke(this) }
