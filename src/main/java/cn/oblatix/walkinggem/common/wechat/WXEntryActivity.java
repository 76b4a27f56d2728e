/*
 * Activity that takes all of its WeChat callback handling from the social SDK's WXCallbackActivity
 * and adds nothing of its own.
 */
package cn.oblatix.walkinggem.common.wechat;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
