package cn.oblatix.walkinggem.want;

import com.mx.jalvovia.base.FragmentBase;

import org.androidannotations.annotations.EFragment;

/**
 * Class of the "want" tab. It is never shown: MainActivity replaces the tab's click with the want
 * menu.
 */
@EFragment
public class WantPopupFragment extends FragmentBase {
}
