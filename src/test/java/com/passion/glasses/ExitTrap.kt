package com.passion.glasses

import java.security.Permission

/**
 * The host's side of the app ending its own process (System.exit): while installed, an exit is
 * recorded and refused (SecurityException), so the test or the start command can report it
 * instead of the JVM ending under the test runner. Everything else is let through.
 */
@Suppress("DEPRECATION")
class ExitTrap : SecurityManager() {
    @Volatile var status: Int? = null
        private set

    override fun checkPermission(perm: Permission) {}
    override fun checkPermission(perm: Permission, context: Any?) {}
    override fun checkExit(status: Int) {
        this.status = status
        throw SecurityException("System.exit($status) trapped")
    }

    /** Runs block with the trap installed. */
    fun <T> around(block: () -> T): T {
        System.setSecurityManager(this)
        try {
            return block()
        } finally {
            System.setSecurityManager(null)
        }
    }
}
