/*
 * Shows one stock document so its positions can be edited and the document finalized: the intent
 * supplies the user and document ids, the positions fill a checkable list with running totals, and
 * a grid offers products (grouped) or materials depending on the document type. Tapping a tile
 * stores the tapped item in selectedObj and opens a quantity dialog. Its answer returns through
 * onDialogResponse into cumulare, which either merges into an equal position or inserts a new one,
 * then recomputes the totals. tipDoc must be loaded before any total is computed or the grid is
 * filled, since those paths dereference it without checks. Typing filters the grid, and finalizing
 * marks the document done and closes the screen.
 */
package ro.renvifen.lemonpos.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import kotlin.math.max
import kotlin.math.min

import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.adapter.DocPosListViewAdapter
import ro.renvifen.lemonpos.adapter.ProduseGridAdapter
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogConfirmare
import ro.renvifen.lemonpos.dialog.DialogDocument
import ro.renvifen.lemonpos.interf.IDialogFragment
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Document
import ro.renvifen.lemonpos.model.DocumentEntity
import ro.renvifen.lemonpos.model.GrupaProdus
import ro.renvifen.lemonpos.model.Log
import ro.renvifen.lemonpos.model.Material
import ro.renvifen.lemonpos.model.PozitieDocument
import ro.renvifen.lemonpos.model.Produs
import ro.renvifen.lemonpos.model.TipDoc
import ro.renvifen.lemonpos.model.User
import ro.renvifen.lemonpos.utils.DialogCancelCallback
import ro.renvifen.lemonpos.utils.SettingsGridProduse

class GestionarGrid: BaseActivity(), IDialogFragment, View.OnClickListener, ColorPickerDialog.OnColorChangedListener {
    private lateinit var list:ListView
    private lateinit var search:EditText
    private lateinit var clearSearch:Button
    private lateinit var chkAll:CheckBox
    private lateinit var sterge: ImageButton
    private lateinit var finalizeaza:Button
    private lateinit var gridMateriale: RecyclerView
    lateinit var db:Database
    lateinit var mSettingsGP:SettingsGridProduse
    /**
     * Stays null unless the id lookup in onCreate returns exactly one document, and loadApp stops
     * right after the settings load in that case.
     */
    var doc:Document? = null
    lateinit var pda:DetaliiPda
    /**
     * Shares its list with the position adapter, so adding to or removing from the adapter is what
     * changes the document's positions on screen.
     */
    var pozitii:ArrayList<PozitieDocument> = ArrayList()
    lateinit var user: User
    /**
     * Defaults to -1 when the intent carries no "userId" extra, and that value is still passed to
     * User.getUser.
     */
    var appUserId:Int = -1
    var listViewAdapter: DocPosListViewAdapter? = null
    var tipDoc: TipDoc? = null
    private var grupeProduse: ArrayList<GrupaProdus>? = null
    var produse: ArrayList<Produs>? = null
    var materiale: ArrayList<Material>? = null
    var callback: DialogCancelCallback = DialogCancelCallback {
        finish()
    }
    /**
     * Set by showDialogDocument and read later by getDefaults, getHideArray and cumulare, so it
     * describes the tile whose dialog answer is being processed.
     */
    var selectedObj: DocumentEntity? = null

    override fun onCreate (savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gestionargrid)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        appUserId = intent.getIntExtra("userId", -1)
        // With no "docId" extra the id is -1, and the document is then used only if the lookup
        // still yields exactly one row.
        val docId = intent.getIntExtra("docId", -1)


        db = Database.getInstance(this)
        user = User.getUser(appUserId, db)

        MyApplication.getLogger().writeActivityLog(user.userId, "", "INCEPERE DOCUMENT", null)

        doc = null
        // A lookup that returns zero or several documents leaves doc null rather than picking one.
        val documente = Document.getDocument(db, docId)
        if (documente.size == 1) {
            doc = documente[0]
        }

        val settings = SettingsGridProduse(this)
        settings.load()

