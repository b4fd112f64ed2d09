/*
 * Drives a fiscal printer over the inherited connection by building framed byte commands and
 * parsing the framed reply. Receipt operations (start, articolCantitativ, plata, freeText, end)
 * each build a frame with the inner Command and pass it to SendMessage. SendMessage stores the
 * parsed Response in cmd.mResponse, and the operation returns that reply's status byte.
 * SendMessage writes the frame, waits for the reply through readAsyncron on a separate reader
 * thread, retries up to four attempts in all, and turns device error bits into exceptions. The
 * single Command instance holds the rolling sequence number and the last reply, so calls must run
 * one at a time in receipt order: start, sales, payments, end.
 */
package ro.renvifen.lemonpos.fiscal

import java.io.InputStream
import java.io.OutputStream

import ro.renvifen.lemonpos.fiscal.connections.Connection
import ro.renvifen.lemonpos.model.Articol
import ro.renvifen.lemonpos.model.Const
import ro.renvifen.lemonpos.model.Plata
import ro.renvifen.lemonpos.model.Tva

/**
 * The constructor hands "0" and the nullable proxy connection to create; SendMessage dereferences
 * connection with !!, so every device call throws while it is null.
 */
class SuccesmClass(proxyConnection: Connection?) : BaseFiscal() {

    /**
     * Raw reply of the latest exchange, set in SendMessage before parsing; being lateinit, reading
     * it before the first exchange throws.
     */
    lateinit var bufferin: ByteArray
    /**
     * Shared builder whose sequence counter and mResponse persist across all calls.
     */
    var cmd: Command = Command()
    /**
     * readAsyncron treats this byte as the start of a reply frame; buildComand also writes 1 as
     * the first byte of every request.
     */
    var ACK01: Byte = 0x01.toByte()

    init {
        create("0", proxyConnection, false, false)
    }

    override fun init(timeout: Int): Byte {
        return 0x00
    }

    override fun start(timeout: Int, cote: ArrayList<Tva>): Byte {
        SendMessage(cmd.getStausFiscalDevice())
        // Valid only because the SendMessage just above stored the status reply in cmd.mResponse.
        if (cmd.mResponse.isOpenFiscalNonFiscal()) {
            try {
                SendMessage(cmd.getCancel())
            } catch (ex: Exception) {

            }
            // Thrown even after a successful cancel, so the caller has to start the receipt over;
            // a failing cancel is swallowed so that this message is the one reported.
            throw Exception("Bon fiscal anulat.Retipariti!")
        } else {
            // Opens the receipt as operator 1 with password "0", sent as the data "1,0,1".
            SendMessage(cmd.getOpenFiscal(1, "0"))
        }
        return cmd.mResponse.status_byte
    }

    override fun introduceBani(suma: Double, explicatie: String): Byte {
        // Returns 0x06, the value SendMessage treats as a good reply, without contacting the
        // device; the other overrides returning a fixed byte do likewise.
        return 0x06.toByte()
    }

    override fun scoateBani(suma: Double, explicatie: String): Byte {
        return 0x06.toByte()
    }

    override fun raportX(): Byte {
        return 0x00
    }

    override fun raportZ(): Byte {
        return 0x00
    }

    override fun articolCantitativ(art: Articol): Byte {
        // Value discounts are rejected before anything is sent; only the percentage discount
        // travels in the sale frame.
        if (art.discountval > 0) {
            throw Exception("Casa fiscala nu suporta discount valoric!")
        }
        // The tax group goes out as a letter: grupatva 1 becomes 'A', 2 becomes 'B'.
        SendMessage(cmd.getSaleRegistration(art.articol, art.grupatva, art.pret, art.cantitate, art.discountproc))
        return cmd.mResponse.status_byte
    }

    override fun discountFinal(): Byte {
        return 0x06
    }

    override fun discountFinal(disocunt_valoric: Double): Byte {
        return 0x06
    }

    override fun plata(p: Plata): Byte {
        // tiplata is sent as a raw byte after a TAB, followed by the formatted amount.
        SendMessage(cmd.getPayment(p.tiplata, p.suma))
        return cmd.mResponse.status_byte
    }

    override fun cui(cui: String): Byte {
        return 0x06
    }

    override fun end(): Int {
        SendMessage(cmd.getCloseFiscal())
        return cmd.mResponse.status_byte.toInt()
    }

    override fun freeText(text: String): Byte {
        // getFiscalText keeps only the first 28 characters of the text.
        SendMessage(cmd.getFiscalText(text))
        return cmd.mResponse.status_byte
    }

    override fun freeTextBulk(lines: List<String>): Byte {
        return 0x06
    }

