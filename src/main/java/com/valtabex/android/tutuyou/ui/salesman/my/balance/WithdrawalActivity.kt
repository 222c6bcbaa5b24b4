/*
 * Runs the withdrawal screen, where the user picks a payout channel and types an amount, and the
 * screen shows that amount less a 0.6% charge. The three channel tiles write moneyType, and the
 * destination row reads it to decide which screen to open. On creation the screen requests the
 * user's bank cards to label the destination row, and a card picked from the card list later
 * overwrites that label. All amount checks read App.user's balances as a Double.
 */
package com.valtabex.android.tutuyou.ui.salesman.my.balance

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.loading
import com.valtabex.android.common.utils.Arith
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.R
import com.valtabex.android.tutuyou.api.ApiServiceClient

import kotlinx.android.synthetic.main.activity_withdrawal.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class WithdrawalActivity : BaseActionBarActivity() {
    /**
     * Channel code: 1 is set by the unionPay tile and is the default, 2 by aliPay and 3 by wxPay.
     */
    private var moneyType = 1
    private val SELECT_BANK_NUMBER = 201
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawal)
        setActionBarTitle("提现")
        setConfirmButtonOnClickListener("提现记录") {
            startActivity<WithdrawalRecordActivity>()
        }
        // Bank cards open for a result so the choice comes back through onActivityResult. The
        // Alipay screen opens without a result, and channel 3 opens nothing.
        withdrawalType.setOnClickListener {
            when (moneyType) {
                1 -> startActivityForResult<MyBankCardActivity>(SELECT_BANK_NUMBER)
                2 -> startActivity<BindAliPayAccountActivity>()
                3 -> {
                }
            }
        }
        // Each tile sets its channel code, marks only itself as selected and swaps the shared
        // moneyIcon.
        unionPay.setOnClickListener {
            moneyType = 1
            unionPay.setBackgroundResource(R.drawable.pay_type_selected)
            aliPay.setBackgroundResource(R.drawable.pay_type_unselected)
            wxPay.setBackgroundResource(R.drawable.pay_type_unselected)
            moneyIcon.setBackgroundResource(R.mipmap.icon_bank_card)
        }
        aliPay.setOnClickListener {
            moneyType = 2
            unionPay.setBackgroundResource(R.drawable.pay_type_unselected)
            aliPay.setBackgroundResource(R.drawable.pay_type_selected)
            wxPay.setBackgroundResource(R.drawable.pay_type_unselected)
            moneyIcon.setBackgroundResource(R.mipmap.icon_alipay)
        }
        wxPay.setOnClickListener {
            moneyType = 3
            unionPay.setBackgroundResource(R.drawable.pay_type_unselected)
            aliPay.setBackgroundResource(R.drawable.pay_type_unselected)
            wxPay.setBackgroundResource(R.drawable.pay_type_selected)
            moneyIcon.setBackgroundResource(R.mipmap.icon_wx_pay)
        }
        // The card request runs while the rest of onCreate sets up the amount fields.
        getBankCard()
        moneyText.hint = "可提现到卡${App.user?.balances?.toDouble()}元"
        // Amount after deducting the 0.6% charge
        actualMoneyText.text = "￥${Arith.sub(App.user?.balances?.toDouble()!!, Arith.mul(App.user?.balances?.toDouble()!!, 0.006))}"
        // Putting the full balance into the field also fires the watcher below, so the net amount
        // updates.
        allMoney.setOnClickListener {
            moneyText.setText(App.user?.balances?.toDouble()!!.toString())
        }
        moneyText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Empty or non-numeric input, such as a lone ".", shows ¥0 instead of throwing.
                if (s.isBlank() || s.toString().toDoubleOrNull() == null) {
                    actualMoneyText.text = "￥0"
                } else {
                    // If the amount is too large, setText puts back the balance and runs this
                    // watcher again. That nested pass finds the amount equal to the balance, so it
                    // does not loop.
                    if (moneyText.text.toString().toDouble() > App.user?.balances?.toDouble()!!) {
                        moneyText.setText(App.user?.balances?.toDouble()!!.toString())
                    }
                    // This reads the field again after any clamp. With the 0.6% charge, 100 shows
                    // as ¥99.4.
                    actualMoneyText.text = "￥${Arith.sub(moneyText.text.toString().toDouble(), Arith.mul(moneyText.text.toString().toDouble(), 0.006))}"
                }
            }

        })
    }

    private fun refreshMoneyType() {
        when (moneyType) {
            1 -> {
            }
            2 -> {
            }
            3 -> {
            }
        }
    }

    private fun getBankCard() {
        loading(this, true)
        ApiServiceClient.apiService.getMyBankCardList().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe({
            loading(this, false)
            // Only code 1000 updates the row. Other codes and errors just hide the loader.
            if (it.code == 1000) {
                if (it.data.isNullOrEmpty()) {
                    withdrawalType.hint = "请添加银行卡"
                } else {
                    // Keeps the last four characters, so "6222001234" becomes "1234", and only the
                    // first card in the list is shown.
                    val cardNumber = it.data[0].cardNumber.substring(it.data[0].cardNumber.length - 4, it.data[0].cardNumber.length)
                    withdrawalType.text = it.data[0].bankName + "(" + cardNumber + ")"
                }
            }
        }, {
            loading(this, false)
        }).apply { addDisposable(this) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                SELECT_BANK_NUMBER -> {
                    // The "name" extra from the card list replaces the label set by getBankCard.
                    withdrawalType.text = data.getStringExtra("name")
                }
            }
        }
    }
}
