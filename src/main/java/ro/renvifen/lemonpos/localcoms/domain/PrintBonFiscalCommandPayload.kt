/*
 * Bundles an incasareId with TipIncasareDto and DetaliiPda values, all read-only.
 */
package ro.renvifen.lemonpos.localcoms.domain

import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.model.TipIncasareDto

class PrintBonFiscalCommandPayload(val incasareId: Int, val tipIncasare: TipIncasareDto, val pda: DetaliiPda)
