/*
 * Holds one DetaliiPda in a read-only pda property, nothing else.
 */
package ro.renvifen.lemonpos.localcoms.domain

import ro.renvifen.lemonpos.model.DetaliiPda

class RaportZPayload(
    val pda: DetaliiPda
)
