package cn.oblatix.walkinggem.mystone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;

import com.mx.jalvovia.common.view.PriceTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyStoneItemView_
    extends MyStoneItemView
    implements HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    public MyStoneItemView_(Context context) {
        super(context);
        init_();
    }

    public MyStoneItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate itself, because a view created in code never passes through XML
     * inflation. Without this call the fields would stay null.
     */
    public static MyStoneItemView build(Context context) {
        MyStoneItemView_ instance = new MyStoneItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static MyStoneItemView build(Context context, AttributeSet attrs) {
        MyStoneItemView_ instance = new MyStoneItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.mystone_item_view, this);
            // Runs onViewChanged, which assigns the fields. It must come after inflate, or every
            // lookup misses.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Briefly swaps in this instance's notifier so the registration lands on it. Then the
        // previous notifier is restored for whoever was using it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the layout, so that field stays null.
        btnDiscard = ((Button) hasViews.findViewById(R.id.btnDiscard));
        btnReshape = ((Button) hasViews.findViewById(R.id.btnReshape));
        tvDate = ((TextView) hasViews.findViewById(R.id.tvDate));
        tvProductName = ((TextView) hasViews.findViewById(R.id.tvProductName));
        llDetail = ((RelativeLayout) hasViews.findViewById(R.id.llDetail));
        btnDecorate = ((Button) hasViews.findViewById(R.id.btnDecorate));
        vDivider1 = hasViews.findViewById(R.id.vDivider1);
        ivProductImage = ((ImageView) hasViews.findViewById(R.id.ivProductImage));
        btnCaving = ((Button) hasViews.findViewById(R.id.btnCaving));
        btnCutting = ((Button) hasViews.findViewById(R.id.btnCutting));
        llTitle = ((LinearLayout) hasViews.findViewById(R.id.llTitle));
        llBottom = ((LinearLayout) hasViews.findViewById(R.id.llBottom));
        btnSendBack = ((Button) hasViews.findViewById(R.id.btnSendBack));
        vDivider = hasViews.findViewById(R.id.vDivider);
        tvPrice = ((TextView) hasViews.findViewById(R.id.tvPrice));
        ptvPrice = ((PriceTextView) hasViews.findViewById(R.id.ptvPrice));
        tvTag = ((TextView) hasViews.findViewById(R.id.tvTag));
    }
}