        pda = DetaliiPda.get(db, settings)
        pozitii = ArrayList()



        Log.deleteLog(db)

        loadApp()

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    fun loadApp() {
        gridMateriale = findViewById(R.id.gridMaterial)
        mSettingsGP = SettingsGridProduse(this)
        mSettingsGP.load()

        if (doc == null) {
            return
        }

        // A document with no loaded positions starts from an empty list so the adapter always has
        // a backing list.
        pozitii = doc!!.docPos ?: ArrayList()

        tipDoc = TipDoc.getById(db, doc!!.tipDocId)

        listViewAdapter = DocPosListViewAdapter(this, R.layout.docpos_item, pozitii)
        // Runs after tipDoc is set, because recalculareTotal dereferences it to decide which total
        // labels to show.
        recalculareTotal()

        setAdapter(tipDoc!!)

        list = findViewById(R.id.listPos)

        listViewAdapter = DocPosListViewAdapter(this, R.layout.docpos_item, pozitii)
        list.adapter = listViewAdapter
        // Row taps are forwarded to the adapter's own click handling, with true as its second
        // argument.
        list.setOnItemClickListener {
            parent, _, position, _ ->
            val adapter = (parent.adapter as DocPosListViewAdapter)
            adapter.click(position, true)
        }

        search = findViewById(R.id.search)
        clearSearch = findViewById(R.id.sterge)
        clearSearch.setOnClickListener {
            search.setText("")
        }


        chkAll = findViewById(R.id.chkAll)
        sterge = findViewById(R.id.imageDelete)

        materiale = Material.get(this.db)

        // Checking or unchecking "all" sets every row to the same state without a redraw per row,
        // then refreshes once and recomputes totals.
        chkAll.setOnCheckedChangeListener { _, bChecked ->
            val adapter: DocPosListViewAdapter = (list.adapter as DocPosListViewAdapter)
            val count = adapter.count
            for (i in 0 until count) {
                adapter.clickBool(bChecked, i, false)
            }
            adapter.notifyDataSetChanged()
            recalculareTotal()
        }
        // Only positions currently checked in the adapter are removed, after which the totals are
        // recomputed from what remains.
        sterge.setOnClickListener {
            MyApplication.getLogger().writeActivityLog(user.userId, "", "STERGERE POZITII DIN DOCUMENT", null)

            val adapter: DocPosListViewAdapter = list.adapter as DocPosListViewAdapter
            adapter.removeChecked()
            recalculareTotal()
        }
        finalizeaza = findViewById(R.id.btnFinalizare)

        finalizeaza.setOnClickListener(finalizareDocument)
        search.addTextChangedListener(searchTextWatcher)
    }


    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    override fun onDialogResponse(dialogType: Int, params: Bundle, result: Int) {
        // Only the add-position dialog answer is handled here; any other dialog type is ignored.
        if (dialogType == DIALOG_ADAUGARE_POZITIE) {
            cumulare(params)
        }
    }

    /**
     * Exceptions thrown while building or showing the confirmation become a toast instead of
     * crashing the screen.
     */
    private val finalizareDocument = View.OnClickListener {
        try {
            showConfirmationDialog()
        } catch (e: Exception) {
            Toast.makeText(this, "Eroare update document!", Toast.LENGTH_SHORT).show()
        }
    }

