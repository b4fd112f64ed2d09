/*
 * A non-cancelable dialog pinned to the top of the screen without dimming shows transaction status
 * text, a receipt and four LED indicators. The LEDs follow LED_STATE_CHANGED broadcasts for as
 * long as the dialog is started. One done button switches between progress, OK and receipt looks.
 * Its click action depends on mButtonType: OK closes the dialog, while receipt delivers the stored
 * receipt text and the authorized amounts from CaltaTiaReceipt. That delivery is either the
 * activity result when the context is PinpadActivity, or a broadcast limited to this package.
 * setStatus(STATUS_RECEIPT) stores the receipt that a later receipt-button click sends.
 */
package com.caltaTia.pinpad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class TransactionDialog extends Dialog {
    /**
     * These are the values handled by setStatus; any other status only makes the LED panel visible
     * and changes nothing else.
     */
    public static final int STATUS_DEFAULT = 0;
    public static final int STATUS_MESSAGE = 1;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_RECEIPT = 5;
    public static final int STATUS_REJECTED = 6;

    private static final String ACTION_LED_STATE_CHANGED = "android.intent.action.LED_STATE_CHANGED";

    private static final String EXTRA_STATE = "state";
    private static final int BUTTON_PROGRESS = 0;
    private static final int BUTTON_OK = 1;
    private static final int BUTTON_RECEIPT = 2;
    /**
     * Registered in onStart and unregistered in onStop, so LED updates arrive only while the
     * dialog is started.
     */
    private final PinpadReceiver mPPReceiver = new PinpadReceiver();
    private final Context ctx;
    private View mVisibleButtonView;
    /**
     * Decides what clickButton and longClickButton do; it is changed only by setButton and starts
     * as BUTTON_PROGRESS.
     */
    private int mButtonType;
    /**
     * Stays empty until setStatus receives STATUS_RECEIPT, so an earlier receipt click would send
     * an empty string.
     */
    private String mReceipt = "";

    public TransactionDialog(Context ctx) {
        super(ctx);
        this.ctx = ctx;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Pins the window to the top and clears the dim flag, so the screen behind stays undimmed.
        lp.gravity = Gravity.TOP;
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(ACTION_LED_STATE_CHANGED);
        ctx.registerReceiver(mPPReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ctx.unregisterReceiver(mPPReceiver);
    }

    private void init() {
        setContentView(R.layout.transaction);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The Back key and outside touches cannot close the dialog; only the button handlers call
        // dismiss().
        setCancelable(false);

        mButtonType = BUTTON_PROGRESS;
        // mVisibleButtonView always points at whichever of the three overlaid button images is
        // visible, so setButton can hide it before showing the next one.
        mVisibleButtonView = findViewById(R.id.done_button_progress);
        mVisibleButtonView.setVisibility(View.VISIBLE);

        findViewById(R.id.done_button_image_ok).setVisibility(View.INVISIBLE);
        findViewById(R.id.done_button_image_receipt).setVisibility(View.INVISIBLE);

        findViewById(R.id.done_button).setOnClickListener((View v) -> {
            clickButton();
        });

        findViewById(R.id.done_button).setOnLongClickListener((View v) -> {
            return longClickButton();
        });

        findViewById(R.id.done_button).setOnLongClickListener((View v) -> {
            return longClickButton();
        });


    }

    /**
     * Circular reveal from the centre, from radius 0 to half the diagonal. For a 200x100 view,
     * cx=100, cy=50 and the radius is about 111.8. An unmeasured view has zero size and gets no
     * visible animation.
     */
    private void showAnimated(final View view) {
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        float finalRadius = (float) Math.hypot(cx, cy);
        Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, finalRadius);
        view.setVisibility(View.VISIBLE);
        anim.setDuration(500);
        anim.start();
    }

    /**
     * The reverse shrink; the view becomes INVISIBLE and completed runs only when the 500 ms
     * animation ends.
     */
    private void hideAnimated(final View view, final Runnable completed) {
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        float initialRadius = (float) Math.hypot(cx, cy);
        Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, initialRadius, 0);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.INVISIBLE);
                completed.run();
            }
        });
        anim.setDuration(500);
        anim.start();
    }

    /**
     * Indices 0 to 3 select led1 to led4; any other index matches no case and is ignored.
     */
    private void setLed(int led, boolean enabled) {
        View ledView = null;

        switch (led) {
            case 0:
                ledView = findViewById(R.id.led1);
                break;
            case 1:
                ledView = findViewById(R.id.led2);
                break;
            case 2:
                ledView = findViewById(R.id.led3);
                break;
            case 3:
                ledView = findViewById(R.id.led4);
                break;
        }

        if (ledView != null) {
            ledView.setBackgroundResource(enabled ? R.drawable.led_state_on : R.drawable.led_state_off);
        }
    }

    private void enableButton(boolean enabled) {
        findViewById(R.id.done_button).setClickable(enabled);
    }

    /**
     * The progress state also makes the button unclickable, so clickButton is not reached while
     * work is in progress.
     */
    private void setButton(int type) {
        mButtonType = type;
        switch (type) {
            case BUTTON_PROGRESS:
                enableButton(false);
                mVisibleButtonView.setVisibility(View.INVISIBLE);

                mVisibleButtonView = findViewById(R.id.done_button_progress);
                mVisibleButtonView.setVisibility(View.VISIBLE);
                break;
            case BUTTON_OK:
                enableButton(true);
                mVisibleButtonView.setVisibility(View.INVISIBLE);

                mVisibleButtonView = findViewById(R.id.done_button_image_ok);
                mVisibleButtonView.setVisibility(View.VISIBLE);
                break;
            case BUTTON_RECEIPT:
                enableButton(true);
                mVisibleButtonView.setVisibility(View.INVISIBLE);

                mVisibleButtonView = findViewById(R.id.done_button_image_receipt);
                mVisibleButtonView.setVisibility(View.VISIBLE);
                break;
        }
    }




    /**
     * Walks down the ContextWrapper chain through getBaseContext until it reaches an Activity. A
     * context that neither is nor wraps an Activity makes the final cast throw ClassCastException.
     */
    private static Activity unwrap(Context context) {
        for (; !(context instanceof Activity) && context instanceof ContextWrapper; context = ((ContextWrapper) context)
                .getBaseContext())
            ;
        return (Activity) context;
    }



    /**
     * In BUTTON_PROGRESS no case matches, so a click does nothing.
     */
    private void clickButton() {
        switch (mButtonType) {
            case BUTTON_OK:
                dismiss();
                break;
            case BUTTON_RECEIPT: {

                Intent intent = new Intent("com.caltaTia.pinpad.TRANSACTION_RESULT");
                // The extra key names come from string resources, so the receiving side must use
                // the same resource values.
                intent.putExtra(ctx.getString(R.string.EXTRA_RECEIPT), mReceipt);
                intent.putExtra(ctx.getString(R.string.EXTRA_AMOUNT_AUTHORIZED), CaltaTiaReceipt.getAuthorizedAmount());
                intent.putExtra(ctx.getString(R.string.EXTRA_AMOUNT_OTHER_AUTHORIZED), CaltaTiaReceipt.getAuthorizedAmountOther());
                intent.putExtra(ctx.getString(R.string.EXTRA_AUTHORIZATION_ID), CaltaTiaReceipt.getAuthorizationID());
                intent.putExtra(ctx.getString(R.string.EXTRA_REFERENCE_NUMBER), CaltaTiaReceipt.getReferenceNumber());

                // The check compares the exact class of ctx, so a PinpadActivity reached only
                // through a wrapper takes the broadcast branch instead.
                if ("com.caltaTia.pinpad.PinpadActivity".equals(ctx.getClass().getName()))
                {
                    unwrap(ctx).setResult(Activity.RESULT_OK, intent);   // в любом случае завершаем транзакцию, даже если не отдали код авторизации
                    // PinpadActivity.mCloseAfter decides whether the activity closes right after
                    // its result is set.
                    if(PinpadActivity.mCloseAfter) {
                        unwrap(ctx).finish();
                    }
                }
                else  // не стандартное приложение
                {
                    // setPackage limits delivery of the broadcast to receivers in this app's own
                    // package.
                    intent.setPackage(ctx.getPackageName());
                    unwrap(ctx).sendBroadcast(intent);
                }
                dismiss();
                break;
            }
        }
    }

    /**
     * A long click in the OK or receipt state only closes the dialog and returns true, so in the
     * receipt state nothing is delivered. In the progress state it returns false and the event is
     * not consumed.
     */
    private boolean longClickButton() {
        switch (mButtonType) {
            case BUTTON_OK:
                dismiss();
            case BUTTON_RECEIPT:
                dismiss();
                return true;
        }

        return false;
    }

    public void setStatus(int status, String title, String body) {

        View ledPanel = findViewById(R.id.led_panel);
        TextView msgTitle = findViewById(R.id.title);
        TextView msgBody = findViewById(R.id.body);
        ImageView image = findViewById(R.id.image);
        // The LED panel is made visible first; the error, receipt and rejected cases then hide it
        // again.
        ledPanel.setVisibility(View.VISIBLE);

        switch (status) {
            case STATUS_DEFAULT:
                msgTitle.setTextColor(ContextCompat.getColor(ctx, R.color.colorTransactionDialogTitleDefault));
                image.setVisibility(View.GONE);
                msgBody.setText("");
                break;
            case STATUS_MESSAGE:
                msgTitle.setTextColor(ContextCompat.getColor(ctx, R.color.colorTransactionDialogTitleDefault));
                // Only a title containing "21:" shows the image and the card-information body; any
                // other message clears both.
                if (title.contains("21:"))
                {
                    image.setVisibility(View.VISIBLE);
                    msgBody.setText(R.string.body_payment_card_information);
                } else {
                    image.setVisibility(View.GONE);
                    msgBody.setText("");
                }
                msgTitle.setText(title);
                break;
            case STATUS_ERROR: {
                ledPanel.setVisibility(View.GONE);
                msgTitle.setTextColor(ContextCompat.getColor(ctx, R.color.colorTransactionDialogTitleError));
                msgTitle.setText(title);
                image.setVisibility(View.GONE);
                msgBody.setText(body);
                break;
            }
            case STATUS_RECEIPT:
                ledPanel.setVisibility(View.GONE);
                msgTitle.setText(R.string.title_receipt);
                image.setVisibility(View.GONE);
                // The monospace face and 13sp size stay on the body view for any later status. The
                // title colour is left as set by the previous status.
                msgBody.setTypeface(Typeface.MONOSPACE);
                msgBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                mReceipt = body;
                msgBody.setText(body);
                break;
            case STATUS_REJECTED:
                ledPanel.setVisibility(View.GONE);
                msgTitle.setTextColor(ContextCompat.getColor(ctx, R.color.colorTransactionDialogTitleWarning));
                msgTitle.setText(title);
                image.setVisibility(View.GONE);
                msgBody.setText(body);
                break;
        }
    }

    public void showReceiptButton() {
        setButton(BUTTON_RECEIPT);
    }

    public void showOkButton() {
        setButton(BUTTON_OK);
    }

    public void showProgressButton() {
        setButton(BUTTON_PROGRESS);
    }

    public String getReceipt() {
        return mReceipt;
    }

    private class PinpadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state extra is a bitmask: bit 0 drives led1 up to bit 3 for led4. For example,
            // state 5 lights led1 and led3, and a missing extra defaults to 0 and turns all four
            // off.
            int state = intent.getIntExtra(EXTRA_STATE, 0);
            setLed(0, (state & 1) > 0);
            setLed(1, (state & 2) > 0);
            setLed(2, (state & 4) > 0);
            setLed(3, (state & 8) > 0);
        }
    }

}
