/*
 * Declares the suspending operations each printer implements, along with the connection and
 * timeout every implementation is built with. In BC50Printer, initPrinter opens the document that
 * the print methods write to, and cutPaper closes it.
 */
package ro.renvifen.lemonpos.printers

import android.graphics.Bitmap

import com.google.zxing.WriterException

import java.io.IOException

import ro.renvifen.lemonpos.fiscal.connections.Connection

/**
 * Both properties are var, so they can be replaced after construction. BC50Printer reads
 * connection only in initPrinter.
 */
abstract class BasePrinter(var connection: Connection, var timeout: Int) {
    @Throws(IOException::class)
    abstract suspend fun testPrinter()
    @Throws(Exception::class)
    abstract suspend fun initPrinter()
    @Throws(Exception::class)
    abstract suspend fun printLine(line: String)
    @Throws(Exception::class)
    abstract suspend fun printImage(image: Bitmap)
    @Throws(IOException::class, InterruptedException::class, ClassNotFoundException::class)
    abstract suspend fun printQRCode(data: String)
    @Throws(WriterException::class, IOException::class)
    abstract suspend fun printBarcode(data: String)
    @Throws(IOException::class)
    abstract suspend fun cutPaper()
    @Throws(IOException::class)
    abstract suspend fun feedLine()
}
