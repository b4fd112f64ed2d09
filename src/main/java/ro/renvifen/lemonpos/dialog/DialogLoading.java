/*
 * Shows a bottom-anchored dialog that cannot be cancelled by the user, whose layout (progress bar,
 * loading view, message, title and one button) is trimmed to one of six DialogType modes.
 * showLoading and showMessage build the argument bundle and pass it to showDialog; onCreate reads
 * the arguments back, and onCreateView applies the mode. The two callback fields decide what the
 * button does, and setMessage, setProgress and setMax update the live view later. showLoading also
 * shares a static timestamp across all instances to suppress bursts of calls.
 */
package ro.renvifen.lemonpos.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.Date;

import javax.annotation.Nullable;

import ro.renvifen.lemonpos.R;
import ro.renvifen.lemonpos.utils.DialogCancelCallback;

public class DialogLoading extends DialogFragment implements DialogInterface.OnCancelListener {


    /**
     * WITH_BAR keeps the progress bar, the GIF modes keep the loading view, and the message modes
     * hide both.
     */
    public enum DialogType {
        WITH_BAR,
        WITH_LOADING_GIF, JUST_MESSAGE, WITH_LOADING_GIF_DISSMISSABLE, JUST_MESSAGE_WITH_BUTTON, CONFIRMATION
    }

    int width, height;
    public String txtButton;

    /**
     * Called by the button in WITH_BAR and JUST_MESSAGE_WITH_BUTTON and on cancel; when it is
     * null, those buttons just dismiss.
     */
    public DialogCancelCallback callback;
    /**
     * Called by the button in CONFIRMATION and WITH_LOADING_GIF_DISSMISSABLE; when it is null,
     * those buttons do nothing.
     */
    public DialogCancelCallback schimbaDevice;
    public DialogType type;
    private View v;
    private String Title;
    private String defaultMessage;

