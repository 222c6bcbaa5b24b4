/*
 * Shows the signed-in user's avatar, masked phone number and certification status, and lets the
 * user change the avatar, open the phone-change screen or open a certification screen. Profile
 * data is reloaded from the server by getData on every resume and after a REPLACE_PHONE_OK event,
 * so the screen reflects edits made elsewhere. A new avatar is picked through permissions, then
 * Matisse, then onActivityResult. It is uploaded as a file first, and the URL the server returns
 * is then saved by uploadHeadImg. Every Rx subscription is passed to addDisposable.
 */
package com.valtabex.android.tutuyou.ui.user.my.personal

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.fileToMultipartBodyPart
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.driver.my.driver.NewDriverActivity
import com.valtabex.android.tutuyou.ui.login.EnterpriseCertificationActivity
import com.valtabex.android.tutuyou.ui.login.driver.DriverCertificationActivity
import com.valtabex.android.tutuyou.ui.user.my.store.NewManagementActivity
import com.valtabex.tutuyou.core.enums.UserType
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_personal_details.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.toast
import org.jetbrains.anko.internals.AnkoInternals

class PersonalDetailsActivity : BaseActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_details)
        setActionBarTitle("个人信息")
        registerEvent()

        // Matisse opens only when the permission stream emits true, meaning all three permissions
        // were granted; a denial leaves the screen unchanged.
        headImageLayout.setOnClickListener {
            addDisposable(mRxPermissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
                .subscribe { b ->
                    if (b) {
                        // The capture strategy's authority string must match a FileProvider
                        // declared for the app, or taking a camera photo cannot produce a file
                        // URI.
                        Matisse.from(this@PersonalDetailsActivity)
                            .choose(
                                MimeType.of(
                                    MimeType.JPEG,
                                    MimeType.PNG,
                                    MimeType.GIF
                                )
                            )
                            .capture(true)
                            .captureStrategy(
                                CaptureStrategy(
                                    true,
                                    "com.valtabex.android.tutuyou.fileprovider"
                                )
                            )
                            .imageEngine(PicassoEngine())
                            .theme(R.style.Matisse_Dracula)
                            .forResult(Constant.IMAGE_REQUEST_CODE)
                    }
                })
        }

        // What is passed is the text currently shown, so after a load it is the masked form, not
        // the full number.
        mobileLayout.setOnClickListener {
            AnkoInternals.internalStartActivity(
                this@PersonalDetailsActivity,
                ReplacePhone2Activity::class.java,
                arrayOf("phone" to mobile.text.toString())
            )
        }

        // A null user, or a type not listed, falls into the empty else branch, so the tap does
        // nothing. Inside each branch the user was non-null when the type was read, which is what
        // the !! relies on.
        certificationLayout.setOnClickListener {
            //根据类型进入相应的页面
            when (App.user?.type) {
                UserType.JIAYOUZHAN_LAOBAN -> {
                    AnkoInternals.internalStartActivity(
                        this@PersonalDetailsActivity,
                        EnterpriseCertificationActivity::class.java, arrayOf("id" to App.user!!.id)
                    )
                }
                UserType.JIAYOUZHAN_GUANLI -> {
                    AnkoInternals.internalStartActivity(
                        this@PersonalDetailsActivity,
                        NewManagementActivity::class.java, arrayOf("id" to App.user!!.id)
                    )
                }
                UserType.CHE_LAOBAN -> {
                    AnkoInternals.internalStartActivity(
                        this@PersonalDetailsActivity, DriverCertificationActivity::class.java,
                        arrayOf("id" to App.user!!.id)
                    )
                }
                UserType.CHE_SIJI -> {
                    AnkoInternals.internalStartActivity(
                        this@PersonalDetailsActivity,
                        NewDriverActivity::class.java,
                        arrayOf("id" to App.user!!.id)
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Delivered on the main thread because the handler ends up updating views through getData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        when (message.state) {
            EventMessage.EventState.REPLACE_PHONE_OK -> {
                getData()
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        getData()
    }

    /**
     * Only a response with code 1000 updates the views; other codes and errors just hide the
     * loading state and keep the old values.
     */
    private fun getData() {
        loading(this, true)
        addDisposable(
            ApiServiceClient.apiService.refreshUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(this, false)
                    if (it.code == 1000) {
                        it.data.user.let { user ->
                            loadImage(user.headImage, headImage)
                            user.mobile?.let { mobileStr ->
                                if (mobileStr.isNotBlank()) {
                                    // Assumes an 11-character number: "13812345678" becomes
                                    // "138****5678". Shorter strings would make substring throw.
                                    mobile.text =
                                        mobileStr.substring(0, 3) + "****" + mobileStr.substring(
                                            7,
                                            11
                                        )
                                }
                            }
                            // Falls back to an empty label when the check status has no name.
                            certification.text = user.check.name ?: ""
                        }
                    }
                }, {
                    loading(this, false)
                })
        )
    }


    //上传头像地址
    private fun uploadHeadImg(url: String) {
        loading(this, true)
        addDisposable(
            ApiServiceClient.apiService.uploadHeadImage(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(this, false)
                    toast(it.message)
                }, {
                    loading(this, false)
                    // After a failed save, the local preview set in onActivityResult no longer
                    // matches the server, so getData reloads the stored avatar.
                    toast("头像保存失败")
                    getData()
                })

        )
    }

    /**
     * Ignores results without data, cancelled picks and other request codes. Only the first
     * selected path is used, matching a single-image pick.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            if (resultCode == Activity.RESULT_OK && requestCode == Constant.IMAGE_REQUEST_CODE) {

                val result: List<String> = Matisse.obtainPathResult(it)   //本质就是List<String>

                loge(result[0])
                loading(this, true, "正在上传图片...")
                // The file upload comes first and yields a URL in it.data. Only that URL is then
                // sent to uploadHeadImg, so the avatar is saved in two requests.
                addDisposable(
                    ApiServiceClient.apiService.uploadOSSImage(
                        3,
                        File(result[0]).fileToMultipartBodyPart()
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            loading(this, false)
                            if (it.code == 1000) {
                                // The local file is shown at once, before the second request
                                // confirms the avatar was saved.
                                loadImage(result[0], headImage)
                                uploadHeadImg(it.data)
                            } else {
                                // A non-1000 upload replaces the avatar view with a bundled
                                // placeholder image rather than restoring the previous avatar.
                                loadImage(R.mipmap.id_card_img2, headImage)
                            }
                        }, {
                            loading(this, false)
                        })
                )
            }
        }
    }
}
