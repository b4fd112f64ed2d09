/*
 * Body of the AnafApi tva reply: code, message and matched companies.
 */
package ro.renvifen.lemonpos.rest

import java.util.ArrayList

class AnafApiResponse(
        val cod: Int,
        val message: String,
        val found: ArrayList<AnafCompanyDetails>
)
