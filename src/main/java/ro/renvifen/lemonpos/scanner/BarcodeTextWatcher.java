package ro.renvifen.lemonpos.scanner;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches a field that a keyboard-wedge scanner types into. After every change the whole text is
 * handed on; a scan is complete once it holds the scanner's line break, which the listeners check
 * (with their own 200 ms wait) before they look the code up. A camera scan (QrCodeAnalyzer) hands
 * on the decoded code through the same listener.
 */
public class BarcodeTextWatcher implements TextWatcher {

    public interface OnScanListener {
        void onScan(String code);
    }

    private final OnScanListener listener;

    public BarcodeTextWatcher(OnScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        listener.onScan(s.toString());
    }
}
