/*
 * Base for message types; getType reads the type string from the subclass's runtime @MessageType
 * annotation.
 */
package com.lorlania.inmodatamodule;

public abstract class AbstractInfo {
    public String getType() {
        return getClass().getAnnotation(MessageType.class).type();
    }

}
