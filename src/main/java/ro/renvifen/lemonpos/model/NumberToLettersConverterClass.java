/*
 * Spells a money amount as Romanian words in lei and bani, with all spaces removed. Convert splits
 * the value into sign, whole part and hundredths, then into thousands and the last three digits,
 * and hands each group under 1000 to InLit. InLit builds the words from two lazily built static
 * tables, one for 1 to 9 and one for 11 to 19, each holding a masculine list at index 0 and a
 * feminine list at index 1. InLit reads the table fields directly, so both must exist before it
 * runs, which is why Convert fetches them first.
 */
package ro.renvifen.lemonpos.model;

import java.util.ArrayList;

public class NumberToLettersConverterClass {

    /**
     * Index of the masculine list inside each table; it is 0 because the masculine list is added
     * to each table first.
     */
    private static int MASCULIN = 0;
    /**
     * Index of the feminine list; it matches only because the feminine list is added second.
     */
    private static int FEMININ = 1;
    private static ArrayList<ArrayList<String>> __deLa1La9InLitere;
    private static ArrayList<ArrayList<String>> __deLa11La19InLitere;
	

    /**
     * Builds the 1-to-9 table on the first call and returns the same instance afterwards.
     */
    private static ArrayList<ArrayList<String>> get_deLa1La9InLitere() {
            if (__deLa1La9InLitere == null) {
                    Initializeaza_deLa1La9InLitere();
            }

            return __deLa1La9InLitere;
    }

    private static ArrayList<ArrayList<String>> get_deLa11La19InLitere() {
            if (__deLa11La19InLitere == null) {
                    Initializeaza_deLa11La19InLitere();
            }

            return __deLa11La19InLitere;
    }
    
    /**
	    * Transforma in litere o valoare numerica
	    * @param nr_original Numar cu partea intreaga de maxim 6 digiti (1 milion -1)
	    * @return String
	    */
    public static String Convert(Double nr_original) {
        get_deLa1La9InLitere();//InLit foloseste ambele liste, deci trebuie initializate
        get_deLa11La19InLitere();

        int nr;
        int nr_bani;
        int nr_mii;
        boolean negativ;

        Double nr_original2 = nr_original;

        // The sign is kept aside and the rest works on the absolute value; the word minus is
        // prepended at the end.
        if (nr_original2 < 0) {
                nr_original2 = Math.abs(nr_original2);
                negativ = true;
        }
        else {
                negativ = false;
        }

        nr = (int)Math.floor(nr_original2);
        // Hundredths come from the whole value minus the floored part, rounded to absorb floating
        // error: 2531.45 gives nr 2531 and nr_bani round(253145 - 253100) = 45.
        nr_bani = (int)Math.round(nr_original2 * 100 - nr * 100);

        // Only values under one million fit, since a thousands count above 999 is outside the
        // range InLit accepts.
        nr_mii = nr / 1000;

        String text = "";
        //calculeaza nr mii
        if (nr_mii != 0) {
            // One thousand uses a fixed feminine form; other counts go through InLit with the
            // feminine gender, so 2 gives doua mii.
            if (nr_mii == 1) {
                text = "una mie ";
            }
            else {
                text = InLit(nr_mii, FEMININ) + " mii ";
            }
        }
        // Keeps the thousands prefix so the single-leu case below can rebuild the text without the
        // unit words.
        String text_mii = text;

        //calculeaza numarul format din ultimele 3 cifre
        int ultimele_trei_cifre = nr - nr_mii * 1000;
        if (ultimele_trei_cifre != 0) {
            text = text + InLit(ultimele_trei_cifre, MASCULIN);
        }

        //se mai adauga cuvintul "lei" (daca valoarea e pozitiva) chiar si cand nr este 0
        if (ultimele_trei_cifre == 1) {
                // When the last three digits are exactly 1 the unit words are replaced by unleu
                // after the thousands part, so 1001 gives una mie unleu before spaces are dropped.
                text = text_mii + "unleu";
        }
        else if (nr_original2 > 0) {
                text = text + " lei";
        }

        //se mai adauga cuvintul "bani" daca bani != 0
        if (nr_bani != 0) {
	        if (nr_original2 > 0) {
	                // One ban is a fixed word; other counts are spelled by InLit in the masculine,
	                // so 45 gives si patru zeci si cinci bani.
	                if (nr_bani == 1) {
	                        text = text + "siunban";
	                }
	                else {
	                        text = text + "si" + InLit(nr_bani, MASCULIN) + "bani";
	                }
	        }
	        else {
	                if (nr_bani == 1) {
	                        text = text + "unban";
	                }
	                else {
	                        text = text + InLit(nr_bani, MASCULIN) + "bani";
	                }
	        }
        }
        //semnul minusului daca e cazul
        text = (negativ ? "minus" : "") + strtran(text, " ", "");

        // All spaces are gone by here, so 2531.45 comes out as
        // douamiicincisutetreizecisiunuleisipatruzecisicincibani and -5 as minuscincilei.
        return text;
    }

