/*
 * Groups a DetaliiPda with the integers luna and an, without range checks.
 */
package ro.renvifen.lemonpos.localcoms.domain

import ro.renvifen.lemonpos.model.DetaliiPda

class FisiereAnafPayload(
    val pda: DetaliiPda,
    val luna: Int,
    val an: Int
)
