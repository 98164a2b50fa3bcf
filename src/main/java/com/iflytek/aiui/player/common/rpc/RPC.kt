package com.iflytek.aiui.player.common.rpc

/**
 * The host's channel for requests that a player sends out (such as KGTokenReq); players keep it.
 */
interface RPC
