/*
 * Handles a click on the fragment: it stops when isLoginOrAut() is true, calls releaseTask() if
 * checkCertification() passes, and otherwise shows a dialog whose confirm action opens the
 * certification screen.
 */
package com.valtabex.android.tutuyou.ui.user.homepage

import android.view.View
import com.valtabex.android.tutuyou.showSimpleDialog

class HomePageFragmentCertificationClickListener(val fragment: HomePageFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        //判断登陆或审核
        if (fragment.isLoginOrAut()) return

        //判断认证
        if (fragment.checkCertification()) {
            fragment.releaseTask()
        } else {
            // The action gets this listener so it can reach the fragment.
            fragment.showSimpleDialog(hint = "只有实名认证通过后才能发单哦",
                nextStr = "去认证",
                cancelStr = "取消",
                func = HomePageFragmentEnterpriseAction(this))
        }
    }
}
