/*
 * Five message kinds; TYPES caches values() once, in declaration order.
 */
package app.ui9;

public enum MessageType {
    DEFAULT,
    INQUIRY,
    WARNING,
    SUCCESS,
    FAILURE,
    ;

    public static final MessageType[] TYPES = values();
}
