package com.iflytek.aiui.player.common.storage

/**
 * The host's storage that players keep.
 */
interface Storage
