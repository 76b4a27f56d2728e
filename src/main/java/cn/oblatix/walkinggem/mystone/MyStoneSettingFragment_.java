package cn.oblatix.walkinggem.mystone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.oblatix.walkinggem.R;

import com.mx.jalvovia.common.widget.KeyValueLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Stone settings screen. It binds five KeyValueLayout rows and their click handlers after the view
 * exists. Create it through builder() so that the arguments are attached.
 */
public final class MyStoneSettingFragment_ extends MyStoneSettingFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public MyStoneSettingFragment_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Swaps in this instance's notifier while init_ and super.onCreate run, so the listener
        // registered there lands on this fragment. The previous notifier is restored so that
        // creation of other objects is not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id)
    {
        // Returns null before onCreateView and after onDestroyView, so view lookups only work
        // while the content view is alive.
        return contentView_ != null ? contentView_.findViewById(id) : null;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view returned by the parent class takes priority. The layout is inflated only when
        // super gives null. attachToRoot is false because the fragment manager attaches the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView_ == null)
            contentView_ = inflater.inflate(R.layout.mystone_setting_frag, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears every view reference once the hierarchy is destroyed, so the old views are not
        // kept. onViewChanged binds them again on the next onViewCreated.
        contentView_ = null;
        kvlDeliver = null;
        kvlCutting = null;
        kvlDecorate = null;
        kvlCaving = null;
        kvlReshape = null;
    }

    private void init_(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when contentView_ is already set, so the lookups in
        // onViewChanged find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews)
    {
        kvlDeliver = (KeyValueLayout)hasViews.findViewById(R.id.kvlDeliver);
        kvlCutting = (KeyValueLayout)hasViews.findViewById(R.id.kvlCutting);
        kvlDecorate = (KeyValueLayout)hasViews.findViewById(R.id.kvlDecorate);
        kvlCaving = (KeyValueLayout)hasViews.findViewById(R.id.kvlCaving);
        kvlReshape = (KeyValueLayout)hasViews.findViewById(R.id.kvlReshape);
        // A row missing from the layout leaves its field null and gets no click handler, instead
        // of crashing.
        if(kvlCutting != null)
            kvlCutting.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    kvlCutting();
                }
            });
        if(kvlDecorate != null)
            kvlDecorate.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    kvlDecorate();
                }
            });
        if(kvlDeliver != null)
            kvlDeliver.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    kvlDeliver();
                }
            });
        if(kvlCaving != null)
            kvlCaving.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    kvlCaving();
                }
            });
        if(kvlReshape != null)
            kvlReshape.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    kvlReshape();
                }
            });
        // init() runs last, once every row and handler is bound.
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyStoneSettingFragment>
    {

        public MyStoneSettingFragment build()
        {
            MyStoneSettingFragment_ fragment_ = new MyStoneSettingFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_()
        {
        }
    }

}
