/*
 * Wraps a single Incasare as the one read-only incasare property.
 */
package ro.renvifen.lemonpos.localcoms.domain

import ro.renvifen.lemonpos.model.Incasare

class GetComandaCommandResponse(val incasare: Incasare)
