/*
 * Holds a named non-fiscal operation and its positions, starting with a default name and an empty
 * list.
 */
package ro.renvifen.lemonpos.model;

import java.util.ArrayList;
import java.util.List;

public class OperatieNefiscala {

    public String denumire;
    public List<PozitieOperatieNefiscala> pozitii;

    public OperatieNefiscala() {
        denumire = "Dispozitie de plata";
        pozitii = new ArrayList<>();
    }

}
