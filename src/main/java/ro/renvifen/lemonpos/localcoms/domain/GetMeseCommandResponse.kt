/*
 * Holds meseDeschise as an ArrayList of Int, whose contents remain mutable.
 */
package ro.renvifen.lemonpos.localcoms.domain

class GetMeseCommandResponse(val meseDeschise: ArrayList<Int>)
