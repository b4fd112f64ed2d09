/*
 * Polls a scale on its own thread and builds the driver through CantarFactory from an integer
 * type. run connects, then loops while running is set: it reads a quantity, broadcasts a valid one
 * under CantitateAction with the extra CANTITATE, logs a null or invalid one, and sleeps for the
 * driver's wait. stopCantar, called from another thread, clears running and disconnects, and the
 * loop notices only after its current read and sleep. If run hits any exception other than an
 * interrupt, it stops the scale, logs the error and broadcasts its message under ExceptieAction
 * with the extra EXCEPTIE.
 */
package ro.renvifen.lemonpos.cantar;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import ro.renvifen.lemonpos.activity.MyApplication;
import ro.renvifen.lemonpos.model.CantitateCantar;
import ro.renvifen.lemonpos.utils.Logger;

/**
 * Citeste periodic cantitatea de la cantar si o trimite prin broadcast.
 */
public class CantarThread extends Thread implements Runnable {
    public static String CantitateAction = "ro.renvifen.lemonpos.CANTITATE_RECEIVED";
    public static String LogAction = "ro.renvifen.lemonpos.LOG_ACTION";
    public static String ExceptieAction = "ro.renvifen.lemonpos.EXCEPTIE_ACTION";

    /**
     * The field is volatile so that a write from stopCantar on another thread is seen by the loop
     * in run.
     */
    public volatile boolean running = true;
    Cantar cantar;
    Context context;

    /**
     * Any exception thrown by CantarFactory propagates out of the constructor, so no thread object
     * is built for that type.
     */
    public CantarThread(int cantar, Context context) throws Exception {
        this.cantar = CantarFactory.getCantarForType(cantar);

        this.context = context;
    }

    /**
     * When this is called from outside, the loop in run also calls disconnect when it exits, so
     * the driver sees disconnect twice.
     */
    public void stopCantar(Context ctx) throws IOException {
        running = false;
        cantar.disconnect(ctx);
    }

    public static void writeLog(String mesaj, Context context) {
        // A null message is logged as the text "null", so the logger always receives a string.
        mesaj = mesaj == null ? "null" : mesaj;

        MyApplication.logger.write("CANTAR", mesaj, Logger.Levels.DeviceCommunication);
    }

    @Override
    public void run() {
        try {
            cantar.connect(context);
            while (running) {
                CantitateCantar ctc = cantar.getCantitate(context);

                // A null or invalid reading is logged and not broadcast, and the loop still sleeps
                // and polls again.
                if (ctc == null || ctc.valid == false) {
                    if (ctc != null)
                        writeLog("Cantitate Invalida: " + ctc.toString(), context);
                    else
                        writeLog("Cantitate mull", context);
                } else {
                    Intent intent = new Intent(CantarThread.CantitateAction);
                    intent.putExtra("CANTITATE", ctc);
                    context.sendBroadcast(intent);
                }

                // The sleep is interruptible. An interrupt jumps to the InterruptedException
                // handler, which ends the thread without calling disconnect.
                Thread.sleep(cantar.wait);
            }

            // A disconnect error after a normal stop is only logged. It does not reach the general
            // handler below, so it is not broadcast as an exception.
            try {
                cantar.disconnect(context);
            } catch (IOException x) {
                String msg = x.getMessage() != null ? x.getMessage() : " Eroare fara mesaj";
                writeLog("Eroare deconectare: " + msg, context);
            }
        } catch (InterruptedException x) {
            // daca apare deci thread-ul se opreste oricum
        } catch (Exception ex) {
            // A failing disconnect is logged here so that the original exception is still written
            // to the log and broadcast afterwards.
            try {
                stopCantar(context);
            } catch (IOException x) {
                String msg = x.getMessage() != null ? x.getMessage() : " Eroare fara mesaj";
                writeLog("Eroare deconectare: " + msg, context);
            }
            MyApplication.logger.write("EXCEPTIE_CANTAR", ex.getMessage(), Logger.Levels.CaughtExceptions);

            Intent intent = new Intent(CantarThread.ExceptieAction);
            // Receivers get only the message string, which may be null.
            intent.putExtra("EXCEPTIE", ex.getMessage());
            context.sendBroadcast(intent);
        }
    }
}
