/*
 * Builds printable receipts as arrays of PrinterLine, each a text plus a font size, and wraps them
 * with a target printer into PrintableDocument objects; it also renders QR bitmaps. For a sale
 * (Incasare), getDocumentsToPrint groups the positions by printer and, for each enabled ticket
 * type, calls getPrintable, which dispatches to getBonComanda or getBonCantar. Preparation orders
 * go through getBonLivrare and getBonFractieLivrare, which share addDeliveryDetailsLines and the
 * recursive addLinesForItem. Integration orders go through getBonDelivery, which lays out columns
 * by passing LineDistribution specs to distribute. Line widths come from the printer width divided
 * by half the font size, from a configured character limit, or from the printer's own max-char
 * counts; Config settings are read again on each call.
 */
package ro.renvifen.lemonpos.printing

import android.graphics.Bitmap
import android.graphics.Color

import androidmads.library.qrgenearator.QRGEncoder

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

import kotlin.math.ceil

import org.apache.commons.lang3.StringUtils

import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.integrari.model.Order
import ro.renvifen.lemonpos.integrari.model.OrderItem
import ro.renvifen.lemonpos.model.Config
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.DateContact
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.Incasare
import ro.renvifen.lemonpos.model.IncasarePos
import ro.renvifen.lemonpos.model.PrintableDocument
import ro.renvifen.lemonpos.model.Printer
import ro.renvifen.lemonpos.model.TipIncasare
import ro.renvifen.lemonpos.model.User
import ro.renvifen.lemonpos.pregatirecomenzi.model.PreparationOrder
import ro.renvifen.lemonpos.pregatirecomenzi.model.PreparationOrderItem
import ro.renvifen.lemonpos.utils.Logger

/**
 * Holds no state besides dateFormat; every builder creates a fresh line list and returns it, so
 * calls do not affect each other's output.
 */
object PrinterHelper {
    /**
     * These codes double as indices into the boolean flags array in getDocumentsToPrint: index 0
     * builds an order ticket and index 1 a scale ticket.
     */
    const val BON_COMANDA = 0
    const val BON_CANTAR = 1
    const val NOTA_PLATA = 2

