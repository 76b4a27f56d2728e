/*
 * A row widget that shows a key on the left and a value on the right. It can also show a note, a
 * badge, units, a switch, an arrow, a checkbox, an input box and divider lines. The XML
 * constructors read styled attributes into fields through setAttrs; then init inflates the row
 * layout into this LinearLayout, finds each child and applies those fields once. The code
 * constructor skips setAttrs. Later setters change the children directly, and setmKValue keeps a
 * list of SimpleKeyValue items whose selected keys getKeyList joins with commas.
 */
package com.mx.jalvovia.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SwitchCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.mx.jalvovia.common.model.SimpleKeyValue;
import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia_lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示键值对的自定义视图
 * <p>
 * 包含以下内容：
 * 左边：主键、辅键（辅键作为主键的提示）
 * 中间：键值的等距、辅助数值
 * 右边：未读消息数、切换器、右箭头、复选按钮
 *
 */
public class KeyValueLayout extends LinearLayout {
    /**
     * 顶部分隔线
     */
    View vTopLine;
    /**
     * 底部分隔线
     */
    View vBottomLine;
    /**
     * 间隔
     */
    Space sp;
    /**
     * 开关按钮
     */
    SwitchCompat sSwitcher;
    /**
     * 主键
     */
    TextView tvKey;
    /**
     * 辅键说明
     */
    TextView tvKeyNote;
    /**
     * sub redPoint
     */
    TextView tvNotify;
    /**
     * 键对应的值
     */
    TextView tvValue;
    /**
     * 数值的单位
     */
    TextView tvUnits;
    /**
     * 右箭头图片
     */
    ImageView ivNext;
    /**
     * CheckBox
     */
    AppCompatCheckBox cb;
    /**
     * 控件组，用于添加边框、背景色等
     */
    LinearLayout llGroup;

    /**
     * 输入框
     */
    private EditText etInput;

    /**
     * 首个key项显示内容
     */
    private String mKeyText = "";

    /**
     * 首个value项值
     */
    private String mValueText = "";
    /**
     * 输入框提示文字
     */
    private String mEtInputTextHint = "";
    /**
     * 是否允许开关
     */
    private boolean useSwitcher = false;
    /**
     * 是否仅有一侧
     */
    private boolean isOneSide = false;
    /**
     * 是否显示右箭头图标
     */
    private boolean showNext = false;
    /**
     * 是否显示复选框
     */
    private boolean showCB = false;
    /**
     * 是否显示顶部的线
     */
    private boolean showTopLine = false;
    /**
     * 是否显示输入框
     */
    private boolean showEtInput;
    /**
     * 是否显示底部的线
     */
    private boolean showBottomLine = true;
    /**
     * 是否必填
     */
    private boolean mustFill = false;
    /**
     * 消息文字
     */
    private String notifyText = "";
    /**
     * 主要键的颜色
     */
    private int mKeyColour;
    /**
     * 主要键值的颜色
     */
    private int mValueColour;
    /**
     * 主键左图标
     */
    Drawable drawableLeft = null;

    /**
     * 键的字体大小
     */
    float mKeyTextSize = 0.0f;
    /**
     * 值的默认字体大小
     */
    int valueTextSize = 0;
    /**
     * 间距
     */
    int drawablePadding = 0;
    /**
     * 控件组左间距
     */
    int groupPaddingLeft = -1;
    /**
     * 控件组右间距
     */
    int groupPaddingRight = -1;
    /**
     * 控件组上间距
     */
    int groupPaddingTop = -1;
    /**
     * 控件组下间距
     */
    int groupPaddingBottom = -1;

    /**
     * 键值对象集合
     */
    private List<SimpleKeyValue> mKValue;
    /**
     * 值的字体大小
     */
    private float mValueTextSize = 0;
    /**
     * Edit text size
     */
    private int mEditTextSize = 0;
    /**
     * Edit text gravity
     */
    private String mEtGravity;
    /**
     * edit text size default
     */
    private int editTextSize = 0;

