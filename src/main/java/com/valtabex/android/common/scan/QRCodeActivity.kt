/*
 * Runs a camera scanner for QR and bar codes and returns the first decoded text to the caller. The
 * activity is the scan view's delegate, and the camera starts in onStart and stops in onStop. On
 * success the text goes under the "code" extra with RESULT_OK before finishing. A camera error
 * shows a toast and finishes without setting a result.
 */
package com.valtabex.android.common.scan

import android.app.Activity
import android.os.Bundle
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.valtabex.android.common.R
import com.valtabex.android.common.base.BaseActionBarActivity
import kotlinx.android.synthetic.main.activity_qrcode.*
import org.jetbrains.anko.toast

/**
 * Des: Qr核心类集扫描的接入和识别
 */

class QRCodeActivity : BaseActionBarActivity(), QRCodeView.Delegate {


  companion object {
    val QRCODE_REQUEST : Int = 3
    val  QRCODE_CODE = "code"
  }

  private var isOpenFlash = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_qrcode)
    setActionBarTitle("二维码/条形码扫描")
    // 接入扫描结果的回调
    qr_code_view.setDelegate(this)
    qr_code_view.startSpot()
    // The switch state drives the scan view's flashlight directly, with no other state kept.
    flashlight.setOnCheckedChangeListener{_, isChecked ->
      if (isChecked) {
        qr_code_view.openFlashlight()
      } else {
        qr_code_view.closeFlashlight()
      }
    }

  }

  override fun onStart() {
    super.onStart()
    qr_code_view.startCamera()
    qr_code_view.showScanRect()
    qr_code_view.startSpot()
  }


  override fun onStop() {
    // The camera is released before super.onStop.
    qr_code_view.stopCamera()
    super.onStop()
  }

  override fun onDestroy() {
    qr_code_view.onDestroy()
    super.onDestroy()
  }


  // 扫描二维码的结果
  override fun onScanQRCodeSuccess(result: String?) {
    qr_code_view.startSpot()
    // The result reuses this activity's incoming intent, so any extras the caller passed in come
    // back alongside the code.
    setResult(Activity.RESULT_OK, intent.putExtra(QRCODE_CODE, result))
    finish()
  }

  override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {}

  // 二维码开启失败回调
  override fun onScanQRCodeOpenCameraError() {
    toast("打开相机出错")
    finish()
  }

}