    /**
     * Shared by every header timestamp built from this object (day.month.year, 24-hour clock).
     * getBonDelivery uses its own formatter instead.
     */
    var dateFormat: SimpleDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())

    /**
     * Encodes the payload as I_<uuid>, followed by one P_<ecod>_C_<quantity>, group per position,
     * and returns it as a square QR bitmap. For example, a position with ecod 12 and quantity 1.5
     * contributes P_12_C_1.50, with the quantity always shown to two decimals.
     */
    fun getPrintableQRCode(size: Int, pozitii: List<IncasarePos>): Bitmap {
        val accum = StringBuilder("I_")
        val df = DecimalFormat("0.00")
        // A new random UUID is drawn on every call, so two calls with identical positions still
        // produce different codes.
        accum.append(UUID.randomUUID().toString())
        accum.append(",")
        pozitii.forEach {
            accum.append("P_")
            accum.append(it.ecod)
            accum.append("_C_")
            accum.append(df.format(it.cantitate))
            accum.append(",")
        }

        // size is used for both sides of the QR image; getDocumentsToPrint passes 300.
        val qrgEncoder = QRGEncoder(accum.toString(), null, "TEXT_TYPE", size)
        return qrgEncoder.bitmap
    }


    /**
     * Selects the layout from type. BON_CANTAR builds the scale ticket, which uses only the width,
     * the number, the positions and the indicator. Every other value, NOTA_PLATA included, reaches
     * getBonComanda, where indicator becomes the printed identifier.
     */
    fun getPrintable(
        printerWidth: Int,
        numar: Int,
        incasare: Incasare,
        pozitii: ArrayList<IncasarePos>,
        type: Int,
        indicator: String,
        observatii: String?,
        total: Double,
        subtotal: Double,
        masa: String?,
        promo: Array<String>,
        nume: String
    ): Array<PrinterLine> {
        when (type) {
            BON_CANTAR -> return getBonCantar(printerWidth, numar, pozitii, indicator);
            BON_COMANDA -> return getBonComanda(
                printerWidth,
                numar,
                incasare,
                pozitii,
                indicator,
                observatii,
                total,
                subtotal,
                masa,
                promo,
                nume
            );
        }
        // Fallback for any type that is neither BON_CANTAR nor BON_COMANDA; the result is the same
        // as the BON_COMANDA branch.
        return getBonComanda(
            printerWidth,
            numar,
            incasare,
            pozitii,
            indicator,
            observatii,
            total,
            subtotal,
            masa,
            promo,
            nume
        )
    }

    /**
     * Builds the bill with fixed font sizes. The character width for a font size is printerWidth
     * divided by half that size: /15 for font 30, /32 for font 64, /24 for font 48. For example, a
     * 576-unit printer gives 38 characters at font 30, 18 at font 64 and 24 at font 48.
     */
    fun getNotaPlata(
        printerWidth: Int,
        numar: Int,
        identificator: String?,
        pozitii: List<IncasarePos>,
        db: Database?,
        masa: String?
    ): Array<PrinterLine> {
        val sbResponse = java.util.ArrayList<PrinterLine>()
        //header
        sbResponse.add(
            PrinterLine(
                StringUtils.center("Nota de plata", printerWidth / 15, " "),
                30
            )
        )

        sbResponse.add(
            PrinterLine(
                StringUtils.center("Numar", printerWidth / 15, " "),
                30
            )
        )

        // Prints the identifier when it is non-empty and otherwise falls back to the numeric
        // ticket number, in the largest font.
        sbResponse.add(
            PrinterLine(
                StringUtils.center(
                    if (identificator == null || identificator.isEmpty()) "$numar" else identificator,
                    printerWidth / 32,
                    " "
                ),
                64
            )
        )

        sbResponse.add(
            PrinterLine(
                StringUtils.center(dateFormat.format(Date()), printerWidth / 15, " "),
                30
            )
        )

        // Only null suppresses the table line; an empty string still prints "Masa: ".
        if (masa != null) {
            sbResponse.add(
                PrinterLine(
                    StringUtils.rightPad("Masa: " + masa, printerWidth / 15, " "),
                    30
                )
            )
        }

        //Rezumate
        for (pozitie in pozitii) {
            // Each position is rendered by the same helper used for order tickets, with its value
            // included.
            val lines: Collection<PrinterLine> = getLinesNoteDePlataForPosition(
                printerWidth,
                pozitie,
                true
            )
            sbResponse.addAll(lines)
        }
        // Centering an empty string yields a padded blank line that serves as vertical spacing.
        sbResponse.add(
            PrinterLine(
                StringUtils.center("", printerWidth / 15, " "),
                30
            )
        )
        sbResponse.add(
            PrinterLine(
                StringUtils.center("", printerWidth / 15, " "),
                30
            )
        )

        // The total is recomputed as the sum of each position's valoare(), rather than taken from
        // the sale, so it reflects exactly the lines printed above.
        var total = 0.0
        for (incasarePos in pozitii) {
            total += incasarePos.valoare()
        }
        // Uses the larger font 48, so the width is printerWidth/24.
        sbResponse.add(
            PrinterLine(
                StringUtils.center("Total: " + DecimalFormat("0.00").format(total), printerWidth / 24, " "),
                48
            )
        )
        sbResponse.add(
            PrinterLine(
                StringUtils.center("", printerWidth / 15, " "),
                30
            )
        )
        // The tip section is printed as fixed fill-in text for the customer to complete by hand.
        sbResponse.add(
            PrinterLine(
                StringUtils.rightPad("Nota de plata nu contine bacsis", printerWidth / 15, " "),
                30
            )
        )
        sbResponse.add(
            PrinterLine(
                StringUtils.rightPad("Bacsis:", printerWidth / 15, " "),
                30
            )
        )
        sbResponse.add(
            PrinterLine(
                StringUtils.rightPad("Procentual: ..........% ( 0-15%)", printerWidth / 15, " "),
                30
            )
        )
        sbResponse.add(
            PrinterLine(
                StringUtils.rightPad("Valoric: ..........RON", printerWidth / 15, " "),
                30
            )
        )
        sbResponse.add(
            PrinterLine(
                StringUtils.center(
                    "Nota de plata tiparita cu LemonPOS",
                    printerWidth / 15,
                    " "
                ), 30
            )
        )
        sbResponse.add(
            PrinterLine(
                StringUtils.center("", printerWidth / 15, " "), 30
            )
        )

        // Lines are returned in the order they were added, which is the print order.
        return sbResponse.toTypedArray()
    }

    /**
     * Builds the kitchen/order ticket. The order of lines is: notes, optional PRECOMANDA banner,
     * title, number, date, table, waiter, optional contact data, positions, optional totals, promo
     * lines and footer. Font sizes and wrap widths come from Config each time it is called.
     */
    fun getBonComanda(
        printerWidth: Int,
        numar: Int,
        incasare: Incasare,
        pozitii: ArrayList<IncasarePos>,
        identificator: String?,
        observatii: String?,
        total: Double,
        subtotal: Double,
        masa: String?,
        promo: Array<String>,
        ospatar: String
    ): Array<PrinterLine> {
        val sbResponse = java.util.ArrayList<PrinterLine>()

        // This local shadows the observatii parameter, so the printed notes always come from
        // incasare.observatii, with null treated as an empty string.
        var observatii = incasare.observatii
        if (observatii == null) {
            observatii = ""
        }
        //header

        val fsLinie = Config.getSettingsInt("BON_COMANDA_FONT_LINIE");
        val fsTitlu = Config.getSettingsInt("BON_COMANDA_FONT_TITLU");
        val fsMedium = ceil(1.5 * fsLinie.toDouble()).toInt();
        val fsBold = ceil(1.2 * fsLinie.toDouble()).toInt();

        // When BON_COMANDA_TEXT is on, every width below is the fixed PRINTER_CHARACTER_LIMIT
        // instead of a value derived from the printer width.
        val ignoreTextWrap = Config.getSettingsBoolean("BON_COMANDA_TEXT")
        var charLength = Config.getSettingsInt("PRINTER_CHARACTER_LIMIT");

        // Derived width is printerWidth divided by half the font, using integer division. For
        // example, 576 / (20/2) gives 57 characters. A line font of 0 or 1 makes the divisor 0,
        // and the division then throws ArithmeticException.
        val observatiiTextWrap = if (ignoreTextWrap) charLength else printerWidth / (fsLinie / 2);


        var i = 0


        // "###" separates note segments. Each segment starts a new line and is cut into pieces of
        // observatiiTextWrap characters. For example, "A###BCDEF" at width 3 prints A, BCD and EF,
        // while empty segments print nothing.
        val impartrireObservatii = observatii
            .split("###")
        for (obs in impartrireObservatii) {
            i = 0
            while (i < obs.length) {
                sbResponse.add(
                    PrinterLine(
                        obs.substring(
                            i,
                            Math.min(obs.length, i + observatiiTextWrap)
                        ), fsLinie
                    )
                );
                i += observatiiTextWrap
            }
        }
        // Each width matches the font it is used with: majorLength for the title font,
        // mediumLength for the bold font and totalLength for the medium font. For example, a title
        // font of 40 on 576 gives 28 characters.
        val majorLength = if (ignoreTextWrap) charLength else printerWidth / (fsTitlu / 2);

        val mediumLength = if (ignoreTextWrap) charLength else printerWidth / (fsBold/2)
        val totalLength = if (ignoreTextWrap) charLength else printerWidth / (fsMedium / 2)

        // The match is case-insensitive and anywhere in the notes. The banner is added after the
        // notes but before the title.
        if(observatii.contains("PRECOMANDA",true)) {
            sbResponse.add(
                PrinterLine(
                    StringUtils.center("PRECOMANDA", observatiiTextWrap, " "),
                    fsLinie,
                    true, false
                )
            );
        }
        sbResponse.add(
            PrinterLine(
                StringUtils.center("Bon Comanda", observatiiTextWrap, " "),
                fsLinie
            )
        );
        sbResponse.add(
            PrinterLine(
                StringUtils.center("Numar", observatiiTextWrap, " "),
                fsLinie
            )
        );
        // The identifier, or the numeric fallback when it is null or empty, is centered in the
        // title font.
        sbResponse.add(
            PrinterLine(
                StringUtils.center(
                    if (identificator == null || identificator.isEmpty()) "$numar" else identificator,
                    majorLength,
                    " "
                ),
                fsTitlu
            )
        );
        sbResponse.add(
            PrinterLine(
                StringUtils.center(dateFormat.format(Date()), observatiiTextWrap, " "),
                fsLinie
            )
        );

        // A null table skips the line, but getBonuriDeComanda passes "", which still prints "Masa:
        // ".
        if (masa != null) {
            sbResponse.add(
                PrinterLine(
                    "Masa: $masa",
                    fsBold
                )
            );
        }
        sbResponse.add(
            PrinterLine(
                "Ospatar: $ospatar",
                fsBold
            )
        );
        // Contact lines are added only when the sale contains an advance and contact data exists;
        // the !! relies on the null check in the same condition.
        if (incasare.contineAvans() && incasare.dateContact != null) {
            val dateContact: DateContact = incasare.dateContact!!
            sbResponse.addAll(getDateContactLines(dateContact));
        }

        //Rezumate, sorted by descending incasarePosId
        for (pozitie in pozitii.sortedBy { it.incasarePosId * -1 }) {
            // Negating the id makes sortedBy produce a new list in descending id order. The
            // caller's pozitii keeps its order, and positions with equal ids keep their input
            // order because the sort is stable.
            val lines: Collection<PrinterLine> = getLinesNoteDePlataForPosition(
                printerWidth,
                pozitie,
                true
            )
            sbResponse.addAll(lines)
        }

        // The whole value block depends on the BON_COMANDA_TIPARIRE_VALOARE setting; when it is
        // off, no money amounts are printed apart from each position's value line.
        if (Config.getSettingsBoolean("BON_COMANDA_TIPARIRE_VALOARE")) {

            // The bold font size is used both as the padding width and as the font of this blank
            // spacer.
            sbResponse.add(
                PrinterLine(
                    StringUtils.center("", fsBold, " "),
                    fsBold
                )
            )
                // Subtotal and discount appear only when the two doubles differ exactly. The
                // discount is printed as total minus subtotal. For example, subtotal 100 and total
                // 90 prints Discount -10.00.
                if (subtotal != total) {
                    // This pattern gives two decimals and at least one integer digit, without
                    // grouping separators.
                    val lblSubtotal = DecimalFormat("########0.00").format(subtotal);
                    val lblDiscount = DecimalFormat("########0.00").format(total - subtotal);
                    sbResponse.add(
                        PrinterLine(
                            StringUtils.center("Subtotal $lblSubtotal", mediumLength, " "),
                            fsBold
                        )
                    )

                    sbResponse.add(
                        PrinterLine(
                            StringUtils.center("Discount $lblDiscount", mediumLength, " "),
                            fsBold
                        )
                    )
                }
                // The total is always printed when values are enabled, in the medium font and
                // centered in totalLength.
                val lblTotal = DecimalFormat("########0.00").format(total);
                sbResponse.add(
                    PrinterLine(
                        StringUtils.center(
                            "Total $lblTotal",
                            totalLength,
                            " "
                        ), fsMedium
                    )
                )
        }
        // Blank spacer line before the promo block.
        sbResponse.add(
            PrinterLine(
                StringUtils.center("", observatiiTextWrap, " "),
                fsLinie
            )
        )



        // Promo template lines are printed as given, in the line font, with no wrapping or
        // centering.
        sbResponse.addAll(promo.map { it -> PrinterLine(it, fsLinie) })
        // The footer keeps the fixed font 30 and the printerWidth/15 width regardless of the
        // configured fonts.
        sbResponse.add(
            PrinterLine(
                StringUtils.center("Bon tiparit cu LemonPOS", printerWidth / 15, " "),
                30
            )
        )
        sbResponse.add(
            PrinterLine(
                StringUtils.center("", observatiiTextWrap, " "),
                fsLinie
            )
        )
        // Lines are returned in insertion order, which is the print order.
        return sbResponse.toTypedArray()
    }

    /**
     * Adds three labelled contact lines in the configured line font, without wrapping.
     */
    private fun getDateContactLines(dateContact: DateContact): Collection<PrinterLine> {
        val lines = ArrayList<PrinterLine>()
        val fs = Config.getSettingsInt("BON_COMANDA_FONT_LINIE");
        lines.add(PrinterLine("Nume: ${dateContact.nume}", fs))
        lines.add(PrinterLine("Telefon: ${dateContact.telefon}", fs))
        lines.add(PrinterLine("Email: ${dateContact.email}", fs))

        return lines;
    }

    /**
     * Renders one position as follows. First comes "quantity x product (group)", cut to the line
     * width. Then come its notes, split on "###", and its options, each indented. The last line is
     * the right-aligned value, or padding only when withValue is false.
     */
    private fun getLinesNoteDePlataForPosition(
        printerWidth: Int,
        pozitie: IncasarePos,
        withValue: Boolean
    ): Collection<PrinterLine> {
        val sbResponse = ArrayList<PrinterLine>()

        val df = DecimalFormat("0.00");
        val fs = Config.getSettingsInt("BON_COMANDA_FONT_LINIE");
        // A zero quantity falls back to the ordered quantity, so positions not yet weighed or
        // confirmed still show an amount.
        var cantitate = df.format(if (pozitie.cantitate == 0.0) pozitie.cantitateComandata else pozitie.cantitate);
        // This removes a trailing ".00" so whole amounts print without decimals. For example,
        // "2.00" becomes "2", while "2.50" stays as it is.
        if (cantitate.contains(".00")) {
            cantitate = cantitate.substring(0, cantitate.length - 3)
        }
        val text = "$cantitate x ${pozitie.denumireProdus} (${pozitie.denumireGrupaProdus})";

        // Both callers pass true; with false, the final line becomes a blank line padded with
        // spaces.
        val valoare = if (withValue) " = ${df.format(pozitie.valoare())}" else ""

        val charLength = Config.getSettingsInt("PRINTER_CHARACTER_LIMIT");

        val ignoreTextWrap = Config.getSettingsBoolean("BON_COMANDA_TEXT")
        // The width is derived the same way as in getBonComanda: the fixed limit when
        // BON_COMANDA_TEXT is on, otherwise printerWidth divided by half the font size.
        var charLimit = if (ignoreTextWrap) charLength else printerWidth / (fs / 2);
        var i = 0;

        while (i < text.length) {
            // Cuts the text into pieces of charLimit characters, and the last piece takes whatever
            // remains. For example, 50 characters at width 20 give pieces of 20, 20 and 10.
            val romanText = text.substring(i, if (i + charLimit > text.length) text.length else i + charLimit);
            sbResponse.add(
                PrinterLine(
                    romanText,
                    fs
                )
            )
            i += charLimit;
        }

        // Null notes become "". Splitting "" yields one empty segment, which produces no lines.
        val impartrireObservatii = if (pozitie.observatii == null) "" else pozitie.observatii;


        for (obs in impartrireObservatii!!.split("###")) {

            i = 0
            while (i < obs.length) {
                sbResponse.add(
                    PrinterLine(
                        obs.substring(i, Math.min(obs.length, i + charLimit)),
                        fs
                    )
                )
                i += charLimit
            }
        }

        // Each option is printed as a five-space indented "quantity x name", using Locale.ENGLISH,
        // and wrapped at the same width as the product text.
        val opt = pozitie.lstOpt;
        for (optiuni in opt) {
            val obs = String.format(
                Locale.ENGLISH,
                "     %d x %s",
                optiuni.cantitate,
                optiuni.denumire
            )

            i = 0
            while (i < obs.length) {
                sbResponse.add(
                    PrinterLine(
                        obs.substring(i, Math.min(obs.length, i + charLimit)),
                        fs
                    )
                )
                i += charLimit
            }
        }

        // Right-aligns the value text within charLimit. When the text is already longer than
        // charLimit, leftPad returns it unchanged.
        sbResponse.add(
            PrinterLine(
                StringUtils.leftPad(
                    valoare, charLimit
                ), fs
            )
        )

        return sbResponse;
    }

    /**
     * Builds the scale ticket with fixed fonts: 24 for the title, 38 for medium (truncated from
     * 38.4) and 33 for the line font (truncated from 33.6). Widths divide first and then double.
     * For example, 576 gives charWidth (576/24)*2 = 48 and majorNumberDepth (576/33)*2 = 34.
     */
    private fun getBonCantar(
        printerWidth: Int,
        numar: Int,
        pozitii: List<IncasarePos>,
        indicator: String
    ): Array<PrinterLine> {
        var totalGross: BigDecimal
        var totalNet: BigDecimal
        var totalValoare: BigDecimal
        val df = DecimalFormat("0.0")
        val formatBani = DecimalFormat("0.00")
        val formatCant = DecimalFormat("0.000")
        val fsTitlu = 24
        val fsMedium = (1.6 * fsTitlu).toInt()
        val fsLinie = (1.4 * fsTitlu).toInt()
        val charWidth = printerWidth / fsTitlu * 2
        val majorNumberDepth = printerWidth / fsLinie * 2
        val sbResponse = ArrayList<PrinterLine>()

        //header
        sbResponse.add(
            PrinterLine(
                StringUtils.center("Bon Cantar", majorNumberDepth, " "),
                fsMedium
            )
        )


        // getEmptyLine returns printerWidth spaces, using the raw width value as the character
        // count.
        sbResponse.add(
            PrinterLine(
                getEmptyLine(printerWidth),
                fsTitlu
            )
        )

        // "Numar: " takes seven characters, and the number with its indicator is padded to
        // majorNumberDepth-9, for example 25 characters when majorNumberDepth is 34.
        sbResponse.add(
            PrinterLine(
                "Numar: " + StringUtils.rightPad(
                    numar.toString() + " " + indicator,
                    majorNumberDepth - 9,
                    " "
                ),
                fsLinie, true, false
            )
        )

        // "Data: " takes six characters, so padding to charWidth-6 makes the line exactly
        // charWidth wide whenever the date fits.
        sbResponse.add(
            PrinterLine(
                "Data: " + StringUtils.rightPad(
                    dateFormat.format(Date()),
                    charWidth - 6,
                    " "
                ),
                fsTitlu
            )
        )

        // The running totals start at zero and are accumulated from values that are already
        // rounded for each line.
        totalGross = BigDecimal.ZERO
        totalNet = BigDecimal.ZERO
        totalValoare = BigDecimal.ZERO


        sbResponse.add(
            PrinterLine(
                getSeparator(printerWidth),
                fsTitlu
            )
        )


        var i = 0
        val size = pozitii.size
        while (i < size) {
            val incasarePos: IncasarePos = pozitii[i]
            // Converting through toString avoids the binary expansion of the double. For example,
            // 1.21 becomes exactly 1.21 and then 1.3 at scale 1. CEILING rounds toward positive
            // infinity, so -1.21 becomes -1.2.
            val localNet: BigDecimal? =
                BigDecimal(incasarePos.cantitate.toString()).setScale(1, RoundingMode.CEILING)
            val localGross: BigDecimal? =
                BigDecimal(incasarePos.cantitateBruta.toString()).setScale(1, RoundingMode.CEILING)

            // The price is rounded up to cents before multiplying. For example, price 4.999
            // becomes 5.00, and with net 1.3 the value is 6.500, stored as 6.50.
            val pret = BigDecimal(incasarePos.pret.toString()).setScale(2, RoundingMode.CEILING)
            val valoare = pret.multiply(localNet).setScale(2, RoundingMode.CEILING)
            // Each total is re-rounded after every addition. Because it sums rounded values, it
            // can differ from rounding the raw sum; for example, raw nets 1.21 and 1.21 give 2.6
            // here instead of 2.5.
            totalNet = totalNet.add(localNet).setScale(1, RoundingMode.CEILING)
            totalGross = totalGross.add(localGross).setScale(1, RoundingMode.CEILING)
            totalValoare = totalValoare.add(valoare).setScale(2, RoundingMode.CEILING)

            //{produs}{net}{um} x {pret} = {valoare}
            var string: String? = incasarePos.denumireProdus
            // The product name is cut to at most 16 characters, and null becomes "".
            string =
                string?.substring(0, Math.min(string!!.length, 16)) ?: ""
            // The field widths add up to 35 characters: name 16, space 1, net 5, unit 3, " x " 3,
            // price 6 and "=" 1. The value is padded to charWidth-35, so the row fills charWidth;
            // for example, charWidth 48 leaves 13 characters for the value.
            string = StringUtils.rightPad(string, 16) + " "
            string += StringUtils.leftPad("" + localNet.toString(), 5)
            string += StringUtils.leftPad(incasarePos.um, 3)
            string += " x "
            string += StringUtils.leftPad(pret.toString(), 6)
            string += "="
            string += StringUtils.leftPad(valoare.toString(), charWidth - 35)
            // When every field fits, the row is already charWidth long and centering adds nothing.
            // A row with an overflowing field is longer than charWidth and is left unchanged.
            sbResponse.add(
                PrinterLine(
                    StringUtils.center(string, charWidth),
                    fsTitlu, false
                )
            )
            // Separators go only between items; the separator added after the loop closes the
            // list.
            if (pozitii.size - 1 != i) sbResponse.add(
                PrinterLine(
                    getSeparator(printerWidth),
                    fsTitlu, false
                )
            )
            i++
        }

        sbResponse.add(
            PrinterLine(
                getSeparator(printerWidth),
                fsTitlu
            )
        )

        // Each label plus its padded value fills charWidth, since the labels are 16, 9 and 17
        // characters long.
        sbResponse.add(
            PrinterLine(
                "Cantitate neta: " + StringUtils.leftPad(
                    totalNet.setScale(1, RoundingMode.CEILING).toString(),
                    charWidth - 16

                ),
                fsTitlu
            )
        )

        // Packaging is total gross minus total net, both taken from the rounded totals. For
        // example, gross 2.6 and net 2.3 gives 0.3.
        sbResponse.add(
            PrinterLine(
                "Ambalaj: " + StringUtils.leftPad(
                    totalGross.subtract(totalNet).setScale(1, RoundingMode.CEILING).toString(),
                    charWidth - 9
                ),
                fsTitlu
            )
        )


        sbResponse.add(
            PrinterLine(
                "Cantitate bruta: " + StringUtils.leftPad(
                    totalGross.setScale(1, RoundingMode.CEILING).toString(),
                    charWidth - 17
                ),
                fsTitlu
            )
        )

        sbResponse.add(
            PrinterLine(
                getSeparator(printerWidth),
                fsTitlu
            )
        )
        // "Total Valoare: " takes 15 characters. The amount is padded to majorNumberDepth-15 and
        // printed in the larger line font.
        sbResponse.add(
            PrinterLine(
                "Total Valoare: " + StringUtils.leftPad(
                    formatBani.format(totalValoare),
                    majorNumberDepth - 15,
                    ' '
                ),
                fsLinie, true, false
            )
        )

        sbResponse.add(
            PrinterLine(
                getSeparator(printerWidth),
                fsTitlu
            )
        )

        return sbResponse.toTypedArray()
    }


    @JvmStatic
    fun getDocumentsToPrint(
        tipIncasare: TipIncasare,
        incasare: Incasare,
        db: Database,
        overideTypes: BooleanArray?,
        masa: String?
    ): Array<PrintableDocument> {
        val user: User = User.getUser(incasare.userId, db)
        val printableDocuments = ArrayList<PrintableDocument>();
        val timesToPrint = overideTypes ?: booleanArrayOf(tipIncasare.bon_comanda, tipIncasare.bonCantar)
        // The early exit tests the sale type's bonCantar and notaPlata flags even when an override
        // is given. It returns an empty array only when both are false and index 0 of timesToPrint
        // is false as well.
        if (!tipIncasare.bonCantar && !timesToPrint[0] && !tipIncasare.notaPlata) {
            return printableDocuments.toTypedArray();
        }
        // Each printer key maps to only the positions it has to print, so one sale can yield
        // tickets for several printers.
        val incasariByTipProdus = incasare.getIncasariByTipProdus(db)



        // The QR code is built once from all of the sale's positions, and only when index 1 (the
        // scale ticket) is enabled. The same bitmap is then attached to every document in the
        // result, order tickets included.
        val qrBmp = if (timesToPrint[1]) getPrintableQRCode(300, incasare.pozitii) else null;

        // Promo template lines are fetched once and shared by every document.
        var promoBmp = db.getTemplateLines("PROMO");
        for (printer in incasariByTipProdus.keys) {
            for (elseIndex in timesToPrint.indices) {
                if (timesToPrint[elseIndex]) {
                    // The positions are the printer's subset, while the total, subtotal and notes
                    // come from the whole sale. The identifier is read from the database again for
                    // each document.
                    val lines = getPrintable(
                        printer.width,
                        incasare.numar,
                        incasare,
                        incasariByTipProdus[printer]!!,
                        elseIndex,
                        db.getIdentificatorBon(incasare.incasareId),
                        incasare.observatii,
                        incasare.calculeazaTotal(),
                        incasare.subtotal(),
                        masa,
                        promoBmp,
                        user.nume
                    );

                    // The copy count comes from the sale type's exemplare; each printer and type
                    // pair adds one document.
                    printableDocuments.add(
                        PrintableDocument(
                            printer,
                            lines,
                            tipIncasare.exemplare,
                            5,
                            qrBmp,
                            false,
                            incasare.numar.toString()
                        )
                    )
                }
            }
        }
        return printableDocuments.toTypedArray();
    }

    /**
     * Writes one dash per unit of printerWidth. Unlike the text widths, the count is not divided
     * by the font size.
     */
    private fun getSeparator(printerWidth: Int): String {
        val sb = StringBuilder();
        for (i in 0 until printerWidth) {
            sb.append("-");
        }
        return sb.toString();
    }

    /**
     * Writes one space per unit of printerWidth, with the same count as getSeparator.
     */
    private fun getEmptyLine(printerWidth: Int): String {
        val sb = StringBuilder();
        for (i in 0 until printerWidth) {
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Builds a delivery ticket for a preparation order on the bill printer. The !! throws
     * NullPointerException when no such printer is defined, whereas getBonFractieLivrare returns
     * null in that case. Items are grouped into sections by order.split().
     */
    fun getBonLivrare(order: PreparationOrder, db: Database): PrintableDocument {
        val formatCant = DecimalFormat("0.00")
        val formatGreutate = DecimalFormat("0.000")

        val printer = Printer.getPrinterNotaPlata(db)!!

        val lines = ArrayList<PrinterLine>()
        // Header sizes come from the printer's own heading limits rather than from Config.
        lines.add(
            PrinterLine(
                StringUtils.center(
                    "Bon Comanda",
                    printer.mediumHeadingMaxCharCount,
                    " "
                ), printer.mediumHeadingFontSize
            )
        )
        // An empty text in the heading font acts as vertical spacing.
        lines.add(
            PrinterLine(
                "",
                printer.mediumHeadingFontSize
            )
        )

        //comanda number
        lines.add(
            PrinterLine(
                StringUtils.center(
                    order.remoteId,
                    printer.bigHeadingMaxCharCount,
                    " "
                ), printer.bigHeadingFontSize
            )
        )
        lines.add(
            PrinterLine(
                "",
                printer.mediumHeadingFontSize
            )
        )

        //separator
        lines.add(
            PrinterLine(
                StringUtils.center("", printer.lineMaxCharCount, "-"), printer.lineFontSize
            )
        )

        //delivery details
        addDeliveryDetailsLines(order, lines, printer)

        // Centering "" with "-" as padding yields exactly lineMaxCharCount dashes; every separator
        // in these order tickets uses the same pattern.
        lines.add(
            PrinterLine(
                StringUtils.center("", printer.lineMaxCharCount, "-"), printer.lineFontSize
            )
        )

        // The pieces add up to the full width: "Cantitate " is 10 characters and " Valoare" is 8,
        // so centering "Articol" in lineMaxCharCount-18 makes the header exactly lineMaxCharCount
        // wide.
        lines.add(
            PrinterLine(
                "Cantitate " + StringUtils.center(
                    "Articol",
                    printer.lineMaxCharCount - 18,
                    " "
                ) + " Valoare",
                printer.lineFontSize
            )
        )

        // Each entry becomes a section. The section is headed by the company name looked up for
        // the entry's key ("" when none is found), and its items are listed beneath it.
        val fractiiLivrare = order.split();
        for (fractie in fractiiLivrare) {
            lines.add(
                PrinterLine(
                    StringUtils.center("", printer.lineMaxCharCount, "-"),
                    printer.lineFontSize
                )
            );

            val denumireFirma = db.getDenumireFirma(fractie.key) ?: ""

            lines.add(
                PrinterLine(
                    StringUtils.center(
                        "Fractie $denumireFirma", printer.lineMaxCharCount, " "
                    ), printer.lineFontSize
                )
            )


            lines.add(
                PrinterLine(
                    StringUtils.center("", printer.lineMaxCharCount, "-"),
                    printer.lineFontSize
                )
            )


            for (pozitie in fractie.value.items) {
                addLinesForItem(pozitie, lines, printer)
            }

        }
        lines.add(
            PrinterLine(
                StringUtils.center("", printer.lineMaxCharCount, "-"),
                printer.lineFontSize
            )
        )


        // order.total is printed as it is, right-aligned after the seven-character "Total: "
        // label, so the line fills lineMaxCharCount.
        lines.add(
            PrinterLine(
                "Total: " + StringUtils.leftPad(
                    order.total,
                    printer.lineMaxCharCount - 7, " "
                ), printer.lineFontSize
            )
        )
        lines.add(
            PrinterLine(
                StringUtils.center("", printer.lineMaxCharCount, "-"),
                printer.lineFontSize
            )
        )

        // One copy, with no QR bitmap; the order's remoteId is passed as the last argument.
        return PrintableDocument(
            printer,
            lines.toTypedArray(),
            1,
            5,
            null,
            false,
            order.remoteId
        )
    }

    /**
     * Splits the delivery details text on "###" and cuts each segment into pieces of
     * lineMaxCharCount characters. Empty segments add no lines, and spaces at a cut are kept as
     * they are, unlike in limitTo.
     */
    private fun addDeliveryDetailsLines(
        comanda: PreparationOrder,
        lines: ArrayList<PrinterLine>,
        printer: Printer
    ) {


        val delDetailsValue = comanda.deliveryDetails.toString();


        for (detail in delDetailsValue.split("###")) {
            var remainingDet = detail;
            while (remainingDet.isNotEmpty()) {
                // min() keeps the last piece within bounds, and the next substring then leaves an
                // empty remainder, which ends the loop.
                val line = remainingDet.substring(0, Math.min(remainingDet.length, printer.lineMaxCharCount));
                lines.add(PrinterLine(line, printer.lineFontSize));
                remainingDet = remainingDet.substring(Math.min(remainingDet.length, printer.lineMaxCharCount));
            }
        }
    }


    /**
     * Adds an item's value row, any discount lines and then its options. Options recurse with a
     * four-space prefix, so each nesting level is indented four more characters, and maxCharCount
     * shrinks by the prefix length so rows still fit the printer.
     */
    private fun addLinesForItem(
        orderItem: PreparationOrderItem,
        lines: ArrayList<PrinterLine>,
        printer: Printer,
        prefix: String = ""
    ) {
        val formatCant = DecimalFormat("0.00")
        val formatGreutate = DecimalFormat("0.000")

        var addTotalValoare = true
        val maxCharCount = printer.lineMaxCharCount - prefix.length

        // A single row fits when the name plus 17 characters fits the width. The row is quantity
        // (6) + " x " (3) + name padded to max-17 + " =" (2) + value (6), which is exactly max.
        // For example, max 48 pads the name to 31.
        if (orderItem.productName.length + 17 <= maxCharCount
        ) {
            // The quantity is shown with three decimals, right-aligned in six characters.
            lines.add(
                PrinterLine(
                    prefix + StringUtils.leftPad(
                        formatGreutate.format(
                            BigDecimal(orderItem.quantity)
                        ), 6, " "
                    ) + " x " + StringUtils.rightPad(
                        orderItem.productName,
                        maxCharCount - 17, " "
                    ) +
                            " =" + StringUtils.leftPad(orderItem.getValue(), 6, " "),
                    printer.lineFontSize
                )
            )

        } else {
            // A name that is too long moves the quantity to its own row, and the name is then
            // wrapped below it.
            lines.add(
                PrinterLine(
                    prefix + StringUtils.leftPad(
                        formatGreutate.format(
                            BigDecimal(orderItem.quantity)
                        ), 6, " "
                    ) + " x",
                    printer.lineFontSize
                )
            )


            // Takes the name in chunks of maxCharCount characters. A chunk shorter than
            // maxCharCount-9 carries the value, since padding it to max-9 and adding " = " and a
            // six-character value makes exactly max. For example, max 40 and a 45-character name
            // give a full 40-character row, then a 5-character row with the value.
            var itemString = "" + orderItem.productName;
            while (itemString.isNotEmpty()) {
                val line = itemString.substring(
                    0, Math.min(
                        maxCharCount, itemString.length
                    )
                );
                if (line.length < maxCharCount - 9) {
                    lines.add(
                        PrinterLine(
                            prefix + StringUtils.rightPad(
                                line,
                                maxCharCount - 9, " "
                            ) + " = " + StringUtils.leftPad(orderItem.getValue(), 6, " ")
                            , printer.lineFontSize
                        )
                    );
                    addTotalValoare = false;
                } else {
                    // StringUtils treats an empty pad string as a space, so the chunk is padded
                    // with spaces to maxCharCount.
                    lines.add(
                        PrinterLine(
                            prefix + StringUtils.rightPad(
                                line,
                                maxCharCount, ""
                            ), printer.lineFontSize
                        )
                    );
                }

                // The loop advances by the chunk just printed, so every character of the name is
                // printed exactly once.
                itemString = itemString.substring(line.length);

            }

            // This runs when the last chunk was too long to carry the value, that is, between
            // max-9 and max characters. The value then goes on its own right-aligned row.
            if (addTotalValoare) {
                lines.add(
                    PrinterLine(
                        prefix + StringUtils.leftPad("= " + orderItem.getValue(), maxCharCount, " "),
                        printer.lineFontSize
                    )
                )
            }
        }

        // Percentage and amount discounts are independent, so both lines can appear. Values of
        // zero or below are skipped.
        val discountPromotionProcentual = BigDecimal(orderItem.procentualDiscount);
        val discountPromotionValoric = BigDecimal(orderItem.valoricDiscount);

        val addDiscountPromotionProcentual =
            discountPromotionProcentual > BigDecimal.ZERO;
        val addDiscountPromotionValoric = discountPromotionValoric > BigDecimal.ZERO;

        if (addDiscountPromotionProcentual) {
            lines.add(
                PrinterLine(
                    prefix + "    Discount: " + formatCant.format(
                        discountPromotionProcentual
                    ) + "%",
                    printer.lineFontSize
                )
            )
        }

        if (addDiscountPromotionValoric) {
            lines.add(
                PrinterLine(
                    prefix + "    Discount: " + formatCant.format(discountPromotionValoric),
                    printer.lineFontSize
                )
            )
        }

        // A null options list adds nothing; otherwise each option is rendered with the same
        // layout, one level deeper.
        orderItem.options?.forEach { addLinesForItem(it, lines, printer, "    ") }

    }

    /**
     * Lists every item of the order without splitting it into sections and returns null when no
     * bill printer is defined. The total is computed with order.getValue() and formatted to two
     * decimals. The document carries a 128×128 QR code of remoteId, or no bitmap when encoding
     * fails.
     */
    fun getBonFractieLivrare(order: PreparationOrder, db: Database): PrintableDocument? {
        val formatCant = DecimalFormat("0.00")
        val formatGreutate = DecimalFormat("0.000")

        val printer = Printer.getPrinterNotaPlata(db) ?: return null

        val lines = ArrayList<PrinterLine>()
        lines.add(
            PrinterLine(
                StringUtils.center(
                    "Bon Fractie Comanda",
                    printer.mediumHeadingMaxCharCount,
                    " "
                ), printer.mediumHeadingFontSize
            )
        )
        lines.add(
            PrinterLine(
                "",
                printer.mediumHeadingFontSize
            )
        )

        //comanda number
        lines.add(
            PrinterLine(
                StringUtils.center(
                    order.remoteId,
                    printer.bigHeadingMaxCharCount,
                    " "
                ), printer.bigHeadingFontSize
            )
        )
        lines.add(
            PrinterLine(
                "",
                printer.mediumHeadingFontSize
            )
        )

        //separator
        lines.add(
            PrinterLine(
                StringUtils.center("", printer.lineMaxCharCount, "-"),
                printer.lineFontSize
            )
        )

        //delivery details
        addDeliveryDetailsLines(order, lines, printer)

        lines.add(
            PrinterLine(
                StringUtils.center("", printer.lineMaxCharCount, "-"),
                printer.lineFontSize
            )
        )

        lines.add(
            PrinterLine(
                "Cantitate " + StringUtils.center(
                    "Articol",
                    printer.lineMaxCharCount - 18, " "
                ) + " Valoare",
                printer.lineFontSize
            )
        )

        // Separator between the column header and the items.
        lines.add(
            PrinterLine(
                StringUtils.center("", printer.lineMaxCharCount, "-"),
                printer.lineFontSize
            )
        )
        for (orderItem in order.items) {
            addLinesForItem(orderItem, lines, printer)
        }

        lines.add(
            PrinterLine(
                StringUtils.center("", printer.lineMaxCharCount, "-"),
                printer.lineFontSize
            )
        )

        // The total label and padded amount together fill lineMaxCharCount.
        lines.add(
            PrinterLine(
                "Total: " + StringUtils.leftPad(
                    formatCant.format(order.getValue()),
                    printer.lineMaxCharCount - 7, " "
                ), printer.lineFontSize
            )
        )
        lines.add(
            PrinterLine(
                StringUtils.center("", printer.lineMaxCharCount, "-"),
                printer.lineFontSize
            )
        )

        // One copy, with the QR code of the order's remoteId.
        return PrintableDocument(
            printer,
            lines.toTypedArray(),
            1,
            5,
            encodeAsBitmap(order.remoteId, 128, 128),
            false,
            order.remoteId
        )
    }

    /**
     * Encodes source as a QR matrix with ZXing and returns null when encoding fails, for example
     * on empty contents. Width and height are read back from the matrix, so the bitmap matches
     * what ZXing produced.
     */
    fun encodeAsBitmap(source: String?, width: Int, height: Int): Bitmap? {
        val result: BitMatrix
        try {
            result = MultiFormatWriter().encode(
                source,
                BarcodeFormat.QR_CODE,
                width,
                height,
                null
            )
        } catch (iae: IllegalArgumentException) {
            return null
        } catch (e: WriterException) {
            return null
        }

        val w = result.width
        val h = result.height
        // Builds the pixel array in row-major order at index y*w+x, with set modules black and all
        // others white.
        val pixels = IntArray(w * h)
        for (y in 0 until h) {
            val offset = y * w
            for (x in 0 until w) {
                pixels[offset + x] = if (result.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        // setPixels uses w as the stride, which matches the row-major layout above.
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    /**
     * Builds the ticket for an integration order on the bill printer and throws when none is
     * defined. Each block is described as LineDistribution columns and passed to distribute with
     * the printer width and a font size. PrinterLine(3) entries are placed between the sections.
     */
    @Throws(Exception::class)
    fun getBonDelivery(order: Order, db: Database, pda: DetaliiPda): PrintableDocument {
        val printer = Printer.getPrinterNotaPlata(db) ?: throw Exception("Nu este definita imprimanta pentru bonul de delivery");

        val lines = ArrayList<PrinterLine>();
        lines.add(PrinterLine(3));
        lines.addAll(
            distribute(
                arrayOf(
                    LineDistribution(
                        "Comanda ${order.provider}",
                        null,
                        alignment = LineAlignment.Center
                    )
                ),
                printer.width,
                printer.bigHeadingFontSize,
                true
            )
        );

        lines.addAll(
            distribute(
                arrayOf(
                    LineDistribution(
                        order.orderNumber,
                        null,
                        alignment = LineAlignment.Center
                    )
                ),
                printer.width,
                printer.bigHeadingFontSize,
                true
            )
        )

        lines.add(PrinterLine(3));
        lines.addAll(
            distribute(
                arrayOf(
                    LineDistribution(
                        "Cod: ${order.pickupCode}",
                        alignment = LineAlignment.Center
                    )
                ),
                printer.width,
                printer.bigHeadingFontSize,
                true
            )
        );

        lines.add(PrinterLine(3));
        lines.addAll(
            distribute(
                arrayOf(
                    LineDistribution(
                        "Detalii Livrare ",
                        alignment = LineAlignment.Center
                    )
                ),
                printer.width,
                printer.smallHeadingFontSize
            )
        );
        lines.add(PrinterLine(3));

        // For delivery orders deliveryDetails must be non-null because of the !!. An email missing
        // from it prints "-".
        if (order.delivery) {
            val details = order.deliveryDetails!!;
            addSideToSideText("Nume:", details.name, lines, printer);
            addSideToSideText("Adresa:", details.address, lines, printer);
            addSideToSideText("Telefon:", details.phone, lines, printer);
            addSideToSideText("Email:", details.email ?: "-", lines, printer);
        } else {
            // The pickup time uses its own Locale.ENGLISH formatter, and "ASAP" is printed when
            // there is no timestamp.
            val timestamp = if (order.deliveryTimestamp != null) SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ENGLISH).format(order.deliveryTimestamp!!) else "ASAP";
            lines.addAll(
                distribute(
                    arrayOf(
                        LineDistribution(
                            "PickUp @ $timestamp",
                            alignment = LineAlignment.Center
                        )
                    ),
                    printer.width,
                    printer.lineFontSize
                )
            );
        }

        lines.add(PrinterLine(3));
        // The billing block is printed only when billingDetails exists, and each missing field
        // prints "-".
        if (order.billingDetails != null) {

            lines.addAll(
                distribute(
                    arrayOf(
                        LineDistribution(
                            "Detalii Facturare ",
                            alignment = LineAlignment.Center
                        )
                    ),
                    printer.width,
                    printer.smallHeadingFontSize
                )
            );
            lines.add(PrinterLine(3));

            addSideToSideText("Companie:", order.billingDetails!!.name ?: "-", lines, printer);
            addSideToSideText("CUI:", order.billingDetails!!.cui ?: "-", lines, printer);
            addSideToSideText("J:", order.billingDetails!!.j ?: "-", lines, printer);
            addSideToSideText("Banca:", order.billingDetails!!.bank ?: "-", lines, printer);
            addSideToSideText("Iban:", order.billingDetails!!.iban ?: "-", lines, printer);
        }

        lines.add(PrinterLine(3));
        // Items are numbered from 1 in list order.
        for ((index, item) in order.items.withIndex()) {
            addOrderItemLine(index + 1, item, lines, printer);
        }
        lines.add(PrinterLine(3));

        // The discount here is subtotal minus total, the opposite sign convention from
        // getBonComanda. For example, subtotal 50 and total 45 prints Discount 5.00.
        if (order.subtotal != order.total) {
            addSideToSideText("Subtotal:", Const.df2.format(order.subtotal), lines, printer);
            addSideToSideText("Discount:", Const.df2.format(order.subtotal - order.total), lines, printer);
        }

        addSideToSideText("Total:", Const.df2.format(order.total), lines, printer, printer.smallHeadingFontSize);
        addSideToSideText("Metoda Plata:", "", lines, printer, printer.smallHeadingFontSize);
        // Payment types are looked up by passing -1. Each payment with a positive amount must
        // match a type by id. first() throws when none matches, and because the try covers the
        // whole loop, one unmatched payment logs an error and ends the payment list.
        val incasare = TipIncasare.get(-1, db);

        try {
            for (p in order.paymentDetails) {
                if (p.ammount > 0.0) {
                    val tipIncasare = incasare.first { e -> e.tipIncasareId == p.lemonId }
                    addSideToSideText("${tipIncasare} : " + Const.df2.format(p.ammount), "", lines, printer, printer.smallHeadingFontSize)
                }
            }
        } catch (e: Exception) {
            MyApplication.logger.write("ERR_PR", e.message ?: "nullRef", Logger.Levels.CaughtExceptions);
        }

        // Blank spacer lines and the smaller footer line close the ticket.
        lines.addAll(
            distribute(
                arrayOf(
                    LineDistribution(
                        "",
                        null,
                        alignment = LineAlignment.Center
                    )
                ),
                printer.width,
                printer.lineFontSize,
                true
            )
        );
        lines.addAll(
            distribute(
                arrayOf(
                    LineDistribution(
                        "",
                        null,
                        alignment = LineAlignment.Center
                    )
                ),
                printer.width,
                printer.lineFontSize,
                true
            )
        );
        lines.addAll(
            distribute(
                arrayOf(
                    LineDistribution(
                        "Comanda preluata automat in LemonPOS",
                        null,
                        alignment = LineAlignment.Center
                    )
                ),
                printer.width,
                printer.smallLineFontSize,
                true
            )
        );
        lines.addAll(
            distribute(
                arrayOf(
                    LineDistribution(
                        "",
                        null,
                        alignment = LineAlignment.Center
                    )
                ),
                printer.width,
                printer.lineFontSize,
                true
            )
        );
        lines.addAll(
            distribute(
                arrayOf(
                    LineDistribution(
                        "",
                        null,
                        alignment = LineAlignment.Center
                    )
                ),
                printer.width,
                printer.lineFontSize,
                true
            )
        );

        // This call passes the order number and five arguments in total, unlike the seven-argument
        // calls above.
        return PrintableDocument(printer, lines.toTypedArray(), 1, 5, order.orderNumber);
    }

    /**
     * Each item prints as follows. A 3-character right-aligned number comes first, followed by the
     * wrapping title. Option rows come next in the small font, with an 11-character quantity
     * column, the title and a 7-character price. A "quantity x price" row follows, and last comes
     * the undiscounted value, right-aligned.
     */
    private fun addOrderItemLine(index: Int, item: OrderItem, lines: ArrayList<PrinterLine>, printer: Printer) {
        lines.addAll(
            distribute(
                arrayOf(
                    LineDistribution("$index.", length = 3, alignment = LineAlignment.Right),
                    LineDistribution(
                        item.title,
                        null,
                        alignment = LineAlignment.Left,
                        overflowStrategy = OverflowStrategy.WrapFromSameIndex
                    )
                ),
                printer.width,
                printer.lineFontSize,
                true
            )
        );

        for (option in item.options) {
            lines.addAll(
                distribute(
                    arrayOf(
                        LineDistribution(
                            "${option.quantity} x ",
                            length = 11,
                            alignment = LineAlignment.Right
                        ),
                        LineDistribution(
                            option.title,
                            null,
                            alignment = LineAlignment.Left,
                            overflowStrategy = OverflowStrategy.WrapFromSameIndex
                        ),
                        LineDistribution("(${Const.df2.format(option.price)})", 7, LineAlignment.Right)
                    ),
                    printer.width,
                    printer.smallLineFontSize,
                    true
                )
            );
        }

        lines.addAll(
            distribute(
                arrayOf(
                    LineDistribution(Const.df3.format(item.quantity), 7, LineAlignment.Right),
                    LineDistribution(" x "),
                    LineDistribution(Const.df2.format(item.price), 7, LineAlignment.Right)
                ),
                printer.width,
                printer.lineFontSize
            )
        );

        lines.add(PrinterLine(2));
        lines.addAll(
            distribute(
                arrayOf(LineDistribution(Const.df2.format(item.getValueWithoutDiscount()), null, alignment = LineAlignment.Right)),
                printer.width,
                printer.lineFontSize,
                true
            )
        );
    }

    /**
     * Prints a label column and a value column. The value column wraps from the same index, and
     * the font defaults to the printer's line font when fontSize is null.
     */
    private fun addSideToSideText(text1: String, text2: String, lines: ArrayList<PrinterLine>, printer: Printer, fontSize: Int? = null) {
        lines.addAll(
            distribute(
                arrayOf(
                    LineDistribution(text1),
                    LineDistribution(text2, null, overflowStrategy = OverflowStrategy.WrapFromSameIndex)
                ),
                printer.width,
                fontSize ?: printer.lineFontSize
            )
        );

    }

    /**
     * Uses the first type matching the sale's tipIncasareId, so at least one match is required.
     * The override [true, false] builds only order tickets and never takes the early empty return.
     * Passing "" as the table still prints an empty "Masa: " line.
     */
    fun getBonuriDeComanda(
        incasare: Incasare,
        db: Database
    ): Array<PrintableDocument> {
        val types = TipIncasare.get(incasare.tipIncasareId, db)[0]
        val bonuri = getDocumentsToPrint(types, incasare, db, booleanArrayOf(true, false), "")
        return bonuri;
    }

    /**
     * Cuts each string into pieces of at most maxLen characters, trimming the remainder after each
     * cut. For example, maxLen 5 turns "abcde fgh" into "abcde" and "fgh", and empty strings
     * produce nothing. Because it is declared inside the object, callers need PrinterHelper in
     * scope.
     */
    fun ArrayList<String>.limitTo(maxLen: Int): ArrayList<String> {
        val safeList = ArrayList<String>();
        for (baseStringDetails in this) {
            var text = baseStringDetails;
            while (text.isNotEmpty()) {
                val line = text.substring(0, Math.min(maxLen, text.length));

                safeList.add(line);
                // The trim applies only after a cut, so the first piece keeps its leading spaces,
                // and a remainder made only of whitespace ends the loop.
                text = if (maxLen < text.length)
                    text.substring(maxLen).trim();
                else "";
            }
        }
        return safeList;
    }

}
