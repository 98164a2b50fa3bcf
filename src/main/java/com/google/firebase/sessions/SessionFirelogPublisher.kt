/*
 * Contract for publishing session details; the shared instance is looked up from the default
 * Firebase app's components on every access.
 */
package com.google.firebase.sessions

import com.google.firebase.Firebase
import com.google.firebase.app

internal interface SessionFirelogPublisher {

    fun publish(sessionDetails: SessionDetails)

    companion object {
        val instance: SessionFirelogPublisher
            get() = Firebase.app[SessionFirelogPublisher::class.java]
    }
}
