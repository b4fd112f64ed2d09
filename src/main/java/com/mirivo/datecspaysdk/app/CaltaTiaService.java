/*
 * Runs one pinpad operation for each incoming intent on the IntentService worker thread, and
 * reports progress and results through the caller's ResultReceiver. onHandleIntent builds a
 * CaltaTiaTransaction from the extras and passes it to processTransaction. That method powers the
 * pinpad through PinpadManager, opens a socket, wraps it in a Pinpad, registers listeners and
 * dispatches on the transaction type to a command-specific method. Asynchronous operations rely on
 * the listeners filling a shared result buffer and raising mTransactionCompleted under
 * mTransactionLocker, which waitForTransactionEnd polls until completion, disconnect or idle
 * timeout. The nested TransactionHelper encodes outgoing request TLV data and parses response TLV
 * data, while onHandleIntent maps failures to ERROR_* codes in a STATUS_ERROR bundle.
 */
package com.mirivo.datecspaysdk.app;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.android.pinpad.Information;
import com.android.pinpad.PinpadManager;
import com.android.pinpad.PinpadSocket;
import com.mirivo.datecspaysdk.Pinpad;
import com.mirivo.datecspaysdk.PinpadConnectionListener;
import com.mirivo.datecspaysdk.PinpadException;
import com.mirivo.datecspaysdk.PinpadInfo;
import com.mirivo.datecspaysdk.PinpadMenuInfo;
import com.mirivo.datecspaysdk.PinpadTransactionListener;
import com.mirivo.datecspaysdk.R;
import com.mirivo.datecspaysdk.tlv.BerTlv;
import com.mirivo.datecspaysdk.tlv.Tag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaltaTiaService extends IntentService implements CaltaTiaTags {

    private static final String TAG = "CaltaTiaService";

    /**
     * Monitor shared by the listener callbacks and waitForTransactionEnd. The callbacks set
     * mTransactionCompleted and notify on it, and the waiting loop waits on it for up to one
     * second at a time.
     */
    private final Object mTransactionLocker = new Object();
    /**
     * Idle-time limit in milliseconds, compared against pinpad.getIdleTime() in
     * waitForTransactionEnd; the default of 180000 is three minutes. It is a public static
     * non-final field, so a change applies to every later wait, and also to a wait already
     * looping, because the loop rereads it on each pass.
     */
    public static int MAX_TRANSACTION_TIME = 180000;

    /**
     * Static, so it outlives a single service instance. processTransaction stores each newly
     * created Pinpad here, the finally block and onDestroy close whatever it holds, and getPinpad
     * exposes it. It is never reset to null, so after a run it still refers to the closed device.
     */
    private static Pinpad pinpad;
    /**
     * Set only in processTransaction from PinpadManager.getInstance. getManager, getStatus and
     * getInformation read it, so it is null until the first intent is handled, and getStatus or
     * getInformation would then throw NullPointerException.
     */
    private PinpadManager manager;

    //Result codes
    public static final int STATUS_STARTED = 0x0;
    /**
     * onHandleIntent sends STATUS_STARTED first, then STATUS_COMPLETED on success or STATUS_ERROR
     * from its catch blocks. STATUS_REPORT_RECORD and STATUS_UI_UPDATE messages arrive in between,
     * from the report loop and the EMV listener.
     */
    public static final int STATUS_COMPLETED = 0x1;
    public static final int STATUS_ERROR = 0x2;
    public static final int STATUS_REPORT_RECORD = 0x3;
    public static final int STATUS_UI_UPDATE = 0x4;

    /**
     * Only EXTRA_RECEIVER is read directly in this class; the other input keys travel inside the
     * extras bundle given to CaltaTiaTransaction.builder. EXTRA_TRANSACTION_DATA and the result,
     * error, reference number, authorization and host code keys are written into reply bundles
     * here.
     */
    public static final String EXTRA_RECEIVER = "receiver";
    public static final String EXTRA_TRANSACTION_TYPE = "transaction_type";
    public static final String EXTRA_TRANSACTION_AMOUNT_OTHER = "transaction_amount_other";
    public static final String EXTRA_TRANSACTION_AMOUNT = "transaction_amount";
    public static final String EXTRA_TRANSACTION_TAGS = "transaction_tags";
    public static final String EXTRA_TRANSACTION_DATE = "transaction_date";
    public static final String EXTRA_TRANSACTION_SERVICE = "transaction_service";
    public static final String EXTRA_TRANSACTION_REFERENCE_CODE = "transaction_reference_code";
    public static final String EXTRA_TRANSACTION_REFERENCE_NUMBER = "transaction_reference_number";
    public static final String EXTRA_TRANSACTION_AUTHORIZATION_CODE = "transaction_authorization_code";
    public static final String EXTRA_TRANSACTION_PASSWORD = "transaction_password";
    public static final String EXTRA_TRANSACTION_RESULT_CODE = "transaction_result";
    public static final String EXTRA_TRANSACTION_ERROR_CODE = "transaction_error_code";
    public static final String EXTRA_TRANSACTION_DATA = "transaction_data";
    public static final String EXTRA_TRANSACTION_HOST_IP = "host_ip";
    public static final String EXTRA_TRANSACTION_KEYS_IP = "keys_ip";
    public static final String EXTRA_TRANSACTION_TMS_IP = "tms_ip";
    public static final String EXTRA_TRANSACTION_HOST_CODE = "transaction_host_code";

    /**
     * Key of the user interface message sent with {@link #STATUS_UI_UPDATE}
     */
    public static final String EMV2_UI_MESSAGE = "emv2_ui_message_id";

    /**
     * for check pinpad password
     */
    public static final String EXTRA_TRANSACTION_PASSWORD_TYPE = "password_type";

    /**
     * for Search receipt transaction
     */
    public static final String EXTRA_TRANSACTION_RECEIPT_TO_SEARCH = "transaction_rec_to_search";

    /**
     * Reply keys filled by processDeviceInformationTransaction and
     * processMenuInformationTransaction. INFO_SN, INFO_TID and INFO_SOFT_VER are shared by both,
     * so a caller reads the same keys whichever of the two types it requested.
     */
    public static final String INFO_MENU_TYPE = "menuType";
    public static final String INFO_SOFT_VER = "version";
    public static final String INFO_MODEL = "model";
    public static final String INFO_SN = "serialNumber";
    public static final String INFO_TID = "terminalID";
    public static final String INFO_MID = "INFO_MID";
    public static final String INFO_SOFT_DATE = "INFO_SOFT_DATE";
    public static final String INFO_SOFT_TIME = "INFO_SOFT_TIME";

    public static final String INFO_AUTH_IP = "AUTH_IP";
    public static final String INFO_AUTH_PORT = "AUTH_PORT";
    public static final String INFO_KEY_LOAD_IP = "KEY_LOAD_IP";
    public static final String INFO_KEY_LOAD_PORT = "KEY_LOAD_PORT";
    public static final String INFO_TMS_IP = "TMS_IP";
    public static final String INFO_TMS_PORT = "TMS_PORT";
    public static final String INFO_AUTH_NII_HOS = "AUTH NII HOST";
    public static final String INFO_KMC_NII_HOS = "KMC_NII_HOS";
    public static final String INFO_SYSTEM_KEYS_STATE = "SYSTEM KEYS STATE";

    /**
     * The following constants define the different error types that can occur during a transaction.
     */

    public static final int ERROR_GENERAL = 1;          //General internal errors
    /**
     * Used for any IllegalArgumentException, including the unknown-type rejection in
     * startTransaction and the NumberFormatException a non-numeric port throws in buildIPPort.
     */
    public static final int ERROR_INVALID_DATA = 2;     //Invalid input data
    /**
     * Used for any IOException: a failed socket open, the "Connection is closed" cases after an
     * empty result buffer, and type 194, which always ends this way.
     */
    public static final int ERROR_CONNECTION_FAILED = 3;//I/O related errors
    public static final int ERROR_PINPAD_FAILED = 4;    //Pinpad errors

    /**
     * The following constants define the Transaction result codes */
    public static final int TRANSACTION_RESULT_APPROVED = 0x0;
    public static final int TRANSACTION_RESULT_DECLINED = 0x1;
    public static final int TRANSACTION_RESULT_ERROR = 0x2;

    /**
     * Contains String message for any error occurs during a transaction.
     */
    public static final String EXTRA_ERROR_MESSAGE = "error_message";

    /**
     * Contains int code of the error occurred during the transaction
     * Possible values are:
     * <ul>
     *     <li>ERROR_GENERAL = 1   - General internal errors
     *     <li>ERROR_INVALID_DATA = 2 - Invalid input data
     *     <li>ERROR_CONNECTION_FAILED = 3 - I/O related error
     *     <li>ERROR_PINPAD_FAILED = 4 - Pinpad error {@link #EXTRA_PINPAD_ERROR_CODE}
     * </ul>
     */
    public static final String EXTRA_ERROR_CODE = "error_code";

    /**
     * Contains int code of the pinpad error occurred during the transaction
     * Possible values are PinpadException.ERROR_*
     * This extra is valid when an error occur and {@link com.mirivo.datecspaysdk.app.CaltaTiaService#EXTRA_ERROR_CODE}
     * is equal to {@link com.mirivo.datecspaysdk.app.CaltaTiaService#ERROR_PINPAD_FAILED}
     */
    public static final String EXTRA_PINPAD_ERROR_CODE = "pinpad_error_code";

    /**
     * Extra key for the keys operation type
     */
    public static final String EXTRA_KEYS_OPERATION_TYPE = "KeysOperationType";

    /**
     * The permitted amount of time for a transaction to complete in milliseconds.
     * @return Current setup timeout value for transaction
     */
    public static int getMaxTransactionTime() {
        // Reads the shared static limit, so the value is the same for every service instance.
        return MAX_TRANSACTION_TIME;
    }

    /**
     * Set the permitted amount of time for a transaction to complete in milliseconds.
     * The timeout expires if some activity is not detected with
     * the transaction during the specified period.
     *
     * @param millis Maximum transaction time in millis
     */
    public static void setMaxTransactionTime(int millis) {
        // No range check is made. The value is compared directly against the pinpad idle time, so
        // zero or a negative value makes every wait return at once.
        MAX_TRANSACTION_TIME = millis;
    }

    /**
     * The caller's receiver, taken from EXTRA_RECEIVER at the start of each intent. The listener
     * callbacks and processReportTransaction send through it, so it must be set before
     * processTransaction runs.
     */
    private ResultReceiver mReceiver;

    /**
     * Reset to false for each intent in onHandleIntent, set to true by the disconnect and
     * transaction-complete callbacks, and read by waitForTransactionEnd. Without the reset, a flag
     * left true by the previous intent would make the next wait return immediately.
     */
    private boolean mTransactionCompleted = false;

    /**
     * The name passed to IntentService names its worker thread. Intents are handled there one at a
     * time, which is what lets mReceiver and mTransactionCompleted be plain per-run fields.
     */
    public CaltaTiaService() {
        super(CaltaTiaService.class.getName());
    }

    public PinpadManager getManager() {
        return manager;
    }

    /**
     * Returns current Pinpad object
     * @return Current pinpad device
     */
    @SuppressWarnings("unused")
    public static Pinpad getPinpad() {
        return pinpad;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // data collects the results of processTransaction and is sent only on success. Each catch
        // block replaces it with a fresh bundle, so results written before a failure never reach
        // the caller.
        Bundle extras = intent.getExtras();
        Bundle data = new Bundle();

        Log.d(TAG, "Start service with bundle " + extras);

        mReceiver = intent.getParcelableExtra(EXTRA_RECEIVER);
        mTransactionCompleted = false;
        try {
            // STATUS_STARTED goes out before any pinpad work, so the caller learns of the start
            // even when building the transaction fails right after with IllegalArgumentException.
            mReceiver.send(STATUS_STARTED, Bundle.EMPTY);
            // Building the transaction happens inside the try, so anything the builder throws is
            // mapped by the catch blocks below like any other failure.
            processTransaction(CaltaTiaTransaction.builder(extras).build(), data);
            mReceiver.send(STATUS_COMPLETED, data);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Invalid data", e);

            data = new Bundle();
            data.putInt(EXTRA_ERROR_CODE, ERROR_INVALID_DATA);
            data.putString(EXTRA_ERROR_MESSAGE, e.getMessage());
            mReceiver.send(STATUS_ERROR, data);
        } catch (PinpadException e) {
            Log.e(TAG, "Pinpad error", e);

            data = new Bundle();
            data.putInt(EXTRA_ERROR_CODE, ERROR_PINPAD_FAILED);
            data.putString(EXTRA_ERROR_MESSAGE, e.getMessage());
            data.putInt(EXTRA_PINPAD_ERROR_CODE, e.getErrorCode());
            mReceiver.send(STATUS_ERROR, data);
        } catch (IOException e) {
            Log.e(TAG, "I/O error", e);

            data = new Bundle();
            data.putInt(EXTRA_ERROR_CODE, ERROR_CONNECTION_FAILED);
            data.putString(EXTRA_ERROR_MESSAGE, e.getMessage());
            mReceiver.send(STATUS_ERROR, data);
        } catch (Exception e) {
            Log.e(TAG, "General error", e);

            data = new Bundle();
            data.putInt(EXTRA_ERROR_CODE, ERROR_GENERAL);
            data.putString(EXTRA_ERROR_MESSAGE, e.getMessage());
            mReceiver.send(STATUS_ERROR, data);
        }

        Log.d(TAG, "Stop service");
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The static pinpad is closed again here when the service is destroyed, after the finally
        // block in processTransaction has normally closed it already.
        if (pinpad != null) {
            pinpad.close();
        }
    }

    private void processTransaction(CaltaTiaTransaction transaction, Bundle data) throws IOException, InterruptedException {
        Log.d(TAG, "Establish connection with pinpad");

        // turnOn is called before openPinpad. A null socket from openPinpad becomes an
        // IOException, which reaches the caller as ERROR_CONNECTION_FAILED.
        manager = PinpadManager.getInstance(getApplicationContext());
        manager.turnOn();

        PinpadSocket socket = manager.openPinpad();
        if (socket == null) {
            Log.e(TAG, "Failed to open pinpad_info socket");

            throw new IOException("Failed to open pinpad_info socket");
        }

        final InputStream is = socket.getInputStream();
        final OutputStream os = socket.getOutputStream();
        final Pinpad internalPinpad;
        try {
            // The new Pinpad goes into both the local variable used for all commands and the
            // static field that the finally block and onDestroy close.
            internalPinpad = pinpad = new Pinpad(is, os);
            internalPinpad.setDebug(false);

            // Shared buffer. onTransactionComplete appends completion responses here, and
            // processGenericTransaction and processStartKeysLoad check its size after waiting to
            // tell a completed transaction from a disconnect or timeout.
            final ByteArrayOutputStream result = new ByteArrayOutputStream();

            // A disconnect ends any wait in waitForTransactionEnd without writing to result. The
            // callers then see an empty buffer and turn it into "Connection is closed".
            internalPinpad.setConnectionListener(new PinpadConnectionListener() {
                @Override
                public void onDisconnect() {
                    Log.d(TAG, "onDisconnect");

                    synchronized (mTransactionLocker) {
                        mTransactionCompleted = true;
                        mTransactionLocker.notify();
                    }
                }
            });

            // The EMV listener forwards user-interface prompts and application lists to the
            // caller. The DCC, PIN, authorisation and finish callbacks only log.
            internalPinpad.setEmv2Listener(new Pinpad.Emv2Listener() {
                @Override
                public void onUpdateUserInterface(int messageId, int messageArg0, int messageArg1) {
                    Log.d(TAG, "Update user interface");
                    String status;

                    // All the work sits inside try/catch, so a failing string lookup or receiver
                    // send is printed and dropped instead of propagating into the pinpad's
                    // callback.
                    try {
                        Context context = getApplicationContext();

                        // Maps pinpad message ids to localized strings, with 255 becoming plain
                        // "N/A". For example, id 9 is sent as "9: " followed by the
                        // EV_PLEASE_ENTER_PIN text.
                        switch (messageId) {
                            case 255:
                                status = "N/A";
                                break;
                            case 0:
                                status = context.getString(R.string.EV_NOT_WORKING);
                                break;
                            case 3:
                                status = context.getString(R.string.EV_APPROVED);
                                break;
                            case 7:
                                status = context.getString(R.string.EV_DECLINED);
                                break;
                            case 9:
                                status = context.getString(R.string.EV_PLEASE_ENTER_PIN);
                                break;
                            case 15:
                                status = context.getString(R.string.EV_ERROR_PROCESSING);
                                break;
                            case 16:
                                status = context.getString(R.string.EV_REMOVE_CARD);
                                break;
                            case 33:
                                status = context.getString(R.string.EV_PRESENT_CARD_AGAIN);
                                break;
                            case 29:
                                status = context.getString(R.string.EV_INSERT_CARD);
                                break;
                            case 32:
                                status = context.getString(R.string.EV_SEE_PHONE);
                                break;
                            case 21:
                                status = context.getString(R.string.EV_PRESENT_CARD);
                                break;
                            case 20:
                                status = context.getString(R.string.EV_IDLE);
                                break;
                            case 22:
                                status = context.getString(R.string.EV_PROCESSING);
                                break;
                            case 23:
                                status = context.getString(R.string.EV_CARD_READ_OK_REMOVE);
                                break;
                            case 24:
                                status = context.getString(R.string.TRY_OTHER_INTERFACE);
                                break;
                            case 25:
                                status = context.getString(R.string.EV_CARD_COLLISION);
                                break;
                            case 26:
                                status = context.getString(R.string.EV_SIGN_APPROVED);
                                break;
                            case 27:
                                status = context.getString(R.string.EV_ONLINE_AUTHORISATION);
                                break;
                            case 28:
                                status = context.getString(R.string.EV_TRY_OTHER_CARD);
                                break;
                            case 30:
                                status = context.getString(R.string.EV_CLEAR_DISPLAY);
                                break;
                            // Ids without a case, such as 1, produce "N/A 1", so the caller still
                            // sees the raw id.
                            default:
                                status = "N/A " + messageId;
                                break;
                        }

                        Log.d(TAG, "  Message: " + status);
                        // Each UI message goes out in its own bundle. The text has the form
                        // "id: message", and unknown ids read "N/A id".
                        Bundle uiData = new Bundle();
                        uiData.putString(EMV2_UI_MESSAGE, messageId + ": " + status);
                        mReceiver.send(STATUS_UI_UPDATE, uiData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTransactionFinish(byte[] emvData) {
                    Log.d(TAG, "Transaction finish");
                }

                @Override
                public void onApplicationSelection(byte[] applications) {
                    Log.d(TAG, "Application selection");
                    // The list goes out in its own bundle, like the other UI messages.
                    Bundle uiData = new Bundle();
                    // The application list bytes are forwarded unparsed under
                    // EXTRA_TRANSACTION_DATA. The fixed message text lets the caller tell this
                    // update apart from the prompt messages.
                    uiData.putByteArray(EXTRA_TRANSACTION_DATA, applications);
                    uiData.putString(EMV2_UI_MESSAGE, "SELECT CHIP APPLICATION");
                    mReceiver.send(STATUS_UI_UPDATE, uiData);
                }

                @Override
                public void onDCCRequest(byte[] emvData) {
                    Log.d(TAG, "DCC request");

                }

                @Override
                public void onPinRequest(byte[] emvData) {
                    Log.d(TAG, "PIN request");

                }

                @Override
                public void onOnlineAuthorisationRequest(byte[] emvData) {
                    Log.d(TAG, "Authorisation Request");

                }
            });
            internalPinpad.setTransactionListener(new PinpadTransactionListener() {
                @Override
                public void onTransactionComplete(byte[] response) {
                    // Writes into result and sets the flag under mTransactionLocker, so a waiter
                    // woken by notify finds the bytes already in the buffer. A second completion
                    // would append to the same buffer.
                    Log.d(TAG, "onTransactionComplete: " + response.length);

                    synchronized (mTransactionLocker) {
                        try {
                            result.write(response);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        mTransactionCompleted = true;
                        mTransactionLocker.notify();
                    }
                }
            });

            Log.d(TAG, "Ping device");
            // The ping runs before any dispatch, so an unresponsive device fails the intent before
            // any command or transaction is started.
            internalPinpad.ping();

            Log.d(TAG, "Start transaction " + transaction.getTransactionType());
            // Types with a direct command are handled here. Every other type falls to the default
            // branch and into processGenericTransaction, where startTransaction rejects unknown
            // types with IllegalArgumentException.
            switch (transaction.getTransactionType()) {
                // Sets the pinpad clock from the transaction date and puts nothing in the reply
                // bundle.
                case 193: {
                    Calendar date = transaction.getDate();
                    internalPinpad.setRTC(date);
                    break;
                }
                case 195:
                    processDeviceInformationTransaction(internalPinpad, data);
                    break;

                case 198:
                    processMenuInformationTransaction(internalPinpad, data);
                    break;

                case 26:
                    processGetPinpadStatus(internalPinpad, data);
                    break;

                case 194: // wait for disconnect, then close
                    // The wait ends on disconnect or once idle time reaches MAX_TRANSACTION_TIME.
                    // This path always ends in an IOException. The caller therefore gets
                    // STATUS_ERROR with ERROR_CONNECTION_FAILED, never STATUS_COMPLETED.
                    waitForTransactionEnd(internalPinpad);

                    internalPinpad.close();
                    throw new IOException("Connection is closed");

                // Both key-read types send their own type number as the command byte, with an
                // empty payload.
                case 30: // get keys
                case 31: // get extended keys
                    processGetKeys(internalPinpad, transaction.getTransactionType(), data);
                    break;

                case 32:
                    processEditCommParam(internalPinpad, transaction, data);
                    break;

                case 33:
                    processStartKeysLoad(internalPinpad, transaction, result, data);
                    break;
                // Streams report records to the caller as STATUS_REPORT_RECORD messages, and the
                // final bundle stays empty.
                case 192:
                    processReportTransaction(internalPinpad, transaction);
                    break;
                case 11:
                    processDeleteBatch(internalPinpad, transaction);
                    break;
                case 12:
                    processClearReversal(internalPinpad, transaction);
                    break;
                case 197:
                    processLastReceipt(internalPinpad, transaction, data);
                    break;
                case 196:
                    processSearchReceipt(internalPinpad, transaction, data);
                    break;
                case 35:
                    processCheckPinpadPassword(internalPinpad, transaction);
                    break;

                default:
                    // Type 10 first streams the report records, then runs the same type as a full
                    // transaction over the same connection. Other types go straight to the
                    // transaction.
                    switch (transaction.getTransactionType()) {
                        case 10:
                            processReportTransaction(internalPinpad, transaction);
                            processGenericTransaction(internalPinpad, transaction, result, data);
                            break;
                        default:
                            processGenericTransaction(internalPinpad, transaction, result, data);
                    } break;
            }
        } finally {
            // Closes the static pinpad whether the dispatch succeeded or threw. The sleep can
            // throw InterruptedException, which is why processTransaction declares it and
            // onHandleIntent reports it as ERROR_GENERAL.
            if (pinpad != null) {
                pinpad.close();

                //Short pause after closing the connection
                Thread.sleep(50);
            }
        }
    }

    /**
     * Sends command 11 with the password bytes, in the platform default charset, as the whole
     * payload, and keeps no reply data. A null password throws NullPointerException, which is
     * reported as ERROR_GENERAL.
     */
    private void processDeleteBatch(Pinpad pinpad, CaltaTiaTransaction transaction) throws IOException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        buffer.write(transaction.getPassword().getBytes());

        pinpad.startCommand((byte) 11, buffer.toByteArray());
    }

    /**
     * Same payload layout as processDeleteBatch, differing only in command byte 12.
     */
    private void processClearReversal(Pinpad pinpad, CaltaTiaTransaction transaction) throws IOException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        buffer.write(transaction.getPassword().getBytes());

        pinpad.startCommand((byte) 12, buffer.toByteArray());
    }

    /**
     * Sends command 33 with a single byte holding the operation type. For the three remote types,
     * it then waits for completion and parses the result the same way processGenericTransaction
     * does. Other types return right after the command with no reply data.
     */
    private void processStartKeysLoad(Pinpad pinpad, CaltaTiaTransaction transaction, ByteArrayOutputStream result, Bundle data) throws IOException {
        pinpad.startCommand((byte) 33, new byte[]{(byte)transaction.getKeyOperationType()});


        // The type is looked up by ordinal only after the command has been sent. An out-of-range
        // value therefore fails with ArrayIndexOutOfBoundsException, reported as ERROR_GENERAL,
        // after the pinpad has already received it.
        CaltaTiaTransaction.KeysOperationType type = CaltaTiaTransaction.KeysOperationType.values()[transaction.getKeyOperationType()];
        if (type == CaltaTiaTransaction.KeysOperationType.INIT_KEYS_REMOTE ||
                type == CaltaTiaTransaction.KeysOperationType.UPDATE_KEYS_REMOTE ||
                type == CaltaTiaTransaction.KeysOperationType.DECOMMISSION_KEYS_REMOTE){

            waitForTransactionEnd(pinpad);

            // A non-empty result means onTransactionComplete fired; an empty one after the wait
            // means a disconnect or an idle timeout.
            if (result.size() > 0) {

                byte[] tags = transaction.getTags();
                if (tags != null) {
                    pinpad.readTags(tags, result);
                }
                byte[] response = result.toByteArray();

                TransactionHelper.parseResponse(response, data);
                data.putByteArray(EXTRA_TRANSACTION_DATA, response);
                try {
                    pinpad.closeTransaction();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                throw new IOException("Connection is closed");
            }
        }
    }

    /**
     * The command byte is the transaction type itself, 30 or 31 from the dispatch, and the raw
     * response goes back unparsed under EXTRA_TRANSACTION_DATA.
     */
    private void processGetKeys(Pinpad pinpad, int transactionType, Bundle data) throws IOException {
        byte[] startCommandResponse =  pinpad.startCommand((byte)transactionType, new byte[0]);
        data.putByteArray(EXTRA_TRANSACTION_DATA, startCommandResponse);
    }

    /**
     * Same raw pass-through as processGetKeys, with the fixed command 26.
     */
    private void processGetPinpadStatus(Pinpad pinpad, Bundle data) throws IOException {
        byte[] startCommandResponse =  pinpad.startCommand((byte) 26, new byte[0]);
        data.putByteArray(EXTRA_TRANSACTION_DATA, startCommandResponse);
    }

    /**
     * Fetches report records one by one and sends each to the caller immediately in its own
     * STATUS_REPORT_RECORD bundle, rather than collecting them. The first call passes firstRecord
     * true and later calls pass false. An empty report ends on the first call with error code 8
     * and sends nothing; any other pinpad error stops the loop and propagates.
     */
    private void processReportTransaction(Pinpad pinpad,
                                          CaltaTiaTransaction transaction) throws IOException {
        byte[] tags = transaction.getTags();
        if (tags == null) {
            // A null tag list is replaced by an empty one, so getReportTags always receives an
            // array.
            tags = new byte[0];
        }

        boolean firstRecord = true;
        while (true) {
            try {
                byte[] response = pinpad.getReportTags(firstRecord, tags);
                firstRecord = false;

                Bundle data = new Bundle();
                data.putByteArray(EXTRA_TRANSACTION_DATA, response);
                mReceiver.send(STATUS_REPORT_RECORD, data);
            } catch (PinpadException e) {
                // error code 8 marks the end of the report
                if (e.getErrorCode() == 8) {
                    break;
                }

                throw e;
            }
        }
    }

    private void processLastReceipt(Pinpad pinpad,
                                    CaltaTiaTransaction transaction, Bundle data) throws IOException {
        byte[] tags = transaction.getTags();
        if (tags == null) {
            tags = new byte[0];
        }
            try {
                // Reads a single record through the int overload of getReportTags with argument 3,
                // and returns the raw bytes under EXTRA_TRANSACTION_DATA.
                byte[] response = pinpad.getReportTags(3, tags);
                ByteBuffer buffer = ByteBuffer.wrap(response);

                final Map<Integer, BerTlv> report = new HashMap<Integer, BerTlv>();
                // The response is walked as consecutive BER-TLV objects into a map keyed by tag,
                // where a later duplicate tag replaces an earlier entry.
                while (buffer.hasRemaining()) {
                    BerTlv tlv = BerTlv.create(buffer);
                    report.put(tlv.getTag().toIntValue(), tlv);
                }
                data.putByteArray(EXTRA_TRANSACTION_DATA, response);
            } catch (PinpadException e) {
                // Here error code 8 means no record is available. The method returns with no data,
                // so the caller gets STATUS_COMPLETED without EXTRA_TRANSACTION_DATA.
                if (e.getErrorCode() == 8) {
                    return;
                }
                throw e;
            }
    }

    /**
     * Sends edit communication parameters command
     * @param pinpad Current pinpad device
     * @param transaction Current transaction object
     * @param data Bundle for returning answer to the application
     * @throws IOException Data exchange error
     */
    private void processEditCommParam(Pinpad pinpad,
                                      CaltaTiaTransaction transaction,
                                      Bundle data) throws IOException {

        // The payload is the same TLV sequence buildData produces for transactions, so any amount,
        // password or address fields set on the transaction are included. The command's response
        // is not copied into data.
        final byte[] params = TransactionHelper.buildData(transaction);

        pinpad.startCommand((byte) 32, params);

    }

    /**
     * Walks report records from the first one until a record's receipt number matches
     * getReceiptToSearch, and returns that record's raw bytes. If the report ends first with error
     * code 8, data stays empty and the caller still gets STATUS_COMPLETED.
     */
    private void processSearchReceipt(Pinpad pinpad,
                                      CaltaTiaTransaction transaction,
                                      Bundle data) throws IOException {

        byte[] tags = transaction.getTags();
        if (tags == null) {
            tags = new byte[0];
        }
        boolean firstRecord = true;
        while (true) {
            try {
                byte[] response = pinpad.getReportTags(firstRecord, tags);

                ByteBuffer buffer = ByteBuffer.wrap(response);

                final Map<Integer, BerTlv> report = new HashMap<Integer, BerTlv>();
                while (buffer.hasRemaining()) {
                    BerTlv tlv = BerTlv.create(buffer);
                    report.put(tlv.getTag().toIntValue(), tlv);
                }

                // tag 9F41 holds the receipt number in BCD
                if (report.containsKey(40769)){
                    final BerTlv transactionNumberTag = report.get(40769);
                    // For example, if bcdToString returns "0012", parseInt gives 12, which matches
                    // a receipt-to-search value of 12. A value that does not parse as an int
                    // throws NumberFormatException, which is reported as ERROR_INVALID_DATA.
                    int transactionNumberTagValue = Integer.parseInt(PinpadInfo.bcdToString(transactionNumberTag.getValue()));

                    if (transactionNumberTagValue == transaction.getReceiptToSearch()){
                        data.putByteArray(EXTRA_TRANSACTION_DATA, response);
                        return;
                    }
                }

                // Only after the first non-matching record does the loop switch to requesting the
                // following records.
                firstRecord = false;
            } catch (PinpadException e) {
                if (e.getErrorCode() == 8) {
                    break;
                }

                throw e;
            }
        }
    }

    /**
     * Waits until the transaction completes, the pinpad disconnects, or its idle time reaches
     * MAX_TRANSACTION_TIME. The flag is read outside the lock, and a notify that arrives before
     * wait() starts is lost; the one-second timeout bounds that miss to one pass.
     */
    private void waitForTransactionEnd(Pinpad pinpad) {
        while (!mTransactionCompleted && (pinpad.getIdleTime() < MAX_TRANSACTION_TIME)) {
            synchronized (mTransactionLocker) {
                try {
                    // An interrupt is printed and the loop carries on, so it does not cut the wait
                    // short.
                    mTransactionLocker.wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts the transaction, blocks until completion, disconnect or idle timeout, then builds the
     * reply from the shared result buffer that onTransactionComplete fills.
     */
    private void processGenericTransaction(Pinpad pinpad,
                                CaltaTiaTransaction transaction,
                                ByteArrayOutputStream result,
                                Bundle data) throws IOException {

        TransactionHelper.startTransaction(pinpad, transaction);

        waitForTransactionEnd(pinpad);

        if (result.size() > 0) {

            byte[] tags = transaction.getTags();
            if (tags != null) {
                // readTags receives the same buffer as the completion response, so anything it
                // writes follows that response in the bytes parsed below. Because parseResponse
                // keeps the first occurrence of each tag, values from the completion response win
                // over repeated tags.
                pinpad.readTags(tags, result);
            }
            byte[] response = result.toByteArray();

            TransactionHelper.parseResponse(response, data);
            data.putByteArray(EXTRA_TRANSACTION_DATA, response);
            try {
                // A failure to close the transaction is only printed; the parsed response is still
                // returned as a success.
                pinpad.closeTransaction();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            throw new IOException("Connection is closed");
        }
    }

    /**
     * Copies the device info fields as strings under the INFO_* keys, with menuType converted
     * through String.valueOf.
     */
    private void processDeviceInformationTransaction(Pinpad pinpad, Bundle data) throws IOException {
        final PinpadInfo pinpadInfo = pinpad.getPinpadInfo();

        data.putString(INFO_MODEL, pinpadInfo.model);
        data.putString(INFO_SN, pinpadInfo.serialNumber);
        data.putString(INFO_SOFT_VER, pinpadInfo.version);
        data.putString(INFO_TID, pinpadInfo.terminalID);
        data.putString(INFO_MENU_TYPE, String.valueOf(pinpadInfo.menuType));
    }

    /**
     * Copies each menu-info field as a string. The key state is stored by its enum constant name,
     * so a null state throws NullPointerException.
     */
    private void processMenuInformationTransaction(Pinpad pinpad, Bundle data) throws IOException {
        final PinpadMenuInfo pinpadMenuInfo = pinpad.getPinpadMenuInfo();

        data.putString(INFO_SN, pinpadMenuInfo.pinpad_serial_number);
        data.putString(INFO_TID, pinpadMenuInfo.pinpad_terminal_id);
        data.putString(INFO_MID, pinpadMenuInfo.pinpad_merchant_id);
        data.putString(INFO_SOFT_VER, pinpadMenuInfo.pinpad_soft_version);
        data.putString(INFO_SOFT_DATE, pinpadMenuInfo.pinpad_build_date);
        data.putString(INFO_SOFT_TIME, pinpadMenuInfo.pinpad_build_time);

        data.putString(INFO_AUTH_IP, pinpadMenuInfo.auth_ip);
        data.putString(INFO_AUTH_PORT, pinpadMenuInfo.auth_port);
        data.putString(INFO_KEY_LOAD_IP, pinpadMenuInfo.keys_ip);
        data.putString(INFO_KEY_LOAD_PORT, pinpadMenuInfo.keys_port);
        data.putString(INFO_TMS_IP, pinpadMenuInfo.tms_ip);
        data.putString(INFO_TMS_PORT, pinpadMenuInfo.tms_port);

        data.putString(INFO_AUTH_NII_HOS, pinpadMenuInfo.auth_nii_host);
        data.putString(INFO_KMC_NII_HOS, pinpadMenuInfo.kmc_nii_host);
        data.putString(INFO_SYSTEM_KEYS_STATE, pinpadMenuInfo.system_key_state.name());
    }

    /**
     * For checking pinpad password
     */
    private void processCheckPinpadPassword(Pinpad pinpad, CaltaTiaTransaction transaction) throws IOException {

        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // write(int) keeps only the low eight bits of the password type, giving a one-byte prefix
        // before the password bytes.
        buffer.write(transaction.getPasswordType());
        buffer.write(transaction.getPassword().getBytes());

        pinpad.startCommand((byte) 35, buffer.toByteArray());
    }

    /**
     * Returns current pinpad manager status
     * @return PinpadManager status
     */
    @SuppressWarnings("unused")
    public int getStatus() {
        return manager.getStatus();
    }

    /**
     * Returns pinpad device information
     * @return pinpad device information
     */
    @SuppressWarnings("unused")
    public Information getInformation() {
        return manager.getInformation();
    }

    /**
     * Static helpers that encode transaction fields as BER-TLV, choose the pinpad transaction
     * code, and read result fields back from response TLV.
     */
    private static class TransactionHelper {

        private static byte[] buildTag(int tag, byte[] value) {
            // Every outgoing field goes through this encoder, so tag and length formatting are
            // left to BerTlv.
            return BerTlv.create(new Tag(tag), value).toByteArray();
        }

        private static byte[] buildTag(int tag, String value) {
            // Strings are encoded with the platform default charset.
            return buildTag(tag, value.getBytes());
        }

        /**
         * Amounts are sent as four big-endian bytes under tag 129; for example, 1250 gives 00 00
         * 04 E2. Negative values keep their two's-complement bytes.
         */
        private static byte[] buildAmount(int amount) {
            final byte[] data = new byte[]{
                    (byte) (amount >> 24),
                    (byte) (amount >> 16),
                    (byte) (amount >> 8),
                    (byte) (amount)
            };

            return buildTag(129, data);
        }

        /**
         * Same four-byte big-endian layout as buildAmount, under tag 40708.
         */
        private static byte[] buildAmountOther(int amount) {
            final byte[] data = new byte[]{
                    (byte) (amount >> 24),
                    (byte) (amount >> 16),
                    (byte) (amount >> 8),
                    (byte) (amount)
            };

            return buildTag(40708, data);
        }

        /**
         * The port string is parsed as an int and sent as two big-endian bytes, so "5000" gives 13
         * 88. Values above 65535 keep only the low 16 bits. A non-numeric port throws
         * NumberFormatException, which onHandleIntent reports as ERROR_INVALID_DATA because it
         * extends IllegalArgumentException.
         */
        private static byte[] buildIPPort(int tag, String data) {
            final int port = Integer.valueOf(data);

            return buildTag(tag, new byte[]{
                    (byte) (port >> 8),
                    (byte) (port)});
        }

        /**
         * Four big-endian bytes under tag 57187. fixPurchaseWithService reads this tag back to add
         * the fee to the amount.
         */
        private static byte[] buildService(int amount) {
            final byte[] data = new byte[]{
                    (byte) (amount >> 24),
                    (byte) (amount >> 16),
                    (byte) (amount >> 8),
                    (byte) (amount)
            };

            return buildTag(57187, data);
        }

        /**
         * Packs the last two digits of the year, the month and the day as one BCD byte each, with
         * +1 on the month because Calendar.MONTH counts from 0. For example, a year ending in 25
         * gives 0x25: the tens digit 2 shifted four bits is 0x20, plus the units digit 5. The
         * compound += narrows each sum back to a byte.
         */
        private static byte[] buildDate(Calendar date) {
            final byte[] data = new byte[3];
            data[0] += (date.get(Calendar.YEAR) / 10) % 10 << 4;
            data[0] += date.get(Calendar.YEAR) % 10;

            data[1] += ((date.get(Calendar.MONTH) + 1) / 10) % 10 << 4;
            data[1] += (date.get(Calendar.MONTH) + 1) % 10;

            data[2] += (date.get(Calendar.DAY_OF_MONTH) / 10) % 10 << 4;
            data[2] += date.get(Calendar.DAY_OF_MONTH) % 10;

            return buildTag(154, data);
        }

        /**
         * Packs the hour (0 to 23), minute and second as BCD bytes under tag 40737; for example,
         * 9:05:30 gives 09 05 30.
         */
        private static byte[] buildTime(Calendar date) {
            final byte[] data = new byte[3];
            data[0] += (date.get(Calendar.HOUR_OF_DAY) / 10) % 10 << 4;
            data[0] += date.get(Calendar.HOUR_OF_DAY) % 10;

            data[1] += (date.get(Calendar.MINUTE) / 10) % 10 << 4;
            data[1] += date.get(Calendar.MINUTE) % 10;

            data[2] += (date.get(Calendar.SECOND) / 10) % 10 << 4;
            data[2] += date.get(Calendar.SECOND) % 10;

            return buildTag(40737, data);
        }

        /**
         * The reference code, RRN and authorization code are each sent as raw string bytes under
         * their own tag.
         */
        private static byte[] buildReference(String referenceCode) {
            return buildTag(57091, referenceCode);
        }

        private static byte[] buildReferenceNumber(String referenceNumber) {
            return buildTag(57089, referenceNumber);
        }

        private static byte[] buildAuthorizationCode(String authorizationCode) {
            return buildTag(57090, authorizationCode);
        }

        /**
         * Concatenates TLVs for each transaction field that is not null, always in this order:
         * amount, other amount, service, reference code, RRN, authorization code, password, then
         * the host, keys and TMS addresses. Fields left null add nothing, so a transaction with
         * none set yields an empty array.
         */
        private static byte[] buildData(CaltaTiaTransaction transaction) throws IOException {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            final Integer amount = transaction.getAmount();
            if (amount != null) {
                buffer.write(buildAmount(amount));
            }

            final Integer amountOther = transaction.getAmountOther();
            if (amountOther != null) {
                buffer.write(buildAmountOther(amountOther));
            }

            final Integer service = transaction.getService();
            if (service != null) {
                buffer.write(buildService(service));
            }

            final String referenceCode = transaction.getReferenceCode();
            if (referenceCode != null) {
                buffer.write(buildReference(referenceCode));
            }

            final String RRN = transaction.getRRN();
            if (RRN != null) {
                buffer.write(buildReferenceNumber(RRN));
            }

            final String authorizationCode = transaction.getAuthorizationCode();
            if (authorizationCode != null) {
                buffer.write(buildAuthorizationCode(authorizationCode));
            }

            final String password = transaction.getPassword();
            if (password != null) {
                buffer.write(buildTag(14647299, password));
            }

            final String hostIP = transaction.getHostIP();
            if (hostIP != null) {
                // The address is split on ':' into a host tag and a port tag. "h:5000" gives both,
                // while "h" or "h:" gives only the host tag because split drops trailing empty
                // strings. Parts after a second ':' are ignored.
                String[] data = hostIP.split(":");

                if (data.length > 0) {
                    buffer.write(buildTag(57169, data[0]));
                }

                if (data.length > 1) {
                    buffer.write(buildIPPort(57170, data[1]));
                }
            }

            final String keysIP = transaction.getKeysIP();
            if (keysIP != null) {
                // Same split rule as the host address, using the keys-server tags.
                String[] data = keysIP.split(":");

                if (data.length > 0) {
                    buffer.write(buildTag(57211, data[0]));
                }

                if (data.length > 1) {
                    buffer.write(buildIPPort(57212, data[1]));
                }
            }

            final String tmsIP = transaction.getTmsIP();
            if (tmsIP != null) {
                // Same split rule again, using the TMS tags.
                String[] data = tmsIP.split(":");

                if (data.length > 0) {
                    buffer.write(buildTag(57189, data[0]));
                }

                if (data.length > 1) {
                    buffer.write(buildIPPort(57190, data[1]));
                }
            }

            return buffer.toByteArray();
        }

        /**
         * Builds the TLV payload, then starts the pinpad transaction with a code equal to the type
         * for 1, 2 and 4 through 15 except 13; type 3 is the one remapped case. Any other type,
         * including 13, throws IllegalArgumentException after the payload is built but before
         * anything is sent.
         */
        public static void startTransaction(Pinpad pinpad, CaltaTiaTransaction transaction)
                throws IOException {

            final byte[] data = TransactionHelper.buildData(transaction);
            switch (transaction.getTransactionType()) {
                case 1: {
                    pinpad.startTransaction(1, data);
                    break;
                }
                case 2: {
                    pinpad.startTransaction(2, data);
                    break;
                }
                case 3: {
                    // purchase with service: sent as purchase with the service added to the amount
                    pinpad.startTransaction(1, fixPurchaseWithService(data));
                    break;
                } case 4: {
                    pinpad.startTransaction(4, data);
                    break;
                } case 5: {
                    pinpad.startTransaction(5, data);
                    break;
                } case 6: {
                    pinpad.startTransaction(6, data);
                    break;
                } case 7: {
                    pinpad.startTransaction(7, data);
                    break;
                } case 8: {
                    pinpad.startTransaction(8, data);
                    break;
                } case 9: {
                    pinpad.startTransaction(9, data);
                    break;
                } case 10: {
                    pinpad.startTransaction(10, data);
                    break;
                } case 11: {
                    pinpad.startTransaction(11, data);
                    break;
                } case 12: {
                    pinpad.startTransaction(12, data);
                    break;
                } case 14: {
                    pinpad.startTransaction(14, data);
                    break;
                } case 15: {
                    pinpad.startTransaction(15, data);
                    break;
                } default:
                    throw new IllegalArgumentException("Invalid transaction type");
            }
        }

        /**
         * Copies the following response TLV tags into the bundle, keeping the first occurrence of each:
         * <ul>
         * 		<li>"transaction_result" int tag DF05
         * 		<li>"transaction_error_code" int tag DF06
         * 		<li>"transaction_reference_number" String tag DF07
         * 		<li>"transaction_authorization_code" String tag DF08
         * 		<li>"transaction_host_code" int tag DF09
         * </ul>
         * @param tlvData response TLV data
         * @param data bundle to fill
         */
        public static void parseResponse(byte[] tlvData, Bundle data) {
            // Walks the whole buffer TLV by TLV. Tags other than the five listed are skipped.
            ByteBuffer buffer = ByteBuffer.wrap(tlvData);
            while (buffer.hasRemaining()) {
                BerTlv tlv = BerTlv.create(buffer);
                if (tlv.getTag().toIntValue() == 57093) {
                    if (!data.containsKey(EXTRA_TRANSACTION_RESULT_CODE)) {
                        data.putInt(EXTRA_TRANSACTION_RESULT_CODE, tlv.getValueInt());
                    }
                } else if (tlv.getTag().toIntValue() == 57094) {
                    if (!data.containsKey(EXTRA_TRANSACTION_ERROR_CODE)) {
                        data.putInt(EXTRA_TRANSACTION_ERROR_CODE, tlv.getValueInt());
                    }
                } else if (tlv.getTag().toIntValue() == 57095) {
                    if (!data.containsKey(EXTRA_TRANSACTION_REFERENCE_NUMBER)) {
                        data.putString(EXTRA_TRANSACTION_REFERENCE_NUMBER, tlv.getValueString());
                    }
                } else if (tlv.getTag().toIntValue() == 57096) {
                    if (!data.containsKey(EXTRA_TRANSACTION_AUTHORIZATION_CODE)) {
                        data.putString(EXTRA_TRANSACTION_AUTHORIZATION_CODE, tlv.getValueString());
                    }
                } else if (tlv.getTag().toIntValue() == 57097) {
                    if (!data.containsKey(EXTRA_TRANSACTION_HOST_CODE)) {
                        // The host code is read from the value's hex text; for example, if
                        // getValueHexString gives "1F", Integer.decode("0x1F") yields 31.
                        data.putInt(EXTRA_TRANSACTION_HOST_CODE, Integer.decode("0x" + tlv.getValueHexString()));
                    }
                }
            }
        }

        /*
         * Replaces the amount tag with the sum of amount and service fee.
         */
        private static byte[] fixPurchaseWithService(byte[] tlvData) {
            // Amount tags are dropped and summed, the service tag is kept, and other tags keep
            // their order; one new amount tag with the sum is appended. For example, amount 1000
            // with service 50 produces a final amount tag 00 00 04 1A, which is 1050. With no
            // amount tag, the new amount equals the fee. Sums past Integer.MAX_VALUE wrap to
            // negative.
            List<BerTlv> tlvList = new ArrayList<>();

            int serviceFee = 0;
            int amount = 0;
            ByteBuffer buffer = ByteBuffer.wrap(tlvData);
            while (buffer.hasRemaining()) {
                BerTlv tlv = BerTlv.create(buffer);
                int tag = tlv.getTag().toIntValue();
                if (tag == 129) {
                    amount += tlv.getValueInt();
                } else if(tag == 57187) {
                    serviceFee += tlv.getValueInt();
                    tlvList.add(tlv);
                } else {
                    tlvList.add(tlv);
                }
            }

            byte[] data = new byte[]{
                    (byte) ((amount + serviceFee) >> 24),
                    (byte) ((amount + serviceFee) >> 16),
                    (byte) ((amount + serviceFee) >> 8),
                    (byte) ((amount + serviceFee))
            };
            // The rebuilt amount tag goes last, after all the kept tags, not in its original
            // position.
            tlvList.add(new BerTlv(129, data));

            return BerTlv.listToByteArray(tlvList);
        }

    }
}
