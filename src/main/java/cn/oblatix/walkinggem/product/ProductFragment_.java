package cn.oblatix.walkinggem.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;
import cn.oblatix.walkinggem.common.view.CountDownView;
import cn.oblatix.walkinggem.common.view.EditNumber;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.mx.jalvovia.common.view.PriceTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the views and click handlers declared in ProductFragment; build instances
 * through builder().
 */
public final class ProductFragment_
    extends ProductFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers with it, then restores the previous
        // one, even for nested creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView.
     */
    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; otherwise the layout is inflated without
        // attaching, since the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.product_detail_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first so ProductFragment can still release countdown, then every bound view
        // is dropped to avoid holding the destroyed hierarchy.
        super.onDestroyView();
        contentView_ = null;
        llBottom = null;
        ivShare = null;
        tvComment = null;
        llTips = null;
        tvSpec5 = null;
        convenientBanner = null;
        tvAuther = null;
        ivBanner = null;
        ivCart = null;
        tvProductName = null;
        tvSpec3 = null;
        editNumber = null;
        tvIndicator = null;
        webView = null;
        tvWebDetail = null;
        sv = null;
        btnBuy = null;
        tvSpec = null;
        ivInfo = null;
        tvSpec6 = null;
        tvSpec4 = null;
        gvPrice = null;
        countdown = null;
        ptv = null;
        tvSpec1 = null;
        tvShare = null;
        tvSpec2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged, so binding and init run again each time the view is
        // recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProductFragment_.FragmentBuilder_ builder() {
        return new ProductFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids missing from the layout; only the click targets are
        // null-checked below.
        llBottom = ((LinearLayout) hasViews.findViewById(R.id.llBottom));
        ivShare = ((ImageView) hasViews.findViewById(R.id.ivShare));
        tvComment = ((TextView) hasViews.findViewById(R.id.tvComment));
        llTips = ((LinearLayout) hasViews.findViewById(R.id.llTips));
        tvSpec5 = ((TextView) hasViews.findViewById(R.id.tvSpec5));
        convenientBanner = ((ConvenientBanner) hasViews.findViewById(R.id.convenientBanner));
        tvAuther = ((TextView) hasViews.findViewById(R.id.tvAuther));
        ivBanner = ((ImageView) hasViews.findViewById(R.id.ivBanner));
        ivCart = ((ImageView) hasViews.findViewById(R.id.ivCart));
        tvProductName = ((TextView) hasViews.findViewById(R.id.tvProductName));
        tvSpec3 = ((TextView) hasViews.findViewById(R.id.tvSpec3));
        editNumber = ((EditNumber) hasViews.findViewById(R.id.editNumber));
        tvIndicator = ((TextView) hasViews.findViewById(R.id.tvIndicator));
        webView = ((WebView) hasViews.findViewById(R.id.webView));
        tvWebDetail = ((TextView) hasViews.findViewById(R.id.tvWebDetail));
        sv = ((ScrollView) hasViews.findViewById(R.id.sv));
        btnBuy = ((Button) hasViews.findViewById(R.id.btnBuy));
        tvSpec = ((TextView) hasViews.findViewById(R.id.tvSpec));
        ivInfo = ((ImageView) hasViews.findViewById(R.id.ivInfo));
        tvSpec6 = ((TextView) hasViews.findViewById(R.id.tvSpec6));
        tvSpec4 = ((TextView) hasViews.findViewById(R.id.tvSpec4));
        gvPrice = ((GridView) hasViews.findViewById(R.id.gvPrice));
        countdown = ((CountDownView) hasViews.findViewById(R.id.countdown));
        ptv = ((PriceTextView) hasViews.findViewById(R.id.ptv));
        tvSpec1 = ((TextView) hasViews.findViewById(R.id.tvSpec1));
        tvShare = ((TextView) hasViews.findViewById(R.id.tvShare));
        tvSpec2 = ((TextView) hasViews.findViewById(R.id.tvSpec2));
        // llShare has no field and is looked up only to attach the share click.
        View view_llShare = hasViews.findViewById(R.id.llShare);
        if (ivCart!= null) {
            ivCart.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductFragment_.this.ivCart();
                }

            });
        }
        if (ivInfo!= null) {
            ivInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductFragment_.this.showInfo();
                }

            });
        }
        if (view_llShare!= null) {
            view_llShare.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductFragment_.this.ivShare();
                }

            });
        }
        // init runs last because it reads fields such as editNumber and ivCart that are bound
        // above.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProductFragment_.FragmentBuilder_, ProductFragment>
    {


        @Override
        public ProductFragment build() {
            ProductFragment_ fragment_ = new ProductFragment_();
            // The builder's collected args become the fragment arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
