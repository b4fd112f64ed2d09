/*
 * Wire form of a payment type: its id and the amounts keyed by payment-type id as a decimal
 * string.
 */
package ro.renvifen.lemonpos.model;

import java.math.BigDecimal;
import java.util.HashMap;

public class TipIncasareDto {
    public int id;
    public HashMap<String, BigDecimal> sume;
}
