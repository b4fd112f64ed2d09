/*
 * Pairs a DetaliiPda with an OperatieSertar in one immutable value holder.
 */
package ro.renvifen.lemonpos.localcoms.domain

import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.OperatieSertar

class CashIOPayload(
    val pda: DetaliiPda,
    val operatieSertar: OperatieSertar
)
