/*
 * Keeps one lazily created Volley request queue; the context of the first call builds it and later
 * contexts are ignored.
 */
package ro.renvifen.lemonpos.utils

import android.content.Context

import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

object VolleySingleton {
    private var queue: RequestQueue? = null


    fun getInstance(context: Context): RequestQueue {
        if (queue == null) {
            queue = Volley.newRequestQueue(context)
        }
        return queue!!
    }
}
