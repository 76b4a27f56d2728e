/*
 * Navigates between screens inside MainActivity. Most public methods build one fragment, may hand
 * it a listener or model object, and pass it to addFrag. addFrag stops the calling fragment,
 * pushes the new one into R.id.container on the back stack and links it to its caller. home and my
 * work the other way: they pop the whole back stack through cleanFragments, switch MainActivity's
 * tab host to a fixed tab and resume that tab's fragment. bannerSwitch maps an incoming type code
 * and target string onto a fragment route or onto the live player activity.
 */
package cn.oblatix.walkinggem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import cn.oblatix.walkinggem.address.AddressEditFragment;
import cn.oblatix.walkinggem.address.AddressEditFragment_;
import cn.oblatix.walkinggem.address.AddressListFragment;
import cn.oblatix.walkinggem.common.MultiImageVIewFragment;
import cn.oblatix.walkinggem.common.MultiImageVIewFragment_;
import cn.oblatix.walkinggem.mystone.CavingFragment;
import cn.oblatix.walkinggem.mystone.CavingFragment_;
import cn.oblatix.walkinggem.mystone.MyStoneListFragment;
import cn.oblatix.walkinggem.mystone.MyStoneResourseFragment;
import cn.oblatix.walkinggem.mystone.MyStoneResourseFragment_;
import cn.oblatix.walkinggem.mystone.MyStoneSettingFragment;
import cn.oblatix.walkinggem.mystone.MyStoneSettingFragment_;
import cn.oblatix.walkinggem.mystone.WebConfirmFragment;
import cn.oblatix.walkinggem.mywallet.ChargeFragment;
import cn.oblatix.walkinggem.mywallet.ChargeFragment_;
import cn.oblatix.walkinggem.mywallet.DepositFragment;
import cn.oblatix.walkinggem.mywallet.DepositFragment_;
import cn.oblatix.walkinggem.mywallet.MyWalletFragment;
import cn.oblatix.walkinggem.order.BidListFragment;
import cn.oblatix.walkinggem.order.CartListFragment;
import cn.oblatix.walkinggem.order.OrderListFragment;
import cn.oblatix.walkinggem.pay.OrderInitFragment;
import cn.oblatix.walkinggem.pay.OrderPayFragment;
import cn.oblatix.walkinggem.pay.OrderPayFragment_;
import cn.oblatix.walkinggem.pay.PaySuccessFragment;
import cn.oblatix.walkinggem.pay.PaySuccessFragment_;
import cn.oblatix.walkinggem.player.LivePlayerActivity_;
import cn.oblatix.walkinggem.product.ProductFragment;
import cn.oblatix.walkinggem.product.ProductFragment_;
import cn.oblatix.walkinggem.product.ProductListFragment;
import cn.oblatix.walkinggem.product.SellListFragment;
import cn.oblatix.walkinggem.service.models.AddressInfo;
import cn.oblatix.walkinggem.service.models.UserInfo;
import cn.oblatix.walkinggem.user.ChangePasswordFragment;
import cn.oblatix.walkinggem.user.ChangePasswordFragment_;
import cn.oblatix.walkinggem.user.ForgetPasswordFragment;
import cn.oblatix.walkinggem.user.ForgetPasswordFragment_;
import cn.oblatix.walkinggem.user.LoginFragment;
import cn.oblatix.walkinggem.user.LoginFragment_;
import cn.oblatix.walkinggem.user.RegisterFragment;
import cn.oblatix.walkinggem.user.RegisterFragment_;
import cn.oblatix.walkinggem.user.SettingFragment;
import cn.oblatix.walkinggem.user.SettingFragment_;
import cn.oblatix.walkinggem.user.UserInfoFragment;
import cn.oblatix.walkinggem.user.UserInfoFragment_;

import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.base.WebFragment;
import com.mx.jalvovia.utils.ToolUtils;

/**
 * Holds only static methods and no state. The FragmentBase routes dereference frag.getActivity()
 * without a null check, so callers must be attached to an activity.
 */
