/*
 * Drives the user-center screen: every entry that needs a signed-in user checks isLogin and either
 * opens the login screen or routes to its destination. A successful login, or a saved profile,
 * calls initUserInfo, which fetches the user's info from the server. That fetch sets isLogin,
 * fills the nickname and avatar, shows the logout button and writes the login flag and streaming
 * settings to MySharePref. Logout posts to the server and, on success, reverses those changes. The
 * isLogin and myUserInfo fields are the state shared between the click handlers and these two
 * requests.
 */
package cn.oblatix.walkinggem.user

import android.content.DialogInterface
import android.view.View
import cn.oblatix.walkinggem.R
import cn.oblatix.walkinggem.RouteTo
import cn.oblatix.walkinggem.base.ViewControllerBase
import cn.oblatix.walkinggem.config.MySharePref
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase
import cn.oblatix.walkinggem.service.models.GeneralResponse
import cn.oblatix.walkinggem.service.models.UserInfo
import cn.oblatix.walkinggem.service.request.MemberService
import com.mx.jalvovia.base.FragmentBase
import com.mx.jalvovia.service.WebRestService
import com.mx.jalvovia.utils.ViewUtil
import com.mx.jalvovia.utils.glide.ImageUtil
import org.jetbrains.anko.AnkoComponent
import retrofit2.Response

class UserCenterController : ViewControllerBase() {

    /**
     * Last user info fetched by initUserInfo, handed to the profile screen. It is null until the
     * first successful fetch, and logout does not clear it.
     */
    var myUserInfo: UserInfo? = null

    /**
     * Set true only by a successful info fetch and false only by a successful logout. If the fetch
     * fails it keeps its old value, so with no fetch yet every guarded entry keeps sending the
     * user to login.
     */
    var isLogin: Boolean = false

    override fun bindView(view: AnkoComponent<FragmentBase>, fragment: FragmentBase) {
        // The type check narrows the generic component so its views can be reached. Any other view
        // type gets no listeners at all.
        if (view is UserCenterUi<*>) {

            // Each view is nullable, so a view the UI did not create is skipped rather than
            // crashing. The same login-or-route pattern repeats for every guarded entry below.
            view.kvlOrder?.setOnClickListener {
                if (!isLogin) {
                    // After a login succeeds the controller reloads user info instead of
                    // continuing to the orders screen, so the user has to tap again. A failed
                    // login does nothing.
                    RouteTo.login(fragment, object : LoginFragment.LoginCallbackListener {
                        override fun onLoginFail() {
                        }

                        override fun onLoginSuccess() {
                            initUserInfo(view, fragment)
                        }
                    })
                } else {
                    RouteTo.orderList(fragment)
                }
            }

            view.kvlWallet?.setOnClickListener {
                if (!isLogin) {
                    RouteTo.login(fragment, object : LoginFragment.LoginCallbackListener {
                        override fun onLoginFail() {
                        }

                        override fun onLoginSuccess() {
                            initUserInfo(view, fragment)
                        }
                    })
                } else {
                    RouteTo.myWallet(fragment)
                }
            }

            view.kvlAddress?.setOnClickListener {
                if (!isLogin) {
                    RouteTo.login(fragment, object : LoginFragment.LoginCallbackListener {
                        override fun onLoginFail() {
                        }

                        override fun onLoginSuccess() {
                            initUserInfo(view, fragment)
                        }
                    })
                } else {
                    RouteTo.addressList(fragment)
                }
            }

            view.ivHead?.setOnClickListener {
                if (!isLogin) {
                    RouteTo.login(fragment, object : LoginFragment.LoginCallbackListener {
                        override fun onLoginFail() {
                        }

                        override fun onLoginSuccess() {
                            initUserInfo(view, fragment)
                        }
                    })
                } else {
                    // The cached user info goes to the profile screen. Saving there triggers a
                    // reload, so the header's nickname and avatar pick up the edits.
                    RouteTo.myUserInfo(fragment, myUserInfo, object : UserInfoFragment.SaveUserInfoListener {
                        override fun onSaveUserInfo() {
                            initUserInfo(view, fragment)
                        }
                    })
                }
            }
            // This label reads the register/login text when signed out and the nickname when
            // signed in. The same tap therefore either logs in or opens the profile.
            view.tvLogin?.setOnClickListener {
                if (!isLogin) {
                    RouteTo.login(fragment, object : LoginFragment.LoginCallbackListener {
                        override fun onLoginFail() {
                        }

                        override fun onLoginSuccess() {
                            initUserInfo(view, fragment)
                        }
                    })
                } else {
                    RouteTo.myUserInfo(fragment, myUserInfo, object : UserInfoFragment.SaveUserInfoListener {
                        override fun onSaveUserInfo() {
                            initUserInfo(view, fragment)
                        }
                    })
                }
            }

            view.kvlInfo?.setOnClickListener {
                if (!isLogin) {
                    RouteTo.login(fragment, object : LoginFragment.LoginCallbackListener {
                        override fun onLoginFail() {
                        }

                        override fun onLoginSuccess() {
                            initUserInfo(view, fragment)
                        }
                    })
                } else {
                    RouteTo.myUserInfo(fragment, myUserInfo, object : UserInfoFragment.SaveUserInfoListener {
                        override fun onSaveUserInfo() {
                            initUserInfo(view, fragment)
                        }
                    })
                }
            }

            view.kvlBid?.setOnClickListener {
                if (!isLogin) {
                    RouteTo.login(fragment, object : LoginFragment.LoginCallbackListener {
                        override fun onLoginFail() {
                        }

                        override fun onLoginSuccess() {
                            initUserInfo(view, fragment)
                        }
                    })
                } else {
                    RouteTo.bidList(fragment)
                }
            }
            view.kvlGem?.setOnClickListener {
                if (!isLogin) {
                    RouteTo.login(fragment, object : LoginFragment.LoginCallbackListener {
                        override fun onLoginFail() {
                        }

                        override fun onLoginSuccess() {
                            initUserInfo(view, fragment)
                        }
                    })
                } else {
                    RouteTo.myStoneList(fragment)
                }
            }

            view.btnLogout?.setOnClickListener {
                // A confirmation dialog. Only the positive button starts logout, and the negative
                // one just closes it.
                ViewUtil.showAlertDialog(fragment.activity, "是否要退出登录", "退出", "取消", DialogInterface.OnClickListener { dialog, which ->
                    logout(view, fragment)
                }, DialogInterface.OnClickListener { dialog, which ->

                })
            }

            // Settings opens whether or not the user is signed in.
            view.ivSetting?.setOnClickListener {
                RouteTo.setting(fragment)
            }
        }
    }

