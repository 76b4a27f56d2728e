/*
 * A compound row that inflates a fixed layout into this LinearLayout. The row shows a key label, a
 * main value, up to two more values with spinners, an optional switch, a notification badge, a
 * next arrow and top and bottom dividers. The constructors that receive an AttributeSet copy the
 * KeyValueLayout styled attributes into fields through setAttrs. init then inflates the layout,
 * looks up the child views and applies those fields, so setAttrs must run before init. The
 * setmKValue overloads keep a list of SimpleKeyValue items, mark the chosen ones as selected and
 * render the list into the value text, and getKeyList reads the keys back.
 */
package com.mx.jalvovia.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;

import com.mx.jalvovia.common.model.SimpleKeyValue;
import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia_lib.R;

import java.util.ArrayList;
import java.util.List;

public class KeyValueVertialLayout extends LinearLayout {

    ImageView ivNext;
    TextView tvNotify;
    Space sp;
    View vBottomLine;
    Spinner sPinner2;
    View vTopLine;
    SwitchCompat sSwitcher;
    TextView tvKey;
    Spinner sPinner1;
    TextView tvValue;
    TextView tvValue1;
    TextView tvValue2;
    /**
     * Icon drawn left of the key text and the gap in pixels beside it; they stay null and 0 when
     * the attributes are absent.
     */
    Drawable drawableLeft = null;
    int drawablePadding = 0;

    /**
     * Text colours for the key and the values, read in setAttrs; the three value colours default
     * to the secondary text colour resource.
     */
    private int mKeyColour;
    private int mValueColour;
    private int mValueColour1;
    private int mValueColour2;

    /**
     * Items last passed to setmKValue; the same list instance is kept, so isSelected flags set on
     * its items are what getKeyList reads later.
     */
    private List<SimpleKeyValue> mKValue;

    private String mKeyText = "";
    private String mValueText = "";
    private String mValueText1 = "";
    private String mValueText2 = "";
    /**
     * Flags that decide in init which child views are shown; only the bottom divider is on by
     * default.
     */
    private boolean useSwitcher = false;
    private boolean isOneSide = false;
    private boolean showNext = false;
    private boolean showTopLine = false;
    private boolean showBottomLine = true;
    private String notifyText = "";

    /**
     * Skips setAttrs, so init applies the fields' initial values: empty texts, colours of 0, no
     * drawable and only the bottom divider visible.
     */
    public KeyValueVertialLayout(Context context) {
        super(context);
        init();
    }

    public KeyValueVertialLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are resolved against the theme with no default style; setAttrs recycles the
        // array.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.KeyValueLayout, 0, 0);

