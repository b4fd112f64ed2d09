package CaltaTia;

/**
 * Codes are not contiguous: 7 to 9 are unassigned and BCARD is 10.
 */
public class ContactlessCardScheme {
    public final static int VISA_ASIA_PACIFIC = 1;      //Visa Asia Pacific
    public final static int PAYPASS = 2;                //Master Card PayPass
    public final static int VISA = 3;                   //Visa
    public final static int AMEX = 4;                   //American Express
    public final static int JCB = 5;                    //Japan Credit Bureau
    public final static int DISCOVER = 6;               //DINERS / DISCOVER
    public final static int BCARD = 10;                 //B CARD   
}
