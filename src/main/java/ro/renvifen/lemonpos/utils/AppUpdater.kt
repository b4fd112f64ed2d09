/*
 * Fetches this app's store entry in two steps. getAppDetails first logs in with a blocking POST of
 * email and password and keeps the "token" from the reply. It then queues a GET for APPS_URL plus
 * uuid that carries the token as a Bearer header. The JSON reply becomes an AppModel passed to
 * every listener registered by then. A failed login is logged at debug level and ends the call; a
 * failed app request is only logged, and no listener is called.
 */
package ro.renvifen.lemonpos.utils

import android.content.Context
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.RequestFuture
import com.android.volley.toolbox.StringRequest
import com.google.android.gms.tasks.OnSuccessListener
import com.google.gson.Gson
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.LoggerFactory
import ro.renvifen.lemonpos.model.Config

class AppUpdater(
  private val context: Context,
  internal val email: String,
  internal val password: String,
  private val uuid: String
) {

  private val log = LoggerFactory.getLogger(AppUpdater::class.java);

  private val onSuccessListeners: MutableList<OnSuccessListener<AppModel>> = mutableListOf()
  /**
   * Written by getAppDetails before the app request is queued, and read in that request's
   * getHeaders when Volley sends it.
   */
  private var tokenConnection: String? = null

  private val HOST: String  = "http://203.0.113.10"
  private val PORT: String  = ":4500"
  private val API:  String  = "/api/"
  // The setting APP_STORE_URL points the app at another store address; the store's own is the default.
  private val URL:  String  = Config.getSettingsString("APP_STORE_URL").ifEmpty { HOST + PORT + API }

  private val TOKEN_URL     = URL + "login"
  private val APPS_URL      = URL + "app/"

  public fun addOnSuccessListener(listener: OnSuccessListener<AppModel>) {
    onSuccessListeners.add(listener)
  }

  /**
   * Blocks the calling thread for up to a minute while logging in, so it belongs on a background
   * thread.
   */
  public fun getAppDetails() {

    // ExecutionException wraps a failed login request, and TimeoutException means no answer within
    // a minute. JSONException means the reply had no readable token. Any other exception
    // propagates to the caller.
    try {
      tokenConnection = getToken()
    } catch (e: ExecutionException) {
      log.debug("getToken: ", e)
      return
    } catch (e: InterruptedException) {
      log.debug("getToken: ", e)
      return
    } catch (e: TimeoutException) {
      log.debug("getToken: ", e)
      return
    } catch (e: JSONException) {
      log.debug("getToken: ", e)
      return
    }

    val url = APPS_URL + uuid

    val successListener = Response.Listener<String> { response -> handleAppResponse(response) }

    val errorListener   = Response.ErrorListener { error -> handleError(error) }

    val appsRequest = object : StringRequest(Method.GET, url, successListener, errorListener) {
      override fun getHeaders(): MutableMap<String, String>? {
        val headers: MutableMap<String, String> = HashMap()
        headers["Authorization"] = "Bearer $tokenConnection"
        return headers
      }
    }

    VolleySingleton.getInstance(context).add(appsRequest)

  }

  private fun getToken(): String {
    val future = RequestFuture.newFuture<String>()

    // The future serves as both the success and the error listener, and Volley sends getParams as
    // a form-encoded POST body.
    val loginRequest = object : StringRequest(Method.POST, TOKEN_URL, future, future) {
      override fun getParams(): MutableMap<String, String>? {
          val params: MutableMap<String, String> = HashMap()
          params["email"] = email
          params["password"] = password
          return params
      }
    }

    VolleySingleton.getInstance(context).add(loginRequest)

    val response = future.get(1, TimeUnit.MINUTES) // Blocks for at most one minute.

    return handleResponse(response)
  }

  private fun handleResponse(response: String): String {

    val json = JSONObject(response)
    return  json.getString("token")
  }

  private fun handleAppResponse(response: String) {
    log.debug(response)

    val app: AppModel = Gson().fromJson(response, AppModel::class.java)
    for (listener in onSuccessListeners) {
      listener.onSuccess(app)
    }
  }

  /**
   * networkResponse is null when no HTTP answer arrived, for example on a timeout, so the status
   * code is logged only when the server replied.
   */
  private fun handleError(error: VolleyError) {
    log.debug(error.message)
    if (error.networkResponse != null) {
        val code = error.networkResponse.statusCode
        log.debug("Code: $code")
    }
  }

}
