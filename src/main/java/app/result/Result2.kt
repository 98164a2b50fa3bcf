/*
 * Holds either a value or a caught Exception. runCatching runs a block and wraps its return value,
 * or any Exception it throws; Errors and other Throwables still propagate to the caller.
 */
package app.result

internal sealed class Result2 {

    class Success(private val value: Any) : Result2() {
        fun getValue(): Any {
            return value
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            // Equality and hashCode use only the wrapped value, so two Success objects holding
            // equal values are equal.
            return this.value == other.value
        }

        override fun hashCode(): Int {
            return value.hashCode()
        }

        override fun toString(): String {
            return "[Success: $value]"
        }
    }

    class Failure(val error: Exception) : Result2() {
        fun getException(): Exception {
            return error
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Failure) return false

            return this.error == other.error
        }

        override fun hashCode(): Int {
            return error.hashCode()
        }

        override fun toString(): String {
            return "[Failure: $error]"
        }
    }

    companion object {
        fun runCatching(f: () -> Any): Result2 {
            return try {
                Success(
                    f()
                )
            } catch (ex: Exception) {
                Failure(
                    ex
                )
            }
        }

        /**
         * Builds a Failure directly without running a block, and its declared return type is
         * Failure rather than Result2.
         */
        fun failure(ex: Exception): Failure {
            return Failure(
                ex
            )
        }
    }
}
