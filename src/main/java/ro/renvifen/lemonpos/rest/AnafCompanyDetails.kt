/*
 * One company entry from the AnafApi tva reply; every field is nullable and may be null.
 */
package ro.renvifen.lemonpos.rest

class AnafCompanyDetails(
        val cui: String?,
        val nrRegCom: String?,
        val denumire: String?,
        val sdenumire_Strada: String?,
        val snumar_Strada: String?,
        val sdenumire_Localitate: String?,
        val sdenumire_Judet: String?,
        val telefon: String?
)
