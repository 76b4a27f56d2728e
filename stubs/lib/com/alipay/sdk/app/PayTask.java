// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Billing is not available here: every payment
// comes back unpaid, as the user cancelling (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Blocks until the payment ends and returns its result string; here it always ends unpaid.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
