/*
 * Declares the app's HTTP calls as a Retrofit interface, all aimed at one index.php script that
 * picks its handler from the s query parameter. Calls with a fixed route put s in the annotation.
 * The rest take the route at call time, either as the urlParameters string bound to s or as
 * entries of a QueryMap. POST calls send a Map body that the Retrofit builder's converter
 * serializes, and uploadImg sends each RequestBody in its PartMap as a multipart part named by its
 * key. Each method returns an unexecuted Call typed with the model the converter parses the body
 * into.
 */
package cn.oblatix.walkinggem.service.framework;

import cn.oblatix.walkinggem.service.models.AddressConfirmResponse;
import cn.oblatix.walkinggem.service.models.AddressResponse;
import cn.oblatix.walkinggem.service.models.BidHistoryResponse;
import cn.oblatix.walkinggem.service.models.BidLastPriceResponse;
import cn.oblatix.walkinggem.service.models.BidListResponse;
import cn.oblatix.walkinggem.service.models.CartAddResponse;
import cn.oblatix.walkinggem.service.models.CartListResponse;
import cn.oblatix.walkinggem.service.models.ChatResponse;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.models.GiftResponse;
import cn.oblatix.walkinggem.service.models.HomePageResponse;
import cn.oblatix.walkinggem.service.models.InitOrderResponse;
import cn.oblatix.walkinggem.service.models.LiveDetailResponse;
import cn.oblatix.walkinggem.service.models.LiveRoomListResponse;
import cn.oblatix.walkinggem.service.models.LoginResponse;
import cn.oblatix.walkinggem.service.models.MyWalletResponse;
import cn.oblatix.walkinggem.service.models.OrderListResponse;
import cn.oblatix.walkinggem.service.models.OrderPayGetDetailResponse;
import cn.oblatix.walkinggem.service.models.ProductDetailResponse;
import cn.oblatix.walkinggem.service.models.ProductListResponse;
import cn.oblatix.walkinggem.service.models.SplashResponse;
import cn.oblatix.walkinggem.service.models.StoneListResponse;
import cn.oblatix.walkinggem.service.models.StonePriceResponse;
import cn.oblatix.walkinggem.service.models.StoneResourseResponse;
import cn.oblatix.walkinggem.service.models.StoreListResponse;
import cn.oblatix.walkinggem.service.models.TagListResponse;
import cn.oblatix.walkinggem.service.models.TrackListResponse;
import cn.oblatix.walkinggem.service.models.UploadImgResponse;
import cn.oblatix.walkinggem.service.models.UserInfo;
import cn.oblatix.walkinggem.service.models.ZoneResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Request objects reach this interface through RSRequestBase.getApi, which yields null unless the
 * service object implements it. For a string method such as getProductDetail(x), Retrofit appends
 * s=x to index.php and encodes x as a query value, so x must hold the whole route the server
 * expects. The QueryMap calls bid and alipay have a bare index.php path, so any s route has to
 * come from an entry in the map.
 */
public interface RSPostIF {
    //发送验证码
    @POST("index.php?s=/api/util/sendSmsToken")
    Call<GeneralResponse> validateMobile(@Body Map<String, Object> body);

    //注册
    @POST("index.php?s=/api/user/register")
    Call<GeneralResponse> register(@Body Map<String, Object> body);

    //登录
    @POST("index.php?s=/api/user/login")
    Call<LoginResponse> login(@Body Map<String, Object> body);

    //注销
    @POST("index.php?s=/api/user/logout")
    Call<GeneralResponse> logout(@Body Map<String, Object> body);

    //找回密码
    @POST("index.php?s=/api/user/resetPassword")
    Call<GeneralResponse> forgetPassword(@Body Map<String, Object> body);

    //修改密码
    @POST("index.php?s=/api/user/password")
    Call<GeneralResponse> changePassword(@Body Map<String, Object> body);

    //图片上传
    @Multipart
    @POST("index.php?s=/api/util/uploadImage")
    Call<UploadImgResponse> uploadImg(@PartMap Map<String, RequestBody> params);


    //用户信息
    @GET("index.php?s=/api/user/info")
    Call<UserInfo> getUserInfo();

    //上传用户信息
    @POST("index.php?s=/api/user/save ")
    Call<GeneralResponse> saveUserInfo(@Body Map<String, Object> body);


    //商品列表
    @GET("index.php")
    Call<ProductListResponse> getProductList(@Query("s") String urlParameters);

    //商品详情
    @GET("index.php")
    Call<ProductDetailResponse> getProductDetail(@Query("s") String urlParameters);


    //获取首页信息
    @GET("index.php?s=/api/HomePage/getHomePage")
    Call<HomePageResponse> getHomePage();

    //获取启动页面
    @GET("index.php?s=/api/HomePage/getStartPage")
    Call<SplashResponse> getSplash();


    //新建地址
    @POST("index.php?s=/api/Address/addAddress")
    Call<GeneralResponse> addAddress(@Body Map<String, Object> body);

