/*
 * Lets the user pick a whole quantity between 1 and a cap, by the minus and plus buttons or by
 * typing, and hands the chosen count to the OK listener. show() builds the content and wires every
 * control each time it runs. The cap is read from getMax() on every event, so inventory and type
 * may change while the dialog is open, while buyNumbers only seeds the field. Typing above the cap
 * is rewritten to the cap at once; a value below 1 is tolerated until OK, where the count is
 * clamped into 1..cap.
 */
package com.alrevex.views.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevex.utils.ToastUtil;
import com.alrevex.views.R;

/**
 * Edits the number of a goods to buy: minus, plus or typing, from 1 up to the stock. OK carries
 * the number as its tag (an Integer) to the OK listener. The dialog is an AlertDialog given an
 * EditText view (setView), so the soft keyboard can open in it.
 */
public class EditBuyNumberDialog extends AlertDialog {

    /** The number may not pass the stock. */
    public static final int TYPE_LIMIT_INVENTORY = 1;

    /**
     * Starting value put in the field by show(); it is not updated from what the user types.
     */
    private int buyNumbers = 1;
    /**
     * With no stock set, the cap is Integer.MAX_VALUE.
     */
    private int inventory = Integer.MAX_VALUE;
    /**
     * Any value other than TYPE_LIMIT_INVENTORY lifts the cap to Integer.MAX_VALUE (see getMax).
     */
    private int type = TYPE_LIMIT_INVENTORY;
    private View.OnClickListener okClickListener;
    private View.OnClickListener cancelClickListener;

    public EditBuyNumberDialog(Context context) {
        super(context);
    }

    public void setBuyNumbers(int buyNumbers) {
        this.buyNumbers = buyNumbers;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    /**
     * Cap for the count. Under the stock limit it never drops below 1, so inventory 0 or less
     * still allows 1, and inventory 5 gives 5.
     */
    private int getMax() {
        return type == TYPE_LIMIT_INVENTORY ? Math.max(1, inventory) : Integer.MAX_VALUE;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Clearing this flag lets the soft keyboard open for the EditText in this window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The content is set after super.show(), so the views below exist only from here on, and
        // each show() inflates and wires them anew.
        window.setContentView(R.layout.dialog_edit_buy_number);
        final EditText etNumber = (EditText) window.findViewById(R.id.et_buy_number);
        TextView tvReduce = (TextView) window.findViewById(R.id.tv_buy_number_reduce);
        TextView tvAdd = (TextView) window.findViewById(R.id.tv_buy_number_add);
        final TextView btnOk = (TextView) window.findViewById(R.id.btn_buy_number_ok);
        TextView btnCancel = (TextView) window.findViewById(R.id.btn_buy_number_cancel);
        etNumber.setText(String.valueOf(buyNumbers));
        // Puts the caret at the end so typing appends.
        etNumber.setSelection(etNumber.getText().length());
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the upper bound is enforced while typing: an empty or non-numeric field
                // reads as 0 and is left alone. With a cap of 5, typing 12 rewrites the field to
                // 5; that setText fires this watcher again, but 5 is not above the cap, so it
                // stops there.
                int number = readNumber(etNumber);
                if (number > getMax()) {
                    ToastUtil.showShort(getContext(), "库存不足，最多只能购买" + getMax() + "件");
                    String text = String.valueOf(getMax());
                    etNumber.setText(text);
                    etNumber.setSelection(text.length());
                }
            }
        });
        tvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = readNumber(etNumber);
                // Never goes below 1; at 1 the tap does nothing.
                if (number > 1) {
                    etNumber.setText(String.valueOf(number - 1));
                    etNumber.setSelection(etNumber.getText().length());
                }
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number = readNumber(etNumber);
                // At or above the cap the field is left as it is and the cap is shown in a toast.
                if (number < getMax()) {
                    etNumber.setText(String.valueOf(number + 1));
                    etNumber.setSelection(etNumber.getText().length());
                } else {
                    ToastUtil.showShort(getContext(), "库存不足，最多只能购买" + getMax() + "件");
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps into 1..cap, so an empty field gives 1, and with a cap of 5 a typed 9
                // gives 5.
                int number = Math.max(1, Math.min(readNumber(etNumber), getMax()));
                // The count reaches the listener as the clicked view's tag, boxed to an Integer.
                v.setTag(number);
                // When a listener is set, the dialog stays open and dismissing it is up to the
                // listener.
                if (okClickListener != null) {
                    okClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as OK: a set listener replaces the default dismiss.
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Parses the trimmed text. Empty text, non-digits and numbers too large for an int all give 0.
     */
    private static int readNumber(EditText editText) {
        try {
            return Integer.parseInt(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
