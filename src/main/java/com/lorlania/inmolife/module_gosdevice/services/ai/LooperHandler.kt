/*
 * Handler bound to a chosen looper, carrying AiService's silence timeout.
 */
package com.lorlania.inmolife.module_gosdevice.services.ai

import android.os.Handler
import android.os.Looper

internal class LooperHandler(looper: Looper) : Handler(looper)