    /**
     * Fills the 11-to-19 table; the masculine list must be added before the feminine one so their
     * positions match MASCULIN and FEMININ.
     */
    private static void Initializeaza_deLa11La19InLitere() {
        __deLa11La19InLitere = new ArrayList<ArrayList<String>>();
        Initializeaza_deLa11La19InLiterePentruGenulMasculin();
        Initializeaza_deLa11La19InLiterePentruGenulFeminin();
    }

    private static void Initializeaza_deLa11La19InLiterePentruGenulMasculin() {
        __deLa11La19InLitere.add(new ArrayList<String>(9));

        __deLa11La19InLitere.get(MASCULIN).add("unsprezece");
        __deLa11La19InLitere.get(MASCULIN).add("doisprezece");
        __deLa11La19InLitere.get(MASCULIN).add("treisprezece");
        __deLa11La19InLitere.get(MASCULIN).add("paisprezece");
        __deLa11La19InLitere.get(MASCULIN).add("cincisprezece");
        __deLa11La19InLitere.get(MASCULIN).add("saisprezece");
        __deLa11La19InLitere.get(MASCULIN).add("saptesprezece");
        __deLa11La19InLitere.get(MASCULIN).add("optsprezece");
        __deLa11La19InLitere.get(MASCULIN).add("nouasprezece");
    }

    private static void Initializeaza_deLa11La19InLiterePentruGenulFeminin() {
        __deLa11La19InLitere.add(new ArrayList<String>(9));

        __deLa11La19InLitere.get(FEMININ).add("unsprezece");
        __deLa11La19InLitere.get(FEMININ).add("doisprezece");
        __deLa11La19InLitere.get(FEMININ).add("treisprezece");
        __deLa11La19InLitere.get(FEMININ).add("paisprezece");
        __deLa11La19InLitere.get(FEMININ).add("cincisprezece");
        __deLa11La19InLitere.get(FEMININ).add("saisprezece");
        __deLa11La19InLitere.get(FEMININ).add("saptesprezece");
        __deLa11La19InLitere.get(FEMININ).add("optsprezece");
        __deLa11La19InLitere.get(FEMININ).add("nouasprezece");
    }

    /**
     * Same order rule as the 11-to-19 table: masculine first, then feminine.
     */
    private static void Initializeaza_deLa1La9InLitere() {
        __deLa1La9InLitere = new ArrayList<ArrayList<String>>();
        InitializeazaDeLa1La9PentruGenulMasculin();
        InitializeazaDeLa1la9PentruGenulFeminin();
    }

