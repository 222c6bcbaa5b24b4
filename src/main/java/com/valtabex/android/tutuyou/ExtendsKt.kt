/*
 * Builds modal dialogs with the AnyLayer library as extension functions: a share sheet that passes
 * its title, description, image and link to shareWxMessage, confirm/cancel prompts, and
 * single-button notices. Each call builds a fresh layer. It sets the layout, a dim background and
 * an enter/exit animation, fills text views in onShow, wires click handlers that dismiss the
 * layer, and then shows it. Fragment variants attach to the host activity through activity!!, so
 * they throw NullPointerException if called while the fragment has no activity. The @JvmName
 * top-level wrappers give Java callers a static method that takes the Activity or Fragment as its
 * first argument.
 */
package com.valtabex.android.tutuyou

import android.animation.Animator
import android.app.Activity
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.valtabex.android.common.shareWxMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

/**
 * The share dialog is centred, yet its content slides in and out from the bottom. The two share
 * buttons differ only in the final argument, 0 or 1, handed to shareWxMessage. imgUrl is typed Any
 * and passed through unchanged, so what it accepts is up to shareWxMessage.
 */
fun Activity.showShareDialog(iwxapi:IWXAPI,title:String,description:String,imgUrl:Any,webpageUrl:String){

    AnyLayer.with(this)
        .contentView(R.layout.dialog_share_layout)
        .backgroundColorRes(R.color.dialog_bg)
        .gravity(Gravity.CENTER)
        .contentAnim(object :AnyLayer.IAnim{
            override fun inAnim(target: View): Animator = AnimHelper.createBottomInAnim(target)

            override fun outAnim(target: View): Animator = AnimHelper.createBottomOutAnim(target)
        })
        .onClick(R.id.wx_share) {anyLayer, view ->
            shareWxMessage(this, iwxapi, title, description, imgUrl, webpageUrl, 0)
            // The layer closes only after shareWxMessage returns, so an exception from the share
            // call leaves the dialog open.
            anyLayer.dismiss()
        }
        .onClick(R.id.wx_circle_share) {anyLayer, view ->
            shareWxMessage(this, iwxapi, title, description, imgUrl, webpageUrl, 1)
            anyLayer.dismiss()
        }
        .onClick(R.id.cancel) {anyLayer, view ->
            anyLayer.dismiss()
        }

        .show()

}
/**
 * This matches the Activity version except that gravity is BOTTOM, which pins the sheet to the
 * screen bottom. activity!! is evaluated again inside each click handler, so a click after the
 * fragment detaches throws rather than sharing.
 */
fun Fragment.showShareDialog(iwxapi:IWXAPI,title:String,description:String,imgUrl:Any,webpageUrl:String){

    // The layer hangs off the fragment's activity, not the fragment, so it is not tied to the
    // fragment's view lifecycle.
    AnyLayer.with(this.activity!!)
        .contentView(R.layout.dialog_share_layout)
        .backgroundColorRes(R.color.dialog_bg)
        .gravity(Gravity.BOTTOM)
        .contentAnim(object :AnyLayer.IAnim{
            override fun inAnim(target: View): Animator = AnimHelper.createBottomInAnim(target)

            override fun outAnim(target: View): Animator = AnimHelper.createBottomOutAnim(target)
        })
        .onClick(R.id.wx_share) {anyLayer, view ->
            shareWxMessage(this.activity!!, iwxapi, title, description, imgUrl, webpageUrl, 0)
            anyLayer.dismiss()
        }
        .onClick(R.id.wx_circle_share) {anyLayer, view ->
            shareWxMessage(this.activity!!, iwxapi, title, description, imgUrl, webpageUrl, 1)
            anyLayer.dismiss()
        }
        .onClick(R.id.cancel) {anyLayer, view ->
            anyLayer.dismiss()
        }
        .show()

}
@JvmName("showShareDialogOf") fun showShareDialog(fragment: Fragment, iwxapi: IWXAPI, title: String, description: String, imgUrl: Any, webpageUrl: String) = fragment.showShareDialog(iwxapi, title, description, imgUrl, webpageUrl)

/**
 * A two-button prompt. The confirm button runs func and then dismisses; cancel only dismisses.
 * func is reached only through confirm, so any other way of closing the layer skips it.
 */
