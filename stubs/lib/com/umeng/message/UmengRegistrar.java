// Stand-in for Umeng push's UmengRegistrar (com.umeng.message). No push service registers this device,
// so it has no registration id.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return "";
    }
}
