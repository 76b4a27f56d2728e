package cn.oblatix.walkinggem.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that inflates widget_edit_number, finds the views and wires the clicks for
 * EditNumber.
 */
public final class EditNumber_ extends EditNumber implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public EditNumber_(Context context) {
        super(context);
        init_();
    }

    public EditNumber_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A view built in code has no XML inflation step, so onFinishInflate is called here to inflate
     * and bind it.
     */
    public static EditNumber build(Context context) {
        EditNumber_ instance = new EditNumber_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being added twice if the framework also calls
        // onFinishInflate.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_edit_number, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps the static current notifier so registration lands on this instance's notifier,
        // then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static EditNumber build(Context context, AttributeSet attrs) {
        EditNumber_ instance = new EditNumber_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Buttons may be absent from the layout, hence the null checks. init() runs last so it sees
     * the bound views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvNumber = (TextView) hasViews.findViewById(R.id.tvNumber);
        btnPlus = (ImageView) hasViews.findViewById(R.id.btnPlus);
        btnMinus = (ImageView) hasViews.findViewById(R.id.btnMinus);
        if (btnMinus != null) {
            btnMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditNumber_.this.minus();
                }
            });
        }
        if (btnPlus != null) {
            btnPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditNumber_.this.plus();
                }
            });
        }
        init();
    }
}
