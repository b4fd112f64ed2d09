/*
 * Progress counter for a send: setCurrent stores the value and notifies observers, setEnd stores
 * the total without notifying, and isCancelled is a public flag that others can read.
 */
package ro.renvifen.lemonpos.model;

import java.util.Observable;

public class TotalSendClass extends Observable {
    public boolean isCancelled = false;
    private long end = 0;
    private long current = 0;

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
        // java.util.Observable ignores notifyObservers unless setChanged is called first.
        setChanged();
        notifyObservers();

    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
