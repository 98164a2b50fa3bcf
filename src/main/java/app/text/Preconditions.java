/*
 * Checks arguments and throws IllegalArgumentException with a formatted message.
 */
package app.text;

public abstract class Preconditions {
    // utility class

    public static void checkArgument(boolean expression, String message, Object... messageArgs) {
        if (!expression) {
            // Formatting runs only on failure, using String.format placeholders such as %s.
            String errorMessage = String.format(message, messageArgs);
            throw new IllegalArgumentException(errorMessage);
        }
    }



}
