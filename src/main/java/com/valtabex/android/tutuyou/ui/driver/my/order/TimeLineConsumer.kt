/*
 * Receives the time-line response, hides the loading indicator and opens a centered, fading dialog
 * with a close button; TimeLineVisibleChangeListener fills the list once the layer shows.
 */
package com.valtabex.android.tutuyou.ui.driver.my.order

import android.view.Gravity
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.NameEntity
import com.valtabex.android.tutuyou.api.NameListEntity
import io.reactivex.functions.Consumer
import per.goweii.anylayer.AnyLayer

class TimeLineConsumer(val activity: DriverOrderDetailsActivity) : Consumer<BaseResultEntity<List<NameListEntity<NameEntity>>>> {//时间轴
    override fun accept(t: BaseResultEntity<List<NameListEntity<NameEntity>>>) {
        activity.loading(false)
        AnyLayer.with(activity)
            .contentView(R.layout.dialog_time_line_layout)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.CENTER)
            .onVisibleChangeListener(TimeLineVisibleChangeListener(this, t))
            .contentAnim(TimeLineAnim())
            .onClick(R.id.close, TimeLineCloseClickListener)
            .show()
    }
}
