/*
 * Confirm action for the dialog above: it reaches the fragment through the owning listener and
 * starts EnterpriseCertificationActivity from it.
 */
package com.valtabex.android.tutuyou.ui.user.homepage

import com.valtabex.android.tutuyou.ui.login.EnterpriseCertificationActivity
import org.jetbrains.anko.support.v4.startActivity

internal class HomePageFragmentEnterpriseAction(private val owner: HomePageFragmentCertificationClickListener) :
    () -> Unit {
    override fun invoke() {
        owner.fragment.startActivity<EnterpriseCertificationActivity>()
    }
}
