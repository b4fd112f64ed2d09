/*
 * Carries the result of one operation: an error flag, a text message, a position, a size, a New
 * flag, and a list of objects. The constructor creates the list empty for callers to fill.
 */
package ro.renvifen.lemonpos.model;

import java.util.ArrayList;

public class MessagesClass {
    public boolean err = false;
    public String message = "";
    public int position = 0;
    public int Size = 1;
    public boolean New = false;

    /**
     * Starts as null at declaration but is always replaced by an empty list in the constructor.
     */
    public ArrayList<Object> lstObj = null;

    public MessagesClass(boolean err, String message, int position, int Size, boolean New){
        lstObj = new ArrayList<Object>();

        this.err = err;
        this.message = message;
        this.position = position;
        this.Size = Size;
        this.New = New;
    }

}
