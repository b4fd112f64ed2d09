package ro.renvifen.lemonpos.event_handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a numeric field to at most {@code decimals} digits after the point (none, and no point,
 * when decimals is 0), one point and 12 characters. A character that breaks a rule is dropped, e.g.
 * with 2 decimals "12.345" becomes "12.34".
 */
public class CustomTextWatcher implements TextWatcher {
    private final EditText editText;
    private final int decimals;
    private int insertEnd;

    public CustomTextWatcher(EditText editText, int decimals) {
        this.editText = editText;
        this.decimals = decimals;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        insertEnd = start + count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String value = s.toString();
        boolean isValid = true;
        int dots = value.length() - value.replace(".", "").length();
        if (dots > (decimals > 0 ? 1 : 0))
            isValid = false;
        else if (dots == 1 && value.substring(value.indexOf('.') + 1).length() > decimals)
            isValid = false;
        else if (value.length() > 12)
            isValid = false;

        if (!isValid) {
            int end = insertEnd > 0 && insertEnd <= value.length() ? insertEnd : value.length();
            value = value.substring(0, end - 1) + value.substring(end);
            // setText runs this watcher again on the shortened text.
            editText.setText(value);
            editText.setSelection(Math.min(end - 1, editText.getText().length()));
        }
    }
}
