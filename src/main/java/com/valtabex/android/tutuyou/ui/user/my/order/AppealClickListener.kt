/*
 * Routes an appeal tap by the order's isAppeal flag: a value other than 0 opens AppealActivity
 * with the order id, while 0 shows a hint dialog.
 */
package com.valtabex.android.tutuyou.ui.user.my.order

import android.view.View
import com.valtabex.android.tutuyou.api.OrderEntity
import com.valtabex.android.tutuyou.showHintDialog
import org.jetbrains.anko.support.v4.startActivity

class AppealClickListener(private val adapter:OrderFragment.OrderAdapter,
                          private val item: OrderEntity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // isAppeal == 0 means no appeal may be filed right now
        if (item.isAppeal==null||item.isAppeal!=0){
            adapter.fragment.startActivity<AppealActivity>("id" to item.id)
        }else{
            adapter.fragment.showHintDialog("每天只能提起申请2次哦")
        }
    }

}
