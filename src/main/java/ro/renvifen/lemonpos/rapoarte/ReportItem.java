package ro.renvifen.lemonpos.rapoarte;

import java.util.ArrayList;
import java.util.List;

/** One row of the X sales report (article, quantity, value) with its detail rows. */
public class ReportItem {
    public String articol;
    public double cantitate;
    public double valoare;
    public List<ReportItem> detalii = new ArrayList<>();

    // Screen state only, never sent by the back-end.
    private transient boolean expanded;

    public ReportItem() {
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
