/*
 * A SpiceManager that adds nothing of its own. Its constructor names the SpiceService class that
 * will run the requests.
 */
package com.mx.jalvovia.service.base;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;

/**
 * 全局共用的SpiceManager，绑定到指定的SpiceService执行请求
 */
public class MySpiceManager extends SpiceManager {

    public MySpiceManager(Class<? extends SpiceService> spiceServiceClass) {
        super(spiceServiceClass);
    }
}
