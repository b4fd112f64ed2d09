/*
 * Carries an Array of Int named pozitii, whose elements stay mutable.
 */
package ro.renvifen.lemonpos.localcoms.domain

class DeletePozitiiCommandPayload(val pozitii: Array<Int>)
