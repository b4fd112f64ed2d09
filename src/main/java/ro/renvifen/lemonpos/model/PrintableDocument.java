/*
 * Bundles what a print job needs: the printer, the text lines, the copy count, the line spacing, a
 * document number and optional header and footer bitmaps. The whole bundle is Parcelable, so it
 * can be handed between Android components. getDocumentHeight sums the lines to estimate how tall
 * the printed output is.
 */
package ro.renvifen.lemonpos.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import ro.renvifen.lemonpos.printing.PrinterLine;

public class PrintableDocument implements Parcelable {
    public Printer printer;
    public PrinterLine[] lines;
    public int exemplare;
    public int spatiereLinii;
    public String number;
    public Bitmap header;
    public Bitmap footer;

    public PrintableDocument(Printer printer, PrinterLine[] lines, int exemplare, int spatiereLinii, String number) {
        this.printer = printer;
        this.lines = lines;
        this.exemplare = exemplare;
        this.spatiereLinii = spatiereLinii;
        this.number = number;
    }

    /**
     * Takes one bitmap and stores it as the header when isHeader is true, otherwise as the footer.
     * The other slot stays null.
     */
    public PrintableDocument(Printer printer, PrinterLine[] lines, int exemplare, int spatiereLinii, Bitmap header, boolean isHeader, String number) {
        this.printer = printer;
        this.lines = lines;
        this.exemplare = exemplare;
        this.spatiereLinii = spatiereLinii;
        if(isHeader) {
            this.header = header;
        } else {
            this.footer = header;
        }
        this.number = number;
    }

    public PrintableDocument(Printer printer, PrinterLine[] lines, int exemplare, int spatiereLinii, Bitmap header, Bitmap footer, String number) {
        this.printer = printer;
        this.lines = lines;
        this.exemplare = exemplare;
        this.spatiereLinii = spatiereLinii;
        this.header = header;
        this.footer = footer;
        this.number = number;
    }

    /**
     * The read order, with number before spatiereLinii, must stay identical to writeToParcel, or
     * each later value lands in the wrong field.
     */
    protected PrintableDocument(Parcel in) {
        printer = in.readParcelable(Printer.class.getClassLoader());
        lines = in.createTypedArray(PrinterLine.CREATOR);
        exemplare = in.readInt();
        number = in.readString();
        spatiereLinii = in.readInt();
        header = in.readParcelable(Bitmap.class.getClassLoader());
        footer = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Creator<PrintableDocument> CREATOR = new Creator<PrintableDocument>() {
        @Override
        public PrintableDocument createFromParcel(Parcel in) {
            return new PrintableDocument(in);
        }

        @Override
        public PrintableDocument[] newArray(int size) {
            return new PrintableDocument[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(printer, i);
        parcel.writeTypedArray(lines, i);
        parcel.writeInt(exemplare);
        parcel.writeString(number);
        parcel.writeInt(spatiereLinii);
        parcel.writeParcelable(header, i);
        parcel.writeParcelable(footer, i);
    }

    /**
     * Ordinary lines add spatiereLinii plus their fontSize, and separators add four spacings and
     * two font sizes. With spatiereLinii 2 and fontSize 24, a text line adds 26 and a separator
     * adds 56. Only lines are counted, not the header or footer bitmaps.
     */
    public int getDocumentHeight() {
        int docHeight = 0;

        for (PrinterLine line : this.lines) {
            if (!line.separator) {
                docHeight += this.spatiereLinii + line.fontSize;
            } else {
                docHeight += 4 * spatiereLinii + 2 * line.fontSize;
            }
        }

        return docHeight;
    }
}