    //获取地址列表
    @GET("index.php?s=/api/Address/getAddresses")
    Call<AddressResponse> getAddressList();

    //删除地址
    @GET("index.php")
    Call<GeneralResponse> deleteAddress(@Query("s") String urlParameters);


    //编辑地址
    @POST("index.php?s=/api/Address/editAddress")
    Call<GeneralResponse> editAddress(@Body Map<String, Object> body);


    //区域
    @GET("index.php?s=/api/Address/zone")
    Call<ZoneResponse> getZoneList();

    //城市
    @GET("index.php")
    Call<ZoneResponse> getCityList(@Query("s") String urlParameters);


    //区域
    @GET("index.php")
    Call<ZoneResponse> getAreaList(@Query("s") String urlParameters);


    //充值金额
    @GET("index.php")
    Call<GeneralResponse> chargeWallet(@Query("s") String urlParameters);

    //确认地址
    @GET("index.php")
    Call<AddressConfirmResponse> confirmAddress(@Query("s") String urlParameters);

    //加入购物车
    @GET("index.php")
    Call<CartAddResponse> modifyCart(@Query("s") String urlParameters);

    //支付石头
    @GET("index.php")
    Call<GeneralResponse> payStone(@Query("s") String urlParameters);

    //预览石头
    @GET("index.php")
    Call<GeneralResponse> preformStone(@Query("s") String urlParameters);

    //订单列表
    @GET("index.php")
    Call<OrderListResponse> getOrderList(@Query("s") String urlParameters);

    //修改订单
    @GET("index.php")
    Call<GeneralResponse> modifyOrder(@Query("s") String urlParameters);

    //订单支付
    @GET("index.php")
    Call<GeneralResponse> payOrder(@Query("s") String urlParameters);

    //聊天信息
    @GET("index.php?")
    Call<ChatResponse> getChat(@Query("s") String urlParameters);

    //发送聊天信息
    @POST("index.php?s=/api/Chat/addChat/")
    Call<GiftResponse> sendChat(@Body Map<String, Object> body);


    //发送礼物
    @POST("index.php?s=/api/Chat/sendGift/")
    Call<GiftResponse> sendGift(@Body Map<String, Object> body);


    //获得直播列表
    @GET("index.php?s=/api/LiveRoom/getList")
    Call<LiveRoomListResponse> getLiveRoomList();


    //获得直播详细
    @GET("index.php?")
    Call<LiveDetailResponse> getLiveDetail(@Query("s") String urlParameters);


    //进入直播间
    @GET("index.php?")
    Call<GeneralResponse> liveViewNum(@Query("s") String urlParameters);

    //离开直播间
    @GET("index.php?")
    Call<GeneralResponse> leaveLive(@Query("s") String urlParameters);


    //我要鉴石
    @GET("index.php")
    Call<GeneralResponse> addAddressInBid(@Query("s") String urlParameters);

    //白拿
    @GET("index.php")
    Call<GeneralResponse> bid(@QueryMap Map<String, Object> body);

    //分销列表
    @GET("index.php?s=/api/Product/getDistribtueList")
    Call<GeneralResponse> getSellList();

    //支付
    @GET("index.php")
    Call<GeneralResponse> alipay(@QueryMap Map<String, Object> body);


    //石头列表详情
    @GET("index.php")
    Call<StoneListResponse> getStoneList(@Query("s") String urlParameters);

    //石头抓拍价格
    @GET("index.php")
    Call<StonePriceResponse> getStonePrice(@Query("s") String urlParameters);


    //石头抓拍历史价格
    @GET("index.php")
    Call<StoneResourseResponse> getStoneResource(@Query("s") String urlParameters);


    //石头追溯
    @GET("index.php")
    Call<TrackListResponse> trackStone(@Query("s") String urlParameters);


    //竞拍最低价格
    @GET("index.php")
    Call<BidLastPriceResponse> getBidLastPrice(@Query("s") String urlParameters);

    //竞拍列表详情
    @GET("index.php")
    Call<BidListResponse> getBidList(@Query("s") String urlParameters);

    //竞拍历史
    @GET("index.php")
    Call<BidHistoryResponse> getBidHistory(@Query("s") String urlParameters);


    //获取标签列表
    @GET("index.php?s=/api/user/getTagList")
    Call<TagListResponse> getTagList();


    //获取门店列表
    @GET("index.php?s=/api/Store/getList")
    Call<StoreListResponse> getStoreList();


    //购物车列表
    @GET("index.php?s=/api/Cart/getCart")
    Call<CartListResponse> getCartList();

    //支付订单列表
    @GET("index.php")
    Call<OrderPayGetDetailResponse> orderPayGetDetail(@Query("s") String params);


    //初始化购物车
    @GET("index.php?s=/api/Cart/initCheckout")
    Call<InitOrderResponse> initCheckout();

    //获取用户钱包
    @GET("index.php?s=/api/Wallet/getWallet")
    Call<MyWalletResponse> getWallet();
}
