/*
 * Hosts the pinpad screen. It reads the amount and options from the launching intent, starts or
 * stops a status notification service, and puts six fragments in one container, showing one at a
 * time by hiding the active fragment and showing the chosen one. The bottom navigation switches to
 * payment or information directly. Its menu item opens a popup: purchase and void switch at once,
 * while terminal sums and system first ask for a merchant password. That password goes into a
 * check transaction whose results return through an inner ResultReceiver, which shows the
 * protected fragment on success or an error dialog otherwise.
 */
package com.caltaTia.pinpad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mirivo.datecspaysdk.Pinpad;
import com.mirivo.datecspaysdk.app.CaltaTiaService;
import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.mirivo.datecspaysdk.app.Translate;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class PinpadActivity extends AppCompatActivity {
    public static final String eventName = "com.caltaTia.pinpad.TRANSACTION_RESULT";
    /**
     * Holds a string resource id, not text; onCreate sets it to R.string.app_name and resolves it
     * only when building the notification title.
     */
    public static int mAppName;
    public static String mNotificationTitle;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public  static Activity activity;
    public static String mInternalPassword;
    /**
     * Read from the launching intent; defaults to true when the extra is absent.
     */
    public static boolean mCloseAfter;

    private FragmentManager mFragmentManager;
    /**
     * The fragment currently visible. Every switch hides this one, shows the target and then
     * reassigns it, so it must always point to a fragment already added to the container.
     */
    private Fragment mActiveFragment;
    private Fragment mPaymentFragment;
    private Fragment mInformationFragment;
    private Fragment mPurchasesMenuFrag;
    private Fragment mVoidMenuFrag;
    /**
     * Static, so each onCreate replaces it with a fresh SystemMenuFrag.
     */
    private static Fragment mSystemMenuFrag;
    private Fragment mTerminalSumsFrag;
    private PopupMenu popupMenu;

    /**
     * Last password typed in the dialog. It prefills the next dialog and is reset to empty on
     * every final result from the check transaction.
     */
    private String mMerchantPassword;
    public int amount_to_pay;
    private Context ctx;
    /**
     * Seconds passed to StatusNotificationService as "interval"; zero or less stops the service
     * instead of starting it.
     */
    private int mCheckStatusInterval = 0;

    /**
     * Switches between the fragments already added in onCreate. Payment and info switch
     * immediately; the menu item opens a popup of further screens.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navi_payment:
                    mFragmentManager.beginTransaction().hide(mActiveFragment).show(mPaymentFragment).commit();
                    mActiveFragment = mPaymentFragment;
                    return true;
                case R.id.navi_info:
                    mFragmentManager.beginTransaction().hide(mActiveFragment).show(mInformationFragment).commit();
                    mActiveFragment=mInformationFragment;
                    return true;
                case R.id.navi_menu:
                    // A new popup is built on every tap, anchored to the navigation item's own
                    // view.
                    popupMenu = new PopupMenu(getApplicationContext(), findViewById(R.id.navi_menu));
                    popupMenu.getMenuInflater().inflate(R.menu.menu_popup, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.pop_purchases:
                                    mFragmentManager.beginTransaction().hide(mActiveFragment).show(mPurchasesMenuFrag).commit();
                                    mActiveFragment = mPurchasesMenuFrag;
                                    break;
                                case R.id.pop_void:
                                    mFragmentManager.beginTransaction().hide(mActiveFragment).show(mVoidMenuFrag).commit();
                                    mActiveFragment = mVoidMenuFrag;
                                    break;
                                case R.id.pop_terminal_sum:
                                    // Protected entries do not switch here. The switch happens
                                    // only in MyReceiver, after the password check returns
                                    // transaction result 0.
                                    askForPassword(ctx, ResultType.passForTerminalSumMenu, ctx.getString(R.string.pop_mnu_terminal_sum));
                                    break;
                                case R.id.pop_system:
                                    askForPassword(ctx, ResultType.passForSystemMenu, ctx.getString(R.string.pop_mnu_system));
                                    break;
                            }
                            return true;
                        }
                    });
                    popupMenu.show();
                    return true;
                default:
                ;
            }
            // Unknown item ids return false, so the bottom navigation does not mark that item as
            // selected.
            return false;
        }
    };


    /**
     * Activity title captured in onCreate, before any screen changes it; onBackPressed restores
     * it.
     */
    private CharSequence mTitle;

    @Override
    public void onBackPressed() {
        // After the back stack pops a screen opened by PurchasesMenuFrag.showFragment, this
        // restores the navigation bar that showFragment hid, along with the original title.
        super.onBackPressed();
        navigationMenu.setVisibility(View.VISIBLE);
        setTitle(mTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //region Initialization of Intent Extras
        amount_to_pay = getIntent().getIntExtra(this.getString(R.string.EXTRA_AMOUNT_TO_PAY), 0);
        // A missing extra defaults to true; a missing interval extra defaults to 60.
        mCloseAfter = getIntent().getBooleanExtra(this.getString(R.string.EXTRA_CLOSE_AFTER_TRANSACTION), true);
        mCheckStatusInterval = getIntent().getIntExtra(this.getString(R.string.EXTRA_CHECK_STATUS_INTERVAL), 60);
        activity = this;
        mAppName = R.string.app_name;
        // Reapplies the application's configuration to the base context's resources before the
        // layout is inflated, so the layout uses that configuration.
        Configuration config = getApplicationContext().getResources().getConfiguration();
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.pinpad_activity);

        ctx = this;
        Intent statusNotification = new Intent(ctx, StatusNotificationService.class);
        // With the default 60, the service is started with extra "interval" = 60; with 0, any
        // running instance is stopped.
        if (mCheckStatusInterval > 0) {
            mNotificationTitle = ctx.getString(mAppName);
            statusNotification.putExtra("interval", mCheckStatusInterval);
            startService(statusNotification);
        } else {
            stopService(statusNotification);
        }

        //endregion

        //region Initialization of Fragments
        mTitle = getTitle();
        // Receives the amount from the intent, which is 0 when the extra is missing.
        mPaymentFragment = new PaymentsFragment(amount_to_pay);
        mInformationFragment = new PinpadInfoFragment();
        mPurchasesMenuFrag = new PurchasesMenuFrag();
        mSystemMenuFrag = new SystemMenuFrag();
        mVoidMenuFrag = new VoidMenuFrag();
        mTerminalSumsFrag = new TerminalSumMenuFrag();

        mFragmentManager = getSupportFragmentManager();
        // Every fragment except payment is added and hidden, each in its own transaction. Payment
        // is added last and left visible, matching mActiveFragment.
        mFragmentManager.beginTransaction().add(R.id.container, mTerminalSumsFrag).hide(mTerminalSumsFrag).commit();
        mFragmentManager.beginTransaction().add(R.id.container, mSystemMenuFrag).hide(mSystemMenuFrag).commit();
        mFragmentManager.beginTransaction().add(R.id.container, mVoidMenuFrag).hide(mVoidMenuFrag).commit();
        mFragmentManager.beginTransaction().add(R.id.container, mPurchasesMenuFrag).hide(mPurchasesMenuFrag).commit();
        mFragmentManager.beginTransaction().add(R.id.container, mInformationFragment).hide(mInformationFragment).commit();
        mFragmentManager.beginTransaction().add(R.id.container, mPaymentFragment).commit();
        mActiveFragment = mPaymentFragment;
        //endregion

        navigationMenu = findViewById(R.id.navigation);
        navigationMenu.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Both passwords start empty, so the first password dialog opens blank.
        mMerchantPassword = "";
        mInternalPassword = "";
    }

    @Override
    public void onDestroy() {
        // Sends an intent with action STOP_ACTION through startService, leaving the service to act
        // on that action itself. After that, the SDK pinpad is closed if one is open.
        Intent i = new Intent(this, StatusNotificationService.class);
        i.setAction("STOP_ACTION");
        startService(i);
        final Pinpad pinpad = CaltaTiaService.getPinpad();
        if (pinpad != null) {
            pinpad.close();
        }

        super.onDestroy();
    }

    /**
     * Inflates the password layout, forces the soft keyboard up and shows a dialog titled with the
     * menu name. On the keyboard's Done action it stores the trimmed text and starts the check
     * transaction for the menu given in passNeedFor.
     */
    public void askForPassword(final Context ctx, final ResultType passNeedFor, final String title) {

        @SuppressLint("InflateParams") // Dialog parent view is not available at the moment.
        final View textEntryView = LayoutInflater.from(ctx).inflate(R.layout.password_dialog, null);
        //region shows the possible custom keyboard as the dialog pop up
        if (null != textEntryView) {
            // Forces the keyboard open as the dialog appears; the Done handler toggles it again.
            final InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

        final AlertDialog.Builder alert = new AlertDialog.Builder(ctx);

        alert.setTitle(title);
        alert.setView(textEntryView);

        final AlertDialog pass_dialog = alert.create();
        pass_dialog.show();

        final TextInputLayout layPassInput = textEntryView.findViewById(R.id.lay_pass_Input);
        TextInputEditText edPassword = textEntryView.findViewById(R.id.ed_password);
        // Prefilled with the last entered password. Any check result clears it, so neither an
        // accepted nor a rejected password is offered again.
        edPassword.setText(mMerchantPassword);

        edPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Next returns false, so the system handles it. Done runs the check and also
                // returns false. Any other action returns true, which consumes it with no effect.
                if (id == EditorInfo.IME_ACTION_NEXT) {
                    return false;
                } else if (id == EditorInfo.IME_ACTION_DONE) {
                    layPassInput.setHint(ctx.getString(R.string.password));
                    pass_dialog.dismiss();
                    // The text is read after dismiss; the detached view still holds what was
                    // typed.
                    mMerchantPassword = edPassword.getText().toString().trim();
                    startTransactionCHECK_MERCHANT_PASSWORDS(ctx, passNeedFor);

                    if(null != textEntryView) {
                        final InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Toggles the soft keyboard again, reversing the forced show from when the
                        // dialog opened.
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                    return false;
                }
                return true;

            }
        });
    }

    /**
     * Builds a merchant-password check with transaction code 35 and the stored password, then
     * starts it with a MyReceiver. If building or starting throws, the progress dialog is
     * dismissed if the receiver already exists, and the exception message is shown as a toast.
     */
    private void startTransactionCHECK_MERCHANT_PASSWORDS(Context ctx, ResultType passNeedFor) {
        MyReceiver receiver = null;
        try {
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(35)
                    .setPasswordType(CaltaTiaTransaction.PasswordType.MerchantPassword)
                    .setPassword(mMerchantPassword)
                    .build();

            // new Handler() binds to the calling thread's looper, so results arrive on the UI
            // thread when this runs from the dialog's editor action.
            receiver = new MyReceiver(ctx, passNeedFor, new Handler());
            transaction.startService(ctx, receiver);

        } catch (Exception e) {
            e.printStackTrace();
            if (receiver != null) {
                receiver.mProgressDialog.dismiss();
            }
            Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Remembers which menu asked for the password. Its constructor opens an indeterminate progress
     * dialog that result codes 1 and 2 dismiss.
     */
    private class MyReceiver extends ResultReceiver {
        private
        final Context ctx;

        private ProgressDialog mProgressDialog;
        private ResultType resultType;

        public MyReceiver(Context ctx, ResultType resultType, Handler handler) {
            super(handler);

            this.ctx = ctx;
            this.resultType = resultType;

            // Starts with an empty title and message; result codes 4 and 0 fill them in.
            mProgressDialog = ProgressDialog.show(ctx, "", "", true);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            switch (resultCode) {
                case 4:
                    mProgressDialog.setTitle(resultData.getString("emv2_ui_message_id"));
                    break;
                case 0:
                    mProgressDialog.setMessage(ctx.getString(R.string.authorization));
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                    break;
                case 1:
                    mProgressDialog.dismiss();

                    // Every result clears the stored password. Result 0 shows the menu that
                    // requested the password; any other result shows the error text.
                    int result = resultData.getInt("transaction_result");
                    switch (result) {
                        case 0:
                            mMerchantPassword = "";
                            // resultType picks the protected fragment that was requested when the
                            // password dialog was opened.
                            switch (resultType){
                                case passForSystemMenu:
                                    mFragmentManager.beginTransaction().hide(mActiveFragment).show(mSystemMenuFrag).commit();
                                    mActiveFragment = mSystemMenuFrag;
                                    break;
                                case passForTerminalSumMenu:
                                    mFragmentManager.beginTransaction().hide(mActiveFragment).show(mTerminalSumsFrag).commit();
                                    mActiveFragment = mTerminalSumsFrag;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 1:
                            mMerchantPassword = "";
                            int transactionErrorCode = resultData.getInt("transaction_error_code");
                            // Message layout: declined text, a blank line, the translated pinpad
                            // error, a newline, then the host error text or nothing when
                            // checkHostCode returns an empty string.
                            String message = ctx.getString(R.string.transaction_declined) + "\n\n" +
                                    new Translate(ctx).getPinpadError(transactionErrorCode);

                            message += "\n" + checkHostCode(resultData);
                            showResultDialog(ctx.getString(R.string.title_transaction_complete), message);
                            break;
                        // Any transaction result other than 0 or 1 builds the same message, headed
                        // by the general transaction-error text.
                        default:
                            mMerchantPassword = "";
                            transactionErrorCode = resultData.getInt("transaction_error_code");
                            message = ctx.getString(R.string.transaction_error) + "\n\n" +
                                    new Translate(ctx).getPinpadError(transactionErrorCode);

                            message += "\n" + checkHostCode(resultData);
                            showResultDialog(ctx.getString(R.string.title_transaction_complete), message);
                            break;
                    }
                    break;
                case 2:
                    mProgressDialog.dismiss();

                    int errorCode = resultData.getInt("error_code");
                    String title;
                    // Error code 2 gives invalid data, 3 communication error and 4 the
                    // pinpad-error text followed by its number; for example, pinpad_error_code 17
                    // appends "17". Any other code gives the general error text.
                    switch (errorCode) {
                        case 2:
                            title = ctx.getString(R.string.invalid_data);
                            break;
                        case 3:
                            title = ctx.getString(R.string.communication_error);
                            break;
                        case 4:
                            int pinpad_error_code = resultData.getInt("pinpad_error_code");
                            title = ctx.getString(R.string.pinpad_error) + pinpad_error_code;
                            break;
                        default:
                            title = ctx.getString(R.string.general_error);
                            break;
                    }

                    title += "\n\n" + resultData.getString("error_message");
                    showResultDialog(ctx.getString(R.string.transaction_error), title);
                    break;
            }
        }

        /**
         * Cancelable dialog with a single OK button. The message TextView is looked up only after
         * show(), since the dialog's content view is created then; it is set to 11sp monospace.
         */
        private void showResultDialog(String title, String text) {
            final android.app.AlertDialog.Builder dlg = new android.app.AlertDialog.Builder(ctx);
            dlg.setTitle(title);
            dlg.setMessage(text);
            dlg.setCancelable(true);
            dlg.setPositiveButton(ctx.getText(R.string.OK),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            android.app.AlertDialog alertDialog = dlg.create();
            alertDialog.show();
            // Make the textview monospace.
            TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            textView.setTypeface(Typeface.MONOSPACE);
        }

        /**
         * Returns the translated host error when "transaction_host_code" is present, otherwise an
         * empty string.
         */
        private String checkHostCode(Bundle resultData) {
            String message;
            if (resultData.containsKey("transaction_host_code")) {
                // The value is read as an Object and unboxed, so the key must hold an Integer.
                int hostError = (int) resultData.get("transaction_host_code");
                message = new Translate(ctx).getHostError(hostError);
            } else
                message = "";
            return message;
        }
    }

    private BottomNavigationView navigationMenu;

    /**
     * Which protected menu a password check unlocks.
     */
    private enum ResultType{
        passForSystemMenu,
        passForTerminalSumMenu
    }
}
