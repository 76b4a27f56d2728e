/*
 * Formats a price as text and shows it with a yen sign (U+00A5) in front. Every setText call,
 * including the ones TextView makes itself, goes through the two-argument override. After init,
 * that override passes the text to buildText, which adds the optional left prefix and the sign,
 * shrinks the sign and a two-digit decimal tail, and can strike everything through. The double
 * overloads first turn the number into text, and addComma can insert thousands separators.
 */
package com.mx.jalvovia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia_lib.R;

import java.text.DecimalFormat;

/**
 * 金额文本，
 */
public class PriceTextView extends TextView {

    private float proportion = 0.6f; //如"￥"符号比例
    private boolean strikeThrough; //中划线
    /**
     * Stays false for a view built in code; a view built from XML gets showDouble from init, with
     * a default of true.
     */
    private boolean showDouble = false; //是否显示小数
    private boolean showDot = false; //是否显示千分位数
    private String left;
    private boolean hasInit;


    public PriceTextView(Context context) {
        super(context);
        init(context, null);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PriceTextView);
            proportion = typedArray.getFloat(R.styleable.PriceTextView_proportion, 0.6f);
            strikeThrough = typedArray.getBoolean(R.styleable.PriceTextView_strikeThrough, false);
            showDouble = typedArray.getBoolean(R.styleable.PriceTextView_showDouble, true);
            showDot = typedArray.getBoolean(R.styleable.PriceTextView_showDot, false);
            typedArray.recycle();
        }
        hasInit = true;
        // super.setText(CharSequence) still dispatches to the overridden two-argument setText, and
        // with hasInit now true the XML text is rebuilt with the sign and spans.
        super.setText(getText());

    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(hasInit ? buildText(text) : text, type);
    }

    public void setText(double price) {
        String priceText = "";
        if (!showDouble) {
            // Rounds to at most two decimals and drops trailing zeros, so 12.5 gives "12.5" and
            // 3.0 gives "3"; the other branch always keeps two decimals, giving "12.50".
            priceText = new DecimalFormat("#.##").format(price);
        } else {
            priceText = String.format("%.2f", price);
        }

        if (showDot) { //添加千分位逗号
            priceText = addComma(priceText);
        }

        setText(priceText);
    }

    private static String addComma(String str) {
        //小数部分不参与分组
        int dotIndex = str.indexOf('.');
        String decimalPart = dotIndex >= 0 ? str.substring(dotIndex) : "";
        String integerPart = dotIndex >= 0 ? str.substring(0, dotIndex) : str;
        // Groups from the right by reversing: "123456" reverses to "654321", the loop appends
        // "654," and "321," and then an empty tail at i=2, and the trailing comma is cut below
        // before reversing back to "123,456".
        String reverseStr = new StringBuilder(integerPart).reverse().toString();
        String strTemp = "";
        for (int i = 0; i < reverseStr.length(); i++) {
            if (i * 3 + 3 > reverseStr.length()) {
                strTemp += reverseStr.substring(i * 3, reverseStr.length());
                break;
            }
            strTemp += reverseStr.substring(i * 3, i * 3 + 3) + ",";
        }
        if (strTemp.endsWith(",")) {
            strTemp = strTemp.substring(0, strTemp.length() - 1);
        }
        return new StringBuilder(strTemp).reverse().toString() + decimalPart;
    }

    /**
     * 设置价格
     */
    public void setText(double price, String left) {
        // left stays in the field, so it also prefixes every later setText until it is replaced;
        // this overload ignores showDouble and showDot.
        this.left = left;
        String priceText = new DecimalFormat("#.##").format(price);
        setText(priceText);
    }

    private CharSequence buildText(CharSequence text) {

        if (text == null) {
            return text;
        }
        char symbol = '\u00a5';


        SpannableString spanText = new SpannableString((ToolUtils.isEffective(left) ? left : "" ) + String.valueOf(symbol) + text);

        // The sign sits right after the prefix, so its one-character span starts at the prefix
        // length.
        int leftSize = ToolUtils.isEffective(left) ? left.length() : 0;

        //设置前面的符号
        spanText.setSpan(new RelativeSizeSpan(proportion), leftSize, leftSize + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        //  Double
        if (showDouble) {
            //设置后两位小数点
            if (text.toString().split("\\.").length == 2 && text.toString().split("\\.")[1].length() == 2) {
                // Only an exact two-digit fraction qualifies: for "12.50" the last three
                // characters ".50" are drawn at 0.6 size, while "12.5" or "12" gets no span.
                spanText.setSpan(new RelativeSizeSpan(0.6f), spanText.length() - 3, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if (strikeThrough) {
            spanText.setSpan(new StrikethroughSpan(), 0, spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spanText;
    }

    public String getPrice() {
        // Strips only the yen sign; a left prefix and any thousands commas stay in the returned
        // string.
        return getText().toString().replace("\u00a5", "");
    }

}