fun Activity.showSimpleDialog(hint:String,func:()->Unit){
    AnyLayer.with(this)
        .contentView(R.layout.dialog_simple_layout)
        .backgroundColorRes(R.color.dialog_bg)
        .gravity(Gravity.CENTER)
        .onVisibleChangeListener(object :AnyLayer.OnVisibleChangeListener{
            override fun onShow(anyLayer: AnyLayer) {
                // The hint is written in onShow because the content view exists only once the
                // layer is shown; getView looks it up by id in dialog_simple_layout.
                anyLayer.getView<TextView>(R.id.hint).text = hint
            }

            // The listener interface requires onDismiss, so it is left empty; nothing runs on
            // close.
            override fun onDismiss(anyLayer: AnyLayer) {
            }

        })
        .contentAnim(object :AnyLayer.IAnim{
            // The prompt fades in and out with alpha animations, unlike the sliding share sheet.
            override fun inAnim(target: View): Animator = AnimHelper.createAlphaInAnim(target)

            override fun outAnim(target: View): Animator = AnimHelper.createAlphaOutAnim(target)
        })
        .onClick(R.id.confirm) {anyLayer,view ->
            func()
            // func runs before dismiss. If func throws, the dialog stays up, and if func opens
            // another dialog, both are briefly shown together.
            anyLayer.dismiss()
        }
        .onClick(R.id.cancel) {anyLayer,view ->
            anyLayer.dismiss()
        }
        .show()

}
@JvmName("showSimpleDialogOf") fun showSimpleDialog(activity: Activity, hint: String, func: () -> Unit) = activity.showSimpleDialog(hint, func)

/**
 * Fragment form of the two-button prompt; the host activity must be non-null when this is called.
 */
fun Fragment.showSimpleDialog(hint:String,func:()->Unit){

    AnyLayer.with(this.activity!!)
        .contentView(R.layout.dialog_simple_layout)
        .backgroundColorRes(R.color.dialog_bg)
        .gravity(Gravity.CENTER)
        .onVisibleChangeListener(object :AnyLayer.OnVisibleChangeListener{
            override fun onShow(anyLayer: AnyLayer) {
                anyLayer.getView<TextView>(R.id.hint).text = hint
            }

            override fun onDismiss(anyLayer: AnyLayer) {
            }

        })
        .contentAnim(object :AnyLayer.IAnim{
            override fun inAnim(target: View): Animator = AnimHelper.createAlphaInAnim(target)

            override fun outAnim(target: View): Animator = AnimHelper.createAlphaOutAnim(target)
        })
        .onClick(R.id.confirm) {anyLayer,view ->
            func()
            anyLayer.dismiss()
        }
        .onClick(R.id.cancel) {anyLayer,view ->
            anyLayer.dismiss()
        }
        .show()
}
/**
 * It shares the name showSimpleDialogOf with the Activity wrapper, which still works because the
 * first parameter types differ.
 */
@JvmName("showSimpleDialogOf") fun showSimpleDialog(fragment: Fragment, hint: String, func: () -> Unit) = fragment.showSimpleDialog(hint, func)

/**
 * Like the two-argument prompt, but it also replaces the layout's default button labels. For
 * example, nextStr "Delete" and cancelStr "Keep" relabel confirm and cancel.
 */
fun Activity.showSimpleDialog(hint:String,nextStr:String,cancelStr:String,func:()->Unit){
    AnyLayer.with(this)
        .contentView(R.layout.dialog_simple_layout)
        .backgroundColorRes(R.color.dialog_bg)
        .gravity(Gravity.CENTER)
        .onVisibleChangeListener(object :AnyLayer.OnVisibleChangeListener{
            override fun onShow(anyLayer: AnyLayer) {
                // The same confirm and cancel ids serve as both the relabelled text views and the
                // click targets below, so the layout must make them TextViews.
                anyLayer.getView<TextView>(R.id.confirm).text =  nextStr
                anyLayer.getView<TextView>(R.id.cancel).text =  cancelStr
                anyLayer.getView<TextView>(R.id.hint).text =  hint

            }

            override fun onDismiss(anyLayer: AnyLayer) {
            }

        })
        .contentAnim(object :AnyLayer.IAnim{
            override fun inAnim(target: View): Animator = AnimHelper.createAlphaInAnim(target)

            override fun outAnim(target: View): Animator = AnimHelper.createAlphaOutAnim(target)
        })
        .onClick(R.id.confirm) {anyLayer,view ->
            func()
            anyLayer.dismiss()
        }
        .onClick(R.id.cancel) {anyLayer,view ->
            anyLayer.dismiss()
        }
        .show()

}
@JvmName("showSimpleDialogOf") fun showSimpleDialog(activity: Activity, hint: String, nextStr: String, cancelStr: String, func: () -> Unit) = activity.showSimpleDialog(hint, nextStr, cancelStr, func)

/**
 * Fragment form of the relabelled prompt. It reads activity!! only when building the layer, since
 * its handlers do not touch the fragment.
 */
