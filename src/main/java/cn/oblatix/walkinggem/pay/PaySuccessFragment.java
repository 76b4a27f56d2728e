/*
 * Confirms a completed payment and offers two ways on: home, through btnBack or the back key, and
 * the gem list, through tvGotoMyStone or the text button on the right of a custom action bar. init
 * fills tvAnnounce with an HTML note about shipping and follow-up processing.
 */
package cn.oblatix.walkinggem.pay;

import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.RouteTo;

import com.mx.jalvovia.base.CommonActionBar;
import com.mx.jalvovia.base.FragmentBase;
import com.mx.jalvovia.config.Constant;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 支付成功后的提示界面
 */
@EFragment(R.layout.pay_success_frag)
public class PaySuccessFragment extends FragmentBase {


    @ViewById
    Button btnBack;
    @ViewById
    TextView tvAnnounce;
    @ViewById
    TextView tvTips;
    @ViewById
    LinearLayout llTips;


    @AfterViews
    void init() {
        // Html.fromHtml renders the br breaks and the font span; the literal newline counts only
        // as whitespace in HTML, so it adds no line break.
        String html = "<p >若您购买的是成品，我们将尽快为您发货<br>" +
                "若购买了半成品或其他切割、加工等服务<br>请至\n" +
                "<font color=\"#572794\" size=\"10px\" >  我的宝石  </font>进行后续操作</p>";

        tvAnnounce.setText(Html.fromHtml(html));
    }

    @Click(R.id.btnBack)
    void btnBack() {
        RouteTo.home(this);
    }

    @Override
    protected Constant.ActionBarType getActionBarType() {
        return Constant.ActionBarType.COMMON_ACTION_BAR;
    }


    @Override
    protected String getActionTitle() {
        // Empty because the custom action bar below sets its own main title.
        return "";
    }

    @Override
    protected Toolbar getCustomActionBar() {
        // Builds a bar with a back arrow on the left and a text label on the right; the listener
        // tells them apart by VIEW_TYPE.
        return ( new CommonActionBar.Builder(getActivity())
                .mRightElementList(new ArrayList<Object>(){{ add("我的宝石");}})
                .mLeftElementsList(new ArrayList<Object>() {{ add(R.drawable.ic_arrow_back_white_24dp); }})
                .mainTitle("支付成功")
                .mListener(new CommonActionBar.onActionBarClickListener() {
                    @Override
                    public void onElementClick(View v, int position, Object elements, CommonActionBar.VIEW_TYPE type) {
                        // 右边的文字按钮
                        if (v instanceof TextView && type == CommonActionBar.VIEW_TYPE.VIEW_RIGHT) {
                            RouteTo.myStoneList(PaySuccessFragment.this);
                        }

                        if (type == CommonActionBar.VIEW_TYPE.VIEW_LEFT) {
                            // The left arrow uses fragBack, whereas the back key goes home.
                            fragBack();
                        }

                    }
                }).build());
    }

    @Click(R.id.tvGotoMyStone)
    void gotoMyStone() {
        RouteTo.myStoneList(this);
    }

    @Override
    public boolean needOnBack() {
        // The back key goes home instead of returning to the payment screen, then returns false.
        RouteTo.home(this);
        return false;
    }
}
