/*
 * Handles a tap on the other ID-card option: it requests the same three permissions, passes the
 * answer to IdCard1SelectorPermissionConsumer2, and closes the layer.
 */
package com.valtabex.android.tutuyou.ui.login

import android.Manifest
import android.view.View

import per.goweii.anylayer.AnyLayer

class IdCard1SelectorClickListener2(val owner: EnterpriseCertificationActivity) : AnyLayer.OnLayerClickListener {
    override fun onClick(anyLayer: AnyLayer?, v: View?) {
        owner
                .addDisposable(
                        owner
                                .mRxPermissions
                                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(IdCard1SelectorPermissionConsumer2(this))
                )
        // This runs before the permission answer comes back, so the layer is already closed; a
        // null layer throws here.
        anyLayer!!.dismiss()
    }

}