    /**
     * Login state is rebuilt from a server request on init rather than read from the stored
     * isLoginIn flag.
     */
    override fun init(view: AnkoComponent<FragmentBase>, fragment: FragmentBase) {
        if (view is UserCenterUi<*>) {
            initUserInfo(view, fragment)
        }
    }


    /**
     * Accepts any UserCenterUi; the smart cast from the `is UserCenterUi<*>` check in bindView
     * supplies it.
     */
    fun logout(view: UserCenterUi<*>, fragment: FragmentBase) {
        // The UI and preferences are changed only in the success callback. If the request fails,
        // isLogin stays true and the header is untouched.
        WebRestService.postReq(MemberService.logout(), object : RSRequestListenerBase<GeneralResponse>(fragment.activity) {
            override fun onSuccessResult(result: GeneralResponse) {
                isLogin = false
                view.tvLogin?.text = "注册 | 登录"
                view.btnLogout?.visibility = View.GONE
                view.ivHead?.setImageResource(R.drawable.default_avatar)
                val sharepref = MySharePref(fragment.activity)
                // The streaming URL and room id are overwritten with empty strings along with the
                // login flag, so nothing from the old account's streaming setup remains in
                // preferences.
                sharepref.edit()
                        .streamingUrl().put("")
                        .streamingRoomId().put("")
                        .isLoginIn().put(false)
                        .apply()

            }
        })

    }

    //获取个人信息
    fun initUserInfo(view: UserCenterUi<*>, fragment: FragmentBase) {
        // Any successful fetch is treated as proof of login: isLogin becomes true and the stored
        // flag is set before the UI is filled.
        WebRestService.postReq(MemberService.GetUserInfo(), object : RSRequestListenerBase<UserInfo>(fragment.activity) {
            override fun onSuccessResult(userInfo: UserInfo) {
                isLogin = true
                val sharepref = MySharePref(fragment.activity)
                sharepref.edit()
                        .isLoginIn().put(true)
                        .apply()
                view.tvLogin?.text = userInfo.info.nickname
                myUserInfo = userInfo
                // Falls back to the default avatar drawable, the same one logout restores.
                ImageUtil.loadWithNoAnimate(fragment.activity, userInfo.info.avatar, view.ivHead, R.drawable.default_avatar)
                view.btnLogout?.visibility = View.VISIBLE
                //开播信息说获取
                if (userInfo.info.isCan_record) {
                    // Streaming details are written only for users with recording rights. For
                    // other users these keys keep whatever they last held, which is empty after a
                    // logout.
                    sharepref.edit()
                            .streamingUrl().put(userInfo.info.record_room.pushUrl)
                            .streamingRoomId().put(userInfo.info.record_room.id)
                            .apply()
                }
            }

            // This override forwards to onSuccessResult only when the HTTP response is successful.
            // For a non-successful response no state or view is updated.
            override fun onSuccess(t: UserInfo, resp: Response<*>) {
                if (resp.isSuccessful) {
                    onSuccessResult(t)
                }
            }
        })
    }
}
