/*
 * Shows one rental-lock order to a salesman and lets them act on it according to its
 * SalesmanLockStatus. The order is fetched by the "id" and "type" intent extras and rendered as a
 * multi-type list plus a bottom bar of buttons. Every action goes through ApiServiceClient and, on
 * code 1000, posts SALESMAN_LOCK_ORDER_REFRESH: claiming a lock by scan or typed number, opening
 * or closing the lock, completing installation with photos, returning the deposit, and deleting.
 * The activity subscribes to that same event and calls getData, so each successful action ends in
 * a full reload. Installation photos and scan results both come back through onActivityResult.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.filesToMultipartBodyParts
import com.valtabex.android.common.loading
import com.valtabex.android.common.scan.QRCodeActivity
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.showHintDialog
import com.valtabex.android.tutuyou.showSimpleDialog
import com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype.CutLockDetails
import com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype.CutLockDetailsBinder
import com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype.OrderImage
import com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype.OrderImageBinder
import com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype.SalesmanOrderInfo
import com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype.SalesmanOrderInfoBinder
import com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype.SalesmanOrderInstallation
import com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype.SalesmanOrderInstallationBinder
import com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype.SalesmanOrderLockAddress
import com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype.SalesmanOrderLockAddressBinder
import com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype.SalesmanOrderStatus
import com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype.SalesmanOrderStatusBinder
import com.valtabex.tutuyou.core.enums.AppayStatus
import com.valtabex.tutuyou.core.enums.SalesmanLockStatus
import com.valtabex.tutuyou.core.vo.LockOrderVo
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.PicassoEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_salesman_order_details.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import me.zhouzhuo.zzimagebox.ZzImageBox

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class SalesmanOrderDetailsActivity : BaseActionBarActivity() {
    /**
     * Last order received by getData. It is null until the first response arrives, and click
     * handlers read its id at click time, so they always act on the latest loaded order.
     */
    private var lock: LockOrderVo? = null
    /**
     * One adapter for the screen's whole life. initRecyclerView registers its binders once, and
     * getData only swaps and refreshes its contents.
     */
    private val adapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }
    /**
     * Shared list that getData clears and refills on every reload. The same instance is handed to
     * the adapter each time.
     */
    private val items: Items by lazy { Items() }

    /**
     * initRecyclerView runs before getData so the adapter and its binders are in place before the
     * first response sets items.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_salesman_order_details)
        setActionBarTitle("订单详情")
        registerEvent()
        initAddImage()
        initRecyclerView()
        getData()
        lockControl.setOnClickListener {
            // lock?.id is read when the button is tapped, so a tap before the first load sends a
            // null id.
            showLockControlDialog(bottomLayout, lock?.id)
        }
        installationComplete.setOnClickListener {
            salesmanInstallComplete()
        }
        receive.setOnClickListener {
            showClaimDialog()
        }
        moneyBack.setOnClickListener {
            // The deposit return runs only after the user confirms the dialog.
            showSimpleDialog("已确认锁退回并无损坏?") {
                returnLock()
            }
        }
        filedAppeal.setOnClickListener {
            // This button is made visible only in the DAITUIZU branch of getData, which runs after
            // lock has been assigned.
            startActivity<SalesmanAppealActivity>("id" to lock!!.id)
        }
        deleteOrder.setOnClickListener {
            deleteLockOrder(lock?.id)
        }
    }

    /**
     * Delivered on the main thread, so getData can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
        when (event.state) {
            // Both this screen's own refresh event and PUSH_ORDER reload the whole page; every
            // other event state is ignored.
            EventMessage.EventState.SALESMAN_LOCK_ORDER_REFRESH, EventMessage.EventState.PUSH_ORDER -> getData()
            else -> {

            }
        }
    }

    /**
     * Wires the photo box used for installation evidence. Images only live in the box until
     * salesmanInstallComplete uploads them.
     */
    private fun initAddImage() {
        imageBox.setOnImageClickListener(object : ZzImageBox.OnImageClickListener {
            override fun onAddClick() {
                // The subscriber gets a single boolean for the three permissions together, and the
                // picker opens only when it is true. Otherwise nothing happens and no message is
                // shown.
                mRxPermissions.request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe {
                            if (it) {
                                // Up to 9 images per pick, with camera capture allowed. The chosen
                                // paths come back in onActivityResult under IMAGE_REQUEST_CODE.
                                Matisse.from(this@SalesmanOrderDetailsActivity)
                                        .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                                        .maxSelectable(9)
                                        .capture(true)
                                        .captureStrategy(CaptureStrategy(true, "com.valtabex.android.tutuyou.fileprovider"))
                                        .imageEngine(PicassoEngine())
                                        .theme(R.style.Matisse_Dracula)
                                        .forResult(Constant.IMAGE_REQUEST_CODE)
                            }
                        }.let { addDisposable(it) }
            }

            // Tapping an existing image does nothing.
            override fun onImageClick(position: Int, url: String, realPath: String, realType: Int, iv: ImageView) {
            }

            override fun onDeleteClick(position: Int, url: String, realPath: String, realType: Int) {
                // Removes the image from the box only. Nothing has been uploaded at this point, so
                // there is nothing to delete on the server.
                imageBox.removeImage(position)
            }
        })
    }

    private fun initRecyclerView() {
        adapter.apply {
            // The six item classes registered here are the only ones getData adds. Its branches
            // choose which of them appear and in what order.
            register(SalesmanOrderStatus::class.java, SalesmanOrderStatusBinder())
            register(SalesmanOrderInstallation::class.java, SalesmanOrderInstallationBinder())
            register(SalesmanOrderInfo::class.java, SalesmanOrderInfoBinder())
            register(OrderImage::class.java, OrderImageBinder())
            register(SalesmanOrderLockAddress::class.java, SalesmanOrderLockAddressBinder())
            register(CutLockDetails::class.java, CutLockDetailsBinder())
        }
        recyclerView.apply {
            layoutManager = object : LinearLayoutManager(this@SalesmanOrderDetailsActivity) {
                // The list never scrolls vertically by itself.
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            adapter = this@SalesmanOrderDetailsActivity.adapter
        }
    }

    /**
     * Deletes the order with the given id. A response with a code other than 1000 clears the
     * loading state and shows nothing.
     */
    private fun deleteLockOrder(l: Long?) {
        loading(true)
        ApiServiceClient.apiService.deleteLockOrder(l)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    if (it.code == 1000) {
                        toast(it.message)
                        // The refresh event makes this screen call getData again for the same
                        // intent id.
                        postEvent(EventMessage.EventState.SALESMAN_LOCK_ORDER_REFRESH, "")
                    }
                }, {
                    loading(false)
                    toast("删除失败")
                }).let { addDisposable(it) }
    }

    /**
     * Rebuilds the page from the server. Each branch below shows only the buttons its status
     * allows.
     */
    private fun getData() {
        loading(true)
        // The list is emptied and every action button hidden before the request. A new status then
        // cannot inherit buttons shown for an earlier one, and a failed request leaves an empty
        // page.
        items.clear()
        adapter.notifyDataSetChanged()
        receive.visibility = View.GONE
        lockControl.visibility = View.GONE
        installationComplete.visibility = View.GONE
        moneyBack.visibility = View.GONE
        filedAppeal.visibility = View.GONE
        addImageLayout.visibility = View.GONE
        bottomLayout.visibility = View.GONE
        deleteOrder.visibility = View.GONE
        // Missing extras fall back to id 0 and type 1.
        ApiServiceClient.apiService.getSalesmanDetails(intent.getLongExtra("id", 0), intent.getIntExtra("type", 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    // Assigned before the code check, so a non-1000 response still replaces lock
                    // with whatever data it carried, possibly null.
                    lock = it.data
                    if (it.code == 1000) {
                        bottomLayout.visibility = View.VISIBLE
                        // A 1000 response is expected to carry data; the !! throws inside the
                        // subscriber otherwise.
                        when (it.data!!.salesmanLockStatus) {
                            SalesmanLockStatus.DAIRENLING -> {
                                items.add(SalesmanOrderStatus(it.data!!))
                                items.add(SalesmanOrderInstallation(it.data!!))
                                items.add(SalesmanOrderInfo(it.data!!))
                                bottomLayout.visibility = View.VISIBLE
                                receive.visibility = View.VISIBLE
                            }
                            // Awaiting installation: photo box, lock control and install-complete
                            // button are shown.
                            SalesmanLockStatus.DAIANZHUANG -> {
                                items.add(SalesmanOrderStatus(it.data!!))
                                items.add(SalesmanOrderInstallation(it.data!!))
                                items.add(SalesmanOrderInfo(it.data!!))
                                addImageLayout.visibility = View.VISIBLE
                                buttonLayout.visibility = View.VISIBLE
                                lockControl.visibility = View.VISIBLE
                                installationComplete.visibility = View.VISIBLE
                            }
                            // Example: DAITUIZU with isInstall 1 and appayStatus TONGGUO gives
                            // five rows (status, address, info, install photos, cut-lock details).
                            // It hides the appeal button and shows lock control and the deposit
                            // return.
                            SalesmanLockStatus.DAITUIZU -> {
                                //显示地址
                                items.add(SalesmanOrderStatus(it.data!!))
                                items.add(SalesmanOrderLockAddress(it.data!!))
                                items.add(SalesmanOrderInfo(it.data!!))
                                if (it.data!!.isInstall == 1) {
                                    // Null installImages become an empty string, so OrderImage
                                    // always gets a non-null value.
                                    var s = it.data!!.installImages ?: ""
                                    items.add(OrderImage("安装照片", s))
                                }
                                // An approved application adds cut-lock details and hides the
                                // appeal button. Any other appayStatus, including null, shows the
                                // appeal button instead.
                                if (AppayStatus.TONGGUO == it.data!!.appayStatus) {
                                    items.add(CutLockDetails(it.data!!))
                                    filedAppeal.visibility = View.GONE
                                } else {
                                    filedAppeal.visibility = View.VISIBLE
                                }
                                buttonLayout.visibility = View.VISIBLE
                                lockControl.visibility = View.VISIBLE
                                moneyBack.visibility = View.VISIBLE
                            }
                            SalesmanLockStatus.ZUYONGZHONG -> {
                                items.add(SalesmanOrderStatus(it.data!!))
                                items.add(SalesmanOrderInstallation(it.data!!))
                                items.add(SalesmanOrderInfo(it.data!!))
                                if (it.data!!.isInstall == 1) {
                                    var s = it.data!!.installImages ?: ""
                                    items.add(OrderImage("安装照片", s))
                                }
                            }
                            // YITUISUO and YIANZHUANG build the same rows without a status row and
                            // offer only deletion.
                            SalesmanLockStatus.YITUISUO -> {
                                items.add(SalesmanOrderInstallation(it.data!!))
                                items.add(SalesmanOrderInfo(it.data!!))
                                if (it.data!!.isInstall == 1) {
                                    var s = it.data!!.installImages ?: ""
                                    items.add(OrderImage("安装照片", s))
                                }
                                buttonLayout.visibility = View.VISIBLE
                                deleteOrder.visibility = View.VISIBLE
                            }
                            SalesmanLockStatus.YIANZHUANG -> {
                                items.add(SalesmanOrderInstallation(it.data!!))
                                items.add(SalesmanOrderInfo(it.data!!))
                                if (it.data!!.isInstall == 1) {
                                    var s = it.data!!.installImages ?: ""
                                    items.add(OrderImage("安装照片", s))
                                }
                                buttonLayout.visibility = View.VISIBLE
                                deleteOrder.visibility = View.VISIBLE
                            }
                            else -> {
                                // Any status not listed here closes the screen.
                                finish()
                            }
                        }
                    }
                    // Runs even when the code is not 1000, leaving the emptied list and hidden
                    // buttons on screen.
                    adapter.setItems(items)
                    adapter.notifyDataSetChanged()
                }, {
                    loading(false)
                    // Network errors are only logged; the user sees the page stay empty.
                    loge(it.localizedMessage)
                }).let { addDisposable(it) }
    }

    /**
     * 锁控逻辑
     */
    private fun showLockControlDialog(view: View, id: Long?) {
        // Bottom sheet offering open and close. Each choice is forwarded as lockControl type 1 or
        // 2, and the sheet closes right away whatever the request later returns.
        AnyLayer.with(this)
                .contentView(R.layout.dialog_lock_control_layout)
                .gravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                .contentAnim(object : AnyLayer.IAnim {
                    override fun inAnim(target: View): Animator {
                        return AnimHelper.createBottomAlphaInAnim(target)
                    }

                    override fun outAnim(target: View): Animator {
                        return AnimHelper.createBottomAlphaOutAnim(target)
                    }
                })
                .onClick(R.id.open) { anyLayer: AnyLayer, view: View ->
                    lockControl(id, 1)
                    anyLayer.dismiss()
                }
                .onClick(R.id.close) { anyLayer: AnyLayer, view: View ->
                    lockControl(id, 2)
                    anyLayer.dismiss()
                }
                .show()
    }

    /**
     * type 1 comes from the open button and 2 from the close button. This call shows no loading
     * dialog; a failed request is told in a toast. On success the refresh event reloads the page.
     */
    private fun lockControl(l: Long?, type: Int) {
        ApiServiceClient.apiService.lockControl(l, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A response with a code other than 1000 shows no message at all.
                    if (it.code == 1000) {
                        toast(it.message)
                        postEvent(EventMessage.EventState.SALESMAN_LOCK_ORDER_REFRESH, "")
                    }
                }, { toast("操作失败") })
                .let { addDisposable(it) }
    }

    /**
     * 安装完成
     */
    private fun salesmanInstallComplete() {
        // At least one photo in the box is required before anything is sent.
        if (imageBox.allImages.size < 1) {
            showHintDialog("请上传安装图片", "我知道了")
            return
        }
        loading(true) //是否显示dialog
        // Two chained requests: the photos are uploaded first with argument 2. The data returned
        // by the upload then becomes the image argument of the install-complete call, so the
        // second request never runs if the upload fails.
        ApiServiceClient.apiService.uploadOSSImages(2, imageBox.allImages.filesToMultipartBodyParts())
                .flatMap {
                    // The order id comes from the intent extra, not from lock.
                    ApiServiceClient.apiService.salesmanInstallComplete(intent.getLongExtra("id", 0), it.data!!)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            loading(false)
                            // The server message is shown for any code; only 1000 triggers a
                            // reload.
                            toast(it.message)
                            if (it.code == 1000) {
                                postEvent(EventMessage.EventState.SALESMAN_LOCK_ORDER_REFRESH, "")
                            }
                        },
                        {
                            // Failures of either request only clear the loading state, with no
                            // message.
                            loading(false)
                        })
                .let { addDisposable(it) }
    }

    /**
     * 显示拍照还是输入
     */
    private fun showClaimDialog() {
        // Chooses how to identify the lock being claimed. Scanning returns through
        // onActivityResult as inputType 1; typing goes through showClaimInputDialog as inputType
        // 2.
        AnyLayer.with(this)
                .contentView(R.layout.dialog_salesman_receive_lock_layout)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .contentAnim(object : AnyLayer.IAnim {
                    override fun inAnim(target: View): Animator {
                        return AnimHelper.createAlphaInAnim(target)
                    }

                    override fun outAnim(target: View): Animator {
                        return AnimHelper.createAlphaOutAnim(target)
                    }
                })
                .onClick(R.id.scan) { anyLayer: AnyLayer, view: View ->
                    startActivityForResult<QRCodeActivity>(QRCodeActivity.QRCODE_REQUEST)
                    anyLayer.dismiss()
                }
                .onClick(R.id.entry) { anyLayer: AnyLayer, view: View ->
                    anyLayer.dismiss()
                    // The choice dialog is dismissed before the input dialog opens, so the two
                    // never stack.
                    showClaimInputDialog()
                }
                .onClick(R.id.close) { anyLayer: AnyLayer, view: View ->
                    anyLayer.dismiss()
                }
                .show()
    }

    /**
     * 输入锁编号
     */
    private fun showClaimInputDialog() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_input_lock_number_layout)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .contentAnim(object : AnyLayer.IAnim {
                    override fun inAnim(target: View): Animator {
                        return AnimHelper.createAlphaInAnim(target)
                    }

                    override fun outAnim(target: View): Animator {
                        return AnimHelper.createAlphaOutAnim(target)
                    }
                })
                .onClick(R.id.confirm) { anyLayer: AnyLayer, view: View ->
                    val editText = anyLayer.getView<EditText>(R.id.lockNumberEdit)
                    // Empty or whitespace-only input keeps the dialog open with a toast. Otherwise
                    // the text is sent exactly as typed and the dialog closes.
                    if (!editText.text.toString().isNullOrBlank()) {
                        salesmanLockInspect(2, editText.text.toString())
                        anyLayer.dismiss()
                    } else {
                        toast("请输入锁编号")
                    }
                }
                .onClick(R.id.close) { anyLayer: AnyLayer, view: View ->
                    anyLayer.dismiss()
                }
                .show()
    }

    /**
     * Asks the server what the given lock number is. inputType only chooses the wording of the
     * error hints: 1 for scanning, 2 for typing.
     */
    private fun salesmanLockInspect(inputType: Int, number: String) {
        loading(true)
        ApiServiceClient.apiService.salesmanLockInspect(number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    // A code other than 1000, or a data type outside 1 to 4, ends silently after
                    // the loading state clears.
                    if (it.code == 1000) {
                        when (it.data!!.type) {
                            1 -> {
                                // Type 1 means the lock can be claimed. The confirmation dialog
                                // gets its sn, name and deviceId plus the current order's id, and
                                // the !! throws inside the subscriber if sn or name is missing.
                                showClaimDeviceDialog(it.data!!.sn!!, it.data!!.name!!, it.data!!.deviceId, lock?.id)
                            }
                            // Types 2, 3 and 4 each show a hint asking the user to scan or type
                            // again. The wording matches how the number was entered.
                            2 -> {
                                if (inputType == 1) {
                                    showHintDialog("您扫描的条形码有误, 请重新扫码")
                                } else if (inputType == 2) {
                                    showHintDialog("您输入的编码有误, 请重新输入")
                                }
                            }
                            3 -> {
                                if (inputType == 1) {
                                    showHintDialog("该锁已损坏, 请重新扫码")
                                } else if (inputType == 2) {
                                    showHintDialog("该锁已损坏,请重新输入")
                                }
                            }
                            4 -> {
                                if (inputType == 1) {
                                    showHintDialog("该锁正在出租中, 请重新扫码")
                                } else if (inputType == 2) {
                                    showHintDialog("该锁正在出租中,请重新输入")
                                }
                            }
                        }
                    }
                }, {
                    // Request errors only clear the loading state.
                    loading(false)
                }).let { addDisposable(it) }
    }

    /**
     * 录入锁
     */
    private fun showClaimDeviceDialog(sn: String, type: String, deviceId: Long?, id: Long?) {
        // Asks the user to confirm the found lock before it is bound to the order. The type
        // parameter receives the device name from salesmanLockInspect.
        AnyLayer.with(this)
                .contentView(R.layout.dialog_sn_ok)
                .backgroundColorRes(R.color.dialog_bg)
                .gravity(Gravity.CENTER)
                .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                    override fun onShow(anyLayer: AnyLayer) {
                        // Texts are filled in when the dialog is shown, from the values captured
                        // by this call.
                        anyLayer.getView<TextView>(R.id.sn).text = sn
                        anyLayer.getView<TextView>(R.id.type).text = type
                    }

                    override fun onDismiss(anyLayer: AnyLayer) {

                    }
                })
                .contentAnim(object : AnyLayer.IAnim {
                    override fun inAnim(target: View): Animator {
                        return AnimHelper.createAlphaInAnim(target)
                    }

                    override fun outAnim(target: View): Animator {
                        return AnimHelper.createAlphaOutAnim(target)
                    }
                })
                .onClick(R.id.use) { anyLayer: AnyLayer, view: View ->
                    anyLayer.dismiss()
                    // The dialog closes before the request starts, so a failed claim means
                    // starting over from scan or input.
                    claimDevice(deviceId, id)
                }
                .onClick(R.id.cancel) { anyLayer: AnyLayer, view: View ->
                    anyLayer.dismiss()
                }
                .show()
    }

    /**
     * 锁录入
     */
    private fun claimDevice(deviceId: Long?, id: Long?) {
        loading(true)
        // Binds the device to the order. The server message is shown for any code, and only 1000
        // triggers a reload.
        ApiServiceClient.apiService.claimDevice(deviceId, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    toast(it.message)
                    if (it.code == 1000) {
                        postEvent(EventMessage.EventState.SALESMAN_LOCK_ORDER_REFRESH, "")
                    }
                }, {
                    loading(false)
                }).let { addDisposable(it) }
    }

    /**
     * 退还押金
     */
    fun returnLock() {
        loading(true)
        // Uses the currently loaded order's id. It is reached from the confirmation dialog behind
        // the moneyBack button.
        ApiServiceClient.apiService.returnLock(lock?.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    toast(it.message)
                    if (it.code == 1000) {
                        postEvent(EventMessage.EventState.SALESMAN_LOCK_ORDER_REFRESH, "")
                    }
                }, {
                    loading(false)
                }).let { addDisposable(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or missing data is ignored for both request codes.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == Constant.IMAGE_REQUEST_CODE) {
                data?.let {
                    // Paths of every image chosen in this pick are appended to the box.
                    val list: MutableList<String> = Matisse.obtainPathResult(data)
                    for (s in list) {
                        // imageBox.count is read again for each path. For example, if the box
                        // already held 2 images, the first new one is added with tag "tag2" and
                        // type 2.
                        imageBox.addImageWithRealPathAndType(s, "tag${imageBox.count}", imageBox.count)
                    }
                }
            } else if (requestCode == QRCodeActivity.QRCODE_REQUEST) {
                val result = data.getStringExtra(QRCodeActivity.QRCODE_CODE)
                // The scanned string is checked like a typed number, with inputType 1 selecting
                // the scan wording for hints.
                salesmanLockInspect(1, result)
            }
        }
    }

}