public class RouteTo {

    /**
     * Returns to the first tab from a pushed screen: the caller is stopped, every back-stack entry
     * is popped and tab 0 is selected. The activity must be a MainActivity, because the cast runs
     * before the null check; a detached fragment (null activity) skips everything but the stop.
     */
    public static void home(FragmentBase frag)
    {
        frag.onFragStop();
        MainActivity act = (MainActivity)frag.getActivity();
        if (act != null) {
            cleanFragments(frag);
            if (act.getTabHost() != null) {
                act.getTabHost().setCurrentTab(0);
            }
            Fragment f = act.getTabHostCurTagFragment();
            // Resumes whichever fragment the tab host now reports as current, as the counterpart
            // of the onFragStop that addFrag sends to a caller when a screen is pushed over it.
            if (f instanceof FragmentBase)
                ((FragmentBase) f).onFragResume();
        }
    }

    /**
     * Same as home(FragmentBase) for callers that hold only the activity, so no fragment is
     * stopped first; a null activity does nothing, and a non-MainActivity fails at the cast.
     */
    public static void home(FragmentActivity activity)
    {
        MainActivity act = (MainActivity)activity;
        if (act != null) {
            cleanFragments(activity);
            if (act.getTabHost() != null) {
                act.getTabHost().setCurrentTab(0);
            }
            Fragment f = act.getTabHostCurTagFragment();
            if (f instanceof FragmentBase)
                ((FragmentBase) f).onFragResume();
        }
    }

    /**
     * Like home, but selects tab index 2 instead of 0.
     */
    public static void my(FragmentBase frag)
    {
        frag.onFragStop();
        MainActivity act = (MainActivity)frag.getActivity();
        if (act != null) {
            cleanFragments(frag);
            if (act.getTabHost() != null) {
                act.getTabHost().setCurrentTab(2);
            }
            Fragment f = act.getTabHostCurTagFragment();
            if (f instanceof FragmentBase)
                ((FragmentBase) f).onFragResume();
        }
    }

    public static void productList(FragmentBase frag)
    {
        ProductListFragment f = new ProductListFragment();
        addFrag(frag, f);
    }

    public static void myWallet(FragmentBase frag)
    {
        MyWalletFragment f = new MyWalletFragment();
        addFrag(frag, f);
    }

    public static void charge(FragmentBase frag)
    {
        ChargeFragment f = ChargeFragment_.builder().build();
        addFrag(frag, f);
    }

    /**
     * Variant for callers without a FragmentBase; it goes through the Activity overload of
     * addFrag.
     */
    public static void charge(Activity act)
    {
        ChargeFragment f = ChargeFragment_.builder().build();
        addFrag(act, f);
    }

    public static void deposit(FragmentBase frag)
    {
        DepositFragment f = DepositFragment_.builder().build();
        addFrag(frag, f);
    }

    public static void productDetail(FragmentBase frag)
    {
        ProductFragment f = ProductFragment_.builder().build();
        addFrag(frag, f);
    }

    public static void login(FragmentBase frag, LoginFragment.LoginCallbackListener loginCallbackListener)
    {
        LoginFragment f = LoginFragment_.builder().build();
        // The listener is set before addFrag, so the fragment already holds it when the
        // transaction is committed.
        f.setLoginCallbackListener(loginCallbackListener);
        addFrag(frag, f);
    }

    public static void register(FragmentBase frag, RegisterFragment.RegisterSuccessListener registerSuccessListener) {
        RegisterFragment f = RegisterFragment_.builder().build();
        f.setRegisterSuccessListener(registerSuccessListener);
        addFrag(frag, f);
    }

    public static void forgetPassword(FragmentBase frag, ForgetPasswordFragment.ChangePasswordSuccessListener changePasswordSuccessListener)
    {
        ForgetPasswordFragment f = ForgetPasswordFragment_.builder().build();
        f.setChangePasswordSuccessListener(changePasswordSuccessListener);
        addFrag(frag, f);
    }

