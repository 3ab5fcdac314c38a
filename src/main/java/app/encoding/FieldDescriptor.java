/*
 * Names one encoded field and carries a map of extra properties keyed by class; two descriptors
 * are equal only when both the name and the properties match.
 */
package app.encoding;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
    public final String name;
    public final Map<Class<?>, Object> properties;

    public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FieldDescriptor) {
            FieldDescriptor fieldDescriptor = (FieldDescriptor) obj;
            if (this.name.equals(fieldDescriptor.name) && this.properties.equals(fieldDescriptor.properties)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Stays consistent with equals by combining the same two parts: the name hash times 31,
        // plus the properties hash.
        return this.properties.hashCode() + (this.name.hashCode() * 31);
    }

    @NonNull
    public static FieldDescriptor of(@NonNull String name) {
        // Uses an empty property map, so the result equals any other descriptor with the same name
        // and no properties.
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    @Override
    @NonNull
    public final String toString() {
        // Prints only the property values, not their class keys.
        return "FieldDescriptor{name=" + this.name + ", properties=" + this.properties.values() + "}";
    }
}