    override fun close(): Int {
        return 0x06
    }

    /**
     * Reads one reply on a background thread while the caller polls every 60 ms up to timeout
     * milliseconds. The result is [6, len, rest of frame] for a complete frame, [21] for NAK, end
     * of stream or a read error, or empty if nothing arrived in time. Example: a length byte of
     * 0x2C gives len 12, an 18-byte buffer and 16 bytes read after the length byte.
     */
    fun readAsyncron(inputStream: InputStream?, timeout: Long): ByteArray {
        // Each call has its own flag and buffer: a reader still blocked after a timeout stops at
        // its next byte instead of reading on into the next exchange and overwriting its buffer.
        var thread_buffer = byteArrayOf()
        var go = true
        val t = Thread(Runnable {
            var b: Byte
            var len: Byte
            var read = 0
            // 22 = SYN: the device is still busy, keep reading
            b = 22.toByte()
            // The loop ends on the first byte that is not 22: NAK and end of stream leave [21],
            // the frame start leaves the frame, and any other byte leaves the buffer empty.
            while (go && b == 22.toByte()) {
                try {
                    // check if NAK received
                    b = inputStream!!.read().toByte()
                    if (b.toInt() == -1 || b == 21.toByte()) {
                        thread_buffer = byteArrayOf(21)
                        continue
                    }

                    // buffer start with control characters
                    if (b == ACK01) {
                        // The length byte carries the same 32 offset buildComand adds; len + 4
                        // bytes follow it and are stored from slot 2 on.
                        len = (inputStream.read().toByte() - 32).toByte()
                        thread_buffer = ByteArray((len + 6).toInt())
                        read = 0
                        // A single read may return fewer bytes than asked, so it repeats until the
                        // whole frame body has arrived.
                        while (read < len + 4) {
                            read += inputStream.read(thread_buffer, 2 + read, len + 4 - read)
                        }
                        thread_buffer[1] = len
                        // Slot 0 set to 6 is the marker the polling loop below waits for.
                        thread_buffer[0] = 6
                        go = false
                        continue
                    }
                } catch (ex: Exception) {
                    thread_buffer = byteArrayOf(21)
                    go = false
                }
            }
        })
        var count = 0
        t.start()
        while (count < timeout) {
            // count approximates elapsed milliseconds; with the 500 ms that SendMessage passes,
            // the loop sleeps at most 9 times (540 ms).
            count += 60
            Thread.sleep(60)
            if (thread_buffer.size > 0 && thread_buffer[0] == 6.toByte()) {
                // 100000 is a sentinel: it ends the wait early and tells the check below that a
                // frame arrived.
                count = 100000
            }
        }
        // On timeout the reader is told to stop, and whatever the buffer holds, possibly empty, is
        // returned.
        if (t.isAlive && go && count != 100000) {
            go = false
            t.interrupt()
        }
        return thread_buffer
    }

    /**
     * Sends one frame and retries the identical bytes, same sequence number, for up to four
     * attempts. An empty reply makes Response throw on data[0], and the catch turns that into a
     * NAK. After the loop, a 6 reply with any flagged status bit becomes an exception carrying the
     * decoded text, and a final 21 becomes a lost-connection exception.
     */
    fun SendMessage(data: ByteArray): Byte {
        var retry = 0
        do {
            val outputStream: OutputStream = connection!!.getOutputStream()!!
            outputStream.write(data, 0, data.size)
            outputStream.flush()
            try {
                bufferin = readAsyncron(connection!!.getInputStream(), 500L)
                cmd.mResponse = Response(bufferin)
                // any reply other than 6 counts as a failed attempt
                if (cmd.mResponse.status_byte == 6.toByte()) continue
            } catch (ex: Exception) {
                cmd.mResponse = Response(byteArrayOf(21))
            }

            retry++
        } while (cmd.mResponse.status_byte != 6.toByte() && retry < 4)
        if (cmd.mResponse.status_byte == 6.toByte()) {
            val s = cmd.mResponse.decodeEcrStatus()
            if (s.isNotEmpty()) throw Exception(s)
        } else if (cmd.mResponse.status_byte == 21.toByte()) throw Exception("Conexiune pierduta cu casa fiscala!")
        return cmd.mResponse.status_byte
    }

