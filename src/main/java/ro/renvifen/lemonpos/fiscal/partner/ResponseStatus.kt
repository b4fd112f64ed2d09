/*
 * Holds a status reply parsed by Gson: annotated fields take JSON keys that contain spaces or
 * differ in case, the rest match keys spelled exactly like the property, and missing keys keep
 * these defaults.
 */
package ro.renvifen.lemonpos.fiscal.partner

import com.google.gson.annotations.SerializedName

@Suppress("unused")
class ResponseStatus {
    
    @SerializedName("wifi ip")
    var wifiIp: String? = null
    
    @SerializedName("ether ip")
    var etherIp: String? = null
    
    @SerializedName("BoardType")
    var boardType: Int = 0

    var zClear: Int = 0
    var fisMode: Int = 0
    var clerkNo: Int = 0
    var ecrId: Int = 0
    
    var clerkPsw: String? = null
    
    @SerializedName("datetime")
    var dateTime: String? = null
    
    var fisNum: String? = null
    var fisCode: String? = null
    var fisCIF: String? = null
    var taxPlayer: String? = null
}
