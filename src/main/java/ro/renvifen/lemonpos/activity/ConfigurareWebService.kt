/*
 * Edits the host and port of the stored web service URL and keeps its scheme and path. initUi
 * splits webService at "://" and then into host, optional port and path, and shows the host and
 * port in two fields. The check button rebuilds the URL from the kept scheme and path plus the
 * edited fields. It writes the URL into DetaliiPda and the database, then closes the screen.
 */
package ro.renvifen.lemonpos.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import kotlin.text.Regex
import ro.renvifen.lemonpos.R
import ro.renvifen.lemonpos.db.Database
import ro.renvifen.lemonpos.model.DetaliiPda
import ro.renvifen.lemonpos.utils.SettingsGridProduse

class ConfigurareWebService : Activity(), View.OnClickListener {
    var db: Database? = null

    var http: String = ""
    var address_text: String = ""
    var port_text: String = ""
    var path: String = ""

    lateinit var address: EditText
    lateinit var port: EditText

    var pda: DetaliiPda? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.configurare_webservice)
        this.initUi()
    }

    private fun initUi() {
        this.db = Database.getInstance(this)
        val settings = SettingsGridProduse(this).apply { load() }

        this.pda = DetaliiPda.get(this.db!!, settings)
        val ws = this.pda!!.webService!!
        // split "http://address:port/path" into its parts
        val parts = Regex("://").split(ws).dropLastWhile { it.isEmpty() }.toTypedArray()
        this.http = parts[0]

        val base_url = parts[1]

        // the port and the path are optional; the path keeps all its parts (and its leading "/")
        val hostPort = base_url.substringBefore("/")
        this.address_text = hostPort.substringBefore(":")
        this.port_text = hostPort.substringAfter(":", "")
        // For example, "srv:8080/api" gives address "srv", port "8080" and path "/api"; "srv/api"
        // gives an empty port and path "/api".
        this.path = base_url.substring(hostPort.length)

        this.port = findViewById<EditText>(R.id.port)
        this.address = findViewById<EditText>(R.id.address)

        this.port.setText(port_text)
        this.address.setText(address_text)

        findViewById<View>(R.id.check).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        this.address_text = this.address.text.toString()
        this.port_text = this.port.text.toString()


        // An empty port leaves out the colon, so a URL without a port is written back without one.
        this.pda!!.webService = "${http}://$address_text" + (if (port_text.isEmpty()) "" else ":$port_text") + path
        this.pda!!.update(this.db!!)

        finish()
    }


}
