/*
 * Shows a single-line text prompt with a confirm button and a cancel button, and reports the typed
 * text through OnDialogListener. The Builder collects the listener, length limit, hint, input type
 * and cancel settings, and the private constructor copies them. Views exist only after onCreate,
 * so the setters store their value and apply it at once only if the views are already there.
 * Neither button dismisses the dialog; the listener decides.
 */
package com.mx.jalvovia.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.mx.jalvovia.utils.ToolUtils;
import com.mx.jalvovia_lib.R;

/**
 * 文本输入Dialog
 */
public class TextDialog extends Dialog {
    private OnDialogListener mlistener;
    private int mMaxLength;
    private EditText fetName;
    private TextInputLayout tilName;
    private Button confirmButton;
    private Button cancelButton;
    private String strHint;
    private String strText;
    /**
     * Starts as the builder's default of TYPE_CLASS_TEXT unless setINPUT_TYPE changed it.
     */
    private int INPUT_TYPE;
    private OnCancelListener mCancelListener;


    private TextDialog(Context context) {
        super(context);
    }

    private TextDialog(Context context, int theme) {
        super(context, theme);
    }

    protected TextDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * strText is not part of the builder, so preset text can only come from setText.
     */
    private TextDialog(Builder builder) {
        super(builder.context);
        mlistener = builder.mlistener;
        mMaxLength = builder.mMaxLength;
        strHint = builder.strHint;
        INPUT_TYPE = builder.INPUT_TYPE;
        mCancelListener = builder.cancelListener;
        setCancelable(builder.cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the title feature to be requested before content is added, so this must
        // stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.name_dialog);
        confirmButton = (Button) findViewById(R.id.dialog_confirm);
        cancelButton = (Button) findViewById(R.id.dialog_cancel);
        fetName = (EditText) findViewById(R.id.etName);
        tilName = (TextInputLayout) findViewById(R.id.tilName);
        confirmButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlistener != null) {
                    // Hands over the current text and the dialog; closing it is left to the
                    // listener.
                    mlistener.onConfirm(TextDialog.this, fetName.getText().toString());
                }
            }
        });
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlistener != null) {
                    // The cancel button only calls the listener. It does not cancel the dialog, so
                    // the builder's cancel listener is not reached from here.
                    mlistener.onCancel(TextDialog.this);
                }
            }
        });
        // A back press or a touch outside reports through the same onCancel as the cancel button,
        // and then to the builder's cancel listener.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mlistener != null) {
                    mlistener.onCancel(TextDialog.this);
                }
                if (mCancelListener != null) {
                    mCancelListener.onCancel(dialog);
                }
            }
        });

        // A length of zero or less leaves input unlimited at creation.
        if (mMaxLength > 0) {
            fetName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }

        if (strHint != null) {
            tilName.setHint(strHint);
        }
        fetName.setInputType(INPUT_TYPE);
        // Applies text that setText stored before the views existed.
        setText(strText);
        fetName.requestFocus();
        // The keyboard is only requested when the dialog was built from an Activity context.
        if (this.getContext() instanceof Activity) {
            ToolUtils.showSoftInput((Activity) this.getContext(), fetName);
        }

    }

    /**
     * Replaces any listener given through the builder.
     */
    public void setListener(OnDialogListener listener) {
        mlistener = listener;
    }

    /**
     * Before onCreate the value is only stored, and onCreate applies it only if it is positive.
     * After onCreate the filter is replaced straight away with whatever value is passed.
     */
    public void setMaxLength(int length) {
        mMaxLength = length;
        if (fetName != null) {
            fetName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
    }

    /**
     * Puts the cursor after the inserted text; null is ignored. Before onCreate the text is kept
     * and applied there.
     */
    public void setText(String str) {
        strText = str;
        if (str != null && fetName != null) {
            fetName.setText(str);
            fetName.setSelection(str.length());
        }
    }

    public void setHintText(String hint) {
        strHint = hint;
        // Before onCreate only the stored hint is set; onCreate applies it.
        if (tilName != null) {
            tilName.setHint(hint);
        }
    }

    public interface OnDialogListener {
        void onConfirm(TextDialog dialog, String inputResult);

        void onCancel(TextDialog dialog);
    }

    /**
     * 静态内部声明类
     */
    public static class Builder {
        private Context context;
        private DialogInterface.OnCancelListener cancelListener;
        private OnDialogListener mlistener;
        private int mMaxLength;
        private String strHint;
        private int INPUT_TYPE = InputType.TYPE_CLASS_TEXT;

        public Builder(Context context) {
            if (context == null) {
                throw new NullPointerException("Context may not be null");
            }
            this.context = context;
        }

        public Builder setMlistener(OnDialogListener mlistener) {
            this.mlistener = mlistener;
            return this;
        }

        public Builder setmMaxLength(int mMaxLength) {
            this.mMaxLength = mMaxLength;
            return this;
        }

        public Builder setStrHint(String strHint) {
            this.strHint = strHint;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        private boolean cancelable = true;

        public Builder setCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setINPUT_TYPE(int INPUT_TYPE) {
            this.INPUT_TYPE = INPUT_TYPE;
            return this;
        }

        /**
         * Each call builds a new, unshown dialog; the caller must still call show.
         */
        public TextDialog create() {
            return new TextDialog(this);

        }

    }
}
