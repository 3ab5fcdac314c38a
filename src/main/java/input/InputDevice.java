package input;

/**
 * An input component of the platform (keyboard, mouse, touch), registered by its type.
 */
public interface InputDevice {

    public InputType getType();

    /**
     * Kind of input component; one instance per kind, compared by identity.
     */
    public static final class InputType {

        public final String name;

        public InputType(String name) {
            this.name = name;
        }

    }

}
