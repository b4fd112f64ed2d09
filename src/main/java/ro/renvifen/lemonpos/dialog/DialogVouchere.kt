/*
 * Dialog that lists the vouchers of a VouchersWrapper under its title. Picking a row closes the
 * dialog and hands the chosen VoucherSelectionDto to listener, while the cancel button only closes
 * it.
 */
package ro.renvifen.lemonpos.dialog

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.adapter.VoucherAdapter
import ro.renvifen.lemonpos.model.vouchere.VoucherSelectionDto
import ro.renvifen.lemonpos.model.vouchere.VouchersWrapper

class DialogVouchere (
    val vouchers: VouchersWrapper,
    val listener : (VoucherSelectionDto) -> Unit
) : BaseLemonDialog(R.layout.dialog_vouchere, false) {


    override fun initUi(v: View) {
        (v.findViewById(R.id.cancel_button_card) as Button).setOnClickListener {
            dismiss()
        }
        title = v.findViewById(R.id.title_card)
        recyclerView = v.findViewById(R.id.view_vouchere)

        // The dialog is dismissed before listener is invoked, so the listener runs after this
        // dialog has been closed.
        recyclerView.adapter = VoucherAdapter(vouchers.vouchers) {
            dismiss()
            listener.invoke(it)
        }

        title.text = vouchers.title
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Assigned in initUi; reading either before that throws.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var title: TextView

}
