/*
 * Builds and prints fiscal receipts for a table's sale, moves or splits sale positions between
 * sales, and turns timed wristband access into priced positions. `print` first checks the shared
 * `busy` flag and whether any unpaid positions belong on the receipt. It then either hands the job
 * to the master device through `LocalComClientLooper`, or fills a `BonFiscal` with articles,
 * payments, header and footer. That `BonFiscal` goes to a remote print service over a socket or to
 * a local printer connection. The time helpers share one chain: elapsed minutes, minus free
 * minutes, rounded, raised to a minimum, times persons; `getPozitiiBratara` and
 * `valideazaTimpAcoperit` both build on it.
 */
package ro.renvifen.lemonpos.activity.vanzare

import android.content.Context
import android.util.Log
import android.util.Pair
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson

import java.math.BigDecimal
import java.math.RoundingMode
import java.net.Socket
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.dialog.DialogLoading
import ro.renvifen.lemonpos.fiscal.BaseFiscal
import ro.renvifen.lemonpos.fiscal.connections.ConnectionFactory
import ro.renvifen.lemonpos.localcoms.LocalComClientLooper
import ro.renvifen.lemonpos.localcoms.LocalComsHelper
import ro.renvifen.lemonpos.model.Articol
import ro.renvifen.lemonpos.model.BonFiscal
import ro.renvifen.lemonpos.model.Bracelet
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.GrupaProdus
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.IntervalAccess
import ro.renvifen.lemonpos.model.IntervalAplicabil
import ro.renvifen.lemonpos.model.Masa
import ro.renvifen.lemonpos.model.Plata
import ro.renvifen.lemonpos.model.Produs
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.model.Tva
import ro.renvifen.lemonpos.model.User
import ro.renvifen.lemonpos.model.getIntervale
import ro.renvifen.lemonpos.utils.Logger