    inner class Command {

        /**
         * Starts as a 6 reply whose status bytes are all zero, so reads before the first exchange
         * see success.
         */
        var mResponse = Response(byteArrayOf(6))
        /**
         * Starts at -1 so the first frame gets sequence 0.
         */
        private var seq: Byte = -1
        /**
         * Maps 0..15 to 0x30 plus that value, giving the checksum digits.
         */
        var conv = byteArrayOf(
            0x30, 0x31,
            0x32, 0x33,
            0x34, 0x35,
            0x36, 0x37,
            0x38, 0x39,
            0x3a, 0x3b,
            0x3c, 0x3d,
            0x3e, 0x3f
        )

        /**
         * For n data bytes the frame is n + 10 bytes: 1, length 0x20+4+n, sequence+0x20, command,
         * data, 5, four checksum digits most significant first, 3. The checksum covers the length
         * byte through the 5. Example: status request 'T' with sequence 0 sums
         * 0x25+0x20+0x4C+0x54+0x05 = 234 = 0x00EA, sent as 0x30 0x30 0x3E 0x3A.
         */
        private fun buildComand(cmd: Byte, data: ByteArray): ByteArray {
            val b = ByteArray(data.size + 10)

            b[0] = 1
            b[1] = (0x20 + 4 + data.size).toByte()
            b[2] = (nexSeq + 0x20).toByte()
            b[3] = cmd

            System.arraycopy(data, 0, b, 4, data.size)

            b[4 + data.size] = 5

            val crc = ByteArray(4 + data.size)
            System.arraycopy(b, 1, crc, 0, 4 + data.size)

            val crc_calc = CRC(crc)

            b[5 + data.size] = crc_calc[3]
            b[6 + data.size] = crc_calc[2]
            b[7 + data.size] = crc_calc[1]
            b[8 + data.size] = crc_calc[0]
            b[9 + data.size] = 3
            return b
        }

        private val nexSeq: Byte
            get() {
                // Wraps 95 back to 0, keeping the sequence byte in 0x20..0x7F; each built frame
                // takes the next number.
                seq = ((seq + 1) % 96).toByte()
                return seq
            }

        /**
         * Sums the bytes as unsigned values and returns the low 16 bits as four nibble digits,
         * least significant first; higher bits of the sum are dropped.
         */
        private fun CRC(data: ByteArray): ByteArray {
            val b_out = ByteArray(4)
            var suma = 0
            for (b_i in data) {
                suma += b_i.toInt() and 0xFF
            }

            // convertire
            for (i in 0..3) {
                b_out[i] = (suma % 16).toByte()
                suma /= 16
            }
            b_out[0] = conv[b_out[0].toInt()]
            b_out[1] = conv[b_out[1].toInt()]
            b_out[2] = conv[b_out[2].toInt()]
            b_out[3] = conv[b_out[3].toInt()]
            return b_out
        }

        fun getOpenFiscal(opNumber: Int, password: String): ByteArray {
            val data = "$opNumber,$password,1".toByteArray()
            return buildComand(0x30, data)
        }

        fun getOpenNonFiscal(opNumber: Int, password: String): ByteArray {
            return buildComand(0x26, byteArrayOf())
        }

        fun getCloseFiscal(): ByteArray {
            return buildComand(0x38, byteArrayOf())
        }

        fun getCloseNonFiscal(): ByteArray {
            return buildComand(0x27, byteArrayOf())
        }

        fun getCancel(): ByteArray {
            return buildComand(0x82.toByte(), byteArrayOf())
        }

        fun getFiscalText(text: String): ByteArray {
            var text_ = text
            if (text_.length > 28) text_ = text_.substring(0, 28)
            val data = text_.toByteArray()
            return buildComand(0x36, data)
        }

        fun getStausFiscalDevice(): ByteArray {
            return buildComand(0x4c, byteArrayOf('T'.code.toByte()))
        }

        fun getSaleRegistration(denumire: String, taxGroup: Int, price: Double, quantity: Double, percent: Double): ByteArray {
            val data1 = denumire.toByteArray()
            // A TAB separates the name from this part: tax letter, price, '*', quantity, then ",-"
            // and the percent, all formatted by Const.
            val data2 = ((taxGroup + 0x40).toChar().toString() + Const.df2.format(price) + "*" + Const.df3.format(quantity) + ",-" + Const.df2.format(percent)).toByteArray()
            val data = ByteArray(data1.size + data2.size + 1)

            System.arraycopy(data1, 0, data, 0, data1.size)
            data[data1.size] = 0x09
            System.arraycopy(data2, 0, data, data1.size + 1, data2.size)
            return buildComand(0x34, data)
        }

        fun getPayment(payment: Byte, value: Double): ByteArray {
            val txtValue = Const.df2.format(value)
            val data = ByteArray(2 + txtValue.length)

            data[0] = 0x09
            data[1] = payment

            val param = txtValue.toByteArray()

            System.arraycopy(param, 0, data, 2, txtValue.length)

            return buildComand(0x35, data)
        }
    }

