/*
 * Lets the user pick a bank from a list fetched from the server and returns that choice as this
 * activity's result. onCreate sets the title, prepares the list and its click handling, then loads
 * the banks. getData runs getBankList on an io thread, fills the adapter on the main thread when
 * the code is 1000, and passes the subscription to addDisposable. Tapping a row puts its id and
 * name into the result intent, sets RESULT_OK and closes the screen.
 */
package com.valtabex.android.tutuyou.ui.salesman.my.balance

import android.app.Activity
import android.view.View
import android.widget.ImageView

import android.support.v7.widget.LinearLayoutManager
import android.os.Bundle

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.loading
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import com.valtabex.tutuyou.core.vo.BankVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_select_bank.*

class SelectBankActivity : BaseActionBarActivity() {

    // Lazy, so the list setup and the data load share one adapter instance.
    private val adapter: Adapter by lazy { Adapter() }


    inner class Adapter :
            BaseQuickAdapter<BankVo, BaseViewHolder>
                (R.layout.item_select_bank, null) {

        override fun convert(helper: BaseViewHolder, item: BankVo) {

            // Each row's icon is loaded from the bank's image field.
            loadImage(item.image, helper.getView<ImageView>(R.id.icon))

            helper.setText(R.id.text, item.name)
        }


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_bank)
        setActionBarTitle("选择银行")

        initRecyclerView()
        getData()
    }

    private fun initRecyclerView() {

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // The lambda's own adapter parameter shadows the field, so the body reads this.adapter;
        // tapping position 2 returns data[2].id and data[2].name.
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = this.intent
            intent.putExtra("id", this.adapter.data[position].id)
            intent.putExtra("name", this.adapter.data[position].name)
            this.setResult(Activity.RESULT_OK, intent)
            this.finish()
        }
        // The footer is added once here and stays below the rows whenever setNewData replaces
        // them.
        adapter.addFooterView(View.inflate(this, R.layout.empty_foot_layout, null))
    }

    private fun getData() {

        loading(this, true)

        val disposable = ApiServiceClient.apiService.getBankList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    loading(this, false)
                    // Only code 1000 fills the list; other codes leave it empty apart from the
                    // footer.
                    if (it.code == 1000) {
                        adapter.setNewData(it.data)
                    }

                }, {
                    // On failure the loading indicator is hidden and the error message is logged.
                    loading(this, false)
                    loge(it.localizedMessage)
                })

        addDisposable(disposable)
    }
}
