/*
 * Pairs a request URL with its HTTP method name.
 */
package ro.renvifen.lemonpos.fiscal.partner

import androidx.annotation.Keep

class RequestInfo(@Keep var url: String, @Keep var method: String)
