/*
 * Callback for a dialog's outcome: a reason code, a result Bundle and the dialog's id.
 */
package ro.renvifen.lemonpos.interf;

import android.os.Bundle;

public interface IDialogFragment {
    void onDialogResponse(int reason, Bundle bundle, int dialogId);
}