        setAttrs(a);
        init();
    }

    public KeyValueVertialLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.KeyValueLayout, defStyleAttr, 0);

        setAttrs(a);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KeyValueVertialLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.KeyValueLayout, defStyleAttr, defStyleRes);

        setAttrs(a);
        init();
    }

    /**
     * Copies each attribute into its field; getString yields null for an absent text attribute,
     * and init passes that through ToolUtils.isEffective. The finally block recycles the array
     * even if a read throws.
     */
    private void setAttrs(TypedArray ta) {
        try {
            mKeyText = ta.getString(R.styleable.KeyValueLayout_keyText);
            mValueText = ta.getString(R.styleable.KeyValueLayout_valueText);
            mValueText1 = ta.getString(R.styleable.KeyValueLayout_valueText1);
            mValueText2 = ta.getString(R.styleable.KeyValueLayout_valueText2);
            useSwitcher = ta.getBoolean(R.styleable.KeyValueLayout_useSwitcher, false);
            isOneSide = ta.getBoolean(R.styleable.KeyValueLayout_oneSide, false);
            showNext = ta.getBoolean(R.styleable.KeyValueLayout_showNext, false);
            showTopLine = ta.getBoolean(R.styleable.KeyValueLayout_showTopLine, false);
            showBottomLine = ta.getBoolean(R.styleable.KeyValueLayout_showBottomLine, true);
            mKeyColour = ta.getColor(R.styleable.KeyValueLayout_keyColour, getResources().getColor(R.color.black_text));
            mValueColour = ta.getColor(R.styleable.KeyValueLayout_valueColour, getResources().getColor(R.color.black_second_text));
            mValueColour1 = ta.getColor(R.styleable.KeyValueLayout_valueColour1, getResources().getColor(R.color.black_second_text));
            mValueColour2 = ta.getColor(R.styleable.KeyValueLayout_valueColour2, getResources().getColor(R.color.black_second_text));
            drawableLeft = ta.getDrawable(R.styleable.KeyValueLayout_drawableLeft);
            drawablePadding = ta.getDimensionPixelSize(R.styleable.KeyValueLayout_drawablePadding, drawablePadding);
        } finally {
            ta.recycle();
        }

    }

    void init() {
        // Inflating with this as the parent attaches the layout's views as children, so the
        // findViewById calls below can find them.
        inflate(getContext(), R.layout.key_value_vertical_layout, this);
        this.ivNext = (ImageView) findViewById(R.id.ivNext);
        this.tvNotify = (TextView) findViewById(R.id.tvNotify);
        this.sp = (Space) findViewById(R.id.sp);
        this.vBottomLine = findViewById(R.id.vBottomLine);
        this.sPinner2=(Spinner) findViewById(R.id.sPinner2);
        this.vTopLine = findViewById(R.id.vTopLine);
        this.sSwitcher = (SwitchCompat) findViewById(R.id.sSwitcher);
        this.tvKey = (TextView) findViewById(R.id.tvKey);
        this.sPinner1=(Spinner) findViewById(R.id.sPinner1);
        this.tvValue = (TextView) findViewById(R.id.tvValue);
        this.tvValue1 = (TextView) findViewById(R.id.tvValue1);
        this.tvValue2 = (TextView) findViewById(R.id.tvValue2);

        // The key and main value are blanked when not set, while missing extra values hide their
        // views; a missing second value also hides the second spinner, but the first spinner keeps
        // its layout visibility.
        if (ToolUtils.isEffective(mKeyText)) {
            tvKey.setText(mKeyText);
        } else {
            tvKey.setText("");
        }
        if (ToolUtils.isEffective(mValueText)) {
            tvValue.setText(mValueText);
        } else {
            tvValue.setText("");
        }
        if (ToolUtils.isEffective(mValueText1)) {
            tvValue1.setText(mValueText1);
        } else {
            tvValue1.setVisibility(GONE);
        }
        if (ToolUtils.isEffective(mValueText2)) {
            tvValue2.setText(mValueText2);
        } else {
            tvValue2.setVisibility(GONE);
            sPinner2.setVisibility(GONE);
        }
        tvKey.setTextColor(mKeyColour);
        tvValue.setTextColor(mValueColour);
        tvValue1.setTextColor(mValueColour1);
        tvValue2.setTextColor(mValueColour2);
        // In switch mode the main value text is hidden, so the row shows the key next to the
        // switch.
        if (useSwitcher) {
            tvValue.setVisibility(GONE);
            sSwitcher.setVisibility(VISIBLE);
        } else {
            sSwitcher.setVisibility(GONE);
        }
        if (isOneSide) {
            sp.setVisibility(View.GONE);
        } else {
            sp.setVisibility(View.VISIBLE);
        }
        if (showNext) {
            ivNext.setVisibility(VISIBLE);
        } else {
            ivNext.setVisibility(GONE);
        }
        if(showTopLine){
            vTopLine.setVisibility(VISIBLE);
        }else{
            vTopLine.setVisibility(GONE);
        }
        if(showBottomLine){
            vBottomLine.setVisibility(VISIBLE);
        }else{
            vBottomLine.setVisibility(GONE);
        }
        // Applied with intrinsic bounds, so a null drawableLeft leaves the key with no left icon.
        tvKey.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        tvKey.setCompoundDrawablePadding(drawablePadding);
    }

    public void setKeyText(String text) {
        tvKey.setText(text);
    }

    public void setValueHintText(String text) {
        tvValue.setHint(text);
    }

    public List<SimpleKeyValue> getmKValue() {
        return mKValue;
    }

    public void setNotify(String str) {
        // Hides the badge when the text fails ToolUtils.isEffective or is exactly "0", so a zero
        // count sent as text behaves like setNotify(0).
        if (ToolUtils.isEffective(str) && !"0".equals(str)) {
            tvNotify.setText(str);
            tvNotify.setVisibility(VISIBLE);
        } else {
            tvNotify.setText("");
            tvNotify.setVisibility(GONE);
        }
    }

    /**
     * Any non-zero number is shown, negatives included: 5 gives "5" and -3 gives "-3".
     */
    public void setNotify(int num) {
        if (num == 0) {
            tvNotify.setText("");
            tvNotify.setVisibility(GONE);
        } else {
            tvNotify.setText(num + "");
            tvNotify.setVisibility(VISIBLE);
        }
    }

    public void setmKValue(List<SimpleKeyValue> mKValue) {
        this.mKValue = mKValue;
        // Renders the list through ToolUtils.simpleValueListToStr and restores the normal value
        // colour.
        tvValue.setText(ToolUtils.simpleValueListToStr(mKValue));
        tvValue.setTextColor(mValueColour);
    }

    /**
     * Wraps the single item in a new one-element list, so getKeyList then returns that item's key
     * whatever its isSelected flag.
     */
    public void setmKValue(SimpleKeyValue mKValue) {
        List<SimpleKeyValue> list = new ArrayList<>();
        list.add(mKValue);
        setmKValue(list);
    }

    /**
     * For each entry of selectedList, marks as selected the first item in mKValue with an equal
     * key. Keys with no match are ignored, and flags already set stay set. The caller's items are
     * changed in place before the list is stored.
     */
    public void setmKValue(List<SimpleKeyValue> mKValue, List<SimpleKeyValue> selectedList) {
        if (ToolUtils.isEffective(selectedList)) {
            for (SimpleKeyValue it : selectedList) {
                for (SimpleKeyValue i : mKValue) {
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
     * Same as the list form for a single selection: only the first item whose key equals
     * selectedItem.key is marked.
     */
    public void setmKValue(List<SimpleKeyValue> mKValue, SimpleKeyValue selectedItem) {
        for (SimpleKeyValue i : mKValue) {
            if (i.key.equals(selectedItem.key)) {
                i.isSelected = true;
                break;
            }
        }
        setmKValue(mKValue);
    }

    /**
     * Joins keys with commas. Exactly one item returns its key even if it is unselected. Otherwise
     * only selected keys count: keys a, b, c with a and c selected build "a,c," and then "a,c",
     * and none selected gives an empty string.
     */
    public String getKeyList() {
        String result = "";
        if (mKValue == null || mKValue.isEmpty()) {
            return "";
        }
        if (mKValue.size() == 1) {
            return mKValue.get(0).key;
        } else {
            for (SimpleKeyValue item : mKValue) {
                if (item.isSelected) {
                    result += item.key + ',';
                }
            }
            // drop the trailing separator, if any item was selected
            if (!result.isEmpty()) {
                result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }

    public TextView getKeyTextView() {
        return this.tvKey;
    }

    public TextView getValueTextView() {
        return this.tvValue;
    }

    /**
     * Returns the displayed text, not the keys; getKeyList returns those.
     */
    public String getValueText() {
        return tvValue.getText().toString();
    }

    /**
     * Ignores text that fails ToolUtils.isEffective, so it cannot blank the value; clearValueText
     * does that.
     */
    public void setValueText(String text) {
        if (ToolUtils.isEffective(text)) {
            this.tvValue.setText(text);
            this.tvValue.setTextColor(mValueColour);
        }
    }
    public Spinner getsPinner2(){
        return sPinner2;
    }

    public Spinner getsPinner1(){
        return sPinner1;
    }

    public void clearValueText() {
        this.tvValue.setText("");
    }

    public SwitchCompat getSwitcher() {
        return this.sSwitcher;
    }
}
