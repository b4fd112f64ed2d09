/*
 * Sends receipt, report and cash operations to a Mirivo fiscal printer through the vendor SDK's
 * cmdReceipt and cmdReport helpers. A sale runs in a fixed order. start() first re-runs init(),
 * which detects the printer model and registers a matching SDK device class. It then clears any
 * receipt left open and opens a fiscal receipt. articolCantitativ() adds sale lines, plata() sends
 * payments, freeText() prints text lines, and end() closes the receipt. X/Z reports and cash
 * in/out are single calls. The remaining overrides return 6 without contacting the printer.
 */
package ro.renvifen.lemonpos.fiscal

import com.mirivo.fiscalprinter.SDK.AbstractTransportProtocol
import com.mirivo.fiscalprinter.SDK.FiscalDevice
import com.mirivo.fiscalprinter.SDK.model.MirivoFiscalDevice
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdReceipt
import com.mirivo.fiscalprinter.SDK.model.UserLayer.cmdReport
import com.mirivo.fiscalprinter.SDK.model.rou.DP05_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.DP150MX_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.DP150_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.DP25MX_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.DP25_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.DP35_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.FDModelDetector
import com.mirivo.fiscalprinter.SDK.model.rou.FMP350_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.FMP_P6X_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.WP500_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.WP50MX_ROU
import com.mirivo.fiscalprinter.SDK.model.rou.WP50_ROU

import java.util.Locale

import org.apache.commons.lang3.ArrayUtils

import ro.renvifen.lemonpos.activity.MyApplication
import ro.renvifen.lemonpos.fiscal.connections.Connection
import ro.renvifen.lemonpos.model.Articol
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.Plata
import ro.renvifen.lemonpos.model.Tva
import ro.renvifen.lemonpos.utils.Logger

/**
 * Drives a Mirivo fiscal printer through the vendor SDK. The constructor only builds the command
 * helpers. The printer model is detected again in start() before every receipt.
 */
class Mirivo(nr: String?, connection: Connection?, discountLaFinal: Boolean,timeout: Int): BaseFiscal() {

    /**
     * Only use is as the argument to the MirivoFiscalDevice constructor in the init block.
     */
    private val FPTR_CC_ROMANIA = 256

    /**
     * Built once per instance; the model found at detection is registered through a static
     * MirivoFiscalDevice call, not through this field.
     */
    private val device : MirivoFiscalDevice
    /**
     * Carries every receipt command plus cash in/out, so all sale operations go through this one
     * helper.
     */
    private val receipt : cmdReceipt
    /**
     * Used only for the X and Z reports.
     */
    private val report : cmdReport

    init {
        // Passes nr and connection on; both trailing flags are fixed at false whatever
        // discountLaFinal holds.
        super.create(nr, connection, false,false)
        device = MirivoFiscalDevice(FPTR_CC_ROMANIA)
        receipt = cmdReceipt()
        report = cmdReport()
    }

