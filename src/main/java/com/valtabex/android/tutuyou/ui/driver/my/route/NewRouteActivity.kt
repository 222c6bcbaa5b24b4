/*
 * Shows a form for a subscribed route, made of a start address, an end address, a weight and an
 * on/off switch, that can either be created or, when opened with JSON, edited and deleted. Address
 * picks come back from AddressSelectionActivity through onActivityResult and are written into the
 * shared addressDto, which submit then validates and sends. When the server answers with code
 * 1000, an ADD_ROUTE event is posted, and onEventMessage finishes this screen when it receives
 * that event, so a successful add or delete both close it.
 */
package com.valtabex.android.tutuyou.ui.driver.my.route

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.event.EventMessage
import com.valtabex.android.common.loading
import com.valtabex.android.common.toRequestBody
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.ui.user.homepage.AddressSelectionActivity
import com.valtabex.tutuyou.core.dto.SubscribeDto
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_new_route.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

class NewRouteActivity : BaseActionBarActivity() {
    /**
     * Switch state, shown by the button image and sent to the server as 1 or 0 in submit; new
     * routes start switched on.
     */
    private var isOpen: Boolean = true
    /**
     * The request code tells onActivityResult whether a result fills the start fields or the end
     * fields.
     */
    private val SELECT_START_ADDRESS_CODE = 101
    private val SELECT_END_ADDRESS_CODE = 102
    /**
     * Holds the route's state: init fills it from JSON, onActivityResult fills the address parts,
     * and submit posts the whole object.
     */
    private var addressDto= SubscribeDto()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_route)
        setActionBarTitle("新增订阅路线")
        registerEvent()
        isOpenLayout.setOnClickListener {
            isOpen=!isOpen
            isOpenImg.setBackgroundResource(if (isOpen) R.mipmap.button_kai else R.mipmap.button_guan)
        }
        selectStartAddressLayout.setOnClickListener {
            startActivityForResult<AddressSelectionActivity>(SELECT_START_ADDRESS_CODE, "type" to 2)
        }
        selectEndAddressLayout.setOnClickListener {
            startActivityForResult<AddressSelectionActivity>(SELECT_END_ADDRESS_CODE, "type" to 3)
        }
        submit.setOnClickListener { submit() }
        // Runs after the listeners are set, so a route passed in overrides the default switch
        // state and text.
        init()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(message: EventMessage) {
        when (message.state) {
            EventMessage.EventState.ADD_ROUTE -> {
                // Any other event state is ignored.
                finish()
            }
            else -> {

            }
        }
    }

    // An existing route passed as JSON: offer deletion and show its values
    private fun init(){
        val json=intent.getStringExtra("json")
        // With null or blank JSON the form stays empty and no delete button is added.
        if(json!=null&&!json.isBlank()){
            setConfirmButtonOnClickListener( "删除",R.color.red){
                deleteSubscribeRoute()
            }
            addressDto=Gson().fromJson(intent.getStringExtra("json"),SubscribeDto::class.java)
            // The parts are joined with no separator, in the order province, city, region, street.
            startAddress.text=addressDto.startProvince+addressDto.startCity+addressDto.startRegion+addressDto.startStreet
            endAddress.text=addressDto.endProvince+addressDto.endCity+addressDto.endRegion+addressDto.endStreet
            weightEdit.setText(addressDto.weight)
            // Only the value 1 turns the switch on; any other value turns it off.
            isOpen=addressDto.isOpen==1
            isOpenImg.setBackgroundResource(if (isOpen) R.mipmap.button_kai else R.mipmap.button_guan)
        }
    }

    private fun deleteSubscribeRoute(){
        loading(true)
        addDisposable(
            ApiServiceClient.apiService.deleteSubscribeRoute(addressDto.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading(false)
                    toast(it.message)
                    // Other codes only show the server message and keep the screen open.
                    if (it.code == 1000) {
                        postEvent(EventMessage.EventState.ADD_ROUTE,"")
                    }
                }) {
                    // On a request error the loading indicator is cleared and a message is shown.
                    loading(false)
                    toast("删除失败")
                })
    }

    private fun submit(){
        // Checks run in this order and stop at the first empty field, so only one message is
        // shown.
        if (startAddress.text.toString().isBlank()) {
            toast("请选择出发地")
            return
        }
        if (endAddress.text.toString().isBlank()) {
            toast("请选择目的地")
            return
        }
        if (weightEdit.text.toString().isBlank()) {
            toast("请填写最大载重量")
            return
        }
        // The weight is stored exactly as typed, as text.
        addressDto.weight=weightEdit.text.toString()
        addressDto.isOpen=if(isOpen) 1 else 0
        loading(true)
        // When the screen was opened with JSON, addressDto still carries every field parsed in
        // init, including its id.
        addDisposable(ApiServiceClient.apiService.addSubscribeRoute(toRequestBody(addressDto))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    loading(false)
                    toast(it.message)
                    if (it.code == 1000) {
                        postEvent(EventMessage.EventState.ADD_ROUTE,"")
                    }
                },
                {
                    loading(false)
                })
        )
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a result with no data leaves the fields and labels unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                SELECT_START_ADDRESS_CODE -> {
                    addressDto.startCity = data.getStringExtra("City")
                    addressDto.startProvince = data.getStringExtra("Province")
                    addressDto.startRegion = data.getStringExtra("Region")
                    addressDto.startStreet = data.getStringExtra("Street")
                    addressDto.startCoordinate = data.getStringExtra("Coordinate")
                    // The label is rebuilt from the four parts just stored, in the same order init
                    // uses.
                    startAddress.text =   addressDto.startProvince+addressDto.startCity+addressDto.startRegion+addressDto.startStreet
                }
                SELECT_END_ADDRESS_CODE -> {
                    addressDto.endCity = data.getStringExtra("City")
                    addressDto.endProvince = data.getStringExtra("Province")
                    addressDto.endRegion = data.getStringExtra("Region")
                    addressDto.endStreet = data.getStringExtra("Street")
                    addressDto.endCoordinate = data.getStringExtra("Coordinate")
                    endAddress.text =  addressDto.endProvince+addressDto.endCity+addressDto.endRegion+addressDto.endStreet
                }
            }
        }
    }
}
