/*
 * Runs as a foreground service that polls the pin pad on a repeating countdown and turns each
 * reply into a notification and a local broadcast. onStartCommand either stops the service for a
 * STOP_ACTION intent or (re)starts the CounterClass timer with the requested interval and posts
 * the foreground notification. Each time the timer finishes, it launches a type 26 transaction
 * with a fresh MyReceiver and then restarts itself, so polling repeats until onDestroy cancels it.
 * MyReceiver reuses the shared notificationBuilder, which is already set by then because polling
 * only starts in onStartCommand and the timer fires on the same thread.
 */
package com.caltaTia.pinpad;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirivo.datecspaysdk.app.CaltaTiaTransaction;
import com.mirivo.datecspaysdk.app.Translate;

public class StatusNotificationService extends Service {

    /**
     * Used both as the notification channel id and as the extra key under which sendNotification
     * broadcasts the result text; Application.getProcessName needs API level 28 or higher.
     */
    public static final String CHANNEL_ID = Application.getProcessName();
    public static final String TIMER_STATE = "TIMER_STATE";
    /**
     * The foreground notification uses id 91 and results use id 92, so a result appears as a
     * separate notification rather than replacing the ongoing one.
     */
    private static final int CH_NOTIFICATION_ID1 = 91;
    private static final int CH_NOTIFICATION_ID2 = 92;
    private NotificationCompat.Builder notificationBuilder;
    private CounterClass timer;

