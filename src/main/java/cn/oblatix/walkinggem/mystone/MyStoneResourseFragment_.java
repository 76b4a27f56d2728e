package cn.oblatix.walkinggem.mystone;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;

import com.mx.jalvovia.common.widget.KeyValueLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyStoneResourseFragment_
    extends MyStoneResourseFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this fragment's notifier is installed so its registration lands on
        // onViewChangedNotifier_. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups at those times
        // yield null instead of throwing.
        return ((contentView_ == null)?null:((View) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is kept. The layout is inflated only when it returns null,
        // and it is not attached because the container adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.mystone_resourse_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every view reference once the view is gone so that none outlive it; the next
        // onViewChanged binds them again.
        contentView_ = null;
        btnCaving1 = null;
        kvlService = null;
        rvNestList = null;
        tvStatus = null;
        itemView = null;
        btnDecorate1 = null;
        btnSendBack1 = null;
        tvDate = null;
        btnCutting1 = null;
        tvTitle = null;
        btnReshape1 = null;
        llBottonPanel = null;
        btnDiscard1 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment, which binds the fields and then calls init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyStoneResourseFragment_.FragmentBuilder_ builder() {
        return new MyStoneResourseFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btnCaving1 = ((Button) hasViews.findViewById(R.id.btnCaving1));
        kvlService = ((KeyValueLayout) hasViews.findViewById(R.id.kvlService));
        rvNestList = ((RecyclerView) hasViews.findViewById(R.id.rvNestList));
        tvStatus = ((TextView) hasViews.findViewById(R.id.tvStatus));
        itemView = ((MyStoneItemView_) hasViews.findViewById(R.id.itemView));
        btnDecorate1 = ((Button) hasViews.findViewById(R.id.btnDecorate1));
        btnSendBack1 = ((Button) hasViews.findViewById(R.id.btnSendBack1));
        tvDate = ((TextView) hasViews.findViewById(R.id.tvDate));
        btnCutting1 = ((Button) hasViews.findViewById(R.id.btnCutting1));
        tvTitle = ((TextView) hasViews.findViewById(R.id.tvTitle));
        btnReshape1 = ((Button) hasViews.findViewById(R.id.btnReshape1));
        llBottonPanel = ((LinearLayout) hasViews.findViewById(R.id.llBottonPanel));
        btnDiscard1 = ((Button) hasViews.findViewById(R.id.btnDiscard1));
        {
            // Each listener is attached only if its view exists in the layout; a missing view
            // means no handler and no crash.
            if (btnCutting1 != null) {
                btnCutting1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyStoneResourseFragment_.this.cutting();
                    }
                });
            }
        }
        {
            if (kvlService != null) {
                kvlService.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyStoneResourseFragment_.this.kvlService();
                    }
                });
            }
        }
        {
            if (btnDecorate1 != null) {
                btnDecorate1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyStoneResourseFragment_.this.decorate1();
                    }
                });
            }
        }
        {
            if (btnSendBack1 != null) {
                btnSendBack1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyStoneResourseFragment_.this.sendback();
                    }
                });
            }
        }
        {
            if (btnCaving1 != null) {
                btnCaving1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyStoneResourseFragment_.this.caving1();
                    }
                });
            }
        }
        {
            if (btnReshape1 != null) {
                btnReshape1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyStoneResourseFragment_.this.reshape();
                    }
                });
            }
        }
        {
            if (btnDiscard1 != null) {
                btnDiscard1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyStoneResourseFragment_.this.discard();
                    }
                });
            }
        }
        // Runs after every field is bound and every click is wired. It runs again each time the
        // view is recreated, which sends the stone requests again.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyStoneResourseFragment_.FragmentBuilder_, MyStoneResourseFragment>
    {


        @Override
        public MyStoneResourseFragment build() {
            MyStoneResourseFragment_ fragment_ = new MyStoneResourseFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
