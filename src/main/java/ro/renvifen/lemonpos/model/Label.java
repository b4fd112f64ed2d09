/*
 * Represents a label identified by a string id, with a scanned flag and optional links to an
 * incasare and to a position within it. Labels are loaded per position from the database through
 * parseCursor and passed between Android components as Parcelables. writeToParcel and the Parcel
 * constructor share a layout in which a flag byte comes before each nullable Integer.
 */
package ro.renvifen.lemonpos.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import ro.renvifen.lemonpos.db.Database;

public class Label implements Parcelable {
    private String id;
    private boolean scanned;
    private Integer incasareId;
    private Integer incasarePosId;

    public Label(String id, boolean scanned, Integer incasareId, Integer incasarePosId) {
        this.id = id;
        this.scanned = scanned;
        this.incasareId = incasareId;
        this.incasarePosId = incasarePosId;
    }

    /**
     * Mirrors writeToParcel: the string id, the scanned byte, then for each link a flag byte. A
     * flag of 0 means null; any other value means an int follows.
     */
    protected Label(Parcel in) {
        id = in.readString();
        scanned = in.readByte() != 0;
        if (in.readByte() == 0) {
            incasareId = null;
        } else {
            incasareId = in.readInt();
        }

        if (in.readByte() == 0) {
            incasarePosId = null;
        } else {
            incasarePosId = in.readInt();
        }
    }

    public static final Creator<Label> CREATOR = new Creator<Label>() {
        @Override
        public Label createFromParcel(Parcel in) {
            return new Label(in);
        }

        @Override
        public Label[] newArray(int size) {
            return new Label[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isScanned() {
        return scanned;
    }

    public void setScanned(boolean scanned) {
        this.scanned = scanned;
    }

    public Integer getIncasareId() {
        return incasareId;
    }

    public void setIncasareId(Integer incasareId) {
        this.incasareId = incasareId;
    }

    public Integer getIncasarePosId() {
        return incasarePosId;
    }

    public void setIncasarePosId(Integer incasarePosId) {
        this.incasarePosId = incasarePosId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeByte((byte) (scanned ? 1 : 0));
        // Null is written as a single 0 byte with no int after it, so the reader must check the
        // flag before reading. For example, incasareId 7 with incasarePosId null writes 1, 7, 0.
        if (incasareId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(incasareId);
        }
        if (incasarePosId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(incasarePosId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * try-with-resources closes the cursor even if parsing throws. No matching rows give an empty
     * list, and the Database itself is left open.
     */
    public static ArrayList<Label> getByIncasarePosId(int incasarePosId, Database database) {
        try (Cursor cursor = database.getLablesForPozitie(incasarePosId)) {
            ArrayList<Label> labels = new ArrayList<>();
            while (cursor.moveToNext()) {
                labels.add(Label.parseCursor(cursor));
            }
            return labels;
        }
    }

    /**
     * Reads the current row without moving the cursor. SCANNED counts as true only when it equals
     * 1, so any other value, 2 included, is false. Null link columns become null Integers rather
     * than 0, which keeps unlinked labels distinguishable.
     */
    private static Label parseCursor(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex("UUID"));
        boolean scanned = cursor.getInt(cursor.getColumnIndex("SCANNED")) == 1;
        Integer incasareId = null;
        Integer incasarePosId = null;
        if (!cursor.isNull(cursor.getColumnIndex("INCASAREID"))) {
            incasareId = cursor.getInt(cursor.getColumnIndex("INCASAREID"));
        }
        if (!cursor.isNull(cursor.getColumnIndex("INCASAREPOSID"))) {
            incasarePosId = cursor.getInt(cursor.getColumnIndex("INCASAREPOSID"));
        }

        return new Label(id, scanned, incasareId, incasarePosId);
    }
}
