/*
 * Collects runtime permission results into one map shared by all requests, and notifies each
 * waiting listener once every permission it asked for has a result. On API 23 and above,
 * requestPermission asks the system, and onGetPermission must then be called with the activity's
 * permission result. Below API 23 it reads the install-time grants and calls onGetPermission at
 * once. Results stay recorded across requests.
 */
package com.mx.jalvovia.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPermissionManager {
    private volatile static MyPermissionManager instance;
    /**
     * Keys are the caller's arrays, compared by identity, so two requests with equal contents
     * become separate entries.
     */
    private HashMap<String[], OnGetPermissionListener> listeners = null;
    private OnGetPermissionListener mOnGetPermissionListener;
    private HashMap<String,Boolean> permissions = null;

    public MyPermissionManager(){
        listeners = new HashMap<>();
        permissions = new HashMap<>();
    }

    public static MyPermissionManager getInstance() {
        if (instance == null) {
            synchronized (MyPermissionManager.class){
                if (instance == null){
                    // The constructor is also public, so getInstance guarantees one shared
                    // instance but not that it is the only one.
                    instance = new MyPermissionManager();
                }
            }
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermission(Activity activity, OnGetPermissionListener l, int requestCode, String[] permissions) {
        if (listeners!=null){
            listeners.put(permissions,l);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            activity.requestPermissions(permissions,requestCode);
        } else {
            // Below API 23 nothing is asked at run time: the install-time grants are the results.
            int[] grantResults = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                grantResults[i] = activity.checkCallingOrSelfPermission(permissions[i]);
            }
            onGetPermission(requestCode, permissions, grantResults);
        }
    }

    public void onGetPermission(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // A later result for the same permission overwrites the earlier one.
            this.permissions.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        LogUtil.logd("MyPermissionManager", "OnGetPermission :: this.permissions = "+this.permissions);
        // Finished keys are collected and removed after the loop, because removing entries while
        // iterating entrySet can throw ConcurrentModificationException.
        List<String[]> removes = new ArrayList<>();
        for (Map.Entry<String[], OnGetPermissionListener> entry : this.listeners.entrySet()) {
            String[] key = entry.getKey();
            // 1: 全部授予，0: 有被拒绝的权限，2: 尚有权限未返回结果
            int has =1;
            for (String permission : key){
                // Permissions are checked in array order, so for {A, B} with A denied and B not
                // yet answered, the result is 0 and onFailed fires.
                if (!this.permissions.containsKey(permission)){

                    has = 2;
                    break;
                }
                if (!this.permissions.get(permission)){
                    has=0;
                    break;
                }
            }
            // For {A, B}, a first result granting only A gives 2 and the listener stays; a later
            // grant of B gives 1, so onGetPermission fires and the listener is removed.
            if (has != 2) {
                OnGetPermissionListener l = entry.getValue();
                if (has == 1){
                    l.onGetPermission();
                }else {
                    l.onFailed();
                }
                removes.add(key);
            }
        }
        for (String[]key: removes){
            this.listeners.remove(key);
        }
    }

    public interface OnGetPermissionListener{
        void onGetPermission();
        void onFailed();
    }
}
