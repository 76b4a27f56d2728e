/*
 * Lays out removable keyword chips in a wrapping flow, one horizontal row after another inside
 * this vertical layout. Every add or remove rebuilds all rows from the keys list. addKeysARow
 * fills each row greedily using measured chip widths and shrinks an oversized chip's text to fit.
 * init must run first to set the spacing in pixels; until then all gaps are zero. Each chip's
 * delete icon calls removeItem with its own key.
 */
package com.mx.jalvovia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia.utils.ViewUtil;
import com.mx.jalvovia_lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 流式布局
 */
public class KeyItemsView extends LinearLayout {
    /**
     * All three spacings stay 0 until init converts 10 dp to pixels.
     */
    private int paddingLeftOrRight;//最左边和最右边的padding
    private int marginVerRow;//每一个Row之间的距离
    private int horSize;//每一个属性item之间的距离

    /**
     * Duplicates are allowed; removeItem drops only the first equal entry.
     */
    List<String> keys = new ArrayList<String>();
    private List<String> historyKeys;
    private Context context;

    public KeyItemsView(Context context) {
        super(context);
        this.context = context;
    }

    public KeyItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void init() {
        paddingLeftOrRight = ToolUtils.dip2px(context, 10);
        marginVerRow = ToolUtils.dip2px(context,10);
        horSize = ToolUtils.dip2px(context, 10);
    }

    public void addItem(String key) {
        if (ToolUtils.isEffective(context) && ToolUtils.isEffective(key)) {
            keys.add(key);
            initKeyItemsView();
        }
    }

    public void removeItem(String key){
        if (ToolUtils.isEffective(context) && ToolUtils.isEffective(key)) {
            keys.remove(key);
            initKeyItemsView();
        }
    }

    /**
     * The result is a spacer, then each row followed by a spacer. For example, a 1080 px screen
     * with 30 px padding gives rows at most 1020 px wide.
     */
    private void initKeyItemsView() {
        removeAllViews();
        addView(getVerMarginView(marginVerRow));
        int rowMaxWidth = ToolUtils.getScreenWidth(context) - paddingLeftOrRight * 2;
        int size = keys.size();
        for (int i = 0; i < size; ) {
            LinearLayout propertyValueRow = new LinearLayout(context);
            propertyValueRow.setOrientation(LinearLayout.HORIZONTAL);
            propertyValueRow.addView(getHorMarginView(paddingLeftOrRight));
            // The returned index starts the next row. The first key of a row is always placed, so
            // the loop always advances.
            i = addKeysARow(keys, propertyValueRow, i, rowMaxWidth);
            addView(propertyValueRow);
            addView(getVerMarginView(marginVerRow));
        }
    }

    /**
     * Each chip is measured at 17 sp. If it is too wide and the row already holds chips, the row
     * ends. If it is alone, its text shrinks 1 sp at a time, stopping at 12 sp even if it still
     * overflows. Example with max 1020 and a 30 px gap: chips of 500 and 480 give 500, then 530
     * with the gap, then 1010. After that 1010 + 30 passes 1020, so the row returns.
     */
    private int addKeysARow(List<String> keys, final ViewGroup row, int start, int rowMaxWidth) {
        int i = start;
        int itemsWidth = 0;
        int end = keys.size();
        for (; i < end; i++) {
            String key = keys.get(i);
            int textSizeSp = 17;
            int minTextSizeSp = 12;
            final View item = makeKeyItemView(key, row, textSizeSp);
            item.setTag(key);
            int itemWidth = ViewUtil.getViewWidth(item);
            if (itemWidth > rowMaxWidth && itemsWidth > 0) {
                break;
            }
            while (itemWidth > rowMaxWidth) {
                //需要自适应缩放显示内容
                textSizeSp--;
                TextView tvValueName = (TextView) item.findViewById(R.id.tvKeyName);
                tvValueName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
                itemWidth = ViewUtil.getViewWidth(item);
                if (textSizeSp <= minTextSizeSp) {
                    break;
                }
            }

            // A chip shrunk to 12 sp is placed even if it still overflows. This only happens when
            // it is alone in the row.
            if (itemsWidth + itemWidth > rowMaxWidth && textSizeSp != minTextSizeSp) {
                //长度不够后面需要分行
                break;
            }

            itemsWidth += itemWidth;

            row.addView(item);
            // When the next gap would no longer fit, the row stops and no trailing spacer is
            // added.
            if (horSize + itemsWidth > rowMaxWidth) {
                return ++i;
            }
            itemsWidth += horSize;
            row.addView(getHorMarginView(horSize));

        }
        return i;
    }

    /**
     * 生成填充框的显示内容
     *
     * @param key      每个item显示的内容
     * @param parent   父控件，用于生成View时inflate的参数
     * @param textSize 文本字体大小（单位sp）
     * @return 返回每个填充框的布局
     */
    private View makeKeyItemView(final String key, ViewGroup parent, int textSize) {//每个item的初始化，设置一些参数
        // The parent supplies layout params only; the row attaches the view later.
        View view = LayoutInflater.from(context).inflate(R.layout.search_key_item, parent, false);
        ImageView ivDelete = (ImageView) view.findViewById(R.id.ivDelete);
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing rebuilds every row, so the clicked view itself is discarded.
                removeItem(key);
            }
        });

        TextView tvValueName = (TextView) view.findViewById(R.id.tvKeyName);
        if (key != null) {
            tvValueName.setText(key);
            //设置文本字体大小,单位sp
            if (textSize > 0) {
                tvValueName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        } else {
            tvValueName.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 生成两个Row中间的一个margin的View
     */
    private View getVerMarginView(int px) {
        // Zero-width view whose height gives the vertical gap between rows.
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                0, px));
        return view;
    }

    /**
     * 生成水平方向margin的View
     */
    private View getHorMarginView(int px) {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                px, 0));
        return view;
    }
}
