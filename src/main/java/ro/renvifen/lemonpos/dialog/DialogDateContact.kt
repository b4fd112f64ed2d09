/*
 * Collects a set of contact fields, plus a party flag and a person count, in a dialog and hands
 * them to `listener` when saved. `initUi` binds the views and wires two text watchers, on
 * `numeComplet` and `numarTelefon`, that query `Database.getDateContact` and list the matches.
 * Picking a match fills the form through `onDateContactSelected`. The chosen date is kept in the
 * `date` field, which is set by the picker, by the initial values or by a picked match. `save`
 * validates the inputs, dismisses the dialog and only then calls `listener` with the values read
 * back from the views.
 */
package ro.renvifen.lemonpos.dialog

import android.app.DatePickerDialog
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.apache.commons.lang3.StringUtils
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.adapter.DateContactAdapter
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.model.DateContact
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * When `cod` is null, the party, person-count, date and `numeMinor` fields and their labels are
 * hidden, and `listener` receives an empty string in place of `cod`.
 */
class DialogDateContact(
    val cod: String?,
    val dateContactInitiale: DateContact?,
    val numarPersoaneInitial: Int,
    val partyInitial: Boolean,
    val listener: (String, DateContact, Int, Boolean) -> Unit
) :
    BaseLemonDialog(R.layout.dialog_date_contact) {

    /**
     * `dateFormatDisplay` only formats the button text; it is never parsed back.
     */
    private val dateFormatDisplay = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    /**
     * `dateFormatEncode` is the pattern read from and written to `DateContact.dataNastereCopil`,
     * so both the initial values and picked matches must use it or `parse` throws.
     */
    private val dateFormatEncode = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private lateinit var numarPersoane: EditText
    private lateinit var numeComplet: EditText
    private lateinit var numeMinor: EditText
    private lateinit var buletin: EditText
    private lateinit var email: EditText
    private lateinit var dataNasterii: Button
    private lateinit var numarTelefon: EditText
    private lateinit var dateContact: RecyclerView
    private lateinit var party: CheckBox
    private lateinit var alergeni: EditText
    /**
     * Stays null until a date is picked or loaded; in that case `save` sends the fixed value
     * "1970-01-01 00:00:00".
     */
    private var date: Date? = null

    override fun initUi(view: View) {
        numeComplet = view.findViewById(R.id.nume)
        numeComplet.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrBlank()) {
                    // Short inputs keep the current suggestion list as it is
                    if (s.length > 3) {
                        // A query runs on each change once the text is longer than three
                        // characters. For example, typing "Ana M" queries "Ana " and then "Ana M",
                        // and each result replaces the adapter.
                        val res =
                            Database.getInstance(requireContext()).getDateContact(s.toString())
                        if (res.isNotEmpty()) {
                            dateContact.visibility = View.VISIBLE
                            // Picking a row calls `setText` on `numeComplet` and `numarTelefon`,
                            // which fires these watchers again, so the list is re-queried with the
                            // filled-in text.
                            dateContact.adapter = DateContactAdapter(res) {
                                onDateContactSelected(it)
                            }
                        } else {
                            dateContact.visibility = View.GONE
                        }
                    }
                } else {
                    dateContact.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        numeMinor = view.findViewById(R.id.nume_minor)
        party = view.findViewById(R.id.party)
        email = view.findViewById(R.id.adresa_email)
        numarPersoane = view.findViewById(R.id.numar_persoane)
        buletin = view.findViewById(R.id.buletin)
        dateContact = view.findViewById(R.id.date_contact)
        // Hidden until a lookup returns at least one row.
        dateContact.visibility = View.GONE
        dateContact.layoutManager = LinearLayoutManager(requireContext())
        dataNasterii = view.findViewById(R.id.data_nasterii)
        dataNasterii.setOnClickListener {
            // Below API level N a click does nothing, because the `DatePickerDialog(Context)`
            // constructor used here needs N.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val datePickerDialog = DatePickerDialog(requireContext())
                datePickerDialog.setOnDateSetListener { _, year, month, dayOfMonth ->
                    val calendar = GregorianCalendar(year, month, dayOfMonth)
                    date = calendar.time
                    requireActivity().runOnUiThread {
                        dataNasterii.text = dateFormatDisplay.format(date)
                    }

                }
                datePickerDialog.show()
            }
        }
        // Default count, which is replaced below when initial values are given.
        numarPersoane.setText("1")
        alergeni = view.findViewById(R.id.alergeni)
        numarTelefon = view.findViewById(R.id.nrtelefon)
        numarTelefon.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrBlank()) {
                    // Short inputs keep the current suggestion list as it is
                    if (s.length > 3) {
                        // Same lookup as the name watcher, so a phone number and a name share one
                        // suggestion list.
                        val res =
                            Database.getInstance(requireContext()).getDateContact(s.toString())
                        if (res.isNotEmpty()) {
                            dateContact.visibility = View.VISIBLE
                            dateContact.adapter = DateContactAdapter(res) {
                                onDateContactSelected(it)
                            }
                        } else {
                            dateContact.visibility = View.GONE
                        }
                    }
                } else {
                    dateContact.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        view.findViewById<Button>(R.id.cancel_button).setOnClickListener {
            dismiss()
        }
        view.findViewById<Button>(R.id.save_button).setOnClickListener {
            save(it)
        }
        if (cod == null) {
            party.visibility = View.GONE
            numarPersoane.visibility = View.GONE
            dataNasterii.visibility = View.GONE
            numeMinor.visibility = View.GONE
            view.findViewById<TextView>(R.id.lbl_data_nasterii).visibility = View.GONE
            view.findViewById<TextView>(R.id.lbl_numar_persoane).visibility = View.GONE
            view.findViewById<TextView>(R.id.lbl_nume_minor).visibility = View.GONE
        }
        // Prefill needs `dataNastereCopil` in the encode pattern; `partyInitial` and
        // `numarPersoaneInitial` are applied only when `dateContactInitiale` is present.
        if (dateContactInitiale != null) {
            party.isChecked = partyInitial
            numarPersoane.setText(numarPersoaneInitial.toString())
            numeComplet.setText(dateContactInitiale.nume)
            numeMinor.setText(dateContactInitiale.numeCopil)
            buletin.setText(dateContactInitiale.buletin)
            email.setText(dateContactInitiale.email)
            numarTelefon.setText(dateContactInitiale.telefon)
            date = dateFormatEncode.parse(dateContactInitiale.dataNastereCopil)
            dataNasterii.text = dateFormatDisplay.format(date)
            numarPersoane.setText(numarPersoaneInitial.toString())
            alergeni.setText(dateContactInitiale.alergeni)
        }
    }

    /**
     * The parameter is named `date`, which shadows the field, so the field is written through
     * `this.date`.
     */
    private fun onDateContactSelected(date: DateContact) {
        numeComplet.setText(date.nume)
        numeMinor.setText(date.numeCopil)
        this.date = dateFormatEncode.parse(date.dataNastereCopil)
        dataNasterii.text = dateFormatDisplay.format(this.date)
        buletin.setText(date.buletin)
        email.setText(date.email)
        numarTelefon.setText(date.telefon)
        alergeni.setText(date.alergeni)
    }

    private fun save(view: View) {
        // `StringUtils.isNumeric` accepts digits only, so "" and "-2" fail here, while "0" passes
        // it and is then rejected by the `<= 0` check.
        if (!StringUtils.isNumeric(numarPersoane.text) || numarPersoane.text.toString()
                .toInt() <= 0
        ) {
            Toast.makeText(
                requireContext(),
                "Numar de persoane invalid",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val nrPersoane = numarPersoane.text.toString().toInt()
        // Only the name and phone number are required; the other fields may be empty and are
        // passed on as empty strings.
        if (numeComplet.text.isNullOrBlank()) {
            Toast.makeText(
                requireContext(),
                "Numele este obligatorie",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (numarTelefon.text.isNullOrBlank()) {
            Toast.makeText(
                requireContext(),
                "Numarul de telefon este obligatorie",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        dialog?.dismiss()
        dismiss()
        // Runs after the dismiss calls. The values come from the current view texts, and `date` is
        // re-encoded, so a date loaded from a match goes out in the same pattern it came in.
        listener(
            cod ?: "", DateContact(
                numeComplet.text.toString(),
                numeMinor.text.toString(),
                if (date == null) "1970-01-01 00:00:00" else dateFormatEncode.format(date!!),
                buletin.text.toString(),
                email.text.toString(),
                numarTelefon.text.toString(),
                alergeni.text.toString()
            ), nrPersoane, party.isChecked
        )
    }

    /**
     * Uses a long toast, while `save` shows its messages as short toasts directly.
     */
    private fun showError(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }
}
