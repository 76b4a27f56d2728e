/*
 * A plus/minus number stepper whose layout and view fields are bound by AndroidAnnotations, with
 * the bound views ready once init() runs. plus and minus read the shown text, add or subtract
 * step, format the result as an integer or with two decimals, and pass it to setNumber, which
 * updates the buttons' enabled state against the bounds. Each step then tells the listener the new
 * text and its direction. parseInt and addComma are standalone static helpers.
 */
package cn.oblatix.walkinggem.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.oblatix.walkinggem.R;

import com.mx.jalvovia.utils.ToolUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import java.util.Locale;

@EViewGroup(R.layout.widget_edit_number)
public class EditNumber extends LinearLayout {
    @ViewById
    TextView tvNumber;
    @ViewById
    ImageView btnPlus;
    @ViewById
    ImageView btnMinus;

    /**
     * Used only by setNumber to decide whether the plus and minus buttons are enabled.
     */
    private double mMaxValue = 99999999;
    private double mMinValue = 1;

    private double step = 1;
    private boolean isDouble = false;


    public EditNumber(Context context) {
        super(context);
        init(context, null);
    }

    public EditNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void setmMaxValue(double mMaxValue) {
        this.mMaxValue = mMaxValue;
    }


    public void setmMinValue(double mMinValue) {
        this.mMinValue = mMinValue;
    }

    public void setOnNumberChangedListener(OnNumberChangedListener onNumberChangedListener) {
        this.mOnNumberChangedListener = onNumberChangedListener;
    }

    private OnNumberChangedListener mOnNumberChangedListener;

    private void init(Context context, AttributeSet attrs) {

    }

    @Click(R.id.btnMinus)
    void minus() {
        double number = ToolUtils.parseDouble(getNumber());
        number = number - step;
        String sNo = "";
        if (!isDouble) {
            // The cast truncates toward zero, so with a fractional step 2.9 would show as "2".
            sNo = "" + (int) number;
        } else {
            // Two decimals with a point whatever the device locale, e.g. 1.5 + 0.25 gives "1.75".
            sNo = String.format(Locale.US, "%.2f", number);
        }
        setNumber(sNo);
        if (mOnNumberChangedListener != null) {
            mOnNumberChangedListener.onNumberChanged(sNo, false);
        }
    }

    @Click(R.id.btnPlus)
    void plus() {
        double number = ToolUtils.parseDouble(getNumber());
        // Moves by step without checking the bounds first; setNumber reacts to the bounds only by
        // changing button states.
        number = number + step;
        String sNo = "";
        if (!isDouble) {
            sNo = "" + (int) number;
        } else {
            sNo = String.format(Locale.US, "%.2f", number);
        }
        setNumber(sNo);
        if (mOnNumberChangedListener != null) {
            mOnNumberChangedListener.onNumberChanged(sNo, true);
        }
    }

    public String getNumber() {
        // Empty text counts as "0" and thousands commas are removed, so "1,200" reads as "1200".
        return TextUtils.isEmpty(tvNumber.getText()) ? "0" : tvNumber.getText().toString().replace(",", "");
    }

    public void setIsDouble(boolean isDouble) {
        this.isDouble = isDouble;
        // This also lowers the floor to 0, so any other minimum must be set with setmMinValue
        // after this call.
        mMinValue = 0;
    }

    public void setStep(double step) {
        this.step = step;
    }

    public void setNumber(String number) {
        // Throws NumberFormatException for non-numeric text. With min 1, passing "1" disables
        // minus, and any value at or above the max disables plus.
        double iNumber = Double.parseDouble(number);
        if (iNumber >= mMaxValue) {
            iNumber = mMaxValue;
            btnPlus.setEnabled(false);
        } else {
            btnPlus.setEnabled(true);
        }
        if (iNumber <= mMinValue) {
            iNumber = mMinValue;
            btnMinus.setEnabled(false);
        } else {
            btnMinus.setEnabled(true);
        }
        // Shows the string as passed; the comparison above only drives the button states.
        tvNumber.setText(number);
        btnPlus.setVisibility(VISIBLE);
    }


    public interface OnNumberChangedListener {
        int getNumber();

        void onNumberChanged(String number, boolean isPlus);
    }


    /**
     * The plus button is not affected.
     */
    public void setBtnVisibility(int visibility) {
        btnMinus.setVisibility(visibility);
        tvNumber.setVisibility(visibility);
    }

    @AfterViews
    void init() {
        // Runs once the views are bound; empty text reads as "0", so the minus button and number
        // start hidden, with INVISIBLE keeping their space in the row.
        double iNumber = Double.valueOf(getNumber());
        if (iNumber > 0) {
            btnMinus.setVisibility(VISIBLE);
            tvNumber.setVisibility(VISIBLE);
        } else {
            btnMinus.setVisibility(INVISIBLE);
            tvNumber.setVisibility(INVISIBLE);

        }
    }

    public static int parseInt(String strInt) {
        return parseInt(strInt, 0);
    }

    /**
     * Null, empty or unparseable input gives defaultValue, for example "12a" returns 0.
     */
    public static int parseInt(String strInt, int defaultValue) {
        if (strInt == null || "".equals(strInt)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(strInt);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    private static String addComma(String str) {
        // The string is reversed so groups of three can be cut from the left; for "1234567" this
        // yields "765,432,1", which turns back into "1,234,567".
        str = new StringBuilder(str).reverse().toString(); //先将字符串颠倒顺序
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            if (i * 3 + 3 > str.length()) {
                result += str.substring(i * 3, str.length());
                break;
            }
            result += str.substring(i * 3, i * 3 + 3) + ",";
        }
        // When the length is a multiple of three, the last group ends in a comma: "123456" gives
        // "654,321," before this trim.
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        //最后再将顺序反转过来
        return new StringBuilder(result).reverse().toString();
    }

}
