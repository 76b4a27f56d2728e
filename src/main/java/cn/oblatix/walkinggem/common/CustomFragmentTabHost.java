/*
 * Lets a registered listener veto tab switches. onTabChanged asks the listener first. It passes
 * the change on to the base tab host only when no listener is set, when the tab id fails the
 * isEffective check, or when the listener returns false.
 */
package cn.oblatix.walkinggem.common;

import android.content.Context;
import android.util.AttributeSet;

import com.mx.jalvovia.base.FragmentTabHostBase;
import com.mx.jalvovia.utils.ToolUtils;

/**
 * 用于处理切换主界面的tab的时候需要先检查当前是否先要退后到root fragment
 */

public class CustomFragmentTabHost extends FragmentTabHostBase {

    public interface CustomListener {
        boolean needInterruptTab(String tabId);
    }

    private CustomListener mCustomListener;

    public CustomFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFragmentTabHost(Context context) {
        super(context);
    }

    public void setCustomListener(CustomListener mCustomListener) {
        this.mCustomListener = mCustomListener;
    }

    @Override
    public void onTabChanged(String tabId) {
        // When the listener returns true the change is swallowed here, so the base class never
        // switches content for that tab id.
        if (mCustomListener != null && ToolUtils.isEffective(tabId)
                && mCustomListener.needInterruptTab(tabId)) {
            // 由监听方拦截本次tab切换
        } else {
            super.onTabChanged(tabId);
        }
    }
}
