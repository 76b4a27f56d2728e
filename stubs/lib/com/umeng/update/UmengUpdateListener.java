// Stand-in for Umeng update's UmengUpdateListener (com.umeng.update): told the outcome of an update check
// (0 update, 1 no update, 3 timeout).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
