/*
 * Sends sales, discounts, customer data, free text and payments to a fiscal device as JSON
 * requests, over one of two transports. On an HTTPConnection each request goes to the command's
 * endpoint and the reply is read as text. On any other connection the JSON is wrapped in a SLIP
 * frame with a rolling package number and the command code, and the reply is read up to the frame
 * end byte and unpacked. Every reply goes through ConvertResponse, which throws PartnerException
 * on a nonzero err before any further request is sent. Several overrides only return a fixed code
 * and never contact the device.
 */
package ro.renvifen.lemonpos.fiscal

import com.google.gson.Gson
import org.apache.commons.lang3.ArrayUtils
import ro.renvifen.lemonpos.fiscal.connections.Connection
import ro.renvifen.lemonpos.fiscal.connections.HTTPConnection
import ro.renvifen.lemonpos.fiscal.partner.Command
import ro.renvifen.lemonpos.fiscal.partner.PartnerException
import ro.renvifen.lemonpos.fiscal.partner.RequestDiscount
import ro.renvifen.lemonpos.fiscal.partner.RequestInputCustomer
import ro.renvifen.lemonpos.fiscal.partner.RequestPayment
import ro.renvifen.lemonpos.fiscal.partner.RequestPrintFreeLine
import ro.renvifen.lemonpos.fiscal.partner.RequestSale
import ro.renvifen.lemonpos.fiscal.partner.RequestSubtotal
import ro.renvifen.lemonpos.fiscal.partner.ResponseError
import ro.renvifen.lemonpos.fiscal.partner.ResponsePayment
import ro.renvifen.lemonpos.fiscal.partner.ResponseSubtotal
import ro.renvifen.lemonpos.fiscal.partner.SlipHelpers
import ro.renvifen.lemonpos.model.Articol
import ro.renvifen.lemonpos.model.Plata
import ro.renvifen.lemonpos.model.Tva
import java.nio.charset.Charset
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.UUID

@Suppress("MemberVisibilityCanBePrivate", "CanBeParameter")
class Partner200(nr: String?, connection: Connection?, discountFinal: Boolean, timeout: Int) : BaseFiscal() {

    /**
     * Frame counter shared by every request of this instance; because it is a Byte it wraps from
     * 127 to -128 after enough requests.
     */
    private var packageNo: Byte = 0
    // The response is complete once the SLIP end byte (0xC0) has been received
    private val comparator = object : Comparable<ArrayList<Byte>> {
        // Returns 0 once the bytes read so far contain the end byte and -1 otherwise; DoRequest
        // passes it to receive as the completion test.
        override fun compareTo(other: ArrayList<Byte>): Int {
            return if (other.contains(0xC0.toByte()))
                0 else -1
        }

    }
    private val timeout: Int
    private val guid: String

    init {
        super.create(nr, connection, discountFinal, false)
        // A timeout of 0 falls back to 700; any other value, negatives included, is kept as given.
        this.timeout = if (timeout == 0) 700 else timeout
        // One random id per instance is sent as uuid on every request, so all
        // operations made through this object share it.
        this.guid = UUID.randomUUID().toString()
    }

    /**
     * Pre-increment, so the first request of an instance carries package number 1.
     */
    private fun getPackageNo(): Byte {
        return ++packageNo
    }

    /**
     * Sends one JSON request and returns the device's reply as a string. A package number is drawn
     * on every call, whichever transport is used, so the counter stays in step with the number of
     * requests.
     */
    fun DoRequest(command: Command, str: String): String {
        val packageNo: Byte = getPackageNo()
        if (connection is HTTPConnection) {
            // Over HTTP the command selects the endpoint and the JSON is the body; a null reply
            // fails at the non-null assertion instead of raising PartnerException.
            connection!!.send(command.getEndpoint(), str, timeout)
            return connection!!.receive(timeout)!!
        } else {
            // The frame carries the package number and the command code so the reply can be
            // matched against them when it is unpacked.
            connection!!.send(SlipHelpers.packSlipData(packageNo, command.commandValue.toByte(), str), timeout)
            val response = connection!!.receive(comparator, timeout)
            // An empty read means the end byte never arrived within the timeout.
            if (response.isEmpty()) {
                throw PartnerException("Timeout la citirea raspunsului de la casa fiscala")
            } else {
                // The reply is unpacked with the same package number and command code that were
                // sent.
                val data = SlipHelpers.unpackSlipData(packageNo, command.commandValue.toByte(), response)!!
                if (data.isEmpty()) {
                    throw PartnerException("Raspuns invalid de la casa fiscala")
                }
                // ISO-8859-1 maps each byte to exactly one character, so any byte sequence decodes
                // without error.
                return String(ArrayUtils.toPrimitive(data.toTypedArray()), Charset.forName("ISO-8859-1"))
            }
        }
    }

    /**
     * Parses a reply in two passes: first as ResponseError to check err, then, if a type is given,
     * as that type. Passing null for the type performs only the error check.
     */
    private fun ConvertResponse(json: String, type: Class<*>?): Any? {
        val gson = Gson()
        // A bare "{}" reply has nothing to check and is treated as success.
        if ("{}" != json) {
            val baseResponse: ResponseError = gson.fromJson(json, ResponseError::class.java)
            if (baseResponse.err != 0) {
                throw PartnerException(baseResponse.err)
            }
        }
        if (type != null) {
            return gson.fromJson(json, type)
        }
        return null
    }

