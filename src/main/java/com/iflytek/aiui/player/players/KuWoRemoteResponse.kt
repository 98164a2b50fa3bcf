package com.iflytek.aiui.player.players

/**
 * A reply of the music API: data of type T, or the account, pay types or product types that some
 * endpoints answer with instead. Fields the reply leaves out stay null.
 */
class KuWoRemoteResponse<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null
    var account: Account? = null
    var payTypes: List<PayType>? = null
    var productTypes: List<ProductType>? = null

    class Account(var account_data: AccountDetail?)

    /** The account as the server sends it; token is URL-encoded. */
    class AccountDetail(
        var avatar_url: String?,
        var vip_type: String?,
        var is_vip: Boolean?,
        var expire_at: Long?,
        var username: String?,
        var token: String?,
        var info: String?
    )
}
