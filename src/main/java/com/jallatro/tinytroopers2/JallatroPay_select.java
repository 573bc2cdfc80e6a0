/*
 * Shows a full-screen dialog where the player picks one of three pay types. It remembers the last
 * pick in savedata and hands the purchase to a hook that a subclass overrides. The constructor
 * records which types are available. onCreate hides buttons, wires the listeners, loads the stored
 * type and checks its radio button through selectDefault. Radio changes go through onSelect into
 * defaultPayType, the pay_help button calls onBuy and btn_cancel calls onCancel. Both exits close
 * the dialog with super.dismiss, since the class's own dismiss does nothing.
 */
package com.jallatro.tinytroopers2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class JallatroPay_select extends Dialog {

    /**
     * These values are stored in savedata under default_PayType, and selectDefault cycles through
     * them modulo PayType_Count, so they must stay 0 to PayType_Count-1.
     */
    private final int PayType_SMS = 0;
    private final int PayType_ALI = 1;
    private final int PayType_WEI = 2;
    private final int PayType_Count = 3;

    /**
     * Holds the current pick; onCreate overwrites it from savedata, so this initial value matters
     * only before the dialog is shown.
     */
    private int defaultPayType = PayType_SMS;
    private String pay_tips = "";
    private RadioButton btn_alipay = null;
    private RadioButton btn_message = null;
    private RadioButton btn_SMS = null;
    private boolean hasAlipay = true;
    private boolean hasMessage = true;
    private boolean hasSMS = true;
    /**
     * Counts how many types selectDefault has stepped past in one search; it is reset to 0
     * whenever a button gets checked.
     */
    private int count = 0;

    protected JallatroPay_select(Context context) {
        super(context, R.style.FullScreenDialog);
    }

    protected JallatroPay_select(Context context, boolean p_hasSMS, boolean p_hasAlipay, boolean p_hasMessage) {
        super(context, R.style.FullScreenDialog);
        // setPayType takes its flags in the order Alipay, message, SMS, so the arguments are
        // reordered here to match.
        setPayType(p_hasAlipay, p_hasMessage, p_hasSMS);
    }

    private void loadDefaultPayType() {
        defaultPayType = savedata.getInstance().getValue(savedata.default_PayType, 0);
    }

    /**
     * Persists the current type, runs its buy hook, then closes the dialog; a value outside 0 to 2
     * does nothing and leaves the dialog open.
     */
    final void onBuy() {
        if (defaultPayType == PayType_SMS) {
            savedata.getInstance().setValue(savedata.default_PayType, defaultPayType);
            onBuy_SMS();
            closeDlg();
        } else if (defaultPayType == PayType_ALI) {
            savedata.getInstance().setValue(savedata.default_PayType, defaultPayType);
            onBuy_Alipay();
            closeDlg();
        } else if (defaultPayType == PayType_WEI) {
            savedata.getInstance().setValue(savedata.default_PayType, defaultPayType);
            onBuy_WeiChat();
            closeDlg();
        }
    }

    /**
     * Tells the Unity side the purchase was cancelled before closing; unlike closeDlg it does not
     * store the pay type.
     */
    private void onCancel() {
        UnityPlayerNativeActivity.onPayCancel();
        super.dismiss();
        System.gc();
    }

    private void saveDefaultPayType() {
        savedata.getInstance().setValue(savedata.default_PayType, defaultPayType);
    }

    public void closeDlg() {
        super.dismiss();
        savedata.getInstance().setValue(savedata.default_PayType, defaultPayType);
        System.gc();
    }

    // The dialog is only closed through closeDlg() or cancel.
    @Override
    public void dismiss() {
    }


    /**
     * Empty hooks that a subclass overrides to start the actual payment; onBuy calls one of them
     * before closing.
     */
    protected void onBuy_Alipay() {


    }

    protected void onBuy_SMS() {


    }

    protected void onBuy_WeiChat() {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_select);

        btn_SMS = (RadioButton) this.findViewById(R.id.btn_SMS);
        int notShowCount = 0;

        {
            // A button shows only when its type is available and at least one other type is too,
            // so with a single available type every button is hidden; e.g. hasSMS true with the
            // other two false hides all three.
            if (hasSMS && (hasAlipay || hasMessage)) {
            } else {
                btn_SMS.setVisibility(View.GONE);
                notShowCount++;
            }
        }

        btn_alipay = (RadioButton) this.findViewById(R.id.btn_alipay);
        if (hasAlipay && (hasSMS || hasMessage)) {

        } else {
            btn_alipay.setVisibility(View.GONE);
            notShowCount++;
        }

        btn_message = (RadioButton) this.findViewById(R.id.btn_message);
        if (hasMessage && (hasSMS || hasAlipay)) {
        } else {
            btn_message.setVisibility(View.GONE);
            notShowCount++;
        }

        // notShowCount reaches 3 whenever fewer than two types are available, and then the whole
        // choice area is hidden as well.
        if (notShowCount == PayType_Count) {
            View helpLayout = this.findViewById(R.id.helpLayout);
            helpLayout.setVisibility(View.GONE);
        }

        Button pay_help = (Button) this.findViewById(R.id.pay_help);
        pay_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBuy();
            }
        });

        Button btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancel();
            }
        });

        RadioGroup payTypeRadioGroup = (RadioGroup) this.findViewById(R.id.payTypeRadioGroup);
        payTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the checked id from the group; it is -1 when nothing is checked, which
                // onSelect answers by reselecting the default.
                int radioButtonId = group.getCheckedRadioButtonId();
                onSelect(radioButtonId);

            }
        });
        // Loaded after the listener is set, so checking the button in selectDefault fires
        // onSelect, which sets the same type again.
        defaultPayType = savedata.getInstance().getValue(savedata.default_PayType, 0);
        this.selectDefault();
        // Applies tips given before the layout existed, when setTips could not find the view.
        setTips(pay_tips);
    }


    protected void onSelect(int id) {
        if (id == R.id.btn_SMS) {
            defaultPayType = PayType_SMS;
        } else if (id == R.id.btn_alipay) {
            defaultPayType = PayType_ALI;
        } else if (id == R.id.btn_message) {
            defaultPayType = PayType_WEI;
        } else {
            // Any other id, including -1, falls back to the stored preference.
            selectDefault();
        }
    }


    public void selectDefault() {

        // Checks the button for the stored type if that type is available; otherwise it steps to
        // the next type and retries.
        if (defaultPayType == PayType_SMS && hasSMS) {
            RadioButton view = (RadioButton) this.findViewById(R.id.btn_SMS);
            view.setChecked(true);
            count = 0;
        } else if (defaultPayType == PayType_ALI && hasAlipay) {
            RadioButton view = (RadioButton) this.findViewById(R.id.btn_alipay);
            view.setChecked(true);
            count = 0;
        } else if (defaultPayType == PayType_WEI && hasMessage) {
            RadioButton view = (RadioButton) this.findViewById(R.id.btn_message);
            view.setChecked(true);
            count = 0;
        } else {
            // Try the next pay type, giving up after a full round
            if (count <= PayType_Count) {
                // Wraps around, e.g. 2 becomes 0, and saves the new type before the retry so the
                // next launch starts from it; with no type available, count stops the recursion
                // after four steps.
                defaultPayType = (defaultPayType + 1) % PayType_Count;
                savedata.getInstance().setValue(savedata.default_PayType, defaultPayType);
                count++;
                selectDefault();
            }
        }
    }

    /**
     * Button visibility is decided in onCreate, so calling this afterwards only changes what
     * selectDefault accepts.
     */
    public void setPayType(boolean mhasAlipay, boolean mhasMessage, boolean mhasSMS) {
        hasAlipay = mhasAlipay;
        hasMessage = mhasMessage;
        hasSMS = mhasSMS;
    }

    public void setTips(String tips) {
        pay_tips = tips;
        // If the view is not found, the text is only stored and onCreate applies it later.
        TextView description = (TextView) this.findViewById(R.id.payActiveTip);
        if (description != null) {
            description.setText(pay_tips);
        }
    }

}