    /**
     * 代码设置
     */
    public KeyValueLayout(Context context) {
        // Built in code, the view skips setAttrs and keeps the field defaults: bottom line shown,
        // padding -1 meaning the dp defaults, and text sizes 0 meaning the layout's sizes. The
        // colours take setAttrs' defaults.
        super(context);
        // These are the same fallback colours setAttrs uses when keyColour and valueColour are
        // absent; they are needed here because init always applies both colours.
        mKeyColour = getResources().getColor(R.color.black_text);
        mValueColour = getResources().getColor(R.color.black_second_text);
        init();
    }

    /**
     * XML
     */
    public KeyValueLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Resolves attributes against the theme with no default style; setAttrs recycles the
        // array.
        TypedArray a =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.KeyValueLayout, 0, 0);
        // setAttrs must run before init, since init only reads the fields that setAttrs fills.
        setAttrs(a);
        init();
    }

    public KeyValueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.KeyValueLayout, defStyleAttr, 0);
        setAttrs(a);
        init();
    }

    /**
     * API 21+
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KeyValueLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.KeyValueLayout, defStyleAttr,
                        defStyleRes);
        setAttrs(a);
        init();
    }

    /**
     * 获取设置值
     */
    private void setAttrs(TypedArray ta) {
        try {
            // getString returns null for an absent attribute, which replaces the "" defaults; init
            // checks each of these with ToolUtils.isEffective before use, and mEtGravity is only
            // compared after that check.
            mKeyText = ta.getString(R.styleable.KeyValueLayout_keyText);
            mValueText = ta.getString(R.styleable.KeyValueLayout_valueText);
            mEtInputTextHint = ta.getString(R.styleable.KeyValueLayout_etInputTextHint);
            mEtGravity = ta.getString(R.styleable.KeyValueLayout_etInputGravity);
            useSwitcher = ta.getBoolean(R.styleable.KeyValueLayout_useSwitcher, false);
            isOneSide = ta.getBoolean(R.styleable.KeyValueLayout_oneSide, false);
            showNext = ta.getBoolean(R.styleable.KeyValueLayout_showNext, false);
            showCB = ta.getBoolean(R.styleable.KeyValueLayout_showCB, false);
            showTopLine = ta.getBoolean(R.styleable.KeyValueLayout_showTopLine, false);
            // showBottomLine is the only flag whose default is true, matching its field value.
            showBottomLine = ta.getBoolean(R.styleable.KeyValueLayout_showBottomLine, true);
            showEtInput = ta.getBoolean(R.styleable.KeyValueLayout_showEtInput, false);
            mustFill = ta.getBoolean(R.styleable.KeyValueLayout_mustFill, false);

            mKeyColour =
                    ta.getColor(R.styleable.KeyValueLayout_keyColour, getResources().getColor(R.color.black_text));
            mValueColour = ta.getColor(R.styleable.KeyValueLayout_valueColour,
                    getResources().getColor(R.color.black_second_text));

            drawableLeft = ta.getDrawable(R.styleable.KeyValueLayout_drawableLeft);
            // Each dimension falls back to the field's current value, so a missing padding stays
            // -1, which init turns into its dp default.
            drawablePadding =
                    ta.getDimensionPixelSize(R.styleable.KeyValueLayout_drawablePadding,
                            drawablePadding);
            groupPaddingLeft =
                    ta.getDimensionPixelSize(R.styleable.KeyValueLayout_groupPaddingLeft,
                            groupPaddingLeft);
            groupPaddingRight =
                    ta.getDimensionPixelSize(R.styleable.KeyValueLayout_groupPaddingRight,
                            groupPaddingRight);
            groupPaddingTop =
                    ta.getDimensionPixelSize(R.styleable.KeyValueLayout_groupPaddingTop,
                            groupPaddingTop);
            groupPaddingBottom =
                    ta.getDimensionPixelSize(R.styleable.KeyValueLayout_groupPaddingBottom,
                            groupPaddingBottom);
            /**
             * 默认字体
             */
            mKeyTextSize =
                    ta.getDimensionPixelSize(R.styleable.KeyValueLayout_keyTextSize, 0);
            mValueTextSize =
                    ta.getDimensionPixelSize(R.styleable.KeyValueLayout_valueTextSize,
                            valueTextSize);

            // Sizes are read as whole pixels, so init applies them with COMPLEX_UNIT_PX.
            mEditTextSize = ta.getDimensionPixelSize(R.styleable.KeyValueLayout_etInputTextSize,
                    editTextSize);

        } finally {
            // In finally, so the array is recycled even if a lookup throws.
            ta.recycle();
        }
    }

    public EditText getEtInput() {
        return etInput;
    }

    /**
     * Called once from every constructor; the setters that touch child views rely on the views
     * found here, and each ID must exist in key_value_layout.
     */
    void init() {
        //从XML获取布局文件
        inflate(getContext(), R.layout.key_value_layout, this);

        //顶部分隔线
        vTopLine = findViewById(R.id.vTopLine);
        //间距
        sp = findViewById(R.id.sp);
        //底部分隔线
        vBottomLine = findViewById(R.id.vBottomLine);
        //开关
        sSwitcher = findViewById(R.id.sSwitcher);
        //主键
        tvKey = findViewById(R.id.tvKey);
        //辅键
        tvKeyNote = findViewById(R.id.tvKeyNote);
        //消息
        tvNotify = findViewById(R.id.tvNotify);
        //值
        tvValue = findViewById(R.id.tvValue);
        //单位
        tvUnits = findViewById(R.id.tvUnits);
        //下一步箭头
        ivNext = findViewById(R.id.ivNext);
        //复选框
        cb = findViewById(R.id.cb);
        //组
        llGroup = findViewById(R.id.llGroup);
        //输入框
        etInput = findViewById(R.id.etInput);

        //主键显示内容调整
        if (ToolUtils.isEffective(mKeyText)) {

            tvKey.setText(mKeyText);
        } else {
            tvKey.setText("");
        }

        //如果必填，显示'*'
        if (mustFill) {
            // Runs after the key text is set so the star wraps the final text: "Name" becomes
            // "*Name" with only the first character red.
            Spannable builder = new SpannableString("*" + tvKey.getText());
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvKey.setText(builder, TextView.BufferType.SPANNABLE);
        }

        //值显示内容调整
        if (ToolUtils.isEffective(mValueText)) {
            tvValue.setText(mValueText);
        } else {
            tvValue.setText("");
        }

        //颜色
        tvKey.setTextColor(mKeyColour);
        // Colours are applied once here; setmKValue and setValueText re-apply mValueColour when
        // they change the value.
        tvValue.setTextColor(mValueColour);

        //是否使用开关
        if (useSwitcher) {
            // The switch takes the value's place, so only one of the two is visible.
            tvValue.setVisibility(View.GONE);
            sSwitcher.setVisibility(View.VISIBLE);

        } else {
            sSwitcher.setVisibility(View.GONE);
            tvValue.setVisibility(View.VISIBLE);
        }

        //是否仅一端
        if (isOneSide) {
            sp.setVisibility(View.GONE);

        } else {
            sp.setVisibility(View.VISIBLE);
        }

        //显示右指向箭头
        if (showNext) {
            ivNext.setVisibility(View.VISIBLE);
        } else {
            ivNext.setVisibility(View.GONE);
        }

        //显示复选框
        if (showCB) {
            cb.setVisibility(View.VISIBLE);
            // The selector drawable replaces the default checkbox look only when the box is shown.
            cb.setButtonDrawable(R.drawable.checkbox_selector);

        } else {
            cb.setVisibility(View.GONE);
        }

        if (showTopLine) {
            vTopLine.setVisibility(View.VISIBLE);
        } else {
            vTopLine.setVisibility(View.GONE);
        }

        if (showBottomLine) {
            vBottomLine.setVisibility(View.VISIBLE);
        } else {
            vBottomLine.setVisibility(View.GONE);
        }

        //如果edit text显示那么就不能使点击
        if (showEtInput) {
            etInput.setVisibility(VISIBLE);
            // Only this branch touches clickability; without an input box the row keeps its
            // default.
            setClickable(false);

            // 0 means no input size was given, so the layout's size stays.
            if (mEditTextSize != 0) {
                etInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEditTextSize);
            }

            if (ToolUtils.isEffective(mEtInputTextHint)) {
                etInput.setHint(mEtInputTextHint);
            }
            /**
             * 设置edit text gravity
             */
            if (ToolUtils.isEffective(mEtGravity)) {
                // Gravity text is matched ignoring case: "Right" gives RIGHT and "center" gives
                // CENTER, and any other or missing value falls back to LEFT.
                if (mEtGravity.equalsIgnoreCase("right")) {
                    etInput.setGravity(Gravity.RIGHT);
                } else if (mEtGravity.equalsIgnoreCase("left")) {
                    etInput.setGravity(Gravity.LEFT);
                } else if (mEtGravity.equalsIgnoreCase("center")) {
                    etInput.setGravity(Gravity.CENTER);
                } else {
                    etInput.setGravity(Gravity.LEFT);
                }
            } else {
                etInput.setGravity(Gravity.LEFT);
            }
        } else {
            etInput.setVisibility(View.GONE);
        }

        // Sets all four compound drawables, so a null drawableLeft leaves tvKey with none,
        // including any set in the layout.
        tvKey.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        // Next comes the padding, where -1 means use the default: with no padding attributes the
        // group gets 16dp left and right and 10dp top and bottom, converted by ToolUtils.dip2px;
        // any other value is used as pixels.
        tvKey.setCompoundDrawablePadding(drawablePadding);

        //用于整个控件的间距设置
        llGroup.setPadding(
                groupPaddingLeft == -1 ? ToolUtils.dip2px(getContext(), 16) : groupPaddingLeft,
                groupPaddingTop == -1 ? ToolUtils.dip2px(getContext(), 10) : groupPaddingTop,
                groupPaddingRight == -1 ? ToolUtils.dip2px(getContext(),
                        16) : groupPaddingRight,
                groupPaddingBottom == -1 ? ToolUtils.dip2px(getContext(),
                        10) : groupPaddingBottom);

        if (mKeyTextSize != 0) {
            tvKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, mKeyTextSize);
        }

        if (mValueTextSize != 0) {
            tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, mValueTextSize);
        }
    }

    /**
     * 设置主键
     */
    public void setKeyText(String key) {
        // Re-adds the red star on each call but leaves mKeyText unchanged; with mustFill set,
        // setKeyText("Age") shows "*Age".
        if (mustFill) {
            Spannable builder = new SpannableString("*" + key);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
                    0,
                    1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvKey.setText(builder, TextView.BufferType.SPANNABLE);
        } else {
            tvKey.setText(key);
        }
    }

    /**
     * 设置输入框值
     */
    public void setEtInputText(String etInputText) {
        etInput.setText(etInputText);
    }


    public void setValueHintText(String hint) {
        tvValue.setHint(hint);
        // The hint colour is fixed to Gray_300 whenever a hint is set here.
        tvValue.setHintTextColor(getResources().getColor(R.color.Gray_300));
    }

    /**
     * null until a setmKValue overload runs; a view built from XML never fills it.
     */
    public List<SimpleKeyValue> getmKValue() {
        return mKValue;
    }

    public void setUnits(String units) {
        // An ineffective units string hides the view but keeps its old text.
        if (ToolUtils.isEffective(units)) {
            tvUnits.setText(units);
            tvUnits.setVisibility(VISIBLE);
        } else {
            tvUnits.setVisibility(GONE);
        }
    }

    public void setNotify(String num) {
        // The string "0" counts as no messages, so both "0" and an ineffective value clear and
        // hide the badge.
        if (ToolUtils.isEffective(num) && !"0".equals(num)) {
            tvNotify.setText(num);
            tvNotify.setVisibility(VISIBLE);

        } else {
            tvNotify.setText("");
            tvNotify.setVisibility(GONE);
        }
    }

    public void setNotify(int num) {
        // Only exactly 0 hides the badge; any other number, negative included, is shown as text.
        if (num == 0) {
            tvNotify.setText("");
            tvNotify.setVisibility(GONE);

        } else {
            tvNotify.setText(num + "");
            tvNotify.setVisibility(VISIBLE);
        }
    }

    public AppCompatCheckBox getCb() {
        return cb;
    }

    /**
     * 设置键值对列表
     */
    public void setmKValue(List<SimpleKeyValue> mKValue) {
        // Keeps the caller's list itself, not a copy, so getmKValue and getKeyList see later
        // changes to its items.
        this.mKValue = mKValue;
        tvValue.setText(ToolUtils.simpleValueListToStr(mKValue));
        tvValue.setTextColor(mValueColour);

    }

    public void setmKValue(SimpleKeyValue mKValue) {
        // Wraps the item in a one-element list, so getKeyList returns its key whether or not it is
        // selected.
        List<SimpleKeyValue> list = new ArrayList<SimpleKeyValue>();
        list.add(mKValue);
        setmKValue(list);
    }

    /**
     * 设置键值对列表
     */
    public void setmKValue(List<SimpleKeyValue> mKValue,
                           List<SimpleKeyValue> selectedList) {
        // Only sets isSelected to true and never clears it, so flags left on the items from
        // earlier calls remain; the inner break marks only the first item with a matching key.
        if (ToolUtils.isEffective(selectedList)) {

            for (SimpleKeyValue it : selectedList) {
                for (SimpleKeyValue i : mKValue) {
                    // Keys are compared with equals called on the list item's key, so that key
                    // must not be null.
                    if (i.key.equals(it.key)) {
                        i.isSelected = true;
                        break;
                    }
                }
            }
        }
        setmKValue(mKValue);

    }

    /**
     * 设置键值对列表
     */
    public void setmKValue(List<SimpleKeyValue> mKValue,
                           SimpleKeyValue selectedItem) {
        // selectedItem is dereferenced, so it must not be null; the items of mKValue are changed
        // in place.
        for (SimpleKeyValue i : mKValue) {
            if (i.key.equals(selectedItem.key)) {
                i.isSelected = true;
                break;
            }
        }
        setmKValue(mKValue);
    }

    /**
     * 返回分割后的键
     */
    public String getKeyList() {
        String keys = "";
        if (mKValue != null && !mKValue.isEmpty()) {
            // A single item is returned by key even when unselected; with several, only selected
            // keys count: A selected, B not, C selected builds "A,C," and the trailing comma is
            // cut to "A,C", while none selected gives "".
            if (mKValue.size() == 1) {
                keys = mKValue.get(0).key;

            } else {

                for (SimpleKeyValue item : mKValue) {
                    if (item.isSelected) {
                        keys = keys + item.key + ",";
                    }
                }

                if (!keys.isEmpty()) {
                    keys = keys.substring(0, keys.length() - 1);
                }
            }
        }
        return keys;
    }

    public TextView getKeyTextView() {
        return tvKey;
    }

    public TextView getValueTextView() {
        return tvValue;
    }

    /**
     * Returns the shown text, which after setmKValue is the string built from the list.
     */
    public String getValueText() {
        return tvValue.getText().toString();
    }

    public ImageView getIvNext() {
        return ivNext;
    }

    public void setValueText(String value) {
        // An ineffective value leaves the old text; clearValueText empties it.
        if (ToolUtils.isEffective(value)) {
            tvValue.setText(value);
            tvValue.setTextColor(mValueColour);
        }
    }

    public void clearValueText() {
        tvValue.setText("");

    }

    /**
     * Returned even when it is hidden because useSwitcher is false.
     */
    public SwitchCompat getSwitcher() {
        return sSwitcher;
    }

    public void setKeyNote(String keyNote) {
        // Shows the note view even for an empty or null note.
        tvKeyNote.setText(keyNote);
        tvKeyNote.setVisibility(VISIBLE);
    }

    public String getEtInputText() {
        return etInput.getText().toString();
    }

    public TextView getTvKeyNote() {
        return tvKeyNote;
    }
}
