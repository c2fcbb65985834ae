/*
 * Wraps an Android Dialog built from the custom_dialog layout, with a title, a message, an
 * optional text input with an error line, and positive and negative buttons. Callers fill parts
 * through the setters, each making its view visible, then call show. Button presses never dismiss
 * the dialog themselves: both buttons route through this object's onClick, which dispatches by
 * view id to the stored listener, and Enter in the input fires the positive listener too. Any edit
 * in the input clears an error set by setInputErrorMsg.
 */
package com.pelveno.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.pelveno.R;

/**
 * This a custom dialog containing a title , content message, positive button and negative button
 */
public class CustomDialog implements View.OnClickListener {

    /**
     * Used by show to skip displaying once this activity is finishing.
     */
    private Activity mContext;
    /**
     * Both stay null until setOnPositiveButton or setOnNegativeButton is called; a null listener
     * makes that press do nothing.
     */
    private OnDialogButtonClickListener mPositiveBtnClickListener, mNegativeBtnClickListener;
    private Dialog mDialog;
    private TextView tvTitle, tvMessage,tvErrorInput, btnPositive, btnNegative;
    private EditText etInput;

    public CustomDialog(final Activity mContext) {
        this.mContext = mContext;
        mDialog = new Dialog(mContext);
        // Must come before setContentView; Android rejects window feature requests after content
        // is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_dialog);

        // Replaces the default window background with a transparent one, so only the layout itself
        // is drawn.
        if (mDialog.getWindow() != null)
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        tvMessage = mDialog.findViewById(R.id.customDialog_tv_message);
        tvTitle = mDialog.findViewById(R.id.customDialog_tv_title);
        btnPositive = mDialog.findViewById(R.id.customDialog_btn_positive);
        btnNegative = mDialog.findViewById(R.id.customDialog_btn_negative);
        tvErrorInput = mDialog.findViewById(R.id.customDialog_tv_errorInput);
        etInput = mDialog.findViewById(R.id.customDialog_et_input);
        // Enter in the input field triggers the same positive listener as the button, once per
        // press.
        etInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onPositiveButtonClicked();
                }

                // Returning false leaves the key event to the EditText's own handling after the
                // positive callback.
                return false;
            }
        });

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including one made by setInputFieldText, restores the normal border
                // and hides the error, so set an error only after the text it refers to.
                etInput.setBackgroundResource(R.drawable.border_theme);
                tvErrorInput.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    public void setTitle(String title) {
        if (mDialog != null && tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }

    public void setMessage(String message) {
        if (mDialog != null && tvMessage != null) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        }
    }

    public void setCancelable(boolean isCancelable) {
        if (mDialog != null) mDialog.setCancelable(isCancelable);
    }

    public void show() {
        // Skips a finishing activity, whose window can no longer host a dialog, and avoids a
        // second show call while visible.
        if ((!mContext.isFinishing()) && mDialog != null && (!mDialog.isShowing()))
            mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    public void setInputErrorMsg(String error){
        if (mDialog != null && tvErrorInput != null) {
            tvErrorInput.setVisibility(View.VISIBLE);
            tvErrorInput.setText(error);
            // The red border and message stay until the input text next changes.
            etInput.setBackgroundResource(R.drawable.border_red);
        }
    }

    public void showInputField(){
        if (mDialog != null && etInput != null) {
            etInput.setVisibility(View.VISIBLE);
        }
    }

    public void setInputFieldType(int type){
        if (mDialog != null && etInput != null) {
            etInput.setRawInputType(type);
            etInput.setInputType(type);
        }
    }

    public void setInputFieldText(String text){
        if (mDialog != null && etInput != null) {
            etInput.setVisibility(View.VISIBLE);
            etInput.setText(text);
            // Places the cursor after the text, e.g. position 3 for "abc"; text must not be null,
            // since its length is read.
            etInput.setSelection(text.length());
        }
    }

    public String getInput(){
        if (mDialog != null && etInput != null) {
            return etInput.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * @param buttonStr                name of button
     * @param positiveBtnClickListener listener
     */
    public void setOnPositiveButton(String buttonStr, OnDialogButtonClickListener positiveBtnClickListener) {
        if (mDialog != null && btnPositive != null) {
            btnPositive.setVisibility(View.VISIBLE);
            btnPositive.setText(buttonStr);

            // This object handles the click and forwards it through onClick; calling this again
            // replaces the stored listener.
            btnPositive.setOnClickListener(CustomDialog.this);
            mPositiveBtnClickListener = positiveBtnClickListener;
        }
    }

    /**
     * @param buttonStr                name of button
     * @param negativeBtnClickListener listener
     */
    public void setOnNegativeButton(String buttonStr, OnDialogButtonClickListener negativeBtnClickListener) {
        if (mDialog != null && btnNegative != null) {
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setText(buttonStr);

            btnNegative.setOnClickListener(CustomDialog.this);
            mNegativeBtnClickListener = negativeBtnClickListener;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customDialog_btn_positive: {
                onPositiveButtonClicked();
            }
            break;

            case R.id.customDialog_btn_negative: {
                if (mNegativeBtnClickListener != null) {
                    mNegativeBtnClickListener.onClick(mDialog);
                }
            }
            break;
        }
    }

    /**
     * Shared by the positive button and the Enter key, so both paths run the same callback.
     */
    private void onPositiveButtonClicked() {
        if (mPositiveBtnClickListener != null) {
            mPositiveBtnClickListener.onClick(mDialog);
        }
    }

    /**
     * Receives the underlying Dialog, so a callback can dismiss it or keep it open, e.g. after
     * setInputErrorMsg on bad input.
     */
    public interface OnDialogButtonClickListener {
        void onClick(Dialog dialog);
    }
}
