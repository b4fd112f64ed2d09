/*
 * Retrofit endpoints to list the vouchers of a series as a VouchersWrapper, or to fetch one
 * voucher by numeric id.
 */
package ro.renvifen.lemonpos.rest

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

import ro.renvifen.lemonpos.model.vouchere.Voucher
import ro.renvifen.lemonpos.model.vouchere.VouchersWrapper

interface VouchersService {
    @GET("vouchere/{serie}")
    fun getVouchere(@Path("serie") serie: String, @Header("token") token: String): Call<VouchersWrapper>

    @GET("voucher/{voucherId}")
    fun getVoucher(@Path("voucherId") voucherId: Int, @Header("token") token: String): Call<Voucher>
}