    public StatusNotificationService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Stop request: leave the foreground and stop the service.
        if ("STOP_ACTION".equals(intent.getAction())) {
            this.stopForeground(true);
            this.stopSelf();
        } else {
            // The interval is in seconds and defaults to 10; e.g. an interval of 30 gives a 30000
            // ms countdown with 1000 ms ticks.
            int interval = intent.getIntExtra("interval", 10);
            // Cancelling the old timer before replacing it keeps repeated start commands from
            // running two polling loops at once.
            if (timer != null)
                timer.cancel();
            timer = new CounterClass(interval * 1000, 1000);
            timer.start();

            createNotificationChannel();
            // Tapping the notification opens the main activity
            Intent notificationIntent = new Intent(this, PinpadActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(PinpadActivity.mNotificationTitle)
                    .setContentText(getString(R.string.notification_description))
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(-1)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setAutoCancel(true);
            Notification notification = notificationBuilder.build();

            this.startForeground(CH_NOTIFICATION_ID1, notification);
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service, so
        // polling resumes only on a new start command.
        return START_NOT_STICKY;

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Handles the reply to one status poll; a new instance is made for each poll, so resIconId
     * starts at the info icon every time.
     */
    private class MyReceiver extends ResultReceiver {

        private final Context ctx;
        int resIconId = R.drawable.ic_info_black_24dp;

        public MyReceiver(Context context, Handler handler) {
            super(handler);
            this.ctx = context;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            String transactionResult = "";

            // Result code 1 carries a transaction result and 2 carries an error; any other code
            // produces no notification.
            switch (resultCode) {
                case 1:
                    int result = resultData.getInt("transaction_result");
                    switch (result) {
                        // On result 0, a notification is sent only when the first data byte is 'R'
                        // or 'C' or the second byte equals 1; an empty, missing or other buffer
                        // leaves the text empty, so nothing is sent.
                        case 0:
                            byte[] buffer = (byte[]) resultData.get("transaction_data");
                            if (buffer == null || buffer.length == 0) break;
                            if (buffer[0] == 'R') {
                                resIconId = R.drawable.ic_original;
                                transactionResult = "REVERSAL 'R'";
                            } else
                            if (buffer[0] == 'C') {
                                resIconId = R.drawable.ic_copyright;
                                transactionResult = "HANG TRANSACTION 'C'";
                            }
                            // This check runs last, so it replaces the 'R' or 'C' text but keeps
                            // the icon chosen for it.
                            if (buffer.length > 1 && buffer[1] == 1) {
                                transactionResult = "YOU NEED TO PERFORM END OF DAY";
                            }
                            break;
                        case 1: {
                            int error = resultData.getInt("transaction_error_code");
                            transactionResult = ctx.getString(com.mirivo.datecspaysdk.R.string.transaction_declined) + "\n\n";
                            transactionResult += new Translate(ctx).getPinpadError(error) + "\n";
                            transactionResult += checkHostCode(resultData);
                            // The completion title is prepended after the body is built, giving
                            // the title, the declined line, a blank line, the pin pad error and
                            // then the host error text.
                            transactionResult = ctx.getString(com.mirivo.datecspaysdk.R.string.title_transaction_complete) + "\n" + transactionResult;
                            break;
                        }
                        default: {
                            int error = resultData.getInt("transaction_error_code");
                            transactionResult = ctx.getString(com.mirivo.datecspaysdk.R.string.transaction_error) + "\n\n";
                            transactionResult += new Translate(ctx).getPinpadError(error) + "\n";
                            transactionResult += checkHostCode(resultData);
                            transactionResult = ctx.getString(com.mirivo.datecspaysdk.R.string.title_transaction_complete) + "\n" + transactionResult;
                            break;
                        }
                    }
                    if (transactionResult.length() > 0){
                        sendNotification(PinpadActivity.mNotificationTitle, transactionResult, resIconId);
                    }
                    break;
                case 2:
                    int errorCode = resultData.getInt("error_code");
                    String errorString;
                    switch (errorCode) {
                        case 2:
                            errorString = ctx.getString(com.mirivo.datecspaysdk.R.string.invalid_data);
                            break;
                        case 3:
                            errorString = ctx.getString(com.mirivo.datecspaysdk.R.string.communication_error);
                            break;
                        case 4:
                            int perror = resultData.getInt("pinpad_error_code");
                            errorString = ctx.getString(com.mirivo.datecspaysdk.R.string.pinpad_error) + perror;
                            break;
                        default:
                            errorString = ctx.getString(com.mirivo.datecspaysdk.R.string.general_error);
                            break;
                    }

                    // Bundle.getString returns null for a missing key, and string concatenation
                    // then inserts the text null.
                    String errorMessage = errorString + "\n\n" + resultData.getString("error_message");

                    errorMessage = ctx.getString(com.mirivo.datecspaysdk.R.string.transaction_error) + "\n" + errorMessage;
                    sendNotification(PinpadActivity.mNotificationTitle, errorMessage, resIconId);
                    break;
            }

        }

        /**
         * Broadcasts the text under TIMER_STATE for any listener, then changes the shared service
         * builder and posts it as notification 92, so the icon, title and text also change in the
         * builder the foreground notification came from.
         */
        private void sendNotification(String title, String result, int resIconId) {
            // Broadcast the result to the activity
            Intent intent = new Intent(TIMER_STATE);
            intent.putExtra(CHANNEL_ID, result);
            LocalBroadcastManager.getInstance(StatusNotificationService.this).sendBroadcast(intent);

            notificationBuilder.setSmallIcon(resIconId);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(StatusNotificationService.this);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(result);
            notificationManager.notify(CH_NOTIFICATION_ID2, notificationBuilder.build());
        }

        private String checkHostCode(Bundle resultData) {
            String out = "";
            if(resultData.containsKey("transaction_host_code")){
                // The value is cast to Integer and unboxed, so a host code stored under another
                // type throws ClassCastException.
                int hostErrorCode = (Integer) resultData.get("transaction_host_code");
                out = new Translate(ctx).getHostError(hostErrorCode);
            }
            return out;
        }
    }

    public class CounterClass extends CountDownTimer {
        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Polls and then restarts the same timer, turning the one-shot countdown into a poll
            // that repeats every interval; onTick does nothing.
            startTransactionGET_PINPAD_STATUS();
            this.start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    private void startTransactionGET_PINPAD_STATUS() {
        // A failure to start the transaction is only printed, and onFinish still restarts the
        // timer, so the next poll tries again.
        try {
            Context ctx = getApplicationContext();
            CaltaTiaTransaction transaction = new CaltaTiaTransaction.Builder(26).build();
            MyReceiver receiver = new MyReceiver(ctx, new Handler());
            transaction.startService(ctx, receiver);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the builder's channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "TerminalStatusChannel";

            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.enableVibration(true);
            NotificationManager mNotificationManager = getSystemService(NotificationManager.class);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public void onDestroy() {
        // Without this cancel, onFinish would keep restarting the timer and polling after the
        // service is gone.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }
}
