package com.iflytek.aiui.player.players

/**
 * Builds a poller for one order, keeps it on remote, then posts it to remote's handler.
 */
internal class OrderPollStarter(
    private val remote: KuwoMusicRemote,
    private val orderId: String,
    private val pollTime: Int,
    private val success: (OrderStatus) -> Unit,
    private val failed: (Int, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // pollTime is given in seconds, the poller expects milliseconds: checks start at once, come
        // every 800 ms and end after pollTime
        this.remote.statusPoller =
            this.remote.OrderStatusPoller(
                this.orderId,
                0L,
                800L,
                { it: KuWoRemoteResponse<Data> ->
                    this.success.invoke(
                        OrderStatus(
                            it.data?.orderId ?: -1L,
                            it.data?.status ?: 0
                        )
                    )
                },
                this.failed,
                1000L * this.pollTime
            )
        // A response without data still reaches success, as order id -1 and status 0.
        this.remote.mHandler.post(this.remote.statusPoller!!)
    }
}
