/*
 * Fetches a lock order's expense details and shows four amounts plus one list row per appeal.
 * onViewCreated attaches the layout manager and the lazily built adapter before getData runs, so
 * the response always has a list to fill. newInstance puts only a "status" string into the
 * arguments.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtabex.android.common.base.BaseFragment
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_refund_table.*

/**
 * The refund table of a lock order: its amounts and the appeal reasons with their prices, from the
 * order's expense details. The order id is the host activity's "id" extra.
 */
class RefundTableFragment : BaseFragment() {

    private val adapter by lazy { Adapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_refund_table, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        getData()
    }

    private fun getData() {
        loading(true)
        // The activity!! throws if the fragment is detached; an absent id extra falls back to 0,
        // which is then sent as the order id.
        addDisposable(ApiServiceClient.apiService.getExpensesDetails(activity!!.intent.getLongExtra("id", 0))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The indicator is turned off on both the success and the error path.
                loading(false)
                // Any code other than 1000 leaves the labels and list unchanged.
                if (it.code == 1000) {
                    price.text = "￥${it.data.price}"
                    // Spent money is shown as a deduction, so 12.5 displays as "-￥12.5".
                    spendPrice.text = "-￥${it.data.spendPrice}"
                    returnPrice.text = "￥${it.data.returnPrice}"
                    additionalPrice.text = "￥${it.data.additionalPrice}"
                    adapter.setNewData(it.data.appeals)
                }
            }, {
                loading(false)
            }))
    }

    inner class Adapter : BaseQuickAdapter<Map<String, @JvmSuppressWildcards Any>, BaseViewHolder>(
        R.layout.item_deduction_details2, null
    ) {
        override fun convert(helper: BaseViewHolder, item: Map<String, Any>) {
            // Each row is a map read by key; a missing "name" or "price" shows as the text "null",
            // since toString on a null value yields that.
            helper.setText(R.id.deductName, item["name"].toString())
            helper.setText(R.id.deductBalance, "￥" + item["price"].toString())
        }
    }

    companion object {
        /**
         * status is the name of the order status the table is opened from, such as "DAIJIAOFEI".
         */
        fun newInstance(status: String): RefundTableFragment {
            val fragment = RefundTableFragment()
            val bundle = Bundle()
            bundle.putString("status", status)
            fragment.arguments = bundle
            return fragment
        }
    }
}
