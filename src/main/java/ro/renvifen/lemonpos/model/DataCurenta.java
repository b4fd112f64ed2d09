/*
 * Marks today's weekday as one of seven flags, using the default Calendar. It then renders the set
 * flag as text of the form NAME = 1.
 */
package ro.renvifen.lemonpos.model;

import java.util.Calendar;

public class DataCurenta {

    public boolean luni = false;
    public boolean marti = false;
    public boolean miercuri = false;
    public boolean joi = false;
    public boolean vineri = false;
    public boolean sambata = false;
    public boolean duminica = false;

    public DataCurenta() {
        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.DAY_OF_WEEK);
        int firstDayOfWeek = c.getFirstDayOfWeek();
        // DAY_OF_WEEK yields one of the seven constants, so construction sets exactly one flag,
        // e.g. Wednesday sets miercuri.
        switch (today) {
            case Calendar.SUNDAY:
                duminica = true;
                break;
            case Calendar.MONDAY:
                luni = true;
                break;
            case Calendar.TUESDAY:
                marti = true;
                break;
            case Calendar.WEDNESDAY:
                miercuri = true;
                break;
            case Calendar.THURSDAY:
                joi = true;
                break;
            case Calendar.FRIDAY:
                vineri = true;
                break;
            case Calendar.SATURDAY:
                sambata = true;
                break;
        }


    }


    @Override
    public String toString() {
        // Checks from duminica onward and returns the first set flag, so if several were set by
        // hand only the earliest counts; with none set it returns an empty string.
        if (this.duminica)
            return "DUMINICA = 1";
        if (this.luni)
            return "LUNI = 1";
        if (this.marti)
            return "MARTI = 1";
        if (this.miercuri)
            return "MIERCURI = 1";
        if (this.joi) return "JOI = 1";
        if (this.vineri) return "VINERI = 1";
        if (this.sambata) return "SAMBATA = 1";
        return "";


    }


}
