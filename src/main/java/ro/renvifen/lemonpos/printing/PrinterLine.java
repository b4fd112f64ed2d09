package ro.renvifen.lemonpos.printing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a printable document: its text, font size (pixels in bitmap mode), bold, and whether it
 * is drawn as a separator bar instead of text.
 */
public class PrinterLine implements Parcelable {
    public String line;
    public int fontSize;
    public boolean bold;
    public boolean separator;

    /**
     * A separator: a bar fontSize pixels tall in bitmap mode, an empty line in text mode.
     */
    public PrinterLine(int fontSize) {
        this("", fontSize, false, true);
    }

    public PrinterLine(String line, int fontSize) {
        this(line, fontSize, false, false);
    }

    public PrinterLine(String line, int fontSize, boolean bold) {
        this(line, fontSize, bold, false);
    }

    public PrinterLine(String line, int fontSize, boolean bold, boolean separator) {
        this.line = line;
        this.fontSize = fontSize;
        this.bold = bold;
        this.separator = separator;
    }

    protected PrinterLine(Parcel in) {
        line = in.readString();
        fontSize = in.readInt();
        bold = in.readByte() != 0;
        separator = in.readByte() != 0;
    }

    public static final Creator<PrinterLine> CREATOR = new Creator<PrinterLine>() {
        @Override
        public PrinterLine createFromParcel(Parcel in) {
            return new PrinterLine(in);
        }

        @Override
        public PrinterLine[] newArray(int size) {
            return new PrinterLine[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(line);
        parcel.writeInt(fontSize);
        parcel.writeByte((byte) (bold ? 1 : 0));
        parcel.writeByte((byte) (separator ? 1 : 0));
    }
}