    /**
     * The timeout argument is not read here. connection must be non-null, otherwise the !! calls
     * throw before detection starts. The method returns 6 on every path that completes.
     */
    override fun init(timeout: Int): Byte {

        MyApplication.logger.write(
            "MIRIVO",
            "new FDModelDetector",
            Logger.Levels.DeviceCommunication
        )

        //Detect the connected fiscal device
        val detector = FDModelDetector(connection!!.getInputStream(), connection!!.getOutputStream())

        MyApplication.logger.write(
            "MIRIVO",
            "detectConnectedModel",
            Logger.Levels.DeviceCommunication
        )
        // The result is matched by exact string equality below. A null or unlisted name reaches
        // the final else branch.
        val model = detector.detectConnectedModel()
        MyApplication.logger.write(
            "MIRIVO",
            "Model: $model",
            Logger.Levels.DeviceCommunication
        )
        //Assign the object model to the device instance
        if ("WP-50MX" == model) {
            // The model is registered through a static call on MirivoFiscalDevice, not on
            // `device`. Each branch wraps the detector's transport protocol in the SDK class
            // chosen for that model name.
            MirivoFiscalDevice.setConnectedModel(
                WP50MX_ROU(detector.getTransportProtocol() as AbstractTransportProtocol) as FiscalDevice
            )
        } else if ("DP-05MX" == model) {
            // DP-05MX shares DP05_ROU with plain DP-05, unlike DP-25MX and DP-150MX, which have
            // their own MX classes.
            MirivoFiscalDevice.setConnectedModel(
                DP05_ROU(detector.getTransportProtocol() as AbstractTransportProtocol) as FiscalDevice
            )
        } else if ("DP-25MX" == model) {
            MirivoFiscalDevice.setConnectedModel(
                DP25MX_ROU(detector.getTransportProtocol() as AbstractTransportProtocol) as FiscalDevice
            )
        } else if ("WP-500" == model) {
            MirivoFiscalDevice.setConnectedModel(
                WP500_ROU(detector.getTransportProtocol() as AbstractTransportProtocol) as FiscalDevice
            )
        } else if ("FMP_P6X_ROU" == model) {
            MirivoFiscalDevice.setConnectedModel(
                FMP_P6X_ROU(detector.getTransportProtocol() as AbstractTransportProtocol) as FiscalDevice
            )
        } else if ("FMP-350" == model) {
            MirivoFiscalDevice.setConnectedModel(
                FMP350_ROU(detector.getTransportProtocol() as AbstractTransportProtocol) as FiscalDevice
            )
        } else if ("BC-50" == model) {
            // BC-50 and BC-50MX both use FMP_P6X_ROU, the same class the fallback branch uses.
            MirivoFiscalDevice.setConnectedModel(
                FMP_P6X_ROU(detector.getTransportProtocol() as AbstractTransportProtocol) as FiscalDevice
            )
        } else if ("DP-05" == model) {
            MirivoFiscalDevice.setConnectedModel(
                DP05_ROU(detector.getTransportProtocol() as AbstractTransportProtocol) as FiscalDevice
            )
        } else if ("DP-25" == model) {
            MirivoFiscalDevice.setConnectedModel(
                DP25_ROU(detector.getTransportProtocol() as AbstractTransportProtocol) as FiscalDevice
            )
        } else if ("DP-35" == model) {
            MirivoFiscalDevice.setConnectedModel(
                DP35_ROU(detector.getTransportProtocol() as AbstractTransportProtocol) as FiscalDevice
            )
        } else if ("WP-50" == model) {
            MirivoFiscalDevice.setConnectedModel(
                WP50_ROU(detector.getTransportProtocol() as AbstractTransportProtocol) as FiscalDevice
            )
        } else if ("BC-50MX" == model) {
            MirivoFiscalDevice.setConnectedModel(
                FMP_P6X_ROU(detector.getTransportProtocol() as AbstractTransportProtocol) as FiscalDevice
            )
        } else if ("DP-150MX" == model) {
            MirivoFiscalDevice.setConnectedModel(
                DP150MX_ROU(detector.getTransportProtocol() as AbstractTransportProtocol) as FiscalDevice
            )
        } else if ("DP-150" == model) {
            MirivoFiscalDevice.setConnectedModel(
                DP150_ROU(detector.getTransportProtocol() as AbstractTransportProtocol) as FiscalDevice
            )
        } else {
            // Any model string not matched above, including null, gets FMP_P6X_ROU.
            MirivoFiscalDevice.setConnectedModel(
                FMP_P6X_ROU(detector.getTransportProtocol() as AbstractTransportProtocol) as FiscalDevice
            )
        }

        // Fixed value; start() calls init() and ignores what it returns.
        return 6
    }

