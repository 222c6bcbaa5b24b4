/*
 * Lets the user pick one approved staff member and returns that choice to the calling screen.
 * getData loads the staff list, keeps only approved entries and preselects the first one; tapping
 * a row moves the selection, and the confirm button sends back the selected name, id and mobile.
 * If there is nobody to choose from, the screen closes and opens the staff-creation screen
 * instead. The inner Adapter reads selectedItem while drawing rows, so every change to it must be
 * followed by a refresh of the list.
 */
package com.valtabex.android.tutuyou.ui.user.my.store

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.android.tutuyou.api.StaffEntity
import com.valtabex.tutuyou.core.enums.UserCheckStatus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_management_list.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.startActivity
import java.io.Serializable

class ManagementListActivity : BaseActionBarActivity() {

    private val adapter: Adapter by lazy { Adapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_management_list)
        setActionBarTitle("选择人员")

        initRecyclerView()
        getData()

        // The extras are written onto the intent that started this screen, and it is returned with
        // RESULT_OK; if nothing is selected, all three extras are null.
        confirm.setOnClickListener {
            intent.putExtra("name", adapter.selectedItem?.truename)
            // The cast makes the call use the Serializable overload of putExtra, which also
            // accepts a null id.
            intent.putExtra("id", adapter.selectedItem?.id as Serializable?)
            intent.putExtra("mobile", adapter.selectedItem?.mobile)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            adapter.selectedItem = adapter.data[position]
            // The whole list is redrawn, not just one row, so the previously selected row also
            // switches back to the unselected icon.
            adapter.notifyDataSetChanged()
        }
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
    }

    private fun getData() {
        loading(this, true)
        val disposable = ApiServiceClient.apiService.getUserList(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t: BaseResultEntity<List<StaffEntity>> ->
                    loading(this, false)
                    // A code of 1000 counts as success; any other code falls through to the
                    // finish-and-create path below.
                    if (t.code == 1000) {
                        val data = t.data
                        if (data != null && data.isNotEmpty()) {
                            // only approved staff can be chosen
                            val list = data.filter { it.check == UserCheckStatus.YISHENHE }
                            adapter.setNewData(list)
                            // If the filter removes everyone, the list is left empty and the
                            // selection is null, but the screen stays open because of the return.
                            adapter.selectedItem = list.firstOrNull()
                            return@subscribe
                        }
                    }
                    // no staff to choose from: go create one instead
                    finish()
                    startActivity<NewManagementActivity>()
                }, {
                    // On a request error the spinner is hidden and the screen stays open with an
                    // empty list.
                    loading(this, false)
                })
        addDisposable(disposable)
    }


    inner class Adapter : BaseQuickAdapter<StaffEntity, BaseViewHolder>(R.layout.item_management_layout, null) {

        var selectedItem: StaffEntity? = null

        /**
         * A row shows the selected icon when its id equals the selected item's id, so the match is
         * by id and not by object.
         */
        override fun convert(helper: BaseViewHolder, item: StaffEntity) {
            val selectedIcon = helper.getView<ImageView>(R.id.selected_icon)
            selectedIcon.backgroundResource = if (selectedItem?.id == item.id) R.mipmap.icon_se else R.mipmap.icon_unse
            helper.setText(R.id.name, item.truename)
            helper.setText(R.id.text, item.mobile)
        }
    }
}
