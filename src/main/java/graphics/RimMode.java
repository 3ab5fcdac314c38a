package graphics;

/**
 * Shader a canvas draws with; code is the index of its program in the batch's shader table.
 */
public enum RimMode {
    DEF(0),
    PREMULTIPLIED(1),
    MON(2),
    MON_FULL(3),
    SAT(4),
    SAT_FULL(5),
    RIM(6),
    SDF(7),
    SDF_BOLD(8),
    SDF_LINE(9),
    SDF_BLUR(10),
    CDF(11),
    CDF_BOLD(12),
    CDF_LINE(13),
    CDF_BLUR(14),
    MDF(15);

    public final int code;

    RimMode(final int code) {
        this.code = code;
    }
}