    public static void changePassword(FragmentBase frag)
    {
        ChangePasswordFragment f = ChangePasswordFragment_.builder().build();
        addFrag(frag, f);
    }

    public static void setting(FragmentBase frag)
    {
        SettingFragment f = SettingFragment_.builder().build();
        addFrag(frag, f);
    }

    public static void orderList(FragmentBase frag)
    {
        OrderListFragment f = new OrderListFragment();
        addFrag(frag, f);
    }

    public static void bidList(FragmentBase frag)
    {
        BidListFragment f = new BidListFragment();
        addFrag(frag, f);
    }

    public static void addressList(FragmentBase frag)
    {
        AddressListFragment f = new AddressListFragment();
        addFrag(frag, f);
    }

    /**
     * Same screen as addressList(frag), with a listener set for address clicks; the one-argument
     * version leaves it unset.
     */
    public static void addressList(FragmentBase frag, AddressListFragment.OnAddressClickListener onAddressClickListener)
    {
        AddressListFragment f = new AddressListFragment();
        f.setOnAddressClickListener(onAddressClickListener);
        addFrag(frag, f);
    }

    public static void editAddress(FragmentBase frag, AddressInfo addressInfo)
    {
        AddressEditFragment f = AddressEditFragment_.builder().build();
        f.setAddress(addressInfo);
        addFrag(frag, f);
    }

    /**
     * Both the listener and the user object are set before addFrag pushes the screen.
     */
    public static void myUserInfo(FragmentBase frag, UserInfo userInfo, UserInfoFragment.SaveUserInfoListener saveUserInfoListener)
    {
        UserInfoFragment f = UserInfoFragment_.builder().build();
        f.setSaveUserInfoListener(saveUserInfoListener);
        f.setUserInfo(userInfo);
        addFrag(frag, f);
    }

    public static void cart(FragmentBase frag)
    {
        CartListFragment f = new CartListFragment();
        addFrag(frag, f);
    }

    public static void myStoneList(FragmentBase frag)
    {
        MyStoneListFragment f = new MyStoneListFragment();
        addFrag(frag, f);
    }

    public static void myStoneResourse(FragmentBase frag)
    {
        MyStoneResourseFragment f = MyStoneResourseFragment_.builder().build();
        addFrag(frag, f);
    }

    public static void myStoneSetting(FragmentBase frag)
    {
        MyStoneSettingFragment f = MyStoneSettingFragment_.builder().build();
        addFrag(frag, f);
    }

    public static void carving(FragmentBase frag)
    {
        CavingFragment f = CavingFragment_.builder().build();
        addFrag(frag, f);
    }

    public static void orderInit(FragmentBase frag)
    {
        OrderInitFragment f = new OrderInitFragment();
        addFrag(frag, f);
    }

    public static void orderPay(FragmentBase frag)
    {
        OrderPayFragment f = OrderPayFragment_.builder().build();
        addFrag(frag, f);
    }

    public static void orderPaySuccess(FragmentBase frag)
    {
        PaySuccessFragment f = PaySuccessFragment_.builder().build();
        addFrag(frag, f);
    }

    public static void sellList(FragmentBase frag)
    {
        SellListFragment f = new SellListFragment();
        addFrag(frag, f);
    }

    public static void web(FragmentBase frag)
    {
        WebFragment f = new WebFragment();
        addFrag(frag, f);
    }

    public static void webConfirm(FragmentBase frag)
    {
        WebConfirmFragment f = new WebConfirmFragment();
        addFrag(frag, f);
    }

    public static void multiImage(FragmentBase frag)
    {
        MultiImageVIewFragment f = MultiImageVIewFragment_.builder().build();
        addFrag(frag, f);
    }

