package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Test only: plays the Alipay app in place of the SDK's PayTask (the test classes come first on the test classpath;
 * Robolectric can't instrument the SDK's class to shadow it). Every payment the app hands over is paid: resultStatus
 * 9000. The payment provider's notification to the backend is the test's to send (StubServer.notifyPayment).
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "9000");
        answer.put("result", "");
        answer.put("memo", "");
        return answer;
    }
}
