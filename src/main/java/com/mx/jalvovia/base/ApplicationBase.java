/*
 * Application base that stores itself in a static field on creation; getInstance() returns null
 * until onCreate has run.
 */
package com.mx.jalvovia.base;

import android.app.Application;

/**
 * Application的基类，方便调用
 *
 */
public class ApplicationBase extends Application {
    private static ApplicationBase INSTANCE_;

    public static ApplicationBase getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        super.onCreate();
    }
}
