/*
 * Base activity that, on every start, installs the subclass's loading view as the global loading
 * listener, replacing whichever one was set before.
 */
package com.mx.jalvovia.base;

import android.support.v7.app.AppCompatActivity;

import com.mx.jalvovia.global.GlobalCallback;

public abstract class ActivityBase extends AppCompatActivity
{

    protected abstract GlobalCallback.LoadingListener getLoadingView();

    @Override
    protected void onStart()
    {
        super.onStart();
        GlobalCallback.setLoadingListener(getLoadingView());
    }
}