    /**
     * Order matters here: detection, then clearing a leftover receipt, then FiscalOpen. Every
     * later receipt command relies on the model registered and the receipt opened in this call.
     * The cote list and timeout are not read beyond being forwarded as timeout to init().
     */
    override fun start(timeout: Int, cote: ArrayList<Tva>): Byte {

        init(timeout)

        MyApplication.logger.write(
            "STATUS",
            " checkFiscalReceipt()",
            Logger.Levels.DeviceCommunication
        )
        // A fiscal receipt still open on the printer is cancelled, so FiscalOpen below starts from
        // a closed state.
        if(receipt.checkFiscalReceipt()) {
            MyApplication.logger.write(
                "ERR",
                " FiscalCancel()",
                Logger.Levels.DeviceCommunication
            )
            receipt.FiscalCancel()
        }
        // The same applies to a non-fiscal receipt, which is closed with false rather than
        // cancelled.
        if(receipt.checkNonFiscalReceipt()) {
            MyApplication.logger.write(
                "ERR",
                " NonFiscalClose()",
                Logger.Levels.DeviceCommunication
            )
            receipt.NonFiscalClose(false)
        }

        // The first three arguments are fixed. The fourth and fifth depend on cui: cui "12345"
        // gives ("1","0001","1","I","12345"), while an empty cui gives ("1","0001","1","","").
        receipt.FiscalOpen("1", "0001", "1", if (cui.length > 0) "I" else "", cui)

        // This log is written after FiscalOpen returns, so it only appears if the call did not
        // throw.
        MyApplication.logger.write(
            "STATUS",
            " FiscalOpen(1,0001,1," + (if (cui.length > 0) "I" else "") + "," + cui + ")",
            Logger.Levels.DeviceCommunication
        )

        return 0
    }

    /**
     * Closes the receipt opened by start(). The "ACK" log is written whenever FiscalClose returns
     * without throwing; its result is not checked.
     */
    override fun end(): Int {
        MyApplication.logger.write(
            "STATUS",
            "FiscalClose()",
            Logger.Levels.DeviceCommunication
        )
        receipt.FiscalClose()
        MyApplication.logger.write(
            "STATUS",
            "ACK",
            Logger.Levels.DeviceCommunication
        )

        return 6
    }



    /**
     * discountproc is checked before discountval, so discountval counts only when discountproc is
     * exactly 0. The sign picks the type and the value is always sent positive. For example,
     * discountproc 10 gives type 2, value 10; discountproc -10 gives type 1, value 10;
     * discountproc 0 with discountval -5 gives type 3, value 5. With both at 0 the type stays 0
     * and the value 0.0.
     */
    override fun articolCantitativ(art: Articol): Byte {
        var discountType = 0
        var discountValue = 0.0

        if(art.discountproc>0){
            discountType= 2
            discountValue = art.discountproc
        }
        else if(art.discountproc<0){
            discountType= 1
            discountValue = -1 * art.discountproc

        }
        else if(art.discountval>0){
            discountType= 4
            discountValue = art.discountval
        }
        else if(art.discountval<0){
            discountType= 3
            discountValue = -1 * art.discountval

        }

        MyApplication.logger.write(
            "STATUS",
            java.lang.String.format(
                Locale.getDefault(),
                "FiscalSale(Articol:%s,TVA:%s,Pret:%s,Cantitate:%s,DiscountType:%s,DiscountValue:%s,departament:%s,UnitName:%s",
                art.articol, art.grupatva.toString(), Const.df2.format(art.pret), Const.df3.format(art.cantitate), discountType.toString(), Const.df2.format(discountValue), art.departament.toString(), art.um
            ),
            Logger.Levels.DeviceCommunication
        )

        // Every argument goes over as text. Price and discount value use Const.df2, quantity uses
        // Const.df3, and VAT group and department use toString().
        receipt.FiscalSale(
            art.articol,  //Text
            art.grupatva.toString(),  //Text
            Const.df2.format(art.pret),  //Text
            Const.df3.format(art.cantitate),  //Text
            discountType.toString(),  //Text :
            // Pret negativ: 0 = fara discount;
            // 1 = Discount %;
            // 2 = Chargers %;
            // 3 = Discount valoric;
            // 4 = Chargers valoric.
            Const.df2.format(discountValue),  //Text
            art.departament.toString(),  //Text
            art.um  //Text
        )

        return 6
    }

    /**
     * Sends one payment line per call. The payment type goes as its toString() text.
     */
    override fun plata(p: Plata): Byte {

        MyApplication.logger.write(
            "STATUS",
            java.lang.String.format(
                Locale.getDefault(),
                "FiscalTotal(TipIncasare:%s,Suma:%s",
                p.tiplata.toString(),
                Const.df2.format(p.suma)
            ),
            Logger.Levels.DeviceCommunication
        )

        // A zero amount is sent as an empty string instead of a formatted zero. 0.0 becomes ""
        // while 12.5 becomes Const.df2's rendering, although the log line above still shows the
        // formatted zero.
        receipt.FiscalTotal(
            p.tiplata.toString(),  //Text
            if (p.suma == 0.0) "" else Const.df2.format(p.suma) //Text
        )

        MyApplication.logger.write(
            "STATUS",
            "ACK",
            Logger.Levels.DeviceCommunication
        )

        return 6
    }