fun Fragment.showSimpleDialog(hint:String,nextStr:String,cancelStr:String,func:()->Unit){

    AnyLayer.with(this.activity!!)
        .contentView(R.layout.dialog_simple_layout)
        .backgroundColorRes(R.color.dialog_bg)
        .gravity(Gravity.CENTER)
        .onVisibleChangeListener(object :AnyLayer.OnVisibleChangeListener{
            override fun onShow(anyLayer: AnyLayer) {
                anyLayer.getView<TextView>(R.id.confirm).text =  nextStr
                anyLayer.getView<TextView>(R.id.cancel).text =  cancelStr
                anyLayer.getView<TextView>(R.id.hint).text =  hint

            }

            override fun onDismiss(anyLayer: AnyLayer) {
            }

        })
        .contentAnim(object :AnyLayer.IAnim{
            override fun inAnim(target: View): Animator = AnimHelper.createAlphaInAnim(target)

            override fun outAnim(target: View): Animator = AnimHelper.createAlphaOutAnim(target)
        })
        .onClick(R.id.confirm) {anyLayer,view ->
            func()
            anyLayer.dismiss()
        }
        .onClick(R.id.cancel) {anyLayer,view ->
            anyLayer.dismiss()
        }
        .show()

}
/**
 * Wraps the Fragment relabelled prompt for Java callers under the shared showSimpleDialogOf name.
 */
@JvmName("showSimpleDialogOf") fun showSimpleDialog(fragment: Fragment, hint: String, nextStr: String, cancelStr: String, func: () -> Unit) = fragment.showSimpleDialog(hint, nextStr, cancelStr, func)
/**
 * A notice with one button, understand, that only closes the layer. It uses the single-button
 * layout, whose label stays at the layout default.
 */
fun Activity.showHintDialog(hint:String){
    AnyLayer.with(this)
        .contentView(R.layout.dialog_simple_single_button_layout)
        .backgroundColorRes(R.color.dialog_bg)
        .gravity(Gravity.CENTER)
        .onVisibleChangeListener(object :AnyLayer.OnVisibleChangeListener{
            override fun onShow(anyLayer: AnyLayer) {
                anyLayer.getView<TextView>(R.id.hint).text = hint
            }

            override fun onDismiss(anyLayer: AnyLayer) {
            }

        })
        .contentAnim(object :AnyLayer.IAnim{
            override fun inAnim(target: View): Animator = AnimHelper.createAlphaInAnim(target)

            override fun outAnim(target: View): Animator = AnimHelper.createAlphaOutAnim(target)
        })
        .onClick(R.id.understand) {anyLayer,view ->
            anyLayer.dismiss()
        }
        .show()
}


/**
 * Same notice, but the understand button runs func before dismissing. Closing it any other way
 * skips func.
 */
fun Activity.showHintDialog(hint:String,func:()->Unit){
    AnyLayer.with(this)
        .contentView(R.layout.dialog_simple_single_button_layout)
        .backgroundColorRes(R.color.dialog_bg)
        .gravity(Gravity.CENTER)
        .onVisibleChangeListener(object :AnyLayer.OnVisibleChangeListener{
            override fun onShow(anyLayer: AnyLayer) {
                anyLayer.getView<TextView>(R.id.hint).text = hint
            }

            override fun onDismiss(anyLayer: AnyLayer) {
            }

        })
        .contentAnim(object :AnyLayer.IAnim{
            override fun inAnim(target: View): Animator = AnimHelper.createAlphaInAnim(target)

            override fun outAnim(target: View): Animator = AnimHelper.createAlphaOutAnim(target)
        })
        .onClick(R.id.understand) {anyLayer,view ->
            func()
            anyLayer.dismiss()
        }
        .show()
}
/**
 * Java wrapper for the callback notice only; the plain one-argument notice has no wrapper.
 */
@JvmName("showHintDialogOf") fun showHintDialog(activity: Activity, hint: String, func: () -> Unit) = activity.showHintDialog(hint, func)

/**
 * Notice with a custom button label and no callback, so the button only dismisses.
 */
