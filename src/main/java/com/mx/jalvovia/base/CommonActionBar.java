/*
 * Toolbar whose title and left and right elements come from a Builder: the constructor copies the
 * builder's values, and init inflates the layout, sets the title and turns each element list into
 * views. An Integer element becomes an ImageView showing that drawable resource, a String becomes
 * a white TextView, and any other type is skipped. Each created view is kept in a per-side view
 * list and reports clicks to the listener with its index, the original element and the side.
 */
package com.mx.jalvovia.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia_lib.R;

import java.util.ArrayList;
import java.util.List;

public class CommonActionBar extends Toolbar {

    /**
     * 左右活动View的类型
     */
    public enum VIEW_TYPE {
        VIEW_LEFT,
        VIEW_RIGHT
    }

    /**
     * action bar上左右上element的点击回调
     */
    public interface onActionBarClickListener {
        /**
         * position is the view's index within its side's view list, which counts only Integer and
         * String elements.
         */
        void onElementClick(View v, int position, Object ob, VIEW_TYPE viewType);
    }

    /**
     * for CommonActionBar build
     */
    public static class Builder {
        /**
         * for mLeftElementsList, mRightElementList
         */
        private List<Object> mLeftElementsList;
        private List<Object> mRightElementList;

        private String mainTitle;
        private Activity ctx;

        private onActionBarClickListener mListener;

        public Builder(Activity ctx) {
            this.ctx = ctx;
        }

        /**
         * The constructor reads the builder's fields once; the element lists are kept by
         * reference, not copied.
         */
        public CommonActionBar build() {
            return new CommonActionBar(ctx, this);
        }

        public Builder mListener(onActionBarClickListener val) {
            mListener = val;
            return this;
        }

        public Builder mainTitle(String val) {
            mainTitle = val;
            return this;
        }

        /**
         * Elements are expected to be Integer drawable resource ids or Strings; other objects
         * produce no view.
         */
        public Builder mLeftElementsList(List<Object> val) {
            mLeftElementsList = val;
            return this;
        }

        public Builder mRightElementList(List<Object> val) {
            mRightElementList = val;
            return this;
        }
    }

    /**
     * icons and titles of action bar
     */
    @DrawableRes
    int leftIconRes, rightIconRes;
    String leftTitle, rightTitle, mainTitle;
    /**
     * 点击回调
     */
    onActionBarClickListener mListener;

    /**
     * toolbar中的控件
     */
    Toolbar toolBar;
    TextView tvTitle;
    LinearLayout llLeft, llRight;


    List<Object> mLeftElementsList;
    List<Object> mRightElementList;

    /**
     * These match the element lists index for index only when every element is an Integer or a
     * String.
     */
    List<View> mLeftViewList;
    List<View> mRightViewList;

    public CommonActionBar(Context context, Builder builder) {
        super(context);
        mListener = builder.mListener;
        mainTitle = builder.mainTitle;
        mLeftElementsList = builder.mLeftElementsList;
        mRightElementList = builder.mRightElementList;
        // init runs last because it reads the title and element lists copied just above.
        init();
    }

    void init() {
        // Inflates the layout into this Toolbar itself, so the ids below are looked up among its
        // children.
        inflate(getContext(), R.layout.common_actionbar_view, this);
        toolBar = (Toolbar) findViewById(R.id.toolBar);
        llLeft = (LinearLayout) findViewById(R.id.llLeft);
        llRight = (LinearLayout) findViewById(R.id.llRight);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        // Otherwise the title text from the layout is left unchanged.
        if (ToolUtils.isEffective(mainTitle)) {
            tvTitle.setText(mainTitle);
        }

        mLeftViewList = new ArrayList<>();
        mRightViewList = new ArrayList<>();

        initViewList(mLeftElementsList, mLeftViewList, llLeft, VIEW_TYPE.VIEW_LEFT);
        initViewList(mRightElementList, mRightViewList, llRight, VIEW_TYPE.VIEW_RIGHT);
    }

    /**
     * Adds one view to viewGroup and viewList for each usable element, in list order; a list that
     * ToolUtils.isEffective rejects adds nothing.
     */
    private void initViewList(List<Object> elementsList, List<View> viewList, ViewGroup viewGroup, VIEW_TYPE type) {
        if (ToolUtils.isEffective(elementsList)) {
            for (final Object obj : elementsList) {
                if (obj instanceof Integer) {
                    final ImageView ivView = new ImageView(getContext());
                    ivView.setImageResource((Integer) obj);
                    ivView.setPadding(0, 0, ToolUtils.dip2px(getContext(), 4), 0);
                    viewGroup.addView(ivView);
                    viewList.add(ivView);
                    // The index is taken right after adding, so it counts views, not elements: for
                    // [R.drawable.a, 2.5, "Edit"] the image gets 0, 2.5 is skipped and the text
                    // gets 1.
                    final int index = viewList.size() - 1;
                    ivView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                // mListener is read when the click happens, so a null listener
                                // just ignores the click.
                                mListener.onElementClick(ivView, index, obj, type);
                            }
                        }
                    });
                } else if (obj instanceof String) {
                    TextView tvText = new TextView(getContext());
                    tvText.setText((String) obj);
                    tvText.setTextColor(getResources().getColor(R.color.white_text));
                    // 4 dp of right padding, converted to pixels, separates neighbouring elements.
                    tvText.setPadding(0, 0, ToolUtils.dip2px(getContext(), 4), 0);
                    viewList.add(tvText);
                    viewGroup.addView(tvText);
                    final int index = viewList.size() - 1;
                    tvText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onElementClick(tvText, index, obj, type);
                            }
                        }
                    });
                }

            }
        }
    }

    public LinearLayout getLlLeft() {
        return llLeft;
    }

    public LinearLayout getLlRight() {
        return llRight;
    }

    public List<Object> getmLeftElementsList() {
        return mLeftElementsList;
    }

    public List<Object> getmRightElementList() {
        return mRightElementList;
    }

    /**
     * Returns the live list held by the bar, not a copy; editing it does not change the views
     * shown.
     */
    public List<View> getmLeftViewList() {
        return mLeftViewList;
    }

    public List<View> getmRightViewList() {
        return mRightViewList;
    }
}