    /**
     * Prints txt inside the open fiscal receipt, with all five extra arguments fixed at "0".
     */
    override fun freeText(txt: String): Byte {
        MyApplication.logger.write(
            "STATUS",
            java.lang.String.format(
                Locale.getDefault(),
                "DATECTS_NOU - PrintFiscalText(Text:%s,0,0,0,0,0)",
                txt
            ),
            Logger.Levels.DeviceCommunication
        )

        receipt.PrintFiscalText(txt,"0","0","0","0","0")

        MyApplication.logger.write(
            "STATUS",
            "ACK",
            Logger.Levels.DeviceCommunication
        )

        return 6
    }

    /**
     * ReportECR gets a fresh one-element IntArray each call. Its returned value is only logged,
     * through ArrayUtils.toString in the RASPUNS_Z entry.
     */
    override fun raportZ(): Byte {

        MyApplication.logger.write(
            "STATUS",
            "ReportECR('Z', new int[1])",
            Logger.Levels.DeviceCommunication
        )

        val z =  report.ReportECR('Z', IntArray(1))

        MyApplication.logger.write(
            "STATUS",
            "ACK",
            Logger.Levels.DeviceCommunication
        )

        MyApplication.logger.write(
            "RASPUNS_Z",
            ArrayUtils.toString(z),
            Logger.Levels.DeviceCommunication
        )

        return 6
    }

    /**
     * Same call as raportZ with 'X'; the returned value is discarded.
     */
    override fun raportX(): Byte {

        MyApplication.logger.write(
            "STATUS",
            "ReportECR('X', new int[1])",
            Logger.Levels.DeviceCommunication
        )

        report.ReportECR('X', IntArray(1))

        MyApplication.logger.write(
            "STATUS",
            "ACK",
            Logger.Levels.DeviceCommunication
        )

        return 6
    }

    /**
     * explicatie is not passed to the printer. A new 100-slot array of nulls is handed to
     * CashInCashOut as data on each call, and suma is sent as given.
     */
    override fun introduceBani(suma: Double, explicatie: String): Byte {
        val data = arrayOfNulls<String>(100)

        //Perform the command cashIn
        MyApplication.logger.write(
            "STATUS",
            java.lang.String.format(
                Locale.getDefault(),
                "CashInCashOut(%f, false,data)",
                suma
            ),
            Logger.Levels.DeviceCommunication
        )

        receipt.CashInCashOut(suma, false, data)

        MyApplication.logger.write(
            "STATUS",
            "ACK",
            Logger.Levels.DeviceCommunication
        )

        return 6
    }

    /**
     * The same CashInCashOut call as introduceBani with the amount negated: suma 50.0 is sent as
     * -50.0. The false flag and the 100-slot data array are unchanged.
     */
    override fun scoateBani(suma: Double, explicatie: String): Byte {
        val data = arrayOfNulls<String>(100)

        //Perform the command cashOut
        MyApplication.logger.write(
            "STATUS",
            java.lang.String.format(
                Locale.getDefault(),
                "CashInCashOut(%f, false,data)",
                -1 * suma
            ),
            Logger.Levels.DeviceCommunication
        )

        receipt.CashInCashOut(-1 * suma, false, data)

        MyApplication.logger.write(
            "STATUS",
            "ACK",
            Logger.Levels.DeviceCommunication
        )

        return 6
    }

    /**
     * This and the overrides below return 6 without sending anything to the printer.
     */
    override fun close(): Int {
        return 6
    }

    override fun cui(txt: String): Byte {
        return 6
    }

    override fun discountFinal(): Byte {
        return 6
    }

    override fun discountFinal(disocunt_valoric: Double): Byte {
        return 6
    }

    override fun freeTextBulk(lines: List<String>): Byte {
        return 6
    }
}
