package audio;

/**
 * An audio component of the platform, kept by the workbench in groups of one type; the workbench
 * plays through the first component of the default type.
 */
public interface Sound {

    /**
     * The type of the components the workbench plays through.
     */
    public static final SoundType DEFAULT = new SoundType("Audio[i18n]: Audio");

    public void dispose();

    public static final class SoundType {

        public final String name;

        public SoundType(String name) {
            this.name = name;
        }

    }

}
