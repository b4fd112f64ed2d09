/*
 * Shows a live text log of weighing-scale activity: a scale thread is started on resume, and its
 * quantity, exception and log broadcasts are appended to a scrolling text view. The thread and the
 * broadcast receiver exist only between onResume and onPause.
 */
package ro.renvifen.lemonpos.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.cantar.CantarThread;
import ro.renvifen.lemonpos.model.CantitateCantar;
import ro.renvifen.lemonpos.model.Config;

public class LoggerActivity extends Activity {
    TextView log;
    ScrollView scrollView;

    CantarThread cantarThread;

    /**
     * Each recognised action appends one line: the quantity's toString, the exception text or the
     * log text.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CantarThread.CantitateAction)) {
                CantitateCantar cantitateCant = intent.getParcelableExtra("CANTITATE");
                writeToLogs(cantitateCant.toString());
            }
            if (intent.getAction().equals(CantarThread.ExceptieAction)) {
                writeToLogs(intent.getStringExtra("EXCEPTIE"));
            }
            if (intent.getAction().equals(CantarThread.LogAction)) {
                writeToLogs(intent.getStringExtra("LOG"));
            }
        }
    };

    private void writeToLogs(String s) {
        runOnUiThread(() -> {
                    log.append(s + "\n");
                    // Keeps the newest line in view after each append.
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.logger);
        log = (TextView) findViewById(R.id.logs);
        scrollView = (ScrollView) findViewById(R.id.scroll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Scale type comes from the stored settings; if creating the thread fails, the
            // receiver is not registered and cantarThread stays null.
            cantarThread = new CantarThread(Config.Companion.getSettingsInt("CANTAR_TYPE"), this);

            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(CantarThread.CantitateAction);
            intentFilter.addAction(CantarThread.LogAction);
            intentFilter.addAction(CantarThread.ExceptieAction);
            // From API 33 the receiver is registered as not exported, so only this app's
            // broadcasts reach it.
            if (Build.VERSION.SDK_INT >= 33)
                registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            else registerReceiver(receiver, intentFilter);
            cantarThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume registers the receiver and starts the thread only once the thread was made.
        if (cantarThread == null) return;
        try {
            cantarThread.stopCantar(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Cleared so the next onResume builds a fresh thread.
        cantarThread = null;
        unregisterReceiver(receiver);
    }
}