class VanzareController(
    private val db: Database,
    private val user: User,
    val masaId: Int
) {
    /**
     * Must be assigned before `mutaPozitii` or `incaseazaPartial` run, since both build a new
     * `Incasare` from it; reading it earlier throws `UninitializedPropertyAccessException`.
     */
    lateinit var pda: DetaliiPda

    /**
     * Not cached: each read queries the database again, so repeated reads can return different
     * objects.
     */
    val masa: Masa?
        get() = Masa.getById(db, masaId)

    /**
     * Loaded with -1 as the parent argument on every read; the `!!` throws if `GrupaProdus.get`
     * returns null.
     */
    val grupeProduse: ArrayList<GrupaProdus>
        get() = GrupaProdus.get(db, -1)!!

    private fun getArticoleByTipProdus(incasare: Incasare): ArrayList<Articol> {
        val groupedByType = HashMap<Pair<Int?, Int?>, BigDecimal>()
        // The US symbols force a dot as decimal separator, so the formatted text can be parsed by
        // `BigDecimal`; a comma locale would make that constructor throw.
        val df = DecimalFormat("#########0.00", DecimalFormatSymbols(Locale.US))
        for (pozitie in incasare.pozitii) {
            val pozitieGroup = Pair(pozitie.tipProdus, pozitie.cotaTva)
            if (!groupedByType.containsKey(pozitieGroup)) {
                groupedByType[pozitieGroup] = BigDecimal.ZERO
            }
            // Each line total is rounded to two decimals before it is added, so the group sum
            // equals the sum of the printed line values rather than the rounded raw product.
            groupedByType[pozitieGroup] =
                groupedByType[pozitieGroup]!!.add(BigDecimal(df.format(pozitie.pret * pozitie.cantitate)))
        }

        val result = ArrayList<Articol>()
        for (p in groupedByType.keys) {
            // Both pair members are forced with `!!`, so a position with a null product type or
            // VAT rate throws here or when the article is built.
            val tipProdusName = "Voucher ${db.getDenumireTipProdus(p.first!!)}"
            result.add(
                Articol(
                    tipProdusName,
                    "",
                    1.0,
                    groupedByType[p]!!.toDouble(),
                    p.second!!,
                    1,
                    p.second!!,
                    0.0,
                    0.0,
                    "BUC",
                    true,
                    groupedByType[p]!!.toDouble()
                )
            )
        }

        return result
    }

    /**
     * Turns only unpaid positions marked for the fiscal receipt into articles. It mutates each
     * position's `observatii` along the way.
     */
    private fun getArticole(incasare: Incasare): ArrayList<Articol> {
        val articole = ArrayList<Articol>()
        val pozitiiNonIncasate = incasare.pozitii.filter { !it.incasat && it.bBonfiscal }
        for (pozitie in pozitiiNonIncasate) {

            // The expiry text is appended at most once: the `contains` check stops a second print
            // of the same sale from adding it again. The `###` inside it splits the note into
            // separate receipt lines.
            if (Config.getSettingsBoolean("TERMEN_VALABILITATE")) {
                if (pozitie.observatii == null) {
                    pozitie.observatii = ""
                }
                if (!(pozitie.observatii!!.contains("A se consuma in termen de"))) {
                    pozitie.observatii += "A se consuma in termen de ### ${pozitie.termenValabilitate} zile"
                }
            }

            val articol = Articol(pozitie)
            // Each option becomes `<cantitate> x <denumire>`, joined to any earlier freetext with
            // `###`. Two options on a line with no freetext give `2 x A###1 x B`.
            for (optiune in pozitie.lstOpt) { //pentru situatiile in care e pus in optiuni, dar trebuie sa iasa pe bf ca si freetext
                articol.freetext = String.format(
                    "%s%s x %s",
                    if (articol.freetext == null) "" else articol.freetext + "###",
                    optiune.cantitate,
                    optiune.denumire
                )
            }

            articole.add(articol)
        }
        return articole
    }

    /**
     * Builds the payment list for the receipt. A zero total still yields one zero-value payment of
     * the chosen type, so the receipt always has a payment line. Otherwise there is one payment
     * per method with a positive amount; for example, cash 50 and card 0 give only the cash
     * payment.
     */
    fun getPlati(incasare: Incasare, tipIncasare: TipIncasare): ArrayList<Plata> {
        val ret = ArrayList<Plata>()

        if (incasare.total == 0.0) {
            ret.add(
                Plata(
                    tipIncasare.cod_tipincasare.toByte(),
                    tipIncasare.denumire,
                    0.0
                )
            )
        } else {
            for (m in tipIncasare.metodeIncasare.keys) {
                val plata = Plata(
                    m.cod_tipincasare.toByte(),
                    m.denumire,
                    tipIncasare.metodeIncasare[m]!!.toDouble()
                )

                if (plata.suma > 0.0) {
                    ret.add(plata)
                }
            }
        }

        return ret
    }

    /**
     * Returns -6000 when the printer is already taken. It returns 1 without printing when no
     * position needs a receipt, -7000 with the trimmed message on any exception, and otherwise the
     * printer or master result.
     */
    suspend fun print(
        pda: DetaliiPda,
        c: Context,
        incasare: Incasare,
        tipIncasare: TipIncasare
    ): FiscalPrinterResponse {
        // Quick exit without locking; the real acquisition happens in `tryAcquireBusy` just before
        // the local print, so two calls can both pass this check.
        if (busy) {
            return FiscalPrinterResponse(-6000)
        }

        // Uses the same filter as `getArticole`, so a zero count means the receipt would have no
        // articles.
        val cantitate = incasare.pozitii.count { !it.incasat && it.bBonfiscal }
        if (cantitate == 0) {
            return FiscalPrinterResponse(1)
        }

        try {

            // When the master link is active, the whole job goes to the master by sale id, and no
            // local connection or `BonFiscal` is built.
            if (LocalComClientLooper.enabled) {
                val lcc = LocalComClientLooper.instance!!
                val response = lcc.printBonFiscal(incasare.incasareId, tipIncasare, pda)
                if (response.success && response.result != null) {
                    return FiscalPrinterResponse(response.result.id)
                } else throw Exception(response.errorPayload?.message ?: "no-err")
            } else {
                // `printer_Type` is used as an ordinal into the enum, so a value outside its range
                // throws an index exception and ends as -7000.
                val type = BaseFiscal.Fiscal_Type.values()[pda.printer_Type]
                // `use` closes the connection after either print path, including when `return`
                // leaves the block early.
                ConnectionFactory.getConnection(pda.mac!!, c).use { connection ->
                    val fiscal = BonFiscal(
                        pda.nrcasa,
                        connection,
                        false,
                        type,
                        Config.getSettingsInt("TIMEOUT_FISCAL"),
                        c
                    )

                    fiscal.cote = Tva.get(db)
                    // The voucher flag picks between grouped voucher lines and one article per
                    // position.
                    fiscal.articole =
                        if (!tipIncasare.voucherTipProdus) getArticole(incasare) else getArticoleByTipProdus(
                            incasare
                        )

                    Log.d("VERIFIC", "5:" + incasare.total)
                    fiscal.plati = getPlati(incasare, tipIncasare)
                    // Starts empty so the framing check below sees nothing when the sale has no
                    // note.
                    fiscal.freetextHeader = ArrayList()
                    if (incasare.observatii != null) {
                        val headerObservatii = ArrayList<String>()
                        // The sale note is split on `###` into header lines; the note `A###B`
                        // gives the lines A and B.
                        Collections.addAll(
                            headerObservatii,
                            *incasare.observatii!!.split("###").toTypedArray()
                        )

                        fiscal.freetextHeader = headerObservatii
                    }
                    // Separator lines are added only around non-empty text, so an empty header or
                    // footer prints nothing.
                    if (!fiscal.freetextHeader.isEmpty()) {
                        fiscal.freetextHeader.add(0, "===============")
                        fiscal.freetextHeader.add("===============")
                    }
                    // The returned list is used and extended in place as the footer.
                    val txt = Config.getFreeText("TEXT_LEMON", null, null, null, null, null)
                    fiscal.freetextFooter = txt
                    if (fiscal.freetextFooter.size > 0) {
                        fiscal.freetextFooter.add(0, "===============")
                        fiscal.freetextFooter.add("===============")
                    }

                    // The order number block is printed only for a positive number and when the
                    // setting is on.
                    if (incasare.numar > 0 && Config.getSettingsBoolean("TIPARIRE_NUMAR_COMANDA_BON_FISCAL")) {
                        fiscal.freetextFooter.add(".")
                        fiscal.freetextFooter.add("Nr. Comanda")
                        fiscal.freetextFooter.add(".")
                        fiscal.freetextFooter.add(incasare.numar.toString())
                        fiscal.freetextFooter.add(".")
                    }

                    // Throws if the sale has no CUI set, before any printing starts.
                    fiscal.setCui(incasare.cui!!)
                    fiscal.discount_final = incasare.discount

                    // With the service setting on, the receipt is printed remotely and the `busy`
                    // flag is neither checked again nor set on this path.
                    return if (Config.getSettingsBoolean("TIPARIRE_BF_SERVICIU")) {
                        FiscalPrinterResponse(printRemote(fiscal, c))
                    } else {
                        // The check-and-set inside `tryAcquireBusy` ensures that only one local
                        // print holds the printer across all controller instances.
                        if (!tryAcquireBusy()) return FiscalPrinterResponse(-6000)
                        return try {
                            connection.connect(fiscal.skipConnect())
                            FiscalPrinterResponse(fiscal.print(true))
                        } finally {
                            busy = false
                        }
                    }


                }
            }
        } catch (ef: Exception) {
            // Covers failures from both the master path and the local path.
            MyApplication.logger.write(
                "ERR",
                ef.message ?: "Null reference",
                Logger.Levels.DeviceCommunication
            )
            return FiscalPrinterResponse(-7000, ef.message?.trim())
        }
    }


    /**
     * Sends the serialized receipt as a `PRINT_BF:` message to the configured host and parses the
     * reply as the integer result. A read timeout of 180000 ms allows up to three minutes for the
     * remote print.
     */
    private suspend fun printRemote(bf: BonFiscal, ctx: Context): Int {
        try {
            val ip = Config.getSettingsString("TIPARIRE_BF_SERVICIU_IP")
            Socket(ip, 55639).use { socket ->
                socket.soTimeout = 180000
                val inputStream = socket.getInputStream()
                val outputStream = socket.getOutputStream()
                LocalComsHelper.sendMessage(
                    outputStream,
                    "PRINT_BF:" + Gson().toJson(bf.toDto())
                )
                // A non-numeric reply throws `NumberFormatException`, which the handler below
                // turns into -7000.
                return Integer.parseInt(LocalComsHelper.readMessageAsString(inputStream))
            }
        } catch (ef: Exception) {
            MyApplication.logger.write(
                "ERR",
                ef.message ?: "Null reference",
                Logger.Levels.DeviceCommunication
            )
            // `Toast` must run on the main thread, while this suspend function is called from a
            // background context.
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    ctx,
                    if (ef.message != null) ef.message else "Eroare necunoscuta",
                    Toast.LENGTH_LONG
                ).show()
            }
            ef.printStackTrace()
            return -7000
        }
    }

    /**
     * Moves the selected positions to the open sale of another table. If that table has none, it
     * first creates a new sale. Everything runs inside one transaction, and the same `incasare` is
     * returned with the moved positions removed.
     */
    fun mutaPozitii(incasare: Incasare, masa: Int): Incasare {
        val dbWriter = Database.dbNoLock!!
        try {
            dbWriter.beginTransaction()

            var incasareMasa = db.getIncasareMasa(masa)
            // -1 from `getIncasareMasa` means the target table has no open sale, so one is
            // inserted to receive the positions.
            if (incasareMasa == -1) {
                val incasareNewMasa = Incasare(pda, db, user)
                incasareNewMasa.masaId = masa
                incasareNewMasa.incasareId = db.incasareInsert(incasareNewMasa).toInt()
                incasareMasa = incasareNewMasa.incasareId
            }

            val selectedPoz = incasare.selected

            val ids = ArrayList<String>()
            for (pos in selectedPoz) {
                ids.add(pos.incasarePosId.toString())
            }

            // Moved by id in a single call; the in-memory list is only rebuilt after this
            // succeeds.
            db.movePos(ids.toTypedArray(), incasareMasa)

            //reincarcam lista, vor ramane de ex pe grid pozitiile care raman
            val existingList = ArrayList<IncasarePos>(incasare.pozitii)
            // The copy is needed because the same list is cleared and then refilled with the
            // unselected positions.
            incasare.pozitii.clear()
            incasare.pozitii.addAll(existingList.filter { !it.selected })

            dbWriter.setTransactionSuccessful()
        } finally {
            // If an exception escapes before `setTransactionSuccessful`, `endTransaction` closes
            // the transaction without it being marked successful.
            dbWriter.endTransaction()
        }
        return incasare
    }

    /**
     * Creates a new sale on the current table (-1 if the table is missing) and moves into it the
     * positions to be paid now. It returns the new sale id.
     */
    fun incaseazaPartial(pozitii: List<IncasarePos>): Int {
        val dbWriter = Database.dbNoLock!!
        try {
            dbWriter.beginTransaction()

            val incasareNouaParcial = Incasare(pda, db, user)
            incasareNouaParcial.masaId = masa?.id ?: -1
            incasareNouaParcial.incasareId = db.incasareInsert(incasareNouaParcial).toInt()

            //pozitii care nu au cantitate partiala
            val pozitiiFaraCantitate =
                pozitii.filter { it.cantitateSelectata == it.cantitate }

            //mutam pe noua incasare pozitiile intregi care trebuie incasate
            val ids = pozitiiFaraCantitate.map { it.incasarePosId.toString() }.toTypedArray()
            db.movePos(ids, incasareNouaParcial.incasareId)

            //pozitii cu cantitate selectata partiala
            val pozitiiCuCantitate =
                pozitii.filter { it.cantitateSelectata > 0 && it.cantitateSelectata < it.cantitate }

            // noi trebuie sa modificam cantitate pozitiei neplatite
            // si o noua cu cat platim acum, setand-o pe cea partiala incasata
            // cea plata
            for (pozitie in pozitiiCuCantitate) {
                pozitie.cantitate -= pozitie.cantitateSelectata
                val pozAdaugataNeplatita =
                    pozitie.getWithCantitatePartiala(incasareNouaParcial.incasareId)
                db.incasarePosInsert(pozAdaugataNeplatita)
                db.updateIncasarePos(pozitie)
                pozitie.cantitateSelectata = 0.0
                //o punem si in obiectul incasare care se va incasa pe tehnic adaugand pozitia incasata partial
                incasareNouaParcial.pozitii.add(pozAdaugataNeplatita)
            }

            // The total comes from the in-memory `pozitii` of the new sale, which hold only the
            // split positions added in the loop above.
            incasareNouaParcial.total = incasareNouaParcial.calculeazaTotal()
            db.updateIncasare(incasareNouaParcial)
            dbWriter.setTransactionSuccessful()
            return incasareNouaParcial.incasareId
        } finally {
            dbWriter.endTransaction()
        }
    }


    /**
     * Both start and end must be set; the `!!` throws otherwise, and so does a text that does not
     * match `yyyy-MM-dd HH:mm`.
     */
    fun getTimpScursIncasare(incasare: Incasare): String? {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        val start = sdf.parse(incasare.dataOraStart!!)!!
        val end = sdf.parse(incasare.dataOraEnd!!)!!
        val minute = getTimpDeIncasat(start, end, incasare.numarPersoane)

        return Bracelet.getElapsedTime(minute)
    }

    //orele, cat persoanele
    private fun getTimpDeIncasat(startDate: Date, endDate: Date, nrPers: Int): Int {
        // Seconds are truncated before the subtraction, so partial seconds are dropped.
        val diffInSeconds = endDate.time / 1000 - startDate.time / 1000
        var minutesDiff = (diffInSeconds / 60).toInt()
        // Free minutes are subtracted before rounding and before the minimum is applied. For
        // example, 10:00–11:20 gives 80, minus 10 free gives 70, rounding up to 15 gives 75, with
        // a minimum of 60 it stays 75, and for 2 persons the result is 150.
        minutesDiff -= Config.getSettingsInt("ACCES_BRATARI_MINUTE_GRATUITE")
        val minim = Config.getSettingsInt("ACCES_BRATARI_MINIM_MINUTE")

        minutesDiff = roundMinutes(minutesDiff)
        return minutesDiff.coerceAtLeast(minim) * nrPers
    }

    /**
     * Rebuilds the time-based positions of a wristband sale. An open sale is measured up to now.
     * Any exception is logged and gives an empty list.
     */
    fun getPozitiiBratara(incasare: Incasare): ArrayList<IncasarePos> {
        if (incasare.dataOraStart == null && incasare.dataOraEnd == null) {
            return ArrayList()
        }
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            val startDate = sdf.parse(incasare.dataOraStart!!)!!
            val endDate =
                if (incasare.dataOraEnd == null) Date() else sdf.parse(incasare.dataOraEnd!!)!!
            val produsPpartyId = Config.getSettingsInt("ACCES_BRATARI_PRODUS_PARTY")
            // For a party, the duration billing is replaced by a single party product with one
            // unit per person, and the list returned is empty.
            if (incasare.party && produsPpartyId > 0) {
                //cauta daca exista in pozitii, sterge vechiul produs party si il adauga din nou
                val poz =
                    incasare.pozitii.filter { it.produsId == produsPpartyId }
                // Deleting first from the database and then from the list keeps the re-added party
                // product from being counted twice.
                for (p in poz) {
                    db.deleteIncasarePos(p.incasarePosId)
                }
                for (i in poz) {
                    incasare.pozitii.remove(i)
                }
                val produsParty = Produs.getProdus(db, produsPpartyId)
                val grupaProd = GrupaProdus.get(db, produsParty.grupaId)
                // Uses the first group of the product; `first()` throws if it has none.
                val defaultGroup = grupaProd.first()

                val posParty =
                    IncasarePos(
                        incasare.numarPersoane.toDouble(),
                        produsParty,
                        defaultGroup,
                        ""
                    )
                posParty.incasareId = incasare.incasareId
                posParty.incasarePosId = db.incasarePosInsert(posParty).toInt()
                incasare.pozitii.add(posParty)
            } else {
                // Without persons nothing is recalculated, because the loop below divides by
                // `numarPersoane`.
                if (incasare.numarPersoane > 0) {
                    val minuteDeIncasat = getTimpDeIncasat(startDate, endDate, incasare.numarPersoane)

                    var minuteAcoperite = 0
                    //cautam pozitiile neplatite, si le stergem; le recalculam in functie de ora finala
                    //asa cum e, cumuleaza rezultatul produselor cu durata pe intervalul apelului

                    val pozneplatite = ArrayList<IncasarePos>()

                    // Unpaid timed positions are deleted so they can be recalculated from the
                    // current end time. Paid ones only add their `cantitate × durata` to the
                    // minutes already covered.
                    for (s in incasare.pozitii) {
                        if (s.durata > 0 && !s.incasat) {
                            db.deleteIncasarePos(s.incasarePosId)
                            pozneplatite.add(s)
                        } else if (s.incasat && s.durata > 0) {
                            minuteAcoperite += (s.cantitate * s.durata).toInt()
                        }
                    }

                    for (i in pozneplatite) {
                        incasare.pozitii.remove(i)
                    }

                    val result = ArrayList<IncasarePos>()
                    var minuteAcoperiteOld = -1

                    val intervale: ArrayList<IntervalAccess> = getIntervale(db)
                    // The loop ends when the due minutes are covered, when a step adds nothing, or
                    // when no interval matches. This guard stops an endless loop on zero-length
                    // products.
                    while (minuteAcoperiteOld != minuteAcoperite && minuteDeIncasat > minuteAcoperite) {
                        val produsIntervalCurentDeAdaugat =
                            getProdusDeAdaugat(
                                intervale,
                                minuteAcoperite / incasare.numarPersoane,
                                minuteDeIncasat / incasare.numarPersoane
                            )

                        if (produsIntervalCurentDeAdaugat == null) {
                            break
                        }

                        val grupa = GrupaProdus.get(
                            db,
                            produsIntervalCurentDeAdaugat.produs.grupaId
                        ).first()
                        val poz =
                            IncasarePos(
                                produsIntervalCurentDeAdaugat.cantitate * incasare.numarPersoane,
                                produsIntervalCurentDeAdaugat.produs,
                                grupa,
                                ""
                            )
                        poz.incasareId = incasare.incasareId
                        // The note shows the per-person span this position covers, from the
                        // covered minutes before it to after it.
                        poz.observatii = "Interval : ${
                            Bracelet.formatTime(
                                (minuteAcoperite / incasare.numarPersoane).toDouble()
                            )
                        } - ${
                            Bracelet.formatTime(
                                (minuteAcoperite + poz.cantitate * poz.durata) / incasare.numarPersoane
                            )
                        }"

                        poz.incasarePosId = db.incasarePosInsert(poz).toInt()
                        result.add(poz)

                        minuteAcoperiteOld = minuteAcoperite
                        minuteAcoperite += (poz.cantitate * poz.durata).toInt()
                    }

                    // Returns only the newly inserted positions; they are not added to
                    // `incasare.pozitii` here.
                    return result
                }
            }
        } catch (ignored: Exception) {
            MyApplication.logger.write(
                "ERR", ignored.message, Logger.Levels.CaughtExceptions
            )
        }

        return ArrayList()
    }

    /**
     * Finds the interval that contains the covered minute. It bills the rest of the due time,
     * capped at the interval's length, as a fraction of the product's duration. With covered 30,
     * due 75, interval 0–60 and a 30-minute product, the duration is min(45, 60) = 45, giving
     * quantity 1.5.
     */
    private fun getProdusDeAdaugat(
        intervale: ArrayList<IntervalAccess>,
        minuteAcoperiteUser: Int,
        minuteDeIncasatUser: Int
    ): IntervalAplicabil? {
        var intervalCurent: IntervalAccess? = null
        for (i in intervale) {
            if (i.start <= minuteAcoperiteUser && i.end > minuteAcoperiteUser) {
                intervalCurent = i
                break
            }
        }

        if (intervalCurent == null) {
            return null
        }

        val durata = (minuteDeIncasatUser - minuteAcoperiteUser).coerceAtMost(intervalCurent.end - intervalCurent.start)

        return IntervalAplicabil(intervalCurent.produs, intervalCurent.grupa, durata.toDouble() / intervalCurent.produs.durata)
    }

    private fun roundMinutes(minuteInIntervalul:Int) :Int{
        // When this setting is true the minutes are returned unchanged and no rounding takes
        // place.
        if (Config.getSettingsBoolean("ACCES_BRATARI_ROTUNJIRE")) {
            return minuteInIntervalul
        }

        val intervalRotunjire =  Config.getSettingsInt("ACCES_BRATARI_ROTUNJIRE_INTERVAL").toDouble()
        val tipRotunjireMinute = Config.getSettingsInt("ACCES_BRATARI_ROTUNJIRE_TIP")

        val rezultatImpartire =  minuteInIntervalul / intervalRotunjire
        val partIntreagaImpartire = rezultatImpartire.toInt()
        val remainder = rezultatImpartire - partIntreagaImpartire

        // Type 1 rounds up on any remainder and type 2 rounds half up; any other type always
        // rounds down. With an interval of 15, 65 minutes give 75 with type 1 and 60 with type 2.
        if ((tipRotunjireMinute == 1 && remainder > 0) || (tipRotunjireMinute == 2 && remainder >= 0.5)) {
            // Rotunjește în sus la următorul interval superior
            val minuteRotunjite = ((partIntreagaImpartire + 1) * intervalRotunjire).toInt()
            return minuteRotunjite
        } else {
            // Rotunjește în jos la intervalul inferior
            val minuteRotunjite = (partIntreagaImpartire.toDouble() * intervalRotunjire).toInt()
            return minuteRotunjite
        }
    }

    @Throws(ParseException::class)
    fun valideazaTimpAcoperit(incasare: Incasare): Boolean {
        //daca data start nu e setata e ok, s-ar putea adauga numai produse single
        if (incasare.dataOraStart == null) {
            return true
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

        // The end date is forced with `!!`, so a sale with a start date but no end date throws.
        val startDate = sdf.parse(incasare.dataOraStart!!) ?: return true
        val endDate = sdf.parse(incasare.dataOraEnd!!)!!

        val minuteDeIncasat = getTimpDeIncasat(startDate, endDate, incasare.numarPersoane)
        var minuteAdaugate = 0.0
        // Sums the minutes of every position, paid or not, as doubles before truncating.
        for (pos in incasare.pozitii) {
            minuteAdaugate += (pos.durata * pos.cantitate)
        }
        // A party sale always passes; otherwise the covered minutes must equal the minutes due
        // exactly. For example, 2×60 + 1×30 = 150 passes against 150 minutes due.
        return !(!incasare.party && minuteAdaugate.toInt() != minuteDeIncasat)
    }

    fun getTimpAcoperitDeProduse(incasare: Incasare): String {
        var b = 0
        // Each position is truncated to whole minutes before summing, so the result can differ
        // from the total used in `valideazaTimpAcoperit`.
        for (pos in incasare.pozitii) {
            b += (pos.durata * pos.cantitate).toInt()
        }

        return Bracelet.getElapsedTime(b)
    }

    /**
     * Builds a one-entry payment map for the first matching payment type; `[0]` throws if no type
     * has that code.
     */
    fun getWithSuma(tip: Int, valoare: Double): HashMap<TipIncasare, BigDecimal> {
        val metode = HashMap<TipIncasare, BigDecimal>()
        val t = TipIncasare.get(tip, db)[0]
        // Going through `toString` keeps the decimal value as written. For example, 12.345 becomes
        // 12.35 with HALF_UP rounding.
        metode[t] = BigDecimal(valoare.toString()).setScale(2, RoundingMode.HALF_UP)

        return metode
    }

    /**
     * Locks on the companion object, so the check and the set are atomic across all controller
     * instances.
     */
    private fun tryAcquireBusy(): Boolean = synchronized(VanzareController) {
        if (busy) false else {
            busy = true
            true
        }
    }

    companion object {
        /**
         * Shared by every controller, so a print on one screen blocks local printing from any
         * other.
         */
        @Volatile
        var busy: Boolean = false
    }

    /**
     * The loading dialog is shown on the calling thread, then the master call runs on IO. On
     * success the returned id becomes the sale number and every position is marked as printed on a
     * bill.
     */
    fun printNotaPlataOnMaster(
        lifecycleScope: CoroutineScope,
        incasare: Incasare,
        activity: VanzareGrid
    ) {
        val currentDialog =
            DialogLoading.showLoading("Se tipareste", activity as AppCompatActivity)
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val lcc = LocalComClientLooper.instance!!
                val response =
                    lcc.printNotaPlata(incasare.incasareId, activity as AppCompatActivity)
                // The dialog is dismissed before the result is checked, so it closes on both
                // success and error replies.
                withContext(Dispatchers.Main) {
                    currentDialog?.dismiss()
                }

                if (response.success && response.result != null) {
                    incasare.numar = response.result.id
                    // The flags are set on the IO thread, and only in memory.
                    for (ipos in incasare.pozitii) {
                        ipos.notaPlata = true
                    }

                } else {
                    withContext(Dispatchers.Main) {
                        DialogLoading.showMessage(
                            "Eroare",
                            response.errorPayload?.message,
                            activity as AppCompatActivity
                        )
                    }
                }

            } catch (ef: Exception) {
                withContext(Dispatchers.Main) {
                    currentDialog?.dismiss()
                    DialogLoading.showMessage(
                        "Eroare",
                        ef.message ?: "Null Reference",
                        activity as AppCompatActivity
                    )
                }
            }
        }
    }

    /**
     * Same flow as `printNotaPlataOnMaster`, except that on success every position is marked as
     * ordered.
     */
    fun printBonComandaOnMaster(
        lifecycleScope: CoroutineScope,
        incasare: Incasare,
        activity: VanzareGrid
    ) {
        val currentDialog =
            DialogLoading.showLoading("Se tipareste", activity as AppCompatActivity)
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val lcc = LocalComClientLooper.instance!!
                val response =
                    lcc.printBonComanda(incasare.incasareId, activity as AppCompatActivity)
                withContext(Dispatchers.Main) {
                    currentDialog?.dismiss()
                }

                if (response.success && response.result != null) {
                    incasare.numar = response.result.id
                    for (ipos in incasare.pozitii) {
                        ipos.comandat = true
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        // The dialog was already dismissed above, so this second dismiss applies
                        // to a dialog that is already closed.
                        currentDialog?.dismiss()
                        DialogLoading.showMessage(
                            "Eroare",
                            response.errorPayload?.message,
                            activity as AppCompatActivity
                        )
                    }
                }
            } catch (ef: Exception) {
                withContext(Dispatchers.Main) {
                    currentDialog?.dismiss()
                    DialogLoading.showMessage(
                        "Eroare",
                        ef.message ?: "Null Reference",
                        activity as AppCompatActivity
                    )
                }
            }
        }
    }
}
