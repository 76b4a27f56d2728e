package com.mx.jalvovia.common.interfaces;

import com.mx.jalvovia.base.CommonTabFragment;

/**
 * Description: 实现Tab页切换接口
 */
public interface SubFragmentInTab {

    //把上层的Tab的fragment传给下面的子Fragment
    public void setTabFragment(CommonTabFragment tabFragment);
}