    /**
     * Parses a readAsyncron buffer: its first byte is the status, and up to six bytes after the
     * first 0x04 are the device status bytes. Without a 0x04, as in [21], the status bytes stay
     * zero and decodeEcrStatus returns an empty string.
     */
    inner class Response(private val data: ByteArray) {
        var status_byte: Byte = 21   // primul byte
        private val status = ByteArray(6)

        init {
            var start = 0
            status_byte = data[start]
            while (start < data.size) {
                if (data[start] == 4.toByte()) break
                start++
            }
            start++      // sarim peste EOT
            val offset = start
            while (start < offset + 6 && start < data.size) {
                status[start - offset] = data[start]
                start++
            }
        }


        fun isOpenFiscalNonFiscal(): Boolean {
            if (data.size < 4) throw Exception("Retransmiteti bonul fiscal.Eroare comunicare casa fiscala.")
            // Index 4 is the first data byte of the reply, because readAsyncron puts 6 and len
            // before the sequence and command bytes; start treats 0x31 as an open receipt.
            return (data[4] == 0x31.toByte())
        }

        /**
         * Appends one message per flagged bit with no separator; the error number sits in the
         * upper six bits of status[3]. Example: 0x14 gives 20 shr 2 = 5, "(5) The amount is 0." A
         * negative status[3] sign-extends and matches no case.
         */
        fun decodeEcrStatus(): String {
            var statusMessage = ""
            val b0 = status[0]
            if (getbit(b0, 2)) statusMessage += "Invalid command code or Syntax error.24 hour interval since the first sale has expired."
            if (getbit(b0, 5)) statusMessage += "Time/date is not set."
            if (getbit(b0, 6)) statusMessage += "Invalid command code."
            if (getbit(b0, 7)) statusMessage += "Syntax error."

            val b1 = status[1]
            if (getbit(b1, 3)) statusMessage += "24 hour interval since the first sale has expired."
            if (getbit(b1, 5)) statusMessage += "RAM reset."
            if (getbit(b1, 6)) statusMessage += "Command execution is not permitted."

            val b2 = status[2]
            if (getbit(b2, 3)) statusMessage += "Electronic journal overflow."
            if (getbit(b2, 7)) statusMessage += "Paper end."

            when (status[3].toInt() shr 2) {
                1 -> statusMessage += "(1) Multiplication overflow."
                2 -> statusMessage += "(2) Daily report overflow."
                3 -> statusMessage += "(3) Illegal operation."
                4 -> statusMessage += "(4) The discount exceeds the registration/subtotal."
                5 -> statusMessage += "(5) The amount is 0."
                6 -> statusMessage += "(6) Receipt overflow."
                7 -> statusMessage += "(7) Quantity overflow."
                8 -> statusMessage += "(8) The entered value exceeds the maximum value for prices (9 999 999.99)."
                9 -> statusMessage += "(9) The value is 0."
                10 -> statusMessage += "(10) Free prices are disabled for this PLU or department."
                11 -> statusMessage += "(11) Integer quantity is required."
                12 -> statusMessage += "(12) Maximum number of transactions (250)  registered in the current receipt . The receipt must be closed."
                13 -> statusMessage += "(13) The percentage value is out of the range 0.00  99.99."
                14 -> statusMessage += "(14) The operation is disabled; the result would be negative."
                21 -> statusMessage += "(21) The ready cash is less than the entered PO sum."
                22 -> statusMessage += "(22) Operators report overflow."
                24 -> statusMessage += "(24) Fiscal memory is full."
                25 -> statusMessage += "(25) Illegal ranges concerning a report."
                26 -> statusMessage += "(26) PLU report overflow."
                27 -> statusMessage += "(27) Electronic journal overflow. "
                28 -> statusMessage += "(28) The Electronic journal contains no document with the entered number."
                16 -> statusMessage += "(16) The quantity in stock is not enough for this sale."
                18 -> statusMessage += "(18) There is no registration that can be corrected."
                33 -> statusMessage += "(33) PLU Z report and a daily Z report are needed."
                37 -> statusMessage += "(37) Illegal tax group is used."
                38 -> statusMessage += "(38) 24 hour control error."
            }
            return statusMessage
        }

        /**
         * Positions count from the most significant bit: position 0 tests 0x80, position 7 tests
         * 0x01.
         */
        private fun getbit(_byte: Byte, position: Int): Boolean {

            return (((_byte.toInt() and 0xff) and (1 shl (7 - position))) > 0)
        }
    }


}
