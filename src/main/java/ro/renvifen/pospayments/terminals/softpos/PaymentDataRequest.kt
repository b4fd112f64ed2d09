package ro.renvifen.pospayments.terminals.softpos

/**
 * What MessengerService sends to the SoftPOS app: registration (merchant, terminal, activation
 * code), the payment and the SoftPOS screen configuration, all as strings.
 */
class PaymentDataRequest {
    var merchantId: String? = null
    var terminalId: String? = null
    var activationCode: String? = null
    var amount: String? = null
    var transactionId: String? = null
    var orderId: String? = null
    var transactionType: String? = null
    var listType: String? = null
    var drawerMenu: String? = null
    var salesButton: String? = null
    var voidButton: String? = null
    var refundButton: String? = null
    var historyButton: String? = null
    var settingsButton: String? = null
    var tipScreen: String? = null
    var userPhoto: String? = null
}
