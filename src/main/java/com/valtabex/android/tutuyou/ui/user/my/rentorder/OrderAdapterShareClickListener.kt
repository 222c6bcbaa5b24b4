/*
 * Opens a share dialog inviting someone to claim this lock order, sharing through the fragment's
 * iwxapi.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.view.View
import com.valtabex.android.tutuyou.api.LockOrderEntity
import com.valtabex.android.tutuyou.showShareDialog

/**
 * 分享
 */
internal class OrderAdapterShareClickListener(private val adapter: RentLockOrderFragment.OrderAdapter,
                                              private val item: LockOrderEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The title is fixed and the description embeds the shop name. The shared link ends with
        // the order id, so each order shares its own page.
        showShareDialog(adapter.fragment, adapter.fragment.iwxapi
                , "您有新的领锁订单待认领啦 "
                , "领锁地点:${item.shopName}"
                , "http://cdn.example/userInfoImage/3f65b787f8284befbc8a6b58ff701003.png"
                , "http://share.example:10002/web/pages/rentLockDetail.html?id=${item.id}")
    }
}
