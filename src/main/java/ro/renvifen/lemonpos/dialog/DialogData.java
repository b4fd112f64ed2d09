package ro.renvifen.lemonpos.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

import ro.renvifen.lemonpos.utils.DateChangeListener;

/**
 * Date picker that opens on today and hands the chosen date to an optional listener.
 */
public class DialogData extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    DateChangeListener dateChangeListener;

    public void setDateChangeListener(DateChangeListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Report the chosen date as yyyy-MM-dd
        if (dateChangeListener != null) {
            // DatePicker months run 0 to 11, hence the +1. Month 0 and day 5 become "01" and "05".
            // Without a listener the choice is discarded.
            dateChangeListener.dateSet(String.format(Locale.getDefault(), "%d-%02d-%02d", year, month + 1, day));
        }
    }
}