    private static void InitializeazaDeLa1La9PentruGenulMasculin() {
        __deLa1La9InLitere.add(new ArrayList<String>(9));

        __deLa1La9InLitere.get(MASCULIN).add("unu");
        __deLa1La9InLitere.get(MASCULIN).add("doi");
        __deLa1La9InLitere.get(MASCULIN).add("trei");
        __deLa1La9InLitere.get(MASCULIN).add("patru");
        __deLa1La9InLitere.get(MASCULIN).add("cinci");
        __deLa1La9InLitere.get(MASCULIN).add("sase");
        __deLa1La9InLitere.get(MASCULIN).add("sapte");
        __deLa1La9InLitere.get(MASCULIN).add("opt");
        __deLa1La9InLitere.get(MASCULIN).add("noua");
    }

    /**
     * The feminine list differs from the masculine only in its first two words, and InLit also
     * uses it for every hundreds and tens digit.
     */
    private static void InitializeazaDeLa1la9PentruGenulFeminin() {
        __deLa1La9InLitere.add(new ArrayList<String>(9));

        __deLa1La9InLitere.get(FEMININ).add("una");
        __deLa1La9InLitere.get(FEMININ).add("doua");
        __deLa1La9InLitere.get(FEMININ).add("trei");
        __deLa1La9InLitere.get(FEMININ).add("patru");
        __deLa1La9InLitere.get(FEMININ).add("cinci");
        __deLa1La9InLitere.get(FEMININ).add("sase");
        __deLa1La9InLitere.get(FEMININ).add("sapte");
        __deLa1La9InLitere.get(FEMININ).add("opt");
        __deLa1La9InLitere.get(FEMININ).add("noua");
    }

    /**
     * Replaces every occurrence of s1 with s2; Convert uses it to strip the spaces between words.
     */
    private static String strtran(String str, String s1, String s2){
    	return(str.replace(s1, s2));
    }
    
    private static String InLit(int nr_pana_la_999, int gen) {
        // The range and gender checks only print a stack trace and then go on with the given
        // values.
        if (nr_pana_la_999 < 0 || nr_pana_la_999 > 999) {
            try {
                throw new Exception("nr_pana_la_999 trebuie sa fie intre 0 si 999");
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        //parametrul gen poate fi 0(masculin), 1(feminin)
        if (gen != MASCULIN && gen != FEMININ) {
            try {
                throw new Exception("parametrul gen nu poate fi decat 0 sau 1");
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        // Splits the number into digits: 531 gives sute 5, a remainder of 31, zeci 3 and unitati
        // 1.
        int sute = nr_pana_la_999 / 100;
        int o_suta_si_doua_zeci = nr_pana_la_999 - sute * 100;
        int zeci = o_suta_si_doua_zeci / 10;
        int unitati = o_suta_si_doua_zeci - zeci * 10;

        String text = "";
        if (sute != 0) {
            // Hundreds always take the feminine word, so 200 reads doua sute whatever gen is.
            text = __deLa1La9InLitere.get(FEMININ).get(sute - 1);

            if (sute == 1) {
                text = text + " suta ";
            }
            else {
                text = text + " sute ";
            }
        }

        // A tens digit of 1 picks zece, or a word from the 11-to-19 table at index unitati - 1, so
        // 12 in the masculine gives doisprezece.
        if (zeci == 1) {
            text = text + ((unitati == 0) ? " zece " : __deLa11La19InLitere.get(gen).get(unitati - 1));
        }
        else {
            if (zeci > 1) {
                // Tens from 20 up are a feminine digit plus zeci, with si before a nonzero unit:
                // 31 gives trei zeci si, then unu.
                text = text + __deLa1La9InLitere.get(FEMININ).get(zeci - 1) + " zeci ";

                if (unitati != 0) {
                	text = text + "si ";
                }
            }

            // Only the units word follows gen: 2 is doi in the masculine and doua in the feminine.
            text = text + ((unitati != 0) ? __deLa1La9InLitere.get(gen).get(unitati - 1) : "");
        }

        return text;
    }

}