    /**
     * In landscape the window is as wide as the longer screen side and in portrait as wide as the
     * shorter side; its height wraps the content and it sits at the bottom.
     */
    private void setSize() {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        int or = getResources().getConfiguration().orientation;
        if (or == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().setLayout(height, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (or == Configuration.ORIENTATION_PORTRAIT) {
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();

        wmlp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(wmlp);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSize();
    }

    @Override
    public void onStart() {
        super.onStart();
        setSize();
    }

    /**
     * Dismisses through the Dialog when one exists, otherwise through the fragment.
     */
    public void closeDialog() {
        Dialog dialog = this.getDialog();
        if (dialog != null)
            dialog.dismiss();
        else
            dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing type falls back to JUST_MESSAGE; a name that is not an enum constant makes
        // valueOf throw.
        type = DialogType.valueOf(bundle.getString("type", DialogType.JUST_MESSAGE.name()));
        defaultMessage = bundle.getString("defaultMessage", "");
        Title = bundle.getString("Title", "");
        txtButton = bundle.getString("txtButton", "");
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Sizes come from the current display rather than the bundle: width is always the shorter
        // side and height the longer, so 1080x1920 gives width 1080 and height 1920 in either
        // orientation.
        width = Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels);
        height = Math.max(displaymetrics.widthPixels, displaymetrics.heightPixels);
    }

    public Button button;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.dialog_loading, container, false);
        Dialog dialog = getDialog();
        Window window = getDialog().getWindow();
        // Back presses and outside touches cannot close it; only the button handlers or calls from
        // code can.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Drops the title bar so only the inflated layout shows.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Each case hides the views its mode does not use; any view not hidden stays visible as
        // inflated.
        switch (type) {
            case CONFIRMATION: {
                final View loading = v.findViewById(R.id.loading);
                loading.setVisibility(View.GONE);
                v.findViewById(R.id.progressBar).setVisibility(View.GONE);
                final View dismiss = v.findViewById(R.id.dismiss);
                dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (schimbaDevice != null)
                            schimbaDevice.cancelDialog();
                    }
                });
                ((Button) v.findViewById(R.id.dismiss)).setText("OK");
                break;
            }
            case JUST_MESSAGE_WITH_BUTTON: {
                final View loading = v.findViewById(R.id.loading);
                loading.setVisibility(View.GONE);
                v.findViewById(R.id.progressBar).setVisibility(View.GONE);
                final View dismiss = v.findViewById(R.id.dismiss);
                dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null)
                            callback.cancelDialog();
                        else
                            dismiss();
                    }
                });
                ((Button) v.findViewById(R.id.dismiss)).setText("OK");
                break;
            }
            // Shows the loading view only, with no progress bar and no button, so it stays open
            // until closed from code.
            case WITH_LOADING_GIF: {
                dialog.setCancelable(false);
                final View loading = v.findViewById(R.id.progressBar);
                loading.setVisibility(View.GONE);
                final View dismiss = v.findViewById(R.id.dismiss);
                dismiss.setVisibility(View.GONE);
                break;
            }
            // Shows only the title and message, so it also has to be closed from code.
            case JUST_MESSAGE: {
                final View loading = v.findViewById(R.id.loading);
                loading.setVisibility(View.GONE);
                final View dismiss = v.findViewById(R.id.dismiss);
                dismiss.setVisibility(View.GONE);
                v.findViewById(R.id.progressBar).setVisibility(View.GONE);
                break;
            }
            // Keeps the progress bar, which setProgress and setMax drive.
            case WITH_BAR: {
                v.findViewById(R.id.loading).setVisibility(View.GONE);
                button = ((Button) v.findViewById(R.id.dismiss));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null)
                            callback.cancelDialog();
                        else
                            dismiss();
                    }
                });
                break;
            }
            // Leaves every view visible and labels the button with txtButton.
            case WITH_LOADING_GIF_DISSMISSABLE: {
                button = ((Button) v.findViewById(R.id.dismiss));
                button.setText(txtButton);
                button.setEnabled(true);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (schimbaDevice != null)
                            schimbaDevice.cancelDialog();
                    }
                });
                break;
            }
        }
        ((TextView) v.findViewById(R.id.messages)).setText(defaultMessage);
        ((TextView) v.findViewById(R.id.Title)).setText(Title);
        return v;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        // Any failure in the callback, including when it is null, is caught and printed instead of
        // propagating.
        try {
            callback.cancelDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates are ignored until onCreateView has inflated the view.
     */
    public void setMessage(String message) {
        if (v != null)
            ((TextView) v.findViewById(R.id.messages)).setText(message);
    }

    public void setProgress(int progress) {
        if (v != null)
            ((ProgressBar) v.findViewById(R.id.progressBar)).setProgress(progress);
    }

    public void setMax(int max) {
        if (v != null)
            ((ProgressBar) v.findViewById(R.id.progressBar)).setMax(max);
    }

    /**
     * Shared by all instances: the time in milliseconds of the last showLoading call, whether it
     * showed or not.
     */
    static long lastCall = 0;

    @Nullable
    public static DialogLoading showLoading(String message, AppCompatActivity context) {
        long currentTime = new Date().getTime();
        // Shows only when more than 300 ms have passed since the previous call, and every call
        // moves lastCall; calls at T, T+100, T+350 and T+700 show, return null, return null, then
        // show.
        if (lastCall + 300 < currentTime) {
            DialogLoading dialogLoading = new DialogLoading();
            Bundle args = new Bundle();
            args.putString("type", DialogType.WITH_LOADING_GIF.name());
            args.putString("Title", "");
            args.putString("defaultMessage", message);
            lastCall = currentTime;
            return showDialog(dialogLoading, message, args, context);
        } else {
            lastCall = currentTime;
            return null;
        }
    }

    @Nullable
    public static DialogLoading showMessage(String Title, String message, AppCompatActivity context) {
        DialogLoading dialogLoading = new DialogLoading();
        // The OK button in this mode calls this callback, so the dialog closes itself.
        dialogLoading.callback = new DialogCancelCallback() {
            @Override
            public void cancelDialog() {
                dialogLoading.dismiss();
            }
        };
        Bundle args = new Bundle();
        args.putString("type", DialogType.JUST_MESSAGE_WITH_BUTTON.name());
        args.putString("Title", Title);
        args.putString("defaultMessage", message);
        return showDialog(dialogLoading, message, args, context);
    }

    /**
     * The message doubles as the fragment tag, so an existing dialog with the same text is removed
     * in the same transaction before the new one is shown.
     */
    private static DialogLoading showDialog(DialogLoading dialogLoading, String message, Bundle args, AppCompatActivity context) {
        FragmentTransaction ft = context.getSupportFragmentManager().beginTransaction();
        Fragment prev = context.getSupportFragmentManager().findFragmentByTag(message);
        if (prev != null) {
            ft.remove(prev);
        }
        // Adds the transaction to the back stack, so popping the back stack reverses it.
        ft.addToBackStack(null);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int width = Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels);
        int height = Math.max(displaymetrics.widthPixels, displaymetrics.heightPixels);
        // onCreate recomputes both values from the display, so this class does not read them.
        args.putInt("width", width);
        args.putInt("height", height);
        dialogLoading.setArguments(args);
        Log.d("DIALOG", "IsAdded: " + dialogLoading.isAdded());
        // show commits the transaction under the tag; the fragment is attached asynchronously
        // after this instance is returned.
        dialogLoading.show(ft, message);
        return dialogLoading;
    }

}
