/*
 * Marker interface with no methods; AvatarEditorLoader takes and stores an instance.
 */
package app.avatar3;

public interface EditorEvents {}
