/*
 * Hands an existing file at pathName to the Android print framework unchanged. The framework calls
 * onLayout first, which reports a document with an unknown page count. It then calls onWrite,
 * which copies the file's bytes into the supplied descriptor and reports finished, cancelled or
 * failed through the callback.
 */
package ro.renvifen.lemonpos.utils

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.util.Log

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class PdfDocumentAdapter (var context: Context?, var pathName: String) : PrintDocumentAdapter()
{
    override fun onLayout(
            oldAttributes: PrintAttributes?,
            newAttributes: PrintAttributes?,
            cancellationSignal: CancellationSignal?,
            layoutResultCallback: LayoutResultCallback?,
            bundle: Bundle?
    )
    {
        // The signal and callback are asserted non-null; a cancelled layout reports cancellation
        // and builds no document info.
        if (cancellationSignal!!.isCanceled) {
            layoutResultCallback!!.onLayoutCancelled()
            return
        }
        val builder = PrintDocumentInfo.Builder(" file name")
        // -1 is the unknown page count, so no page count is computed from the file.
        builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(-1).build()
        // Layout counts as changed whenever the attributes differ, e.g. when oldAttributes is null
        // and newAttributes is not.
        layoutResultCallback!!.onLayoutFinished(builder.build(), newAttributes != oldAttributes)
    }

    override fun onWrite(
            pageRanges: Array<out PageRange>?,
            parcelFileDescriptor: ParcelFileDescriptor?,
            cancellationSignal: CancellationSignal?,
            writeResultCallback: WriteResultCallback?
    )
    {
        var inputStream: FileInputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            inputStream = FileInputStream(File(pathName))
            outputStream = FileOutputStream(parcelFileDescriptor!!.fileDescriptor)
            val buf = ByteArray(16384)
            var bytesRead: Int
            while (inputStream.read(buf).also { bytesRead = it } >= 0) {
                // Checked after each read, so a cancellation drops the chunk just read and leaves
                // partial output.
                if (cancellationSignal!!.isCanceled) break
                @Suppress("BlockingMethodInNonBlockingContext")
                outputStream.write(buf, 0, bytesRead)
            }
            if (cancellationSignal!!.isCanceled) {
                writeResultCallback!!.onWriteCancelled()
            } else {
                // The whole file is written regardless of pageRanges, so completion reports all
                // pages.
                writeResultCallback!!.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            }
        } catch (e: Exception) {
            writeResultCallback!!.onWriteFailed(e.message)
            Log.e("Err:", "Eroare printare", e)
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                Log.e("Err:", "Eroare printare", e)
            }
        }
    }
}
