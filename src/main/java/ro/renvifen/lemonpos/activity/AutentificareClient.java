/*
 * Login screen that sends the entered username and password to the licensing server through a
 * Retrofit LicentiereAPI, with the activity itself as the callback. A login tap disables the
 * button, enqueues the request and shows a loading dialog. onResponse or onFailure re-enables the
 * button, dismisses that dialog, and either stores the returned credentials and moves to
 * VanzareLogin or shows an error dialog. The dialog helpers share one pattern: build a
 * DialogLoading with string arguments, remove any earlier dialog with the same tag, and show it on
 * a back-stack transaction.
 */
package ro.renvifen.lemonpos.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.dialog.DialogLoading;
import ro.renvifen.lemonpos.model.AuthModel;
import ro.renvifen.lemonpos.model.AuthResponseModel;
import ro.renvifen.lemonpos.services.licentiere.LicentiereAPI;
import ro.renvifen.lemonpos.services.sync.ServiceSincronizare;
import ro.renvifen.lemonpos.services.sync.SyncMessage;

public class AutentificareClient extends BaseActivity implements Callback<AuthResponseModel> {
    /**
     * Created in onCreate from retrofit and used by the login tap.
     */
    LicentiereAPI api;
    Retrofit retrofit;
    /**
     * Loading dialog from the latest login tap; it is set before any callback can run, because
     * callbacks are delivered on the main thread after the tap handler returns.
     */
    DialogLoading progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The licensing server's address: the setting LEMONPOS.AUTH/LICENSING_URL, else the server's own.
        String licensingUrl = getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE)
                .getString("LICENSING_URL", "http://licensing.example:2014/");
        // Built before the layout and before any tap, so api is ready when the login handler runs.
        retrofit = new Retrofit.Builder()
                .baseUrl(licensingUrl)
                // answers come back on the main thread (what Retrofit does on its own on Android)
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        api = retrofit.create(LicentiereAPI.class);
        setContentView(R.layout.autentificare_client);
        super.onCreate(savedInstanceState);

        // Logs an analytics select-content event, then opens the offer web page in whatever app
        // handles the view intent.
        findViewById(R.id.requestAccount).setOnClickListener(v -> {
            Bundle bun = new Bundle();
            bun.putString(FirebaseAnalytics.Param.ITEM_ID,"cerere-oferta");
            bun.putString(FirebaseAnalytics.Param.ITEM_NAME,"Cerere oferta LemonPOS");
            bun.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"oferta");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bun);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/contact-lemon-pos#oferta-lemon-pos"));
            this.startActivity(intent);

        });

        // Keeps the display on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Disabling the button blocks a second request while one is pending; both callbacks turn
        // it back on.
        findViewById(R.id.login).setOnClickListener(v -> {
            (findViewById(R.id.login)).setEnabled(false);
            String username = ((EditText) findViewById(R.id.username)).getText().toString();
            String pass = ((EditText) findViewById(R.id.password)).getText().toString();
            // Fields are sent as typed, including empty strings; the request runs asynchronously
            // and reports to this activity's onResponse or onFailure.
            api.getToken(new AuthModel(username,pass)).enqueue(this);
            // Shown after enqueue but still on the main thread, so progressDialog is assigned
            // before a callback can call dismiss on it.
            showDialogLoading();
        });
    }

    private void showDialogLoading(){
        progressDialog = new DialogLoading();
        Bundle bundle = new Bundle();
        // Passed as fragment arguments; the key names must match those DialogLoading reads.
        bundle.putString("type", DialogLoading.DialogType.WITH_LOADING_GIF.name());
        bundle.putString("Title", "Autentificare");
        bundle.putString("defaultMessage", "Verificare date autentificare");
        bundle.putString("txtButton", "");
        progressDialog.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Removing an earlier dialog with the same tag in this transaction replaces it instead of
        // stacking a second copy.
        Fragment previous = getSupportFragmentManager().findFragmentByTag("progressDialog");
        if (previous != null) transaction.remove(previous);
        // The transaction goes on the back stack, so pressing back pops it and removes the dialog.
        transaction.addToBackStack(null);
        progressDialog.show(transaction, "progressDialog");
    }


    /**
     * Error dialog with one OK button whose callback closes it; the errorDialog tag keeps it apart
     * from the loading dialog.
     */
    public void showError(String s){ DialogLoading dialogLoading = new DialogLoading();
        Bundle bundle = new Bundle();
        bundle.putString("type", DialogLoading.DialogType.JUST_MESSAGE_WITH_BUTTON.name());
        bundle.putString("Title", "Eroare");
        bundle.putString("defaultMessage", s);
        bundle.putString("txtButton", "OK");
        dialogLoading.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment previous = getSupportFragmentManager().findFragmentByTag("errorDialog");
        if (previous != null) transaction.remove(previous);
        transaction.addToBackStack(null);
        dialogLoading.show(transaction, "errorDialog");
        dialogLoading.callback = () -> {dialogLoading.closeDialog();};
    }


    /**
     * Same pattern as showError, with the title Succes and the tag succes.
     */
    public void showSuccess(String s){
        DialogLoading dialogLoading = new DialogLoading();
        Bundle bundle = new Bundle();
        bundle.putString("type", DialogLoading.DialogType.JUST_MESSAGE_WITH_BUTTON.name());
        bundle.putString("Title", "Succes");
        bundle.putString("defaultMessage", s);
        bundle.putString("txtButton", "OK");
        dialogLoading.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment previous = getSupportFragmentManager().findFragmentByTag("succes");
        if (previous != null) transaction.remove(previous);
        transaction.addToBackStack(null);
        dialogLoading.show(transaction, "succes");
        dialogLoading.callback = () -> {
            dialogLoading.closeDialog();
        };
    }



    @Override
    public void onResponse(Call<AuthResponseModel> call, Response<AuthResponseModel> response) {
        (findViewById(R.id.login)).setEnabled(true);
        // removed now, before the message is shown: a later pop of its back-stack entry would take the message too
        progressDialog.dismiss();
        // For a 2xx response the token and both ids are stored as strings; apply updates the
        // in-memory preferences at once and writes to disk in the background.
        if (response.isSuccessful()) {
            SharedPreferences preferences = getSharedPreferences("LEMONPOS.AUTH", Context.MODE_PRIVATE);
            preferences.edit().putString("TOKEN",response.body().token).putString("PDAID",String.valueOf(response.body().pdaid)).putString("FIRMAID",String.valueOf(response.body().firmaid)).apply();
            Bundle bun = new Bundle();
            bun.putString(FirebaseAnalytics.Param.METHOD,"Cont Existent");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN,bun);
            // Posts a sync request to ServiceSincronizare before the next screen starts.
            ServiceSincronizare.Companion.getComs().setValue(new SyncMessage("ro.renvifen.lemonpos.intent.sync.SYNC_NOMENCLATOR", null, false, 0, 0));
            // NEW_TASK with CLEAR_TASK removes this login screen and everything else in the task,
            // so back from VanzareLogin cannot return here.
            startActivity(new Intent(this, VanzareLogin.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // A 401 means the server rejected the credentials.
            showError("Datele de autentificare nu sunt corecte");
        } else {
            try {
                // the error body can only be read once
                String errorMessage = response.errorBody().string();
                // Shows at most the first 55 characters of the body: an 80-character body is cut
                // to 55, a 20-character one is shown whole.
                showError("Autentificare eșuată. Cod: " + response.code() + ", Mesaj : " + errorMessage.substring(0, Math.min(55, errorMessage.length())));
            }catch (Exception e){
                // Reached when the error body is missing or cannot be read.
                showError("Autentificare eșuată. Cod: " + response.code());
            }
        }
    }

    /**
     * Called when no HTTP response was handled, such as on a network failure or an exception while
     * building the request or processing the answer.
     */
    @Override
    public void onFailure(Call<AuthResponseModel> call, Throwable t) {
        (findViewById(R.id.login)).setEnabled(true);
        progressDialog.dismiss();
        // With t null the message ends in "Eroare "; otherwise the exception text and a comma
        // follow, e.g. a message "timeout" gives "... Eroare timeout,".
        showError("Autentificare eșuată. Eroare " + ((t == null) ? "" : (t.getMessage()+",")));
    }
}
