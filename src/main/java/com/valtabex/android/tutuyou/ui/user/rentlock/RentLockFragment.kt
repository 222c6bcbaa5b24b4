/*
 * Runs a lock-rental order form in which the user picks a plant, a pickup day and time from
 * server-supplied slots, a contact (typed or picked from device contacts), a role, whether
 * installation is wanted and optionally a set meal, then submits the order. getData loads a
 * LockOrderConfigVo that drives the price labels, the set-meal state and the time lists. The click
 * handlers, the picker dialog and onActivityResult write into shared fields (factoryId, setMealId,
 * isInstall, type, takeLockDate, takeLockTime), which addLockOrder validates and packs into an
 * AddLockOrderDto. Each click handler first hides the plate keyboard and gates on isLoginOrAut.
 * EventBus messages for login, payment success and set-meal refresh reload the config so the
 * labels stay current.
 */
package com.valtabex.android.tutuyou.ui.user.rentlock

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.valtabex.android.common.Constant
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.utils.Arith
import com.valtabex.android.common.isMobileNO
import com.valtabex.android.common.subZeroAndDot
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.showHintDialog
import com.valtabex.android.tutuyou.ui.login.LoginActivity
import com.valtabex.android.tutuyou.ui.user.homepage.pay.FreightPaymentActivity
import com.valtabex.android.tutuyou.ui.user.homepage.pay.PaySuccessActivity
import com.valtabex.android.tutuyou.ui.user.my.setmeal.CanBuySetMealListActivity
import com.valtabex.android.tutuyou.ui.user.my.setmeal.MySetMealActivity
import com.valtabex.tutuyou.core.dto.AddLockOrderDto
import com.valtabex.tutuyou.core.enums.UserCheckStatus
import com.valtabex.tutuyou.core.vo.DeliveryTimeVo
import com.valtabex.tutuyou.core.vo.LockOrderConfigVo
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.parkingwang.keyboard.OnInputChangedListener
import com.parkingwang.keyboard.PopupKeyboard
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_rent_lock.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult
import org.jetbrains.anko.support.v4.toast

import per.goweii.anylayer.AnimHelper
import per.goweii.anylayer.AnyLayer

class RentLockFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rent_lock, container, false)
    }

    /**
     * The RxPermissions object and the event registration are set up before any click handler can
     * run, since the contact click and the EventBus callback depend on them. The popup plate
     * keyboard is then bound to inputView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mRxPermissions = RxPermissions(this)
        registerEvent()
        getData()
        mPopupKeyboard = PopupKeyboard(activity)
        mPopupKeyboard.attach(inputView, activity)
        // 不隐藏键盘上的“确认”按钮
        mPopupKeyboard.keyboardEngine.setHideOKKey(mHideOKKey)
        // 监听输入事件
        mPopupKeyboard.controller.addOnInputChangedListener(object : OnInputChangedListener {
            // The keyboard closes itself as soon as a complete plate number has been entered,
            // whether by typing or by auto-completion.
            override fun onChanged(number: String, isCompleted: Boolean) {
                if (isCompleted) {
                    mPopupKeyboard.dismiss(activity)
                }
            }

            override fun onCompleted(number: String, isAutoCompleted: Boolean) {
                mPopupKeyboard.dismiss(activity)
            }
        })
        factoryName.setOnClickListener {
            mPopupKeyboard.dismiss(activity)
            // isLoginOrAut returns true when the action must be blocked, so each handler returns
            // early on true.
            if (isLoginOrAut()) return@setOnClickListener
            startActivityForResult<FactoryListActivity>(FACTORY_CODE)
        }

        lockTime.setOnClickListener {
            mPopupKeyboard.dismiss(activity)
            if (isLoginOrAut()) return@setOnClickListener
            showTimePicker()
        }
        contact.setOnClickListener {
            mPopupKeyboard.dismiss(activity)
            if (isLoginOrAut()) return@setOnClickListener
            // READ_CONTACTS is requested each time the contact field is tapped; if it is denied
            // nothing happens. The picked contact comes back in onActivityResult under
            // SELECT_CONTACT_REQUEST_CODE.
            val disposable = mRxPermissions
                .request(Manifest.permission.READ_CONTACTS)
                .subscribe { granted ->
                    if (granted) {
                        startActivityForResult(
                            Intent(
                                Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI
                            ),
                            SELECT_CONTACT_REQUEST_CODE
                        )
                    }
                }
            addDisposable(disposable)
        }
        employees.setOnClickListener {
            mPopupKeyboard.dismiss(activity)
            if (isLoginOrAut()) return@setOnClickListener
            // Type 1 labels the plate number as optional and type 2 as required; addLockOrder
            // enforces the requirement only for type 2.
            type = 1
            employeesIcon.setBackgroundResource(R.mipmap.icon_se)
            driverIcon.setBackgroundResource(R.mipmap.icon_unse)
            isCarNumber.text = "(选填)"
        }
        driver.setOnClickListener {
            mPopupKeyboard.dismiss(activity)
            if (isLoginOrAut()) return@setOnClickListener
            type = 2
            employeesIcon.setBackgroundResource(R.mipmap.icon_unse)
            driverIcon.setBackgroundResource(R.mipmap.icon_se)
            isCarNumber.text = "(必填)"
        }
        install.setOnClickListener {
            mPopupKeyboard.dismiss(activity)
            if (isLoginOrAut()) return@setOnClickListener
            isInstall = 1
            installIcon.setBackgroundResource(R.mipmap.icon_se)
            notInstallIcon.setBackgroundResource(R.mipmap.icon_unse)
            // Without a set meal, the total is prepayment plus install price, e.g. 100.0 + 50.0
            // via Arith.add gives 150.0, which is then formatted by subZeroAndDot. With a set
            // meal, only the install price is charged.
            if (lockVo?.isSetMeal != 1) {
                payText.text =
                    "支付￥" + Arith.add(lockVo?.prepayment ?: 0.0, lockVo?.installPrice ?: 0.0).toString().subZeroAndDot()
            } else {
                payText.text = "支付￥${(lockVo?.installPrice ?: 0).toString().subZeroAndDot()}"
            }
            installPrice.text = "${(lockVo?.installPrice ?: 0).toString().subZeroAndDot()}元/次"
        }
        notInstall.setOnClickListener {
            mPopupKeyboard.dismiss(activity)
            if (isLoginOrAut()) return@setOnClickListener
            isInstall = 0
            notInstallIcon.setBackgroundResource(R.mipmap.icon_se)
            installIcon.setBackgroundResource(R.mipmap.icon_unse)
            // Without installation, the label shows the prepayment alone when there is no set
            // meal, and a bare pay label when a set meal covers the order.
            if (lockVo?.isSetMeal != 1) {
                payText.text = "支付￥${(lockVo?.prepayment ?: 0.0).toString().subZeroAndDot()}"
            } else {
                payText.text = "支付"
            }
            installPrice.text = "无需安装"
        }
        pay.setOnClickListener {
            mPopupKeyboard.dismiss(activity)
            if (isLoginOrAut()) return@setOnClickListener
            addLockOrder()
        }
        setMeal.setOnClickListener {
            mPopupKeyboard.dismiss(activity)
            if (isLoginOrAut()) return@setOnClickListener
            // Without an active set meal the user is sent to a purchase list with no result
            // expected; with one, MySetMealActivity returns the chosen meal under
            // SET_MEAL_REQUEST_CODE.
            if (lockVo?.isSetMeal != 1) {
                startActivity<CanBuySetMealListActivity>()
            } else {
                startActivityForResult<MySetMealActivity>(SET_MEAL_REQUEST_CODE)
            }
        }
    }


    /**
     * The three request codes 201, 202 and 203 are what onActivityResult uses to tell the factory,
     * contact and set-meal results apart.
     */
    private val FACTORY_CODE = 201
    private var factory: String = ""
    protected lateinit var mRxPermissions: RxPermissions//权限申请对象
    val SELECT_CONTACT_REQUEST_CODE = 202
    private lateinit var mPopupKeyboard: PopupKeyboard
    private val SET_MEAL_REQUEST_CODE = 203
    /**
     * Order role sent as dto.type: 1 or 2, chosen by the employees and driver buttons. It starts
     * at 1, the role whose plate number is optional.
     */
    private var type: Int = 1

    /**
     * 是否安装 0-不安装 1-安装
     */
    private var isInstall = 1
    /**
     * A value of 0 means no plant has been chosen yet; addLockOrder refuses to submit while it is
     * 0.
     */
    private var factoryId: Long = 0
    /**
     * Set both from the server config in getData and from the set-meal picker, whichever ran last,
     * and sent as setMealOrderId.
     */
    private var setMealId: Long? = null
    private var setMealName: String? = null

    private var mHideOKKey = false

    /**
     * 判断用户是否可下单，其他操作
     */
    fun isLoginOrAut(): Boolean {
        if (!Constant.IS_LOGIN) {
            toast("请登录后操作")
            startActivity<LoginActivity>()
            return true
        } else if (App.loginResult?.user?.check == UserCheckStatus.WEITIJIAO) {
            toast("请先进行实名认证")
            return true
        } else if (App.loginResult?.user?.check == UserCheckStatus.YITIJIAO) {
            toast("实名认证审核中，请等待审核通过")
            return true
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: EventMessage) {
        // Login, every payment-success message and set-meal refresh all reload the config, so the
        // prices and the set-meal state reflect the server after an order or purchase.
        when (event.state) {
            EventMessage.EventState.LOGIN_SUCCESS -> {
                getData()
            }
            EventMessage.EventState.WECHAT_PAY_SUCCESS,
            EventMessage.EventState.ALI_PAY_SUCCESS,
            EventMessage.EventState.BALANCE_PAY_SUCCESS, EventMessage.EventState.SETMEAL_REFRESH -> {
                getData()
            }
            // Hides the plate keyboard so it does not stay open over the form.
            EventMessage.EventState.USER_MAIN_BACK -> {
                mPopupKeyboard.dismiss(activity)
            }
            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks or results without an Intent are ignored, leaving the current selections
        // unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == FACTORY_CODE) {
                factory = data.getStringExtra("name")
                factoryName.text = factory
                // Defaults to 0 when the extra is missing, which keeps the form in the
                // no-plant-chosen state.
                factoryId = data.getLongExtra("id", 0)
            } else if (requestCode == SELECT_CONTACT_REQUEST_CODE) {
                // 通过URI和getContentResolver()来获取联系人
                val reObj = data.data!! // 保存返回的URI
                val contentResolver = activity!!.contentResolver
                // 获取光标
                val cursor = contentResolver.query(reObj, null, null, null, null)!!
                if (cursor.moveToFirst()) {
                    // 获取联系人姓名
                    val name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                    // 查看该联系人是否有电话号码，有则为"1"
                    val phoneCount = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                    // 获取联系人ID
                    val contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                    var phoneNumber = ""
                    // HAS_PHONE_NUMBER is compared as the string "1". The loop overwrites
                    // phoneNumber on each row, so when a contact has several numbers the last row
                    // returned wins.
                    if (phoneCount == "1") {
                        // 获取联系人的电话号码
                        val phones = contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(contactId), null
                        )!!
                        while (phones.moveToNext()) {
                            phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        }
                        phones.close()
                    }
                    // Spaces are stripped so the number can pass the length and isMobileNO checks,
                    // e.g. "123 4567 8901" becomes "12345678901".
                    val phone = phoneNumber.replace(" ", "")
                    contactEdit.setText(name)
                    // The qualifier is needed because the local val phone above shadows the phone
                    // view.
                    this@RentLockFragment.phone.setText(phone)
                }
                cursor.close()
            } else if (requestCode == SET_MEAL_REQUEST_CODE) {
                // Choosing a set meal hides the prepayment and hourly-price rows and forces
                // installation on, so the pay label shows only the install price. lockVo must
                // already be loaded by getData at this point.
                setMealId = data.getLongExtra("setMealId", 0)
                setMealName = data.getStringExtra("setMealName")
                loge(setMealName.toString())
                setMeal.text = setMealName
                prepaymentLayout.visibility = View.GONE
                timePriceLayout.visibility = View.GONE
                isInstall = 1
                installIcon.setBackgroundResource(R.mipmap.icon_se)
                notInstallIcon.setBackgroundResource(R.mipmap.icon_unse)
                payText.text = "支付￥${(lockVo!!.installPrice).toString().subZeroAndDot()}"
            }
        }
    }

    private var lockVo: LockOrderConfigVo? = null
    /**
     * Does nothing while logged out. On success it stores the config and recomputes every price
     * label from isSetMeal and the current isInstall choice. Network or parsing errors are
     * ignored, leaving the previous values in place.
     */
    private fun getData() {
        if (!Constant.IS_LOGIN) {
            return
        }
        val disposable = ApiServiceClient.apiService.getLockOrderConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ entity ->
                lockVo = entity.data
                // This replaces any set meal picked locally with the server's value.
                setMealId = entity.data.setMealId
                prepayment.text = "￥${entity.data.prepayment}"
                timePrice.text = "${entity.data.timePrice.toString().subZeroAndDot()}元/小时"
                installPrice.text = "${entity.data.installPrice.toString().subZeroAndDot()}元/次"
                if (entity.data.isSetMeal != 1) {
                    setMeal.text = ""
                    prepaymentLayout.visibility = View.VISIBLE
                    timePriceLayout.visibility = View.VISIBLE

                    if (isInstall == 1) {
                        payText.text =
                            "支付￥${Arith.add(entity.data.prepayment, entity.data.installPrice).toString().subZeroAndDot()}"
                    } else {
                        payText.text =
                            "支付￥${entity.data.prepayment.toString().subZeroAndDot()}"
                    }
                } else {
                    setMeal.text = entity.data.setMealName
                    prepaymentLayout.visibility = View.GONE
                    timePriceLayout.visibility = View.GONE
                    if (isInstall == 1) {
                        payText.text =
                            "支付￥${entity.data.installPrice.toString().subZeroAndDot()}"
                    } else {
                        payText.text = "支付"
                    }
                }
                // The lists are cleared before refilling so repeated loads do not duplicate slots.
                // timeDayList is built from the same source in the same order, so index i in both
                // lists refers to the same day.
                timeList.clear()
                timeList.addAll(entity.data.deliveryTimeVos)
                timeDayList.clear()
                timeDayList.addAll(entity.data.deliveryTimeVos.map { it.day })
            },
                { _ ->
                })
        addDisposable(disposable)
    }

    private fun addLockOrder() {
        // Checks run in order and the first failure shows its toast and stops submission.
        if (factoryId == 0L) {
            toast("请选择地炼厂")
            return
        }
        if (lockTime.text.toString().isBlank()) {
            toast("请选择取锁时间")
            return
        }
        if (contactEdit.text.toString().isBlank()) {
            toast("请填写取锁人姓名")
            return
        }
        if (phone.text.toString().isBlank()) {
            toast("请填写取锁人联系方式")
            return
        }
        // Numbers shorter than 11 characters are rejected before isMobileNO is consulted.
        if (phone.text.toString().length < 11 || !isMobileNO(phone.text.toString())) {
            toast("请填写正确的手机号")
            return
        }
        if (type == 2) {
            if (inputView.number.isBlank()) {
                toast("请填写车牌号")
                return
            }
        }
        val dto = AddLockOrderDto()
        dto.carNumber = inputView.number
        dto.name = contactEdit.text.toString()
        dto.phone = phone.text.toString()
        // The prepayment is sent only when no set meal applies; with a set meal the price is null.
        dto.price = if (lockVo?.isSetMeal != 1) {
            lockVo?.prepayment
        } else {
            null
        }
        dto.isInstall = isInstall
        dto.type = type
        // These values come only from the time picker's confirm button and stay empty until it is
        // used, although lockTime's text is checked above.
        dto.takeLockDate = takeLockDate
        dto.takeLocktime = takeLockTime
        dto.shopId = factoryId
        dto.setMealOrderId = setMealId
        loading(true)
        val disposable = ApiServiceClient.apiService.addLockOrder(dto.toRequestBody())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ entity ->
                loading(false)
                // Code 1000 means the order was created and code 9999 shows the server message in
                // a dialog. Other codes only clear the loading state.
                if (entity.code == 1000) {
                    // A price of 0.0 skips payment and goes straight to the success screen.
                    // Otherwise the payment screen gets the order id, type 2 and the amount.
                    if (entity.data.price == 0.0) {
                        startActivity<PaySuccessActivity>("id" to entity.data.id, "type" to 2)
                    } else {
                        startActivity<FreightPaymentActivity>(
                            "id" to entity.data.id,
                            "type" to 2,
                            "price" to entity.data.price
                        )
                    }
                } else if (entity.code == 9999) {
                    showHintDialog(this@RentLockFragment, entity.message)
                }
            },
                { e ->
                    loge(e.localizedMessage)
                    loading(false)
                })
        addDisposable(disposable)
    }

    /**
     * These are parallel lists filled by getData: day labels for the first wheel and, per day, the
     * time options for the second.
     */
    val timeList: MutableList<DeliveryTimeVo> = ArrayList()
    val timeDayList: MutableList<String> = ArrayList()
    var takeLockDate = ""
    var takeLockTime = ""
    /**
     * If the slots are not loaded yet, a load is started and the picker is not shown; the user has
     * to tap again after the data arrives.
     */
    private fun showTimePicker() {
        if (timeList.isEmpty()) {
            getData()
            return
        }
        AnyLayer.with(activity!!)
            .contentView(R.layout.dialog_two_picker)
            .backgroundColorRes(R.color.dialog_bg)
            .gravity(Gravity.BOTTOM)
            .onVisibleChangeListener(object : AnyLayer.OnVisibleChangeListener {
                override fun onShow(anyLayer: AnyLayer) {
                    val wheelView1 = anyLayer.getView<WheelView>(R.id.wheelView1)
                    val wheelView2 = anyLayer.getView<WheelView>(R.id.wheelView2)
                    wheelView1.setCyclic(false)
                    wheelView2.setCyclic(false)
                    wheelView1.setAdapter(ArrayWheelAdapter(timeDayList))
                    // The time wheel starts with the first day's times, matching the day wheel's
                    // initial position.
                    wheelView2.setAdapter(ArrayWheelAdapter(timeList[0].times))
                    wheelView1.setOnItemSelectedListener(object : OnItemSelectedListener {
                        override fun onItemSelected(index: Int) {
                            // Switching the day swaps in that day's times and resets the time
                            // wheel to its first entry, so the old index cannot point past a
                            // shorter list.
                            wheelView2.setAdapter(ArrayWheelAdapter(timeList[index].times))
                            wheelView2.setCurrentItem(0)
                        }
                    })
                    anyLayer.getView<TextView>(R.id.determine).setOnClickListener {
                        // The confirm button shows "day time" in the form and stores the two parts
                        // separately for takeLockDate and takeLockTime in the order.
                        lockTime.text = wheelView1.adapter.getItem(wheelView1.currentItem)
                            .toString() + " " + wheelView2.adapter.getItem(wheelView2.currentItem)
                        takeLockDate =
                            wheelView1.adapter.getItem(wheelView1.currentItem).toString()
                        takeLockTime =
                            wheelView2.adapter.getItem(wheelView2.currentItem).toString()
                        anyLayer.dismiss()
                    }
                }

                override fun onDismiss(anyLayer: AnyLayer) {
                }
            })
            .contentAnim(object : AnyLayer.IAnim {
                override fun inAnim(target: View): Animator {
                    return AnimHelper.createBottomInAnim(target)
                }

                override fun outAnim(target: View): Animator {
                    return AnimHelper.createBottomOutAnim(target)
                }
            })
            .onClick(R.id.cancel, AnyLayer.OnLayerClickListener { layer, _ ->
                layer.dismiss()
            }).show()
    }
}
