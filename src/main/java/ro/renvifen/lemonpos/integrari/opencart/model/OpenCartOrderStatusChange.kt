package ro.renvifen.lemonpos.integrari.opencart.model

/**
 * Body of PUT api/rest_admin/orders/{id}: the new OpenCart order status id (15 after import, 3 on
 * completion).
 */
class OpenCartOrderStatusChange(var status: Int)
