/*
 * Shows a splash screen that calls fragBack after four seconds or when either image is tapped,
 * whichever comes first. On view setup it requests splash data from the server and loads the
 * returned image into the header view. It also schedules the delayed fragBack on a Handler and
 * makes both image views call fragBack on click. needOnBack cancels the pending delayed call
 * before deferring to the base class.
 */
package cn.oblatix.walkinggem.splash;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.SplashResponse;
import cn.oblatix.walkinggem.service.request.HomeService;

import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.service.WebRestService;
import com.mx.jalvovia.utils.glide.ImageUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 启动页
 */
@EFragment(R.layout.splash_frag)
public class SplashFragment extends FragmentBase {

    @ViewById
    ImageView ivHeader, ivFeet;
    /**
     * Created in init and null until then, which is why needOnBack checks it before cancelling.
     */
    Handler handler;
    Runnable runnable;

    @AfterViews
    void init() {
        // Only success is handled here: the header shows the image URL taken from the response's
        // info.
        WebRestService.postReq(new HomeService.GetSplash(), new RSRequestListenerBase<SplashResponse>(mActivity) {
            @Override
            public void onSuccessResult(SplashResponse resp) {
                ImageUtil.load(mActivity, resp.getInfo().getImage(), ivHeader);
            }
        }, false);

        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                fragBack();
            }
        };
        // After 4000 ms this runnable calls fragBack, unless needOnBack has removed it first.
        handler.postDelayed(runnable, 4000);

        // A tap calls fragBack at once but does not cancel the delayed runnable itself; only
        // needOnBack removes it.
        ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragBack();
            }
        });
        ivFeet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragBack();
            }
        });
    }

    @Override
    protected boolean isShowAction() {
        return false;
    }

    @Override
    public boolean needOnBack() {
        // Removing the callback stops the pending runnable from calling fragBack again later; the
        // null check covers the case where init has not run.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        return super.needOnBack();
    }

}