fun Activity.showHintDialog(hint:String,buttonStr:String){
    AnyLayer.with(this)
        .contentView(R.layout.dialog_simple_single_button_layout)
        .backgroundColorRes(R.color.dialog_bg)
        .gravity(Gravity.CENTER)
        .onVisibleChangeListener(object :AnyLayer.OnVisibleChangeListener{
            override fun onShow(anyLayer: AnyLayer) {
                anyLayer.getView<TextView>(R.id.hint).text = hint
                anyLayer.getView<TextView>(R.id.understand).text = buttonStr
            }

            override fun onDismiss(anyLayer: AnyLayer) {
            }

        })
        .contentAnim(object :AnyLayer.IAnim{
            override fun inAnim(target: View): Animator = AnimHelper.createAlphaInAnim(target)

            override fun outAnim(target: View): Animator = AnimHelper.createAlphaOutAnim(target)
        })
        .onClick(R.id.understand) {anyLayer,view ->
            anyLayer.dismiss()
        }
        .show()
}


/**
 * Same as the labelled notice but inflates dialog_simple_single_big_button_layout. That layout
 * must still provide the hint and understand ids looked up in onShow.
 */
fun Activity.showHintDialog2(hint:String,buttonStr:String){
    AnyLayer.with(this)
        .contentView(R.layout.dialog_simple_single_big_button_layout)
        .backgroundColorRes(R.color.dialog_bg)
        .gravity(Gravity.CENTER)
        .onVisibleChangeListener(object :AnyLayer.OnVisibleChangeListener{
            override fun onShow(anyLayer: AnyLayer) {
                anyLayer.getView<TextView>(R.id.hint).text = hint
                anyLayer.getView<TextView>(R.id.understand).text = buttonStr
            }

            override fun onDismiss(anyLayer: AnyLayer) {
            }

        })
        .contentAnim(object :AnyLayer.IAnim{
            override fun inAnim(target: View): Animator = AnimHelper.createAlphaInAnim(target)

            override fun outAnim(target: View): Animator = AnimHelper.createAlphaOutAnim(target)
        })
        .onClick(R.id.understand) {anyLayer,view ->
            anyLayer.dismiss()
        }
        .show()
}

/**
 * The only variant that turns off back-key and outside-touch cancellation. Of the closing paths
 * wired here, only the understand button remains, so func runs before every close this code sets
 * up.
 */
fun Activity.showHintDialog2(hint:String,buttonStr:String,func:()->Unit){
    AnyLayer.with(this)
        .contentView(R.layout.dialog_simple_single_big_button_layout)
        .backgroundColorRes(R.color.dialog_bg)
        .cancelableOnClickKeyBack(false)
        .cancelableOnTouchOutside(false)
        .gravity(Gravity.CENTER)
        .onVisibleChangeListener(object :AnyLayer.OnVisibleChangeListener{
            override fun onShow(anyLayer: AnyLayer) {
                anyLayer.getView<TextView>(R.id.hint).text = hint
                anyLayer.getView<TextView>(R.id.understand).text = buttonStr
            }

            override fun onDismiss(anyLayer: AnyLayer) {
            }

        })
        .contentAnim(object :AnyLayer.IAnim{
            override fun inAnim(target: View): Animator = AnimHelper.createAlphaInAnim(target)

            override fun outAnim(target: View): Animator = AnimHelper.createAlphaOutAnim(target)
        })
        .onClick(R.id.understand) {anyLayer,view ->
            func()
            anyLayer.dismiss()
        }
        .show()
}
/**
 * Exposes the non-cancellable callback notice to Java as a static method taking the Activity
 * first.
 */
@JvmName("showHintDialog2Of") fun showHintDialog2(activity: Activity, hint: String, buttonStr: String, func: () -> Unit) = activity.showHintDialog2(hint, buttonStr, func)

/**
 * Fragment form of the plain notice. It needs an attached activity, and the button only dismisses.
 */
fun Fragment.showHintDialog(hint:String){
    AnyLayer.with(this.activity!!)
        .contentView(R.layout.dialog_simple_single_button_layout)
        .backgroundColorRes(R.color.dialog_bg)
        .gravity(Gravity.CENTER)
        .onVisibleChangeListener(object :AnyLayer.OnVisibleChangeListener{
            override fun onShow(anyLayer: AnyLayer) {
                anyLayer.getView<TextView>(R.id.hint).text = hint
            }

            override fun onDismiss(anyLayer: AnyLayer) {
            }

        })
        .contentAnim(object :AnyLayer.IAnim{
            override fun inAnim(target: View): Animator = AnimHelper.createAlphaInAnim(target)

            override fun outAnim(target: View): Animator = AnimHelper.createAlphaOutAnim(target)
        })
        .onClick(R.id.understand) {anyLayer,view ->
            anyLayer.dismiss()
        }
        .show()
}
/**
 * Java wrapper for the Fragment notice; its distinct JVM name avoids a clash with the compiled
 * extension above.
 */
@JvmName("showHintDialogOf") fun showHintDialog(fragment: Fragment, hint: String) = fragment.showHintDialog(hint)