    override fun articolCantitativ(art: Articol): Byte {
        // Both patterns use the default locale's decimal separator; with a dot separator, price 7
        // becomes "7.00" and quantity 1.5 becomes "1.500".
        val priceFormat = DecimalFormat("##############0.00")
        val quantityFormat = DecimalFormat("##############0.000")
        val saleRequest = RequestSale(
            transactionType = "sell",
            itemType = "DEP",
            index = art.grupatva,
            name = art.articol,
            price = priceFormat.format(art.pret),
            qty = quantityFormat.format(art.cantitate),
            unit = art.um,
            barcode = null,
            uuid = guid
        )
        val command = Command.Sale
        val saleRequestJson = Gson().toJson(saleRequest)

        // The sale reply is checked before any discount is sent, so a device error on the sale
        // stops the method here.
        ConvertResponse(DoRequest(command, saleRequestJson), null)


        // At most one discount is sent: a nonzero discountproc wins over discountval. The sign of
        // the value picks type 0 to 3, and the value is always sent positive. For example,
        // discountproc of -5 gives type 1 with value "5.00".
        if (art.discountproc > 0) {
            val discountRequest = RequestDiscount(
                type = 0,
                value = priceFormat.format(art.discountproc),
                uuid = guid
            )
            ConvertResponse(
                DoRequest(
                    Command.Discount,
                    Gson().toJson(discountRequest)
                ), null
            )
        } else if (art.discountproc < 0) {
            val discountRequest = RequestDiscount(
                type = 1,
                value = priceFormat.format(art.discountproc * -1),
                uuid = guid
            )
            ConvertResponse(
                DoRequest(
                    Command.Discount,
                    Gson().toJson(discountRequest)
                ), null
            )
        } else if (art.discountval > 0) {
            val discountRequest = RequestDiscount(
                type = 2,
                value = priceFormat.format(art.discountval),
                uuid = guid
            )
            ConvertResponse(
                DoRequest(
                    Command.Discount,
                    Gson().toJson(discountRequest)
                ), null
            )
        } else if (art.discountval < 0) {
            val discountRequest = RequestDiscount(
                type = 3,
                value = priceFormat.format(art.discountval * -1),
                uuid = guid
            )
            ConvertResponse(
                DoRequest(
                    Command.Discount,
                    Gson().toJson(discountRequest)
                ), null
            )
        }
        return 6
    }

    override fun cui(txt: String): Byte {
        // Only clientCif is filled, taken from the inherited cui value; the other customer and
        // text lines are sent as null.
        val inputCustomer = RequestInputCustomer(
            clientLine1 = null,
            clientLine2 = null,
            clientCif = cui,
            textLine1 = null,
            textLine2 = null,
            textLine3 = null,
            uuid = guid
        )
        val command = Command.InputCustomer
        val inputCustomerJson = Gson().toJson(inputCustomer)
        ConvertResponse(DoRequest(command, inputCustomerJson), null)
        return 6
    }

    override fun freeText(txt: String): Byte {
        val request = RequestPrintFreeLine(
            msg = txt,
            uuid = guid
        )
        val command = Command.PrintFreeLine
        val json = Gson().toJson(request)
        ConvertResponse(DoRequest(command, json), null)
        return 6
    }

    /**
     * Returns the fixed code without sending anything, as do the remaining overrides below.
     */
    override fun freeTextBulk(lines: List<String>): Byte {
        return 6
    }

    override fun plata(p: Plata): Byte {
        val request = RequestSubtotal(
            uuid = guid
        )
        val command = Command.Subtotal
        var json = Gson().toJson(request)
        // Subtotal is requested before the payment; an error reply here throws and the payment is
        // never sent.
        ConvertResponse(DoRequest(command, json), ResponseSubtotal::class.java)

        val quantityFormat = DecimalFormat("##############0.00")
        // The payment type is sent as an integer mode, and the amount with two decimals, for
        // example 25.5 becomes "25.50".
        val requestPayment = RequestPayment(
            mode = p.tiplata.toInt(),
            amount = quantityFormat.format(p.suma),
            uuid = guid
        )
        val commandPayment = Command.Payment
        json = Gson().toJson(requestPayment)
        ConvertResponse(DoRequest(commandPayment, json), ResponsePayment::class.java)
        return 6
    }

    private fun Cancel(): Int {
        return 6
    }

    override fun close(): Int {
        return 0
    }

    override fun start(timeout: Int, cote: ArrayList<Tva>): Byte {
        return 6
    }

    override fun introduceBani(suma: Double, explicatie: String): Byte {
        return 6
    }

    override fun scoateBani(suma: Double, explicatie: String): Byte {
        return 6
    }

    override fun raportZ(): Byte {
        return 0
    }

    override fun raportX(): Byte {
        return 0
    }

    override fun discountFinal(): Byte {
        return 6
    }

    override fun discountFinal(disocunt_valoric: Double): Byte {
        return 6
    }

    override fun end(): Int {
        return 6
    }

    override fun init(timeout: Int): Byte {
        return 0
    }
}
