package com.valtabex.android.common.pay

/**
 * The result map of Alipay's PayTask.payV2: resultStatus "9000" means paid.
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
}
