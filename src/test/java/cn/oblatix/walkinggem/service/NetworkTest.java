/*
 * Sends app requests through WebRestService.postReq and checks what reaches the listener: a parsed
 * model on success, an error code and message on failure. Recorder is that listener. It appends
 * each callback to one of two lists, and await holds the test until either list has an entry.
 * Within a test, later requests depend on the login sent before them.
 */
package cn.oblatix.walkinggem.service;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.oblatix.walkinggem.AppTest;
import cn.oblatix.walkinggem.mywallet.ChargeFragment;
import cn.oblatix.walkinggem.service.framework.RSRequestListenerBase;
import cn.oblatix.walkinggem.service.models.GeneralResponse;
import cn.oblatix.walkinggem.service.models.StoreListResponse;
import cn.oblatix.walkinggem.service.models.UserInfo;
import cn.oblatix.walkinggem.service.request.HomeService;
import cn.oblatix.walkinggem.service.request.MemberService;
import cn.oblatix.walkinggem.service.request.ProductService;

import com.mx.jalvovia.service.WebRestService;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The network path as the app joins it: WebRestService, RoboSpice, Retrofit, fastjson, the listeners. */
public class NetworkTest extends AppTest {

    /** Collects what reaches the listener. */
    private class Recorder<T> extends RSRequestListenerBase<T> {
        final List<T> results = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        Recorder() {
            super(activity);
        }

        @Override
        public void onSuccessResult(T result) {
            results.add(result);
        }

        @Override
        public void onErrorResult(int errCode, String errMessage) {
            // Stored as the code, a space, then the message, so code 401 with text x becomes "401
            // x". The startsWith checks below rely on this form.
            errors.add(errCode + " " + errMessage);
        }

        void await() {
            waitUntil("a reply", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // This turns true once either callback has added something, so an error ends
                    // the wait just as a result does.
                    return !results.isEmpty() || !errors.isEmpty();
                }
            });
        }
    }

    @Before
    public void start() {
        startApp();
    }

    @Test
    public void replyArrivesAsParsedModel() {
        Recorder<StoreListResponse> stores = new Recorder<>();
        WebRestService.postReq(new HomeService.GetStoreList(), stores);
        stores.await();
        // If the request failed, results is empty and get(0) throws, rather than the assertion
        // reporting a mismatch.
        assertEquals("瑞丽翡翠坊", stores.results.get(0).getInfo().get(0).getName());
    }

    @Test
    public void errorReplyGivesServerTextAndTopUpOfferOn410() {
        Recorder<GeneralResponse> login = new Recorder<>();
        WebRestService.postReq(new MemberService.Login("13800000000", "wrong", ""), login);
        login.await();
        assertTrue(login.results.isEmpty());
        assertTrue(login.errors.get(0), login.errors.get(0).startsWith("4"));

        Recorder<GeneralResponse> right = new Recorder<>();
        // This login's own reply is not checked. It only has to finish before the bid is sent,
        // which the await below ensures.
        WebRestService.postReq(new MemberService.Login("13800000000", "123456", ""), right);
        right.await();
        Recorder<GeneralResponse> bid = new Recorder<>();
        WebRestService.postReq(new ProductService.Bid("6000", "3"), bid);
        bid.await();
        // The trailing space makes this match code 410 alone: "4100 x" fails because its fourth
        // character is 0.
        assertTrue(bid.errors.get(0), bid.errors.get(0).startsWith("410 "));
        AlertDialog offer = (AlertDialog) latestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(topFragment() instanceof ChargeFragment);
    }

    @Test
    public void sessionCookieKeepsLoginAcrossRequests() {
        Recorder<GeneralResponse> login = new Recorder<>();
        WebRestService.postReq(new MemberService.Login("13900000000", "123456", ""), login);
        login.await();
        Recorder<UserInfo> info = new Recorder<>();
        // GetUserInfo takes no arguments, so the user its reply names can only come from state
        // kept since the login above.
        WebRestService.postReq(new MemberService.GetUserInfo(), info);
        info.await();
        assertEquals("小玉", info.results.get(0).getInfo().getNickname());
    }
}
