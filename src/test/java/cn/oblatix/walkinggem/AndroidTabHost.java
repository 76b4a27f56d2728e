package cn.oblatix.walkinggem;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part: Robolectric's own TabHost shadow keeps tabs in a list of its own, so FragmentTabHost would get no
 * tab views. These shadows replace it and let Android's TabHost code run as on a device (robolectric.properties).
 */
@Implements(TabHost.class)
public class AndroidTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
