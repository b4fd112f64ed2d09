/*
 * Holds an order's register record: its id, master, current status and a string-to-string map of
 * statuses, with lastModified set to the creation time by default.
 */
package ro.renvifen.lemonpos.pregatirecomenzi.model

import com.google.firebase.Timestamp

import java.util.HashMap

class OrderRegisterEntry(
	var id: String = "",

	var lastModified: Timestamp = Timestamp.now(),

	var master: String = "",
	var status: String = "",

	var statuses: HashMap<String, String> = HashMap(),
)
