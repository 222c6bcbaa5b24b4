/*
 * Handles the server reply to a certification submission on the activity, always toasting the
 * message and clearing the loading state.
 */
package com.valtabex.android.tutuyou.ui.login

import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.showHintDialog
import io.reactivex.functions.Consumer
import org.jetbrains.anko.toast

internal class SubmitAuthenticationConsumer(private val activity: EnterpriseCertificationActivity) : Consumer<BaseResultEntity<String>> {
    override fun accept(it: BaseResultEntity<String>) {
        with(activity) {
            toast(it.message)
            // Only code 1000 posts CERTIFICATION_COMPLETE with an empty payload and shows the hint
            // dialog, which finishes the activity when its callback runs.
            if (it.code == 1000) {
                postEvent(EventMessage.EventState.CERTIFICATION_COMPLETE, "")
                showHintDialog("您的认证信息已提交平台审核，审核结果将第一时间通知您！") {
                    finish()
                }
            }
            // This runs for every code, not only 1000.
            loading(false)
        }
    }
}
