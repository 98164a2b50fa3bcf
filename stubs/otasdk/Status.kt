// Stand-in of the glasses chip vendor's BLE OTA SDK (not served by any registry): a session's status report.
package otasdk

/** The session's state (OtaSession.STATE_*) and how many of the image's bytes have been sent. */
class Status(val state: Int, val sent: Int, val total: Int)
