/*
 * Wraps a single DetaliiPda as the only read-only pda property.
 */
package ro.renvifen.lemonpos.localcoms.domain

import ro.renvifen.lemonpos.model.DetaliiPda

class RaportXPayload(
    val pda: DetaliiPda
)
