/*
 * Maps numeric error codes from the fiscal device to display texts, mostly Romanian with some
 * English, stored in a SparseArray that is filled once when the object is first used.
 * PartnerException reads it through getErrorDescription to form its exception message. Keys are
 * sparse: 0 to 79, 86, 87, 224 to 242 and 999, and any other code has no text.
 */
package ro.renvifen.lemonpos.fiscal.partner

import android.util.SparseArray

object ErrorDescriptions {
    /**
     * SparseArray keeps its int keys sorted and finds them by binary search, so the gaps between
     * ranges cost no space and keys are not boxed.
     */
    private val errorDescriptions = SparseArray<String>()

    /**
     * Runs when the object is first accessed; Kotlin object initialisation happens once, so the
     * table is complete before any lookup.
     */
    init {
        // 0 is the success code, so an error value of 0 maps to OK.
        errorDescriptions.put(0, "OK")
        errorDescriptions.put(1, "FUNC. INTERZISA")
        errorDescriptions.put(2, "LIPSA OPERATOR")
        errorDescriptions.put(3, "Cantitate eronata")
        errorDescriptions.put(4, "INTERZIS")
        errorDescriptions.put(5, "Eroare pret introdus")
        errorDescriptions.put(6, "Interzisa ap tastei TOTAL")
        errorDescriptions.put(7, "Interzisa ap tastei CREDIT")
        errorDescriptions.put(8, "Interzisa ap tastei CEC")
        errorDescriptions.put(9, "Eroare prog data")
        errorDescriptions.put(10, "Eroare cod bare introdus")
        errorDescriptions.put(11, "Max 120 articole pe bon")
        errorDescriptions.put(12, "PLU inexistent")
        errorDescriptions.put(13, "PAROLA ERONATA")
        errorDescriptions.put(14, "EROARE INTRODUCERE")
        errorDescriptions.put(15, "ECR este in vanzari")
        errorDescriptions.put(16, "Depasire numerar in sertar")
        errorDescriptions.put(17, "Depasire suma R/A")
        errorDescriptions.put(18, "Depasire suma P/O ")
        errorDescriptions.put(19, "Pret invalid")
        errorDescriptions.put(20, "Eroare pret")
        // Entries are listed in ascending order, but SparseArray does not depend on insertion
        // order; a later put with the same key would replace the text.
        errorDescriptions.put(21, "Fiscal ID must be 2 characters")
        errorDescriptions.put(22, "LIPSA NR. FISCAL")
        errorDescriptions.put(23, "Eroare scriere in MF")
        errorDescriptions.put(24, "TVA invalid")
        errorDescriptions.put(25, "DEP NU EXISTA")
        errorDescriptions.put(26, "LIM. 30 MODIF. DEPASITA")
        errorDescriptions.put(27, "Memorie fiscala plina")
        errorDescriptions.put(28, "MF inlocuita")
        errorDescriptions.put(29, "MF aproape plina!")
        errorDescriptions.put(30, "DEPASIRE LIMITA VANZARE")
        errorDescriptions.put(31, "AU FOST 15 SCHIMBARI")
        errorDescriptions.put(32, "INSUFICIENT NUMERAR IN SERTAR")
        errorDescriptions.put(33, "Eroare data")
        errorDescriptions.put(34, "MF DECONECTATA")
        errorDescriptions.put(35, "DEP. LIM. BON")
        errorDescriptions.put(36, "DEP. LIMITA PRET")
        errorDescriptions.put(37, "OBTINE RAPORT")
        errorDescriptions.put(38, "Cod de bare existent")
        errorDescriptions.put(39, "Eroare secventa taste")
        errorDescriptions.put(40, "Depasire 24 H")
        errorDescriptions.put(41, "Obtineti raport Z")
        errorDescriptions.put(42, "No find receipt")
        errorDescriptions.put(43, "MEMORIE USB NECONECTATA")
        errorDescriptions.put(44, "RETUR Nepermis")
        errorDescriptions.put(45, "S.N. NEPROGRAMAT")
        errorDescriptions.put(46, "MATRICE NEPROGRAMATA")
        errorDescriptions.put(47, "DEPASIRE TERMEN REVIZIE")
        errorDescriptions.put(48, "Valoarea zilnica max. este depasita Executa raport zilnic")
        errorDescriptions.put(49, "Depasire suma admisa")
        errorDescriptions.put(50, "CASA NEFISCALA")
        errorDescriptions.put(51, "EROARE RETEA")
        errorDescriptions.put(52, "BATERIE DESCARCATA")
        errorDescriptions.put(53, "CERTIFICAT INEXISTENT")
        errorDescriptions.put(54, "EROARE OBTINERE CERTIFICAT")
        errorDescriptions.put(55, "EROARE SEMNARE XML")
        errorDescriptions.put(56, "EROARE CREARE CHEI RSA")
        errorDescriptions.put(57, "EROARE CREARE CSR")
        errorDescriptions.put(58, "EROARE IMPORT CERTIFICAT")
        errorDescriptions.put(59, "Daily report not be cleared")
        errorDescriptions.put(60, "PLU REPORT NOT BE CLEAR")
        errorDescriptions.put(61, "DEPART REPORT NOT BE CLEARED")
        errorDescriptions.put(62, "NUMELE EXISTA")
        errorDescriptions.put(63, "LIMITA RAPORTARE DEPASITA")
        errorDescriptions.put(64, "EROARE CREARE XML")
        errorDescriptions.put(65, "CIP MEMORIE DEFECT")
        errorDescriptions.put(66, "EROARE MEMORIE SYSTEM")
        errorDescriptions.put(67, "EROARE MEMORIE DATE")
        errorDescriptions.put(68, "MEMORIE LUCRU APROAPE PLINA")
        errorDescriptions.put(69, "MEMORIE LUCRU PLINA")
        errorDescriptions.put(70, "EROARE AUTORIZARE MO")
        errorDescriptions.put(71, "SD DEFECT/LIPSA")
        errorDescriptions.put(72, "SD CARD FILE SYSTEM ERR")
        errorDescriptions.put(73, "SD CARD DATABASE ERR")
        errorDescriptions.put(74, "SD CARD INREG. IN ALTA CM")
        errorDescriptions.put(75, "JE NEINREGISTRAT")
        errorDescriptions.put(76, "SD CARD INREGISTRAT")
        errorDescriptions.put(77, "SD CARD INCHIS")
        errorDescriptions.put(78, "SD APROAPE PLIN")
        errorDescriptions.put(79, "SD CARD PLIN")
        // Codes 80 to 85 are never put, so they have no text.
        errorDescriptions.put(86, "Cheile publice din AMEF si din Certif nu coincid")
        // Like code 18, this text keeps its trailing spaces, which carry into any message built
        // from it.
        errorDescriptions.put(87, "identitate PC eronata      ")
        // From 224 on, the texts name hardware and peripheral conditions such as paper, display,
        // printer, battery and SD card.
        errorDescriptions.put(224, "LIPSA HARTIE")
        errorDescriptions.put(225, "AFISAJ DECONECTAT")
        errorDescriptions.put(226, "AF CLIENT DECONECTAT")
        errorDescriptions.put(227, "TASTATURA DECONECTATA")
        errorDescriptions.put(228, "IMPRIMANTA DECONECTATA")
        errorDescriptions.put(229, "EROARE RESET")
        // Same text as code 34, so the message alone does not tell these two codes apart.
        errorDescriptions.put(230, "MF DECONECTATA")
        errorDescriptions.put(231, "BAT RAM  <90%")
        errorDescriptions.put(232, "BAT RAM DECONECTATA")
        errorDescriptions.put(233, "PRINTER HIGH TEMPERATURE")
        errorDescriptions.put(234, "EROARE FLASH")
        errorDescriptions.put(235, "EROARE PRINTER CUT")
        errorDescriptions.put(236, "PRINTER COVER OPEN")
        errorDescriptions.put(237, "EROARE DATA CALENDAR")
        errorDescriptions.put(238, "SD CARD DISCONNECT")
        errorDescriptions.put(239, "ECR COVER OPENED")
        errorDescriptions.put(240, "EROARE SD CARD MOUNT")
        errorDescriptions.put(241, "TPM DECONECTAT")
        // Same text as code 224.
        errorDescriptions.put(242, "LIPSA HARTIE")
        // The only key above 242, standing apart from both numbered ranges.
        errorDescriptions.put(999, "PDriver Execute Error")
    }

    fun getErrorDescription(code: Int): String {
        // SparseArray.get gives null for a key with no entry, for example 80 or 243, which the
        // non-null String return type does not allow.
        return errorDescriptions[code]
    }

}