    private val searchTextWatcher = object: TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        // An empty box restores the normal grid, and searching starts at three characters. One or
        // two characters leave the grid as it was.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (tipDoc != null) {
                if (s.isEmpty()) {
                    setAdapter(tipDoc!!)
                } else if (s.length > 2) {
                    searchIt(s)
                }
            }
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    private fun searchIt(s: CharSequence) {
        // The document type decides whether products or materials are searched, matching what
        // setAdapter shows for the same type.
        if (tipDoc!!.produs) {
            produse = Produs.search(this.db, s.toString())
            gridMateriale.adapter = ProduseGridAdapter(ArrayList(produse!!), mSettingsGP, this, this)
        } else {
            materiale = Material.search(this.db, s.toString())
            gridMateriale.adapter = ProduseGridAdapter(ArrayList(materiale!!), mSettingsGP, this, this)
        }
    }

    private fun showConfirmationDialog() {
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        // A confirmation dialog already shown under the same tag is removed in the same
        // transaction, so at most one stays open.
        val prevPrelucare: Fragment? = supportFragmentManager.findFragmentByTag("dialog_bonuri")
        if (prevPrelucare != null) {
            ft.remove(prevPrelucare)
        }
        ft.addToBackStack(null)

        val dialog = DialogConfirmare()
        dialog.onPositiveAnswer = View.OnClickListener {
            // If the update throws, the toast is shown and the screen stays open, but finalizat
            // has already been set to true on the in-memory document.
            try {
                doc!!.finalizat = true
                doc!!.update(Database.getInstance(this))
                MyApplication.getLogger().writeActivityLog(user.userId, "", "FINALIZARE DOCUMENT", null)
                dialog.dismiss()
                finish()
            } catch (e:Exception) {
                Toast.makeText(this, "Eroare update document!", Toast.LENGTH_SHORT).show()
            }
        }
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // The smaller screen side is sent as width and the larger as height, so the dialog
        // receives the same size in portrait and landscape.
        val width = min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val height = max(displayMetrics.widthPixels, displayMetrics.heightPixels)

        val bundle = Bundle()
        bundle.putInt("width", width)
        bundle.putInt("height", height)
        bundle.putString("MESAJ", "Sunteti sigur ca doriti sa finalizati documentul?")
        dialog.arguments = bundle

        dialog.show(ft, "dialog_bonuri")
    }

    private fun setAdapter(tipDoc: TipDoc) {
        // Product documents show groups, except that a single group is skipped and its products
        // are shown directly; other documents show all materials.
        if (tipDoc.produs) {
            grupeProduse = GrupaProdus.get(db, -1)
            if (grupeProduse!!.size == 1) {
                produse = Produs.get(db, grupeProduse!![0].grupaId)
                gridMateriale.adapter = ProduseGridAdapter(ArrayList(produse!!), mSettingsGP, this, this)
            } else {
                gridMateriale.adapter = ProduseGridAdapter(ArrayList(grupeProduse!!), mSettingsGP, this, this)
            }
        } else {
            materiale = Material.get(db)
            gridMateriale.adapter = ProduseGridAdapter(ArrayList(materiale!!), mSettingsGP, this, this)
        }
        // The column count comes from the grid settings loaded in loadApp.
        gridMateriale.layoutManager = GridLayoutManager(this, mSettingsGP.coloaneGrid)
    }

    /**
     * Reads the values returned by the quantity dialog and turns them into a position for the item
     * in selectedObj.
     */
    private fun cumulare(bundle: Bundle) {
        val cantitate = bundle.getDouble("cantitate")
        val pretVanzare= bundle.getDouble("pretVanzare")
        val tvaVanzare = bundle.getInt("tvaVanzare")
        val pretAchizitie = bundle.getDouble("pretAchizitie")
        val tvaAchizitie = bundle.getInt("tvaAchizitie")

        val docPos = PozitieDocument()

        // selectedObj is dereferenced here before the quantity check, so the log entry is written
        // even for a zero quantity.
        MyApplication.getLogger().writeActivityLog(user.userId, selectedObj.toString() +
                " - $cantitate " + selectedObj!!.um, "ADAUGARE POZITIE DOCUMENT", null)

        // A quantity of zero or less adds nothing, although the totals are still recomputed below.
        if (cantitate > 0) {
            docPos.docId = doc!!.docId
            docPos.cantitate = cantitate
            // Prices and VAT rates for a side the document type does not use are stored as -1. For
            // a sale-only type, pretAchizitie is -1.0.
            docPos.pretAchizitie = if (tipDoc!!.achizitie) pretAchizitie else -1.0
            docPos.tvaAchizitie = if (tipDoc!!.achizitie) tvaAchizitie else -1
            docPos.pretVanzare = if (tipDoc!!.vanzare) pretVanzare else -1.0
            docPos.tvaVanzare = if (tipDoc!!.vanzare) tvaVanzare else -1
            // Exactly one of materialId and produsId gets a real id, depending on the selected
            // item's type, and the other is -1.
            docPos.materialId = if (selectedObj is Material) (selectedObj as Material).id else -1
            docPos.produsId = if (selectedObj is Produs) (selectedObj as Produs).id else -1
            docPos.denumire = selectedObj!!.denumire
            docPos.umid = selectedObj!!.umId
            docPos.um = selectedObj!!.um


            // A new row is inserted in the database and the list only when no equal position
            // already exists; otherwise isCumulat has already merged the quantity.
            if (!isCumulat(docPos)) {
                try {
                    docPos.insert(Database.getInstance(this))
                    listViewAdapter!!.add(docPos)
                } catch (e:Exception) {
                    Toast.makeText(this, "Eroare inserare pozitie", Toast.LENGTH_SHORT).show()
                }
            }
        }
        recalculareTotal()
    }

    /**
     * Looks for the first adapter item equal to the new position by PozitieDocument.equals and
     * adds the new quantity to it. For example, an existing quantity of 2 plus a new 3 gives 5.
     * The item is removed and added again, then saved. If saving fails, the old quantity is put
     * back and a toast is shown, but the method still returns true, so the caller does not insert
     * a duplicate.
     */
    private fun isCumulat(docPos: PozitieDocument): Boolean {
        var bFound = false
        val count = listViewAdapter!!.count
        for (i in 0 until count) {
            val pos = listViewAdapter!!.getItem(i)
            if (pos != null) {
                if (pos.equals(docPos)) {
                    val cantitateVeche = pos.cantitate
                    listViewAdapter!!.remove(pos)
                    pos.cantitate = pos.cantitate + docPos.cantitate
                    listViewAdapter!!.add(pos)

                    try {
                        pos.update(Database.getInstance(this))
                    } catch (e:Exception) {
                        e.printStackTrace()
                        pos.cantitate = cantitateVeche
                        listViewAdapter!!.notifyDataSetChanged()
                        Toast.makeText(this, "Eroare actualizare pozitie", Toast.LENGTH_SHORT).show()
                    }
                    bFound = true
                    break
                }
            }
        }
        return bFound
    }

    private fun recalculareTotal() {
        // Both totals are float sums of quantity times price over every adapter item. For example,
        // quantities 2 and 1 at sale prices 3.5 and 4 give 11.00.
        var total = 0f
        var totalAchizitie = 0f
        if(listViewAdapter != null) {
            val count = listViewAdapter!!.count

            for (i in 0 until count) {
                val pos = listViewAdapter!!.getItem(i)
                if (pos != null) {
                    total += ((pos.cantitate ?: 0.0).toFloat() * (pos.pretVanzare ?: 0.0)).toFloat()
                    // For a sale-only document each purchase price is -1, so this sum turns
                    // negative, but its label is hidden below in that case.
                    totalAchizitie += ((pos.cantitate ?: 0.0).toFloat() * (pos.pretAchizitie ?: 0.0)).toFloat()
                }
            }
        }

        if (tipDoc!!.achizitie) {
            // With both sides active the labels read "Total Achizitie: …" and "Total Vanzare: …".
            // With only one side active the label reads just "Total: …".
            val textAchizitie = (if(tipDoc!!.vanzare) " Achizitie: " else ": ") +
                    String.format(Locale.getDefault(), "%.2f", totalAchizitie)
            findViewById<TextView>(R.id.totalAchizitie).text = String.format("Total%s", textAchizitie)
        } else {
            findViewById<View>(R.id.totalAchizitie).visibility = View.GONE
        }

        if (tipDoc!!.vanzare) {
            val textVanzare = (if (tipDoc!!.achizitie) " Vanzare: " else ": ") +
                    String.format(Locale.getDefault(), "%.2f", total)
            findViewById<TextView>(R.id.totalVanzare).text = String.format("Total%s", textVanzare)
        } else {
            findViewById<View>(R.id.totalVanzare).visibility = View.GONE
        }
    }

    fun showDialogDocument(material: Material?, produs:Produs?) {
        // When both arguments are given, the material wins. This value drives the defaults, hidden
        // fields and the eventual position.
        selectedObj = material ?: produs

        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        val prev: Fragment? = supportFragmentManager.findFragmentByTag("dialog_document")

        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)

        val dialogCantitate = DialogDocument()
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        val width = min(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val height = max(displayMetrics.widthPixels, displayMetrics.heightPixels)

        val bundle = Bundle()
        bundle.putInt("width", width)
        bundle.putInt("height", height)
        // Passes which dialog fields to hide (see getHideArray) and the prefilled prices and VAT
        // rates from getDefaults.
        bundle.putIntegerArrayList("hideArray", getHideArray())
        bundle.putSerializable("defaultValues", getDefaults())

        dialogCantitate.arguments = bundle
        dialogCantitate.show(ft, "dialog_document")
    }

    private fun getDefaults(): HashMap<String, String> {
        val defaultValues = HashMap<String, String>()
        // Values are formatted with the device locale, so a price of 12.5 becomes "12.50", or
        // "12,50" where the comma is the decimal mark.
        defaultValues["pretVanzareText"] = String.format(Locale.getDefault(),"%.2f", selectedObj!!.pretVanzare)
        defaultValues["pretAchizitieText"] = String.format(Locale.getDefault(),"%.2f", selectedObj!!.pretAchizitie)
        defaultValues["tvaVanzare"] = String.format(Locale.getDefault(),"%d", selectedObj!!.tvaVanzare)
        defaultValues["tvaAchizitie"] = String.format(Locale.getDefault(),"%d", selectedObj!!.tvaAchizie)
        return defaultValues
    }

    /**
     * Index 1 is hidden when the type has no purchase side, and index 2 when it has no sale side.
     * Either is also hidden for a material whose price is not editable. Example: a purchase-only
     * type with a non-editable material gives [1, 2], and with a product gives [2].
     */
    private fun  getHideArray(): java.util.ArrayList<Int> {
        val hideArray: ArrayList<Int> = ArrayList()
        if (tipDoc!!.achizitie) {
            if (selectedObj is Material && !(selectedObj as Material).pretEditabil) {
                hideArray.add(1)
            }
        } else {
            hideArray.add(1)
        }

        if (tipDoc!!.vanzare) {
            if (selectedObj is Material && !(selectedObj as Material).pretEditabil) {
                hideArray.add(2)
            }
        } else {
            hideArray.add(2)
        }
        return hideArray
    }

    override fun onClick(v: View) {
        val obj = v.tag

        // a Produs with id -1 is the "back" tile of a product group
        if (!(obj is GrupaProdus) && (!(obj is Produs) || obj.produsId != -1)) {
            if (obj is Produs) {
                showDialogDocument(null, obj)
            } else if (obj is Material) {
                showDialogDocument(obj, null)
            }
            return
        }

        if (obj is GrupaProdus) {
            // Opening a group lists its products in the group's colour with a back tile first.
            // Tapping that back tile reaches the else branch and shows the stored group list
            // again.
            val produse  = Produs.get(db, obj.grupaId)
            for(prod in produse) {
                prod.culoare = obj.color
            }
            produse.add(0, Produs(-1, "back"))
            gridMateriale.adapter = ProduseGridAdapter(ArrayList(produse), mSettingsGP, this, this)
        } else {
            gridMateriale.adapter = ProduseGridAdapter(ArrayList(grupeProduse!!), mSettingsGP, this, this)
        }
    }

    override fun colorChanged(color: Int, red: Int, green: Int, blue: Int, id: Int) {

    }

    companion object {
        /**
         * Dialog type code compared in onDialogResponse to recognise the answer of the
         * add-position dialog.
         */
        const val DIALOG_ADAUGARE_POZITIE = 1
    }
}
