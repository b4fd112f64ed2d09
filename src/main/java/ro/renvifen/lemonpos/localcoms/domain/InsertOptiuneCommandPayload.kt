/*
 * Bundles incasare and pozitie integers with an Optiuni value, all read-only.
 */
package ro.renvifen.lemonpos.localcoms.domain

import ro.renvifen.lemonpos.model.Optiuni

class InsertOptiuneCommandPayload(val incasare: Int, val pozitie: Int, val optiune: Optiuni)
