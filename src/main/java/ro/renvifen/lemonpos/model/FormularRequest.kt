/*
 * Bundles a contact record and a signature into one request object.
 */
package ro.renvifen.lemonpos.model

class FormularRequest(val dateContact : DateContact, val signature: Signature) {
}
