package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.tbruyelle.rxpermissions2.RxPermissions
import com.valtabex.android.common.callPhone
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.navigation.NavigationActivity
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.showShareDialog
import com.valtabex.android.tutuyou.showSimpleDialog
import org.jetbrains.anko.support.v4.startActivity
import java.util.Date

/**
 * Opens the place on the map screen, which offers the navigation apps. Without a position nothing
 * opens.
 */
fun Fragment.convertMap(latitude: Double?, longitude: Double?) {
    if (latitude != null && longitude != null) {
        NavigationActivity.startActivity(activity!!, longitude, latitude)
    }
}

/**
 * Shows the number and dials it once the user confirms.
 */
fun Fragment.callPhoneWithNotice(phone: String) {
    showSimpleDialog(phone) {
        activity!!.callPhone(phone)
    }
}

/**
 * Runs func only when the call permission is granted; a refusal does nothing.
 */
fun FragmentActivity.checkCallPhonePermission(func: () -> Unit) {
    RxPermissions(this).request(Manifest.permission.CALL_PHONE).subscribe { granted ->
        if (granted) {
            func()
        }
    }
}

/**
 * Starts the host activity T showing the given fragment: the host rebuilds it from its class name
 * ("fragment") and arguments ("arguments"). params gives one more extra, such as the order id.
 */
inline fun <reified T : Activity> Fragment.layoutActivity(fragment: Fragment, params: () -> Pair<String, Any?>) {
    startActivity<T>("fragment" to fragment.javaClass.name, "arguments" to fragment.arguments, params())
}

/**
 * Draws the poster layout with the order's text and time, and offers it on the WeChat share sheet
 * as the picture of a link to the order.
 */
fun RentLockOrderFragment.lockOrderShare(
    title: String,
    content: String,
    id: Long,
    createTime: Date?,
    layout: Int,
    activity: Activity
) {
    val poster = LayoutInflater.from(activity).inflate(layout, null)
    poster.findViewById<TextView>(R.id.content).text = content
    poster.findViewById<TextView>(R.id.time).text = getFormatDate(createTime)
    val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    poster.measure(unspecified, unspecified)
    poster.layout(0, 0, poster.measuredWidth, poster.measuredHeight)
    val bitmap = Bitmap.createBitmap(
        Math.max(poster.measuredWidth, 1), Math.max(poster.measuredHeight, 1), Bitmap.Config.ARGB_8888
    )
    poster.draw(Canvas(bitmap))
    activity.showShareDialog(
        iwxapi, title, content, bitmap,
        "http://share.example:10002/web/pages/rentLockDetail.html?id=$id"
    )
}
