/*
 * A dialog fragment registered as a click listener whose onClick has an empty body.
 */
package ro.renvifen.lemonpos.dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public class DialogQuantity extends DialogFragment implements View.OnClickListener {



    @Override
    public void onClick(View view) {

    }
}
