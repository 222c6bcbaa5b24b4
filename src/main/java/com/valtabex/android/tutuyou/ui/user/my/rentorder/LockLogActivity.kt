/*
 * Shows a horizontally scrolling list of lock log records for the record whose "id" intent extra
 * is passed, titled with the "sn" extra. onCreate sets the layout, attaches the adapter to the
 * RecyclerView, then fetches the logs. The request runs on the IO scheduler and its result is
 * delivered on the main thread. The loading indicator is hidden on both success and error.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.formatDayTime
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.vo.LockLogVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LockLogActivity : BaseActionBarActivity() {

    /**
     * Created lazily on first use in initRecyclerView; the same instance later receives the
     * fetched rows.
     */
    private val adapter:Adapter by lazy { Adapter() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lock_log)
        val sn = intent.getStringExtra("sn")
        setActionBarTitle(sn)
        initRecyclerView()
        getData()

    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

    }

    private fun getData() {
        loading(this,true)
        // A missing "id" extra falls back to 0L and is still sent.
        addDisposable(ApiServiceClient.apiService.getLockLog(intent.getLongExtra("id",0L))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loading(this,false)

                // Only code 1000 replaces the rows; any other code leaves the list as it was,
                // which is empty on first load, and shows no message.
                if (it.code == 1000){
                    adapter.setNewData(it.data)
                }
            }, {
                loading(this,false)
            }))
    }



    /**
     * Starts with null data, so rows appear only after setNewData.
     */
    inner class Adapter : BaseQuickAdapter<LockLogVo, BaseViewHolder>(R.layout.item_lock_log, null) {
        override fun convert(helper: BaseViewHolder, item: LockLogVo) {
            // Only createTime is formatted; every other field is shown as received.
            helper.setText(R.id.createTime,formatDayTime(item.createTime))
            helper.setText(R.id.mainLockStatus,item.mainLockStatus)
            helper.setText(R.id.in1,item.in1)
            helper.setText(R.id.in2,item.in2)
            helper.setText(R.id.in3,item.in3)
            helper.setText(R.id.in4,item.in4)
            helper.setText(R.id.left1,item.left1)
            helper.setText(R.id.left2,item.left2)
            helper.setText(R.id.left3,item.left3)
            helper.setText(R.id.left4,item.left4)
            helper.setText(R.id.right1,item.right1)
            helper.setText(R.id.right2,item.right2)
            helper.setText(R.id.right3,item.right3)
            helper.setText(R.id.right4,item.right4)
        }

    }
}