    /**
     * 业务跳转到各种页面
     *
     * @param frag        跳转者页面
     * @param typeS       业务跳转类型标识 ：1、商品页 2、直播 3，分类商品列表页，4，H5页面
     * @param targetS     业务类型对应的目标id或者链接到H5页面的url
     */
    public static void bannerSwitch(FragmentBase frag, String typeS, String targetS, Bundle frameBundle)
    {
        // Local codes only. The incoming type strings "1" to "4" are mapped onto them first, and
        // any other string leaves id at -1, so the second switch does nothing.
        final int ID_PRODUCT = 0, ID_VIDEO = 1, ID_CATEGORY_LIST = 2, ID_WEB = 3;
        Intent intent = null;
        // Returns with nothing done if ToolUtils.isEffective rejects the two strings, or if the
        // fragment or bundle is null, so every later step may use all four arguments.
        if (!ToolUtils.isEffective(typeS, targetS) || frag == null || frameBundle == null)
            return;

        int id = -1;
        switch (typeS) {
            case "1":
                id = ID_PRODUCT;
                break;
            case "2":
                id = ID_VIDEO;
                break;
            case "3":
                id = ID_CATEGORY_LIST;
                break;
            case "4":
                id = ID_WEB;
                break;
            default:
                break;
        }

        // Example: typeS "3" with targetS "42" puts storeId=42 into frameBundle and pushes a
        // ProductListFragment, while typeS "2" starts LivePlayerActivity_ with the extra liveID=42
        // and pushes no fragment.
        switch (id) {
            case ID_PRODUCT:
                // Each target uses its own key: productId here, then storeId and imageUrl below.
                // The video case uses an Intent extra instead of the bundle.
                frameBundle.putString("productId", targetS);
                RouteTo.productDetail(frag);
                break;
            case ID_VIDEO:
                intent = new Intent(frag.getActivity(), LivePlayerActivity_.class);
                intent.putExtra("liveID", targetS);
                frag.getActivity().startActivity(intent);
                break;
            case ID_CATEGORY_LIST:
                frameBundle.putString("storeId", targetS);
                RouteTo.productList(frag);
                break;
            case ID_WEB:
                frameBundle.putString("imageUrl", targetS);
                RouteTo.web(frag);
                break;
            default:
                break;
        }
    }

    /**
     * Pushes newFrag over the caller. The caller is stopped, and newFrag is added (not replaced)
     * into R.id.container under its simple class name and recorded on the back stack, so back or
     * cleanFragments can remove it. The commit is only scheduled, so when this runs on the main
     * thread the birth message and father link set below are in place before newFrag's own
     * lifecycle starts. commitAllowingStateLoss lets the push go through even after the activity
     * has saved its state, but such a push is lost on restore.
     */
    private static void addFrag(FragmentBase frag, FragmentBase newFrag)
    {
        frag.onFragStop();
        frag.getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, newFrag, newFrag.getClass().getSimpleName())
                .addToBackStack(null)
                .commitAllowingStateLoss();
        // birthMessage may return null, and then newFrag receives nothing.
        Bundle bd = frag.birthMessage();
        if (bd != null)
            newFrag.receiveBirthMessage(frag, bd);
        newFrag.setFatherFrag(frag);
    }

    private static void addFrag(Activity activity, FragmentBase frag)
    {
        // Only an AppCompatActivity host gets the fragment; with any other Activity this does
        // nothing. Unlike the FragmentBase overload, it sets no birth message and no father link.
        if (activity instanceof AppCompatActivity)
        {
            ((AppCompatActivity)activity).getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, frag, frag.getClass().getSimpleName())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops down through the first entry, undoing every
     * addFrag push. The pop is scheduled rather than run at once, like the push.
     */
    public static void cleanFragments(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm != null)
            //清除所有返回栈
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Same pop reached through a fragment, which must be attached, since getActivity() is used
     * without a null check.
     */
    public static void cleanFragments(Fragment frag) {
        FragmentManager fm = frag.getActivity().getSupportFragmentManager();
        if (fm != null)
            //清除所有返回栈
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
