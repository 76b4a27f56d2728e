/*
 * Runs a live-room viewing screen: it plays a stream in an IjkVideoView, polls the room's chat and
 * viewer count every five seconds, and shows the room's products in a two-column grid where they
 * can be added to the cart or bid on. The init method runs after view injection. It wires the
 * lists, gates playback on a storage permission, and loads room details through reqList, which may
 * replace the stream URL. It then starts the poll loop in updateData. A layout listener tracks the
 * soft keyboard to swap the chat input panel with the bottom bar. Opening a product or the store
 * ends the screen with result LIVE_RESPONSE and an id extra, and the lifecycle methods release,
 * background or restart the player.
 */
package cn.oblatix.walkinggem.player;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.chat.ChatListAdapter;
import cn.oblatix.walkinggem.common.widget.media.AndroidMediaController;
import cn.oblatix.walkinggem.common.widget.media.IjkVideoView;
import cn.oblatix.walkinggem.config.Configuration;
import cn.oblatix.walkinggem.order.BidDialog;
import cn.oblatix.walkinggem.product.ProductListAdapter;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.CartAddResponse;
import cn.oblatix.walkinggem.service.models.ChatResponse;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.models.GiftResponse;
import cn.oblatix.walkinggem.service.models.LiveDetailResponse;
import cn.oblatix.walkinggem.service.models.ProductsEntity;
import cn.oblatix.walkinggem.service.request.LiveService;
import cn.oblatix.walkinggem.service.request.OrderService;
import cn.oblatix.walkinggem.service.request.ProductService;
import cn.oblatix.walkinggem.share.ShareResource;
import cn.oblatix.walkinggem.share.ShareService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.mx.jalvovia.base.ActivityBase;
import com.mx.jalvovia.common.adapter.MyRecycleViewAdapter;
import com.mx.jalvovia.common.decoration.MarginDecoration;
import com.mx.jalvovia.common.interfaces.ListItemListener;
import com.mx.jalvovia.common.view.CommonLoadingDialogView;
import com.mx.jalvovia.global.GlobalCallback;
import com.mx.jalvovia.service.WebRestService;
import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia.utils.ViewUtil;
import com.mx.jalvovia.utils.glide.ImageUtil;
import com.umeng.message.PushAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Response;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@EActivity(R.layout.activity_live_player)
public class LivePlayerActivity extends ActivityBase {
    @ViewById IjkVideoView ijVideoView;
    @ViewById ImageView ivShop;
    @ViewById ImageView ivClose;
    @ViewById ImageView ivChat;
    @ViewById ImageView ivGift;
    @ViewById ImageView ivShare;
    @ViewById TextView tvNickName;
    @ViewById TextView tvOnlineNum;
    @ViewById CircleImageView civAvatar;
    @ViewById RecyclerView rvChatList;
    @ViewById RecyclerView rvNestList;
    @ViewById LinearLayout llBottom;
    @ViewById TextView tvSend;
    @ViewById EditText etInput;
    @ViewById LinearLayout llChatPanel;
    @ViewById(R.id.tv_fullScreen) TextView tvFullScreen;
    @ViewById View vDivider;
    @ViewById TextView tvStore;
    private AndroidMediaController mMediaController;
    /**
     * Overwritten in init by the intent's "rtmpUrl" extra, which may be null; playVideo does
     * nothing while this is null or empty, and reqList replaces it when the server reports a
     * different stream address.
     */
    private String mVideoPath = "rtmp://live.hkstv.hk.lxdns.com/live/hks";
    Handler mHandler;
    /**
     * True means no poll loop is running. updateData only starts a loop while this is true, and
     * the loop stops reposting itself once it is set back to true.
     */
    private boolean mStopHandler = true;
    private MyRecycleViewAdapter mRecycleViewAdapter;
    private MyRecycleViewAdapter mChatAdapter;
    private String mRoomId;
    /**
     * Null until the first chat item arrives; it then holds the id of the newest item shown and is
     * sent with every GetChat request.
     */
    private String mChatId = null;
    private RecentMediaStorage recentMediaStorage;
    /**
     * Null until the first successful reqList, so share and store actions check it before reading
     * room info.
     */
    private LiveDetailResponse roomDetail;
    private CommonLoadingDialogView loadingDialogView;
    /**
     * Set only when leaving is confirmed in onBackPressed; onStop then fully releases the player
     * even if background play is enabled.
     */
    private boolean mBackPressed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the app start to the push agent on every creation of this screen.
        PushAgent.getInstance(this).onAppStart();
    }

    @AfterViews
    void init() {
        // Room id and stream URL come from the launching intent under "liveID" and "rtmpUrl";
        // every service request below uses mRoomId.
        Intent intent = getIntent();
        mRoomId = intent.getStringExtra("liveID");
        mVideoPath = intent.getStringExtra("rtmpUrl");
        mMediaController = new AndroidMediaController(this, false);
        mHandler = new Handler();
        // Native player libraries are loaded before any playback; the profiling begun here is
        // ended in onStop.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        // If the permission is missing, it is only requested here, and playback starts once it is
        // granted (onRequestPermissionsResult).
        if (requestPermission()) {
            playVideo();
        }

        mRecycleViewAdapter = new ProductListAdapter(this);
        // Products are laid out in a two-column vertical staggered grid; item clicks arrive with a
        // key naming which part of the cell was tapped.
        rvNestList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvNestList.addItemDecoration(new MarginDecoration(this));
        rvNestList.setHasFixedSize(false);
        rvNestList.setAdapter(mRecycleViewAdapter);
        mRecycleViewAdapter.setCustomTouchListener(new ListItemListener<ProductsEntity>() {
            @Override
            public void onNormalViewClick(final ProductsEntity item, String key) {
                switch (key) {
                    case "whole":
                        // Viewing a product closes the live room, so the user confirms first; the
                        // caller receives the product id in the result intent and opens the
                        // product itself.
                        ViewUtil.showAlertDialog(LivePlayerActivity.this, "查看详情将关闭当前直播，确认要继续?", "继续",
                                "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        Intent intentResponse = new Intent();
                                        intentResponse.putExtra("productId", item.getId());
                                        setResult(Configuration.LIVE_RESPONSE, intentResponse);
                                        finish();
                                    }
                                }, null);
                        break;
                    case "buy": {
                        // Sale type "1" goes straight into the cart with quantity 1; type "2"
                        // opens the bid dialog; any other value does nothing.
                        if ("1".equals(item.getSaleType())) {
                            WebRestService.postReq(
                                    new OrderService.AddCart(item.getId(), 1),
                                    new RSRequestListenerBase<CartAddResponse>(LivePlayerActivity.this) {
                                        @Override
                                        public void onSuccessResult(CartAddResponse resp) {
                                            ViewUtil.showTipsInBackground(LivePlayerActivity.this, "商品加入成功");
                                        }
                                    });
                        } else if ("2".equals(item.getSaleType())) {
                            BidDialog bidDialog = new BidDialog(LivePlayerActivity.this, item.getPrice(), item);
                            bidDialog.setButtonClickListener(new BidDialog.ButtonClickListener() {
                                @Override
                                public void onBtnBuyClick(final String price, final Dialog dialog) {
                                    // A second confirmation shows the entered price before the bid
                                    // is posted; the bid dialog stays open behind it.
                                    ViewUtil.showAlertDialog(LivePlayerActivity.this, "是否确认出价" + price, "是", "否",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                    WebRestService.postReq(
                                                            new ProductService.Bid(price, item.getId()),
                                                            new RSRequestListenerBase<GeneralResponse>(LivePlayerActivity.this) {
                                                                @Override
                                                                public void onSuccessResult(GeneralResponse resp) {
                                                                    // A successful bid reloads only the room info and
                                                                    // product list (refreshAll false), so the stream and
                                                                    // avatar are left as they are.
                                                                    reqList(false);
                                                                    ViewUtil.showTipsInBackground(LivePlayerActivity.this, "出价成功");
                                                                }

                                                                @Override
                                                                public void onErrorResult(int code, String message) {
                                                                    super.onErrorResult(code, message);
                                                                    // Only an error code of 410 closes the bid dialog;
                                                                    // any other error leaves it open so the user can bid
                                                                    // again.
                                                                    if (code == 410) {
                                                                        dialog.dismiss();
                                                                    }
                                                                }

                                                                // Non-2xx replies are handled here rather than in
                                                                // the base listener. The error body is parsed as a
                                                                // GeneralResponse, its info is shown, and the HTTP
                                                                // code is forwarded to onErrorResult. A body that is
                                                                // empty, unreadable or not JSON shows the status text.
                                                                @Override
                                                                public void onSuccess(GeneralResponse body, Response resp) {
                                                                    if (resp.isSuccessful()) {
                                                                        onSuccessResult(body);
                                                                    } else {
                                                                        GeneralResponse error = null;
                                                                        try {
                                                                            error = JSON.parseObject(resp.errorBody().string(), GeneralResponse.class);
                                                                        } catch (IOException | JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        String info = error != null ? error.getInfo() : resp.message();
                                                                        ViewUtil.showAlertDialogInBackground(LivePlayerActivity.this, info);
                                                                        onErrorResult(resp.code(), info);
                                                                    }
                                                                }
                                                            });
                                                }
                                            }, null);
                                }
                            });

                            bidDialog.show();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onOtherViewClick(Object item, String key, int type) {

            }
        });

        mChatAdapter = new ChatListAdapter(this);
        // Chat lines stack vertically; dealWithChat appends new lines and scrolls toward the end.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        rvChatList.setLayoutManager(layoutManager);
        rvChatList.addItemDecoration(new MarginDecoration(this));
        rvChatList.setAdapter(mChatAdapter);
        // The first load uses refreshAll so the avatar and stream state are set, then the
        // five-second chat and viewer polling starts.
        reqList(true);
        updateData();

        // Resolved once through reflection; getStatusBarHeight returns 0 if the lookup fails.
        statusBarHeight = getStatusBarHeight(getApplicationContext());
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Detects the soft keyboard by comparing the visible frame with the first measured height difference
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Example: root height 1920 and visible frame 72 to 1920 give a diff of 72, which
                // becomes baseDiff. A keyboard raising the frame bottom to 1100 gives 1920 - 1028
                // = 892, above 72, so it counts as shown. When the diff falls back to 72 or less,
                // the chat panel hides and the bottom bar returns.
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int heightDiff = screenHeight - (r.bottom - r.top);
                if (isShowKeyboard) {
                    if (heightDiff <= baseDiff) {
                        isShowKeyboard = false;
                        llChatPanel.setVisibility(View.GONE);
                        etInput.clearFocus();
                        llBottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The first pass with a nonzero difference becomes the keyboard-closed
                    // baseline; a pass with a difference of 0 leaves baseDiff at 0, so a later
                    // pass sets it again.
                    if (baseDiff == 0) {
                        baseDiff = heightDiff;
                    } else if (heightDiff > baseDiff) {
                        isShowKeyboard = true;
                    }
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Reads the status bar dimension id from the platform's internal resource class by reflection
     * and converts it to pixels with the given context's resources. Any failure in the lookup or
     * parse is printed and yields 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            result = context.getResources().getDimensionPixelSize(Integer.parseInt(field.get(object).toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean isKeyboardShown(View rootView) {

        final int softKeyboardHeight = 100;

        Rect r = new Rect();

        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /**
     * Loads the room detail and always refreshes the nickname, online count and product list. With
     * refreshAll it also loads the avatar and checks the stream state: it switches playback when
     * the stream is live at a new address, or stops the video and shows a notice when it is not.
     */
    void reqList(final boolean refreshAll) {
        WebRestService.postReq(
                new LiveService.GetLiveDetail(mRoomId),
                new RSRequestListenerBase<LiveDetailResponse>(LivePlayerActivity.this) {
                    @Override
                    public void onSuccessResult(LiveDetailResponse resp) {
                        roomDetail = resp;
                        tvNickName.setText(resp.getInfo().getNickname());
                        tvOnlineNum.setText(resp.getInfo().getViewerNum() + "人在线");
                        if (refreshAll) {
                            ImageUtil.loadWithNoAnimate(LivePlayerActivity.this, resp.getInfo().getAvatar(), civAvatar, R.drawable.default_avatar);
                            if ("STREAMING".equals(resp.getInfo().getSteamingStatus())) {
                                // Playback restarts only when the reported address differs from
                                // the one in use, so repeated loads of the same live room do not
                                // interrupt the stream.
                                if (!resp.getInfo().getRtmpForwardOnlyUrl().equals(mVideoPath)) {
                                    mVideoPath = resp.getInfo().getRtmpForwardOnlyUrl();
                                    // Without the permission this only asks for it;
                                    // onRequestPermissionsResult then plays the updated
                                    // mVideoPath.
                                    if (requestPermission()) {
                                        playVideo();
                                    }
                                }
                            } else {
                                stopVideo();
                                ViewUtil.showAlertDialog(LivePlayerActivity.this, "直播可能还未开始或已经结束, 请稍后再试。");
                            }
                        }
                        // The product list is replaced wholesale with the server's list on every
                        // load, including after a successful bid.
                        mRecycleViewAdapter.updateAll(resp.getInfo().getProducts());
                    }
                }
                , false
        );
    }

    /**
     * Starts one repeating poll on the handler: the first run is posted at once, then each run
     * requests chat and viewer count and reposts itself 5000 ms later. Calling this while a loop
     * runs does nothing because mStopHandler is already false.
     */
    void updateData() {
        if (mStopHandler) {
            mStopHandler = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    reqChat();
                    reqLiveNum();
                    // Setting mStopHandler to true (on confirmed back or in onDestroy) ends the
                    // loop at its next run, after that run's two requests have been sent.
                    if (!mStopHandler) {
                        mHandler.postDelayed(this, 5000);
                    }
                }
            });
        }
    }

    void reqChat() {
        // Passing mChatId lets the server return only what follows the last item shown; it is null
        // on the first request.
        WebRestService.postReq(
                new LiveService.GetChat(mRoomId, mChatId),
                new RSRequestListenerBase<ChatResponse>(LivePlayerActivity.this) {
                    @Override
                    public void onSuccessResult(ChatResponse chatResponse) {
                        dealWithChat(chatResponse.getInfo());
                    }
                }
                , false
        );
    }

    void reqLiveNum() {
        WebRestService.postReq(
                new LiveService.LiveViewNum(mRoomId),
                new RSRequestListenerBase<GeneralResponse>(LivePlayerActivity.this) {
                    @Override
                    public void onSuccessResult(GeneralResponse resp) {
                        // The server's info value is shown directly before the "online" suffix,
                        // replacing the count set by reqList.
                        tvOnlineNum.setText(resp.getInfo() + "人在线");
                    }
                }
                , false
        );
    }

    /**
     * Any current playback is stopped before the path is set, so calling this again with a new URL
     * switches streams. The URL is also saved through RecentMediaStorage, which is created on
     * first use.
     */
    void playVideo() {
        if (!TextUtils.isEmpty(mVideoPath)) {
            if (ijVideoView.isPlaying()) {
                ijVideoView.stopPlayback();
            }
            if (recentMediaStorage == null)
                recentMediaStorage = new RecentMediaStorage(this);
            recentMediaStorage.saveUrlAsync(mVideoPath);

            ijVideoView.setVideoPath(mVideoPath);
            ijVideoView.start();
        }
    }

    /**
     * Used when the room is not streaming; it stops, releases and leaves background play so
     * nothing keeps playing behind the notice.
     */
    void stopVideo() {
        if (ijVideoView.isPlaying()) {
            ijVideoView.stopPlayback();
        }
        ijVideoView.release(true);
        ijVideoView.stopBackgroundPlay();

    }

    @Click(R.id.tv_send)
    void sendChat() {
        // The input text is read into the request before the field is cleared below, so clearing
        // does not wait for the reply; on success a chat poll shows the new line.
        WebRestService.postReq(
                new LiveService.SendChat(mRoomId, etInput.getText().toString())
                , new RSRequestListenerBase<GiftResponse>(LivePlayerActivity.this) {
                    @Override
                    public void onSuccessResult(GiftResponse resp) {
                        reqChat();
                    }
                });
        etInput.setText("");
    }


    @Click(R.id.iv_chat)
    void goChat() {
        // Opening the chat shows the input panel, focuses the field and raises the keyboard. The
        // layout listener in init later hides the panel again when the keyboard closes.
        llChatPanel.setVisibility(View.VISIBLE);
        etInput.requestFocus();
        ToolUtils.showSoftInput(LivePlayerActivity.this, etInput);
        llBottom.setVisibility(View.GONE);
    }

    @Click(R.id.iv_gift)
    void onPayGift() {
        ViewUtil.showAlertDialog(LivePlayerActivity.this, "确定发送1元红包给主播?", "确定", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The gift is sent with amount 1 for this room; on success chat is polled
                        // at once so the gift line appears without waiting for the next
                        // five-second tick.
                        WebRestService.postReq(
                                new LiveService.SendGift(mRoomId, 1)
                                , new RSRequestListenerBase<GiftResponse>(LivePlayerActivity.this) {
                                    @Override
                                    public void onSuccessResult(GiftResponse resp) {
                                        reqChat();
                                    }
                                });
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                });
    }

    /**
     * Wraps a single chat item so both entry points share the list path; a null item is ignored.
     */
    private void dealWithChat(ChatResponse.InfoEntity chat) {
        if (chat != null) {
            List<ChatResponse.InfoEntity> list = new ArrayList<>();
            list.add(chat);
            dealWithChat(list);
        }
    }

    private void dealWithChat(List<ChatResponse.InfoEntity> chatList) {
        if (ToolUtils.isEffective(chatList)) {
            // The id of the last chat item is kept and passed to GetChat on the next poll. After
            // sending and gifting, a poll from this id brings the new line together with the
            // lines others posted meanwhile. Null or empty input leaves the id and the list
            // unchanged.
            mChatId = chatList.get(chatList.size() - 1).getId();
            mChatAdapter.addAll(chatList);
            // The scroll target is the item count after appending, which moves the list to its
            // newest lines.
            rvChatList.smoothScrollToPosition(mChatAdapter.getItemCount());
        }
    }

    @Click(R.id.iv_share)
    void ivShare() {
        // Share is ignored until the room detail has loaded, since title, description, link and
        // image all come from it.
        if (roomDetail != null) {
            ShareResource shareResource = new ShareResource(roomDetail.getInfo().getRoomName(),
                    roomDetail.getInfo().getDescription(),
                    roomDetail.getInfo().getShareUrl(),
                    roomDetail.getInfo().getImage());
            new ShareService(this, shareResource).openShare(12);
        }
    }

    @Click(R.id.iv_close)
    void onBack() {
        onBackPressed();
    }

    @Click(R.id.iv_shop)
    void enterStore() {
        // Leaving for the store ends the live room with result LIVE_RESPONSE. The storeId extra is
        // added only when the room detail is loaded and has a store id, so the caller can receive
        // the result without it.
        ViewUtil.showAlertDialog(LivePlayerActivity.this, "进入行走小店将关闭当前直播，确认要继续?", "继续",
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Intent intentResponse = new Intent();
                        if (roomDetail != null && ToolUtils.isEffective(roomDetail.getInfo().getStoreId())) {
                            intentResponse.putExtra("storeId", roomDetail.getInfo().getStoreId());
                        }
                        setResult(Configuration.LIVE_RESPONSE, intentResponse);
                        finish();
                    }
                }, null);
    }

    @Click(R.id.tv_fullScreen)
    void returnFullScreen() {
        // Leaves the product panel: the product grid, its full-screen and store labels and the
        // divider are hidden, and the chat list and bottom bar are shown again.
        rvNestList.setVisibility(View.GONE);
        tvFullScreen.setVisibility(View.GONE);
        llBottom.setVisibility(View.VISIBLE);
        rvChatList.setVisibility(View.VISIBLE);
        vDivider.setVisibility(View.GONE);
        tvStore.setVisibility(View.GONE);
    }

    @Click(R.id.iv_product_master)
    void enterShop() {
        // Acts only while the product grid is hidden; it then shows the grid, divider and labels
        // and hides the chat list and bottom bar, the reverse of returnFullScreen.
        if (rvNestList.getVisibility() == View.GONE) {
            vDivider.setVisibility(View.VISIBLE);
            tvStore.setVisibility(View.VISIBLE);
            rvNestList.setVisibility(View.VISIBLE);
            tvFullScreen.setVisibility(View.VISIBLE);
            rvChatList.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the storage permission is already held. Otherwise it asks for it with
     * request code 1 and returns false, and playback is left to onRequestPermissionsResult.
     */
    private boolean requestPermission() {
        boolean result = true;
        String[] perms = {"android.permission.READ_EXTERNAL_STORAGE"};
        if (!EasyPermissions.hasPermissions(LivePlayerActivity.this, perms)) {
            EasyPermissions.requestPermissions(LivePlayerActivity.this, "直播需要如下权限, 允许后才能正常播放", 1, perms);
            result = false;
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is fully released when the user confirmed leaving or background play is off;
        // otherwise it is moved to the background and keeps its state for onRestart.
        if (mBackPressed || !ijVideoView.isBackgroundPlayEnabled()) {
            ijVideoView.stopPlayback();
            ijVideoView.release(true);
            ijVideoView.stopBackgroundPlay();
        } else {
            ijVideoView.enterBackground();
        }
        // Closes the profiling opened in init on every stop.
        IjkMediaPlayer.native_profileEnd();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop released the player unless it went to the background, so playing starts again
        // on return.
        if (!ijVideoView.isBackgroundPlayEnabled() && requestPermission()) {
            playVideo();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation. On confirm, mBackPressed and mStopHandler are set before the
        // screen closes, so onStop releases the player and the poll loop stops.
        ViewUtil.showAlertDialog(LivePlayerActivity.this, "确定要退出直播间?", "确定",
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        mBackPressed = true;
                        mStopHandler = true;
                        // The leave notice is sent without waiting for its reply; the screen
                        // closes at once whatever the result.
                        WebRestService.postReq(new LiveService.LeaveLive(mRoomId),
                                new RSRequestListenerBase<GeneralResponse>(LivePlayerActivity.this) {
                                    @Override
                                    public void onSuccessResult(GeneralResponse generalResponse) {

                                    }
                                });
                        LivePlayerActivity.super.onBackPressed();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions report the outcome to this activity's permission
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Playback waited for the storage permission (init, reqList): it starts once that is
        // granted.
        if (EasyPermissions.hasPermissions(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            playVideo();
        }
    }

    @Override
    protected GlobalCallback.LoadingListener getLoadingView() {
        // Both callbacks post to the main looper so the service layer can call them from any
        // thread.
        return new GlobalCallback.LoadingListener() {
            @Override
            public void showLoadingView() {
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        // One loading dialog is created lazily and reused; it is shown only if the
                        // activity passes ToolUtils.isEffective and the dialog is not already
                        // showing.
                        if (ToolUtils.isEffective(LivePlayerActivity.this)) {
                            if (loadingDialogView == null)
                                loadingDialogView = new CommonLoadingDialogView(LivePlayerActivity.this);
                            if (!loadingDialogView.isShowing())
                                loadingDialogView.show();
                        }
                    }
                });
            }

            @Override
            public void hideLoadingView() {
                Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding does nothing when no dialog was created or it is already
                        // dismissed.
                        if (loadingDialogView != null && loadingDialogView.isShowing())
                            loadingDialogView.dismiss();
                    }
                });
            }
        };
    }

    /**
     * Kept as fields so onDestroy can detach the same listener that init attached to this view's
     * tree observer.
     */
    View rootView;
    ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    private int statusBarHeight;
    private int keyboardHeight;
    private boolean isShowKeyboard = false;
    /**
     * 0 means the keyboard-closed baseline has not been measured yet; the first nonzero height
     * difference seen by the layout listener replaces it.
     */
    private int baseDiff = 0;

    @Override
    protected void onDestroy() {
        // Stops the poll loop from rescheduling even when the screen ends without the back
        // confirmation.
        mStopHandler = true;
        if (rootView != null && mGlobalLayoutListener != null) {
            // Before Jelly Bean only the older removal method exists on ViewTreeObserver, so the
            // call is chosen by API level.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
            } else {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            }
        }
        super.onDestroy();
    }
}
