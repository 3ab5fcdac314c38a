/*
 * Generates matching GLSL vertex and fragment sources for geometry that carries position,
 * texture-coordinate and colour attributes, and wraps each pair in a new Frames.ShaderProgram.
 * createShader switches on the ordinal of a RimMode. Ordinals 0 to 6 return fixed texture-sampling
 * programs, 7 to 14 delegate to buildSdfShader with different truncation styles, channel layouts
 * and threshold biases, and 15 builds a multi-channel distance program inline; any other ordinal
 * throws. buildSdfShader assembles its fragment text at call time: it picks a preprocessor prefix
 * by the derivatives flag, splices in a threshold expression computed in Java as float literals,
 * and rewrites precision markers by string search. Nothing is cached, so each call builds new
 * strings and a new program object.
 */
package app.render;

import app.city.ConstantNames;
import app.error.UncheckedException;
import graphics.RimMode;

/**
 * Holds only static builders and no state, so its methods may be called in any order. Every
 * program it returns uses the same vertex interface, where a_pos, a_tex_uv and a_col feed v_tex_uv
 * and v_col. Every fragment declares the same uniforms: s_tex, u_tex_wh and u_val.
 */
public final class ShaderFactory {

    /** Assembles a SDF shader program for a given truncation style (0=sstep, 1=sstepcap, 2=sstep over sqrt(d)). */
    public static Frames.ShaderProgram buildSdfShader(final int style, final boolean withOesDerivatives,
                                                      final boolean applyCoverage, final boolean biasOutline) {

        // Compute base offset at build time
        // biasOutline=true lowers the edge threshold from 0.5 to 0.43
        float rawBase = 0.5f;
        // In float arithmetic 0.5f minus 0.07f rounds to 0.43f, which later prints as 0.43. Alpha
        // rises as the sampled value d rises, so moving the ramp down lets more pixels reach full
        // alpha and the drawn shape grows.
        if (biasOutline) rawBase -= 0.07f;
        // From here on the threshold is used only through string concatenation, which goes through
        // Float.toString. Its output always has a decimal point (0.5f prints as "0.5"), so the
        // GLSL text gets a float literal rather than an integer.
        final float base = rawBase;

        // Build truncation expression
        // sstep = smoothstep clamped to [0,1]
        final String truncExpr;
        // Only the threshold text changes here. Any style other than 1 or 2, negative values
        // included, falls to the default ramp. Each expression names the GLSL identifiers width
        // and d, so it compiles only where both are in scope; that holds in both samp and main of
        // each body below.
        switch (style) {
            // The cap at 0.5 makes this a band rather than an edge: alpha rises around the shifted
            // centre, stays at 1 up to d = 0.5, then drops straight to 0.
            case 1:  // sstepcap around base - 0.16, zero above 0.5
                // The centre moves 0.16 below base, to about 0.34 without bias or about 0.27 with
                // it. For example, unbiased with width 0.05, alpha ramps from 0.29 to 0.39, holds
                // 1 until 0.5, and is 0 above.
                float capArg = base - 0.16f;
                truncExpr = "sstepcap(" + capArg + " - width, " + capArg + " + width, d, 0.5)";
                break;
            // Style 2 never reads width, so its ramp does not follow screen-space derivatives even
            // when they are available.
            case 2:  // sstep(base - 0.08, 1, sqrt(d))
                // The start of the ramp lands near 0.42 without bias or 0.35 with it, and the ramp
                // ends at 1.0 measured on sqrt(d). For example, d = 0.25 gives sqrt 0.5, about
                // 0.14 of the way up the unbiased ramp, which smoothstep maps to an alpha near
                // 0.05.
                float baseShifted = base - 0.08f;
                truncExpr = "sstep(" + baseShifted + ", 1.0, sqrt(d))";
                break;
            default:
                // A symmetric ramp of total width 2 * width centred on base. With base 0.5 and
                // width 0.05, d = 0.45 maps to 0, d = 0.5 to 0.5, and d = 0.55 to 1.
                truncExpr = "sstep(" + base + " - width, " + base + " + width, d)";
                break;
        }

        // Two different prefixes for OES vs no-OES
        final String prefix;
        // Both branches declare the same uniforms, varyings and helper functions; they differ only
        // in when AA_AVAILABLE gets defined. This branch defines it only when the
        // GL_OES_standard_derivatives macro exists. Where that macro is absent, width() falls back
        // to a constant and main skips the supersampling block.
        if (withOesDerivatives) {
            // width returns the length of d's screen-space derivatives times 0.7071 (about 1 over
            // the square root of 2) when AA_AVAILABLE is set, and the fixed 0.2 otherwise. sstep
            // uses the built-in cubic smoothstep under GL_ES and an explicit quintic 6t^5 - 15t^4
            // + 10t^3 elsewhere, so edges fall off slightly differently between the two. sstepcap
            // returns 0 whenever x exceeds xcap and only otherwise steps.
            prefix = "#ifdef GL_OES_standard_derivatives                   \n"
                + "#extension GL_OES_standard_derivatives : enable      \n"
                + "#define AA_AVAILABLE                                 \n"
                + "#endif                                               \n"
                + "#ifdef GL_ES                                         \n"
                + "  precision mediump float;                           \n"
                + "  #define TEXP mediump                               \n"
                + "  #define COLP lowp                                  \n"
                + "#else                                                \n"
                + "  #define TEXP                                       \n"
                + "  #define COLP                                       \n"
                + "#endif                                               \n"
                + "uniform sampler2D s_tex;                             \n"
                + "uniform vec2 u_tex_wh;                               \n"
                + "uniform float u_val;                                 \n"
                + "varying TEXP vec2 v_tex_uv;                          \n"
                + "varying COLP vec4 v_col;                             \n"
                + "float width(float d) {                                                     \n"
                + "  #ifdef AA_AVAILABLE                                                      \n"
                + "    return length(vec2(dFdx(d), dFdy(d))) * 0.7071;                        \n"
                + "  #else                                                                    \n"
                + "    return (1.0 / 5.0);                                                    \n"
                + "  #endif                                                                   \n"
                + "}                                                                          \n"
                + "float sstep(float edge0, float edge1, float x) {                           \n"
                + "  #ifdef GL_ES                                                             \n"
                + "    return smoothstep(edge0, edge1, x);                                    \n"
                + "  #else                                                                    \n"
                + "    float t = clamp((x - edge0) / (edge1 - edge0), 0.0, 1.0);              \n"
                + "    return t * t * t * (t * (t * 6.0 - 15.0) + 10.0);                      \n"
                + "  #endif                                                                   \n"
                + "}                                                                          \n"
                + "float sstepcap(float edge0, float edge1, float x, float xcap) {            \n"
                + "  if (x > xcap) return 0.0;                                                \n"
                + "  return sstep(edge0, edge1, x);                                           \n"
                + "}                                                                          \n";
        } else {
            // This variant also defines AA_AVAILABLE whenever GL_ES is undefined. Desktop contexts
            // therefore always take the derivative path, while ES contexts still need the
            // extension macro. The precision and TEXP lines must keep their exact text, because
            // the code below finds them by substring search.
            prefix = "#ifndef GL_ES                                        \n"
                + "#define AA_AVAILABLE                                 \n"
                + "#endif                                               \n"
                + "#ifdef GL_OES_standard_derivatives                   \n"
                + "#extension GL_OES_standard_derivatives : enable      \n"
                + "#define AA_AVAILABLE                                 \n"
                + "#endif                                               \n"
                + "#ifdef GL_ES                                         \n"
                + "  precision mediump float;                           \n"
                + "  #define TEXP mediump                               \n"
                + "  #define COLP lowp                                  \n"
                + "#else                                                \n"
                + "  #define TEXP                                       \n"
                + "  #define COLP                                       \n"
                + "#endif                                               \n"
                + "uniform sampler2D s_tex;                             \n"
                + "uniform vec2 u_tex_wh;                               \n"
                + "uniform float u_val;                                 \n"
                + "varying TEXP vec2 v_tex_uv;                          \n"
                + "varying COLP vec4 v_col;                             \n"
                + "float width(float d) {                                                     \n"
                + "  #ifdef AA_AVAILABLE                                                      \n"
                + "    return length(vec2(dFdx(d), dFdy(d))) * 0.7071;                        \n"
                + "  #else                                                                    \n"
                + "    return (1.0 / 5.0);                                                    \n"
                + "  #endif                                                                   \n"
                + "}                                                                          \n"
                + "float sstep(float edge0, float edge1, float x) {                           \n"
                + "  #ifdef GL_ES                                                             \n"
                + "    return smoothstep(edge0, edge1, x);                                    \n"
                + "  #else                                                                    \n"
                + "    float t = clamp((x - edge0) / (edge1 - edge0), 0.0, 1.0);              \n"
                + "    return t * t * t * (t * (t * 6.0 - 15.0) + 10.0);                      \n"
                + "  #endif                                                                   \n"
                + "}                                                                          \n"
                + "float sstepcap(float edge0, float edge1, float x, float xcap) {            \n"
                + "  if (x > xcap) return 0.0;                                                \n"
                + "  return sstep(edge0, edge1, x);                                           \n"
                + "}                                                                          \n";
        }

        // Assemble vertex shader (shared one, with its leading precision line replaced by highp)
        final String vertexPrefixRaw = "#ifdef GL_ES                                         \n"
            + "  precision highp float;"
            + ("#ifdef GL_ES                                         \n"
            + "  precision mediump float;                           \n"
            + "  #define TEXP mediump                               \n"
            + "  #define COLP lowp                                  \n"
            + "#else                                                \n"
            + "  #define TEXP                                       \n"
            + "  #define COLP                                       \n"
            + "#endif                                               \n"
            + "attribute vec4 a_pos;                                \n"
            + "attribute TEXP vec2 a_tex_uv;                        \n"
            + "attribute COLP vec4 a_col;                           \n"
            + "varying TEXP vec2 v_tex_uv;                          \n"
            + "varying COLP vec4 v_col;                             \n"
            + "void main()                                          \n"
            + "{                                                    \n"
            + "   v_tex_uv = a_tex_uv;                              \n"
            + "   v_col = a_col;                                    \n"
            + "   gl_Position = a_pos;                              \n"
            + "}                                                    \n").substring(80);

        // Patch the fragment prefix: `precision mediump float;` becomes `precision highp float;`
        final String highpPrefix;
        {
            // Each prefix variant contains this marker exactly once, so idx is non-negative. If
            // the marker were reworded, indexOf would return -1 and the substring call below would
            // throw StringIndexOutOfBoundsException on every build.
            int idx = prefix.indexOf("precision mediump float;");
            // Swapping mediump for highp gives the fragment's distance values and derivative-based
            // widths more precision under GL_ES. The line sits inside the #ifdef GL_ES block, so
            // desktop compilation sees no change.
            highpPrefix = prefix.substring(0, idx)
                + "precision highp float;"
                + prefix.substring(idx + "precision mediump float;".length());
        }

        // Texture coordinates get highp in both shaders
        int idx1 = vertexPrefixRaw.indexOf("#define TEXP mediump");
        // Only the first TEXP definition, the one in the GL_ES branch, is rewritten, so texture
        // coordinates become highp while colours stay lowp. vertexPrefixRaw is a highp precision
        // statement joined to a copy of createShader's vertex source with its first 80 characters
        // dropped. That count depends on the exact padded width of the copy's opening lines, so
        // changing their spacing changes which text is cut.
        final String vertexShader = vertexPrefixRaw.substring(0, idx1)
            + "#define TEXP highp"
            + vertexPrefixRaw.substring(idx1 + "#define TEXP mediump".length());

        // The fragment gets the same TEXP rewrite on top of the precision patch, so v_tex_uv
        // carries highp in both stages.
        String fwP2 = highpPrefix;
        // Both prefix variants contain this marker, and the earlier precision splice leaves it
        // untouched, so txIdx is non-negative.
        int txIdx = fwP2.indexOf("#define TEXP mediump");
        fwP2 = fwP2.substring(0, txIdx)
            + "#define TEXP highp"
            + fwP2.substring(txIdx + "#define TEXP mediump".length());
        // Assigned in exactly one of the two branches below; being a final local, the compiler
        // checks that.
        final String fullLiteral;

        // applyCoverage decides where the distance comes from. True reads one texture channel
        // everywhere; false chooses among four channels for each fragment by the signs of the
        // coordinates. Both bodies then apply the same threshold expression and the same five-tap
        // supersampling.
        if (applyCoverage) {
            // Distance read from the alpha channel
            String discardSkip = (style == 2)
                ? ""
                : "  if (alpha < 0.1) discard;       \n";

            // main computes width once from the centre sample and passes it to samp, so the four
            // extra taps share the centre's edge softness. Under AA_AVAILABLE, duv is 0.354 times
            // the summed screen-space derivatives, which places the taps at the corners of a small
            // box around the pixel. The centre counts once and each corner counts half; dividing
            // by 3 normalises because 1 + 4 * 0.5 = 3, so five fully covered samples still give
            // alpha 1.
            String bodyOpaque = "float samp(in vec2 uv, float width) {                 \n"
                + "  float d = texture2D(s_tex, uv).a;                   \n"
                + "  return " + truncExpr + ";                                  \n"
                + "}                                                     \n"
                + "void main()                                           \n"
                + "{                                                     \n"
                + "  float d = texture2D(s_tex, v_tex_uv).a;             \n"
                + "  float width = width(d);                             \n"
                + "  float alpha = " + truncExpr + ";                           \n"
                + "#ifdef AA_AVAILABLE                                   \n"
                + "  vec2 duv = 0.354 * (vec2(dFdx(v_tex_uv.x), dFdx(v_tex_uv.y))+ \n"
                + "                       vec2(dFdy(v_tex_uv.x), dFdy(v_tex_uv.y)));\n"
                + "  vec4 box = vec4(v_tex_uv-duv, v_tex_uv+duv);        \n"
                + "  float asum = samp(box.xy, width)                    \n"
                + "             + samp(box.zw, width)                    \n"
                + "             + samp(box.xw, width)                    \n"
                + "             + samp(box.zy, width);                   \n"
                + "  alpha = (alpha + 0.5 * asum) / 3.0;                 \n"
                + "#endif                                                \n";

            // The builder holding the prefix and body, the optional discard line, and the closing
            // text that writes gl_FragColor are passed to ConstantNames.appendBoth, whose result
            // becomes the fragment source. Styles 0 and 1 discard fragments with alpha under 0.1,
            // while style 2 keeps every fragment however faint. The output scales all four colour
            // channels by alpha, so the vertex colour comes out multiplied by coverage.
            fullLiteral = ConstantNames.appendBoth(
                new StringBuilder().append(fwP2).append(bodyOpaque),
                discardSkip,
                "  gl_FragColor = vec4(alpha) * v_col;                 \n"
                    + "}                                                     \n");
        } else {
            // Distance taken from one of four channels, chosen by the signs of the texture coordinates
            String discardSkip = (style == 2)
                ? ""
                : "  if (alpha < 0.1) discard;       \n";

            // samp wraps its coordinate into [0,1) with x - floor(x): the sign selects the channel
            // and the fractional part gives the texel position. In main, x < 0 with y >= 0 selects
            // red, x >= 0 with y < 0 green, both negative blue, and neither negative alpha.
            // Exactly one component is 1, so dot() returns that channel. For example, (-0.25, 0.6)
            // reads red at (0.75, 0.6). The corner taps reuse the centre's sel even where their
            // own coordinates cross zero.
            String body = "float samp(vec4 sel, in vec2 uv_full, float width) {  \n"
                + "  vec2 uv = vec2(uv_full.x - floor(uv_full.x),        \n"
                + "                 uv_full.y - floor(uv_full.y));       \n"
                + "  float d = dot(sel, texture2D(s_tex, uv));           \n"
                + "  return " + truncExpr + ";                                  \n"
                + "}                                                     \n"
                + "void main()                                           \n"
                + "{                                                     \n"
                + "  vec2 uv = vec2(v_tex_uv.x - floor(v_tex_uv.x),      \n"
                + "                 v_tex_uv.y - floor(v_tex_uv.y));     \n"
                + "  bool xp = v_tex_uv.x < 0.0;                         \n"
                + "  bool yp = v_tex_uv.y < 0.0;                         \n"
                + "  vec4 sel = vec4(xp && !yp ? 1.0 : 0.0,              \n"
                + "                 !xp &&  yp ? 1.0 : 0.0,              \n"
                + "                  xp &&  yp ? 1.0 : 0.0,              \n"
                + "                 !xp && !yp ? 1.0 : 0.0);             \n"
                + "  float d = dot(sel, texture2D(s_tex, uv));           \n"
                + "  float width = width(d);                             \n"
                + "  float alpha = " + truncExpr + ";                           \n"
                + "#ifdef AA_AVAILABLE                                   \n"
                + "  vec2 duv = 0.354 * (vec2(dFdx(v_tex_uv.x), dFdx(v_tex_uv.y))+ \n"
                + "                       vec2(dFdy(v_tex_uv.x), dFdy(v_tex_uv.y)));\n"
                + "  vec4 box = vec4(v_tex_uv-duv, v_tex_uv+duv);        \n"
                + "  float asum = samp(sel, box.xy, width)               \n"
                + "             + samp(sel, box.zw, width)               \n"
                + "             + samp(sel, box.xw, width)               \n"
                + "             + samp(sel, box.zy, width);              \n"
                + "  alpha = (alpha + 0.5 * asum) / 3.0;                 \n"
                + "#endif                                                \n";

            // Assembled the same way as the other branch; the closing and discard text appear in
            // both, so a change to either must be made in both places.
            fullLiteral = ConstantNames.appendBoth(
                new StringBuilder().append(fwP2).append(body),
                discardSkip,
                "  gl_FragColor = vec4(alpha) * v_col;                 \n"
                    + "}                                                     \n");
        }

        // The vertex source carries the same highp precision and TEXP patching as the fragment, so
        // the two stages agree on v_tex_uv.
        return new Frames.ShaderProgram(vertexShader, fullLiteral);
    }

    /**
     * Maps each RimMode ordinal to a complete program, so the declaration order of RimMode's
     * constants decides which shader each mode gets; inserting or reordering constants shifts
     * every mapping. withOesDerivatives is read only by the distance-field cases 7 to 15. A null
     * mode fails at mode.ordinal() with NullPointerException.
     */
    public static Frames.ShaderProgram createShader(final RimMode mode, final boolean withOesDerivatives) {
        switch (mode.ordinal()) {

            // Regular
            case 0: {
                // The vertex stage copies a_pos to gl_Position with no transform, so positions
                // must already be in clip space. The fragment multiplies the texel by the
                // interpolated vertex colour. All the other fixed cases reuse this vertex text.
                return new Frames.ShaderProgram(
                    "#ifdef GL_ES                                         \n"
                        + "  precision mediump float;                           \n"
                        + "  #define TEXP mediump                               \n"
                        + "  #define COLP lowp                                  \n"
                        + "#else                                                \n"
                        + "  #define TEXP                                       \n"
                        + "  #define COLP                                       \n"
                        + "#endif                                               \n"
                        + "attribute vec4 a_pos;                                \n"
                        + "attribute TEXP vec2 a_tex_uv;                        \n"
                        + "attribute COLP vec4 a_col;                           \n"
                        + "varying TEXP vec2 v_tex_uv;                          \n"
                        + "varying COLP vec4 v_col;                             \n"
                        + "void main()                                          \n"
                        + "{                                                    \n"
                        + "   v_tex_uv = a_tex_uv;                              \n"
                        + "   v_col = a_col;                                    \n"
                        + "   gl_Position = a_pos;                              \n"
                        + "}                                                    \n",
                    "#ifdef GL_ES                                         \n"
                        + "  precision mediump float;                           \n"
                        + "  #define TEXP mediump                               \n"
                        + "  #define COLP lowp                                  \n"
                        + "#else                                                \n"
                        + "  #define TEXP                                       \n"
                        + "  #define COLP                                       \n"
                        + "#endif                                               \n"
                        + "uniform sampler2D s_tex;                             \n"
                        + "uniform vec2 u_tex_wh;                               \n"
                        + "uniform float u_val;                                 \n"
                        + "varying TEXP vec2 v_tex_uv;                          \n"
                        + "varying COLP vec4 v_col;                             \n"
                        + "void main()                                           \n"
                        + "{                                                     \n"
                        + "  gl_FragColor = texture2D(s_tex, v_tex_uv) * v_col;  \n"
                        + "}                                                     \n"
                );
            }

            // Premultiplied alpha
            case 1: {
                // Multiplies the texel's rgb by its own alpha before tinting, which turns
                // straight-alpha texels into premultiplied output. For example, texel (1, 0.5, 0,
                // 0.5) becomes (0.5, 0.25, 0, 0.5) before v_col is applied.
                return new Frames.ShaderProgram(
                    "#ifdef GL_ES                                         \n"
                        + "  precision mediump float;                           \n"
                        + "  #define TEXP mediump                               \n"
                        + "  #define COLP lowp                                  \n"
                        + "#else                                                \n"
                        + "  #define TEXP                                       \n"
                        + "  #define COLP                                       \n"
                        + "#endif                                               \n"
                        + "attribute vec4 a_pos;                                \n"
                        + "attribute TEXP vec2 a_tex_uv;                        \n"
                        + "attribute COLP vec4 a_col;                           \n"
                        + "varying TEXP vec2 v_tex_uv;                          \n"
                        + "varying COLP vec4 v_col;                             \n"
                        + "void main()                                          \n"
                        + "{                                                    \n"
                        + "   v_tex_uv = a_tex_uv;                              \n"
                        + "   v_col = a_col;                                    \n"
                        + "   gl_Position = a_pos;                              \n"
                        + "}                                                    \n",
                    "#ifdef GL_ES                                         \n"
                        + "  precision mediump float;                           \n"
                        + "  #define TEXP mediump                               \n"
                        + "  #define COLP lowp                                  \n"
                        + "#else                                                \n"
                        + "  #define TEXP                                       \n"
                        + "  #define COLP                                       \n"
                        + "#endif                                               \n"
                        + "uniform sampler2D s_tex;                             \n"
                        + "uniform vec2 u_tex_wh;                               \n"
                        + "uniform float u_val;                                 \n"
                        + "varying TEXP vec2 v_tex_uv;                          \n"
                        + "varying COLP vec4 v_col;                             \n"
                        + "void main()                                           \n"
                        + "{                                                     \n"
                        + "  COLP vec4 col = texture2D(s_tex, v_tex_uv);         \n"
                        + "  gl_FragColor = vec4(col.rgb * col.a, col.a) * v_col;\n"
                        + "}                                                     \n"
                );
            }

            // Grey everything
            case 2: {
                // Converts the texel to luminance with weights 0.3, 0.59 and 0.11. These sum to 1,
                // so white stays white. v_col is applied afterwards, so a coloured tint still
                // colours the grey. For example, white under a pure red tint gives (1, 0, 0).
                return new Frames.ShaderProgram(
                    "#ifdef GL_ES                                         \n"
                        + "  precision mediump float;                           \n"
                        + "  #define TEXP mediump                               \n"
                        + "  #define COLP lowp                                  \n"
                        + "#else                                                \n"
                        + "  #define TEXP                                       \n"
                        + "  #define COLP                                       \n"
                        + "#endif                                               \n"
                        + "attribute vec4 a_pos;                                \n"
                        + "attribute TEXP vec2 a_tex_uv;                        \n"
                        + "attribute COLP vec4 a_col;                           \n"
                        + "varying TEXP vec2 v_tex_uv;                          \n"
                        + "varying COLP vec4 v_col;                             \n"
                        + "void main()                                          \n"
                        + "{                                                    \n"
                        + "   v_tex_uv = a_tex_uv;                              \n"
                        + "   v_col = a_col;                                    \n"
                        + "   gl_Position = a_pos;                              \n"
                        + "}                                                    \n",
                    "#ifdef GL_ES                                         \n"
                        + "  precision mediump float;                           \n"
                        + "  #define TEXP mediump                               \n"
                        + "  #define COLP lowp                                  \n"
                        + "#else                                                \n"
                        + "  #define TEXP                                       \n"
                        + "  #define COLP                                       \n"
                        + "#endif                                               \n"
                        + "uniform sampler2D s_tex;                             \n"
                        + "uniform vec2 u_tex_wh;                               \n"
                        + "uniform float u_val;                                 \n"
                        + "varying TEXP vec2 v_tex_uv;                          \n"
                        + "varying COLP vec4 v_col;                             \n"
                        + "void main()                                           \n"
                        + "{                                                     \n"
                        + "  COLP vec4 tex = texture2D(s_tex, v_tex_uv);         \n"
                        + "  float lum = dot(vec3(0.3, 0.59, 0.11), tex.rgb);    \n"
                        + "  gl_FragColor = vec4(vec3(lum), tex.a) * v_col;      \n"
                        + "}                                                     \n"
                );
            }

            // Greyscale of the tinted texture
            case 3: {
                // Tints first and converts afterwards, so the tint's hue is folded into a single
                // grey value and the output rgb is always neutral. For example, white under a pure
                // red tint becomes (1, 0, 0) and then lum 0.3, giving (0.3, 0.3, 0.3). Alpha comes
                // from the tinted texel.
                return new Frames.ShaderProgram(
                    "#ifdef GL_ES                                         \n"
                        + "  precision mediump float;                           \n"
                        + "  #define TEXP mediump                               \n"
                        + "  #define COLP lowp                                  \n"
                        + "#else                                                \n"
                        + "  #define TEXP                                       \n"
                        + "  #define COLP                                       \n"
                        + "#endif                                               \n"
                        + "attribute vec4 a_pos;                                \n"
                        + "attribute TEXP vec2 a_tex_uv;                        \n"
                        + "attribute COLP vec4 a_col;                           \n"
                        + "varying TEXP vec2 v_tex_uv;                          \n"
                        + "varying COLP vec4 v_col;                             \n"
                        + "void main()                                          \n"
                        + "{                                                    \n"
                        + "   v_tex_uv = a_tex_uv;                              \n"
                        + "   v_col = a_col;                                    \n"
                        + "   gl_Position = a_pos;                              \n"
                        + "}                                                    \n",
                    "#ifdef GL_ES                                         \n"
                        + "  precision mediump float;                           \n"
                        + "  #define TEXP mediump                               \n"
                        + "  #define COLP lowp                                  \n"
                        + "#else                                                \n"
                        + "  #define TEXP                                       \n"
                        + "  #define COLP                                       \n"
                        + "#endif                                               \n"
                        + "uniform sampler2D s_tex;                             \n"
                        + "uniform vec2 u_tex_wh;                               \n"
                        + "uniform float u_val;                                 \n"
                        + "varying TEXP vec2 v_tex_uv;                          \n"
                        + "varying COLP vec4 v_col;                             \n"
                        + "void main()                                           \n"
                        + "{                                                     \n"
                        + "  COLP vec4 tex = texture2D(s_tex, v_tex_uv);         \n"
                        + "  tex *= v_col;                                       \n"
                        + "  float lum = dot(vec3(0.3, 0.59, 0.11), tex.rgb);    \n"
                        + "  gl_FragColor = vec4(vec3(lum), tex.a);              \n"
                        + "}                                                     \n"
                );
            }

            // Interpolate between monochrome and normal colors
            case 4: {
                // mix with u_val blends from grey at 0 to the original texel colour at 1, and the
                // tint is applied afterwards. For example, u_val 0.5 on texel (1, 0, 0) gives
                // (0.65, 0.15, 0.15). mix is linear and u_val is not clamped here, so values
                // outside 0 to 1 extrapolate past either end.
                Frames.ShaderProgram sp = new Frames.ShaderProgram(
                    "#ifdef GL_ES                                         \n"
                        + "  precision mediump float;                           \n"
                        + "  #define TEXP mediump                               \n"
                        + "  #define COLP lowp                                  \n"
                        + "#else                                                \n"
                        + "  #define TEXP                                       \n"
                        + "  #define COLP                                       \n"
                        + "#endif                                               \n"
                        + "attribute vec4 a_pos;                                \n"
                        + "attribute TEXP vec2 a_tex_uv;                        \n"
                        + "attribute COLP vec4 a_col;                           \n"
                        + "varying TEXP vec2 v_tex_uv;                          \n"
                        + "varying COLP vec4 v_col;                             \n"
                        + "void main()                                          \n"
                        + "{                                                    \n"
                        + "   v_tex_uv = a_tex_uv;                              \n"
                        + "   v_col = a_col;                                    \n"
                        + "   gl_Position = a_pos;                              \n"
                        + "}                                                    \n",
                    "#ifdef GL_ES                                         \n"
                        + "  precision mediump float;                           \n"
                        + "  #define TEXP mediump                               \n"
                        + "  #define COLP lowp                                  \n"
                        + "#else                                                \n"
                        + "  #define TEXP                                       \n"
                        + "  #define COLP                                       \n"
                        + "#endif                                               \n"
                        + "uniform sampler2D s_tex;                             \n"
                        + "uniform vec2 u_tex_wh;                               \n"
                        + "uniform float u_val;                                 \n"
                        + "varying TEXP vec2 v_tex_uv;                          \n"
                        + "varying COLP vec4 v_col;                             \n"
                        + "void main()                                           \n"
                        + "{                                                     \n"
                        + "  COLP vec4 tex = texture2D(s_tex, v_tex_uv);         \n"
                        + "  float lum = dot(vec3(0.3, 0.59, 0.11), tex.rgb);    \n"
                        + "  gl_FragColor = vec4(mix(vec3(lum), tex.rgb, u_val), tex.a) * v_col;\n"
                        + "}                                                     \n"
                );
                // Set after construction to match this fragment's read of u_val; cases that never
                // read u_val do not touch the flag.
                sp.usesValue = true;
                return sp;
            }

            // Interpolate between monochrome and normal colors of the tinted texture
            case 5: {
                // The same blend as case 4, but after tinting. At u_val 0 the tint is folded into
                // grey as in case 3; at 1 the plain tinted texel comes back.
                Frames.ShaderProgram sp = new Frames.ShaderProgram(
                    "#ifdef GL_ES                                         \n"
                        + "  precision mediump float;                           \n"
                        + "  #define TEXP mediump                               \n"
                        + "  #define COLP lowp                                  \n"
                        + "#else                                                \n"
                        + "  #define TEXP                                       \n"
                        + "  #define COLP                                       \n"
                        + "#endif                                               \n"
                        + "attribute vec4 a_pos;                                \n"
                        + "attribute TEXP vec2 a_tex_uv;                        \n"
                        + "attribute COLP vec4 a_col;                           \n"
                        + "varying TEXP vec2 v_tex_uv;                          \n"
                        + "varying COLP vec4 v_col;                             \n"
                        + "void main()                                          \n"
                        + "{                                                    \n"
                        + "   v_tex_uv = a_tex_uv;                              \n"
                        + "   v_col = a_col;                                    \n"
                        + "   gl_Position = a_pos;                              \n"
                        + "}                                                    \n",
                    "#ifdef GL_ES                                         \n"
                        + "  precision mediump float;                           \n"
                        + "  #define TEXP mediump                               \n"
                        + "  #define COLP lowp                                  \n"
                        + "#else                                                \n"
                        + "  #define TEXP                                       \n"
                        + "  #define COLP                                       \n"
                        + "#endif                                               \n"
                        + "uniform sampler2D s_tex;                             \n"
                        + "uniform vec2 u_tex_wh;                               \n"
                        + "uniform float u_val;                                 \n"
                        + "varying TEXP vec2 v_tex_uv;                          \n"
                        + "varying COLP vec4 v_col;                             \n"
                        + "void main()                                           \n"
                        + "{                                                     \n"
                        + "  COLP vec4 tex = texture2D(s_tex, v_tex_uv);         \n"
                        + "  tex *= v_col;                                       \n"
                        + "  float lum = dot(vec3(0.3, 0.59, 0.11), tex.rgb);    \n"
                        + "  gl_FragColor = vec4(mix(vec3(lum), tex.rgb, u_val), tex.a);\n"
                        + "}                                                     \n"
                );
                // Set to match this fragment's read of u_val, as in case 4.
                sp.usesValue = true;
                return sp;
            }

            // Sharpen alpha
            case 6: {
                // Weights the centre alpha by 6 and subtracts the four edge neighbours at weight 1
                // and the four diagonals at 0.5, then clamps the result to 0 to 1. For example, an
                // opaque texel with all eight neighbours transparent gives 6, clamped to 1.
                // Offsets are u_val divided by u_tex_wh per axis, so u_val 1 on a 256-wide texture
                // steps 1/256 in u. The texel's rgb is never read, so colour comes only from
                // v_col.
                Frames.ShaderProgram sp = new Frames.ShaderProgram(
                    "#ifdef GL_ES                                         \n"
                        + "  precision mediump float;                           \n"
                        + "  #define TEXP mediump                               \n"
                        + "  #define COLP lowp                                  \n"
                        + "#else                                                \n"
                        + "  #define TEXP                                       \n"
                        + "  #define COLP                                       \n"
                        + "#endif                                               \n"
                        + "attribute vec4 a_pos;                                \n"
                        + "attribute TEXP vec2 a_tex_uv;                        \n"
                        + "attribute COLP vec4 a_col;                           \n"
                        + "varying TEXP vec2 v_tex_uv;                          \n"
                        + "varying COLP vec4 v_col;                             \n"
                        + "void main()                                          \n"
                        + "{                                                    \n"
                        + "   v_tex_uv = a_tex_uv;                              \n"
                        + "   v_col = a_col;                                    \n"
                        + "   gl_Position = a_pos;                              \n"
                        + "}                                                    \n",
                    "#ifdef GL_ES                                         \n"
                        + "  precision mediump float;                           \n"
                        + "  #define TEXP mediump                               \n"
                        + "  #define COLP lowp                                  \n"
                        + "#else                                                \n"
                        + "  #define TEXP                                       \n"
                        + "  #define COLP                                       \n"
                        + "#endif                                               \n"
                        + "uniform sampler2D s_tex;                             \n"
                        + "uniform vec2 u_tex_wh;                               \n"
                        + "uniform float u_val;                                 \n"
                        + "varying TEXP vec2 v_tex_uv;                          \n"
                        + "varying COLP vec4 v_col;                             \n"
                        + "void main()                                           \n"
                        + "{                                                     \n"
                        + "  float alpha = 6.0 * texture2D(s_tex, v_tex_uv).a;   \n"
                        + "  float dw = u_val / u_tex_wh.x;                      \n"
                        + "  float dh = u_val / u_tex_wh.y;                      \n"
                        + "  alpha -= texture2D(s_tex, v_tex_uv + vec2( dw, 0.0)).a;\n"
                        + "  alpha -= texture2D(s_tex, v_tex_uv + vec2(-dw, 0.0)).a;\n"
                        + "  alpha -= texture2D(s_tex, v_tex_uv + vec2(0.0,  dh)).a;\n"
                        + "  alpha -= texture2D(s_tex, v_tex_uv + vec2(0.0, -dh)).a;\n"
                        + "  alpha -= 0.5 * texture2D(s_tex, v_tex_uv + vec2( dw,  dh)).a;\n"
                        + "  alpha -= 0.5 * texture2D(s_tex, v_tex_uv + vec2(-dw,  dh)).a;\n"
                        + "  alpha -= 0.5 * texture2D(s_tex, v_tex_uv + vec2( dw, -dh)).a;\n"
                        + "  alpha -= 0.5 * texture2D(s_tex, v_tex_uv + vec2(-dw, -dh)).a;\n"
                        + "  float a = clamp(alpha, 0.0, 1.0);                   \n"
                        + "  gl_FragColor = vec4(a) * v_col;                     \n"
                        + "}                                                     \n"
                );
                // Both flags are set because the offsets divide by u_tex_wh and scale by u_val.
                sp.usesTexSize = true;
                sp.usesValue = true;
                return sp;
            }

            // Distance-field shaders, single-channel
            case 7: {
                // Cases 7 to 10 read the distance from the alpha channel; this one uses the
                // default ramp at 0.5.
                return buildSdfShader(0, withOesDerivatives, true, false);
            }
            case 8: {
                // Same as case 7, but the threshold drops to 0.43.
                return buildSdfShader(0, withOesDerivatives, true, true);
            }
            case 9: {
                // Alpha-channel distance with the capped style-1 band.
                return buildSdfShader(1, withOesDerivatives, true, false);
            }
            case 10: {
                // Alpha-channel distance with the style-2 sqrt ramp, which has no discard line.
                return buildSdfShader(2, withOesDerivatives, true, false);
            }

            // Distance-field shaders, four channels
            case 11: {
                // Cases 11 to 14 mirror cases 7 to 10 in the same order, but pick the channel for
                // each fragment from the coordinate signs; this one uses the default ramp.
                return buildSdfShader(0, withOesDerivatives, false, false);
            }
            case 12: {
                // Four-channel distance with the lowered 0.43 threshold.
                return buildSdfShader(0, withOesDerivatives, false, true);
            }
            case 13: {
                // Four-channel distance with the capped band.
                return buildSdfShader(1, withOesDerivatives, false, false);
            }
            case 14: {
                // Four-channel distance with the sqrt ramp and no discard.
                return buildSdfShader(2, withOesDerivatives, false, false);
            }

            // Multi-channel distance field
            case 15: {
                // Built inline rather than through buildSdfShader, so precision and texture
                // coordinates stay mediump under GL_ES. The derivatives flag picks the same two
                // prefixes, and concat appends the body. median returns the middle of r, g and b;
                // for example, (0.2, 0.7, 0.9) gives 0.7. sigDist is that median minus 0.5, and
                // alpha is sigDist / w + 0.5, clamped. w is fwidth(sigDist) with AA_AVAILABLE,
                // otherwise width(), which then returns 0.2. With w 0.2, a median of 0.6 gives
                // alpha 1, and 0.5 gives 0.5.
                return new Frames.ShaderProgram(
                    "#ifdef GL_ES                                         \n"
                        + "  precision mediump float;                           \n"
                        + "  #define TEXP mediump                               \n"
                        + "  #define COLP lowp                                  \n"
                        + "#else                                                \n"
                        + "  #define TEXP                                       \n"
                        + "  #define COLP                                       \n"
                        + "#endif                                               \n"
                        + "attribute vec4 a_pos;                                \n"
                        + "attribute TEXP vec2 a_tex_uv;                        \n"
                        + "attribute COLP vec4 a_col;                           \n"
                        + "varying TEXP vec2 v_tex_uv;                          \n"
                        + "varying COLP vec4 v_col;                             \n"
                        + "void main()                                          \n"
                        + "{                                                    \n"
                        + "   v_tex_uv = a_tex_uv;                              \n"
                        + "   v_col = a_col;                                    \n"
                        + "   gl_Position = a_pos;                              \n"
                        + "}                                                    \n",
                    (withOesDerivatives
                        ? "#ifdef GL_OES_standard_derivatives                   \n"
                        + "#extension GL_OES_standard_derivatives : enable      \n"
                        + "#define AA_AVAILABLE                                 \n"
                        + "#endif                                               \n"
                        + "#ifdef GL_ES                                         \n"
                        + "  precision mediump float;                           \n"
                        + "  #define TEXP mediump                               \n"
                        + "  #define COLP lowp                                  \n"
                        + "#else                                                \n"
                        + "  #define TEXP                                       \n"
                        + "  #define COLP                                       \n"
                        + "#endif                                               \n"
                        + "uniform sampler2D s_tex;                             \n"
                        + "uniform vec2 u_tex_wh;                               \n"
                        + "uniform float u_val;                                 \n"
                        + "varying TEXP vec2 v_tex_uv;                          \n"
                        + "varying COLP vec4 v_col;                             \n"
                        + "float width(float d) {                                                     \n"
                        + "  #ifdef AA_AVAILABLE                                                      \n"
                        + "    return length(vec2(dFdx(d), dFdy(d))) * 0.7071;                        \n"
                        + "  #else                                                                    \n"
                        + "    return (1.0 / 5.0);                                                    \n"
                        + "  #endif                                                                   \n"
                        + "}                                                                          \n"
                        + "float sstep(float edge0, float edge1, float x) {                           \n"
                        + "  #ifdef GL_ES                                                             \n"
                        + "    return smoothstep(edge0, edge1, x);                                    \n"
                        + "  #else                                                                    \n"
                        + "    float t = clamp((x - edge0) / (edge1 - edge0), 0.0, 1.0);              \n"
                        + "    return t * t * t * (t * (t * 6.0 - 15.0) + 10.0);                      \n"
                        + "  #endif                                                                   \n"
                        + "}                                                                          \n"
                        + "float sstepcap(float edge0, float edge1, float x, float xcap) {            \n"
                        + "  if (x > xcap) return 0.0;                                                \n"
                        + "  return sstep(edge0, edge1, x);                                           \n"
                        + "}                                                                          \n"
                        : "#ifndef GL_ES                                        \n"
                        + "#define AA_AVAILABLE                                 \n"
                        + "#endif                                               \n"
                        + "#ifdef GL_OES_standard_derivatives                   \n"
                        + "#extension GL_OES_standard_derivatives : enable      \n"
                        + "#define AA_AVAILABLE                                 \n"
                        + "#endif                                               \n"
                        + "#ifdef GL_ES                                         \n"
                        + "  precision mediump float;                           \n"
                        + "  #define TEXP mediump                               \n"
                        + "  #define COLP lowp                                  \n"
                        + "#else                                                \n"
                        + "  #define TEXP                                       \n"
                        + "  #define COLP                                       \n"
                        + "#endif                                               \n"
                        + "uniform sampler2D s_tex;                             \n"
                        + "uniform vec2 u_tex_wh;                               \n"
                        + "uniform float u_val;                                 \n"
                        + "varying TEXP vec2 v_tex_uv;                          \n"
                        + "varying COLP vec4 v_col;                             \n"
                        + "float width(float d) {                                                     \n"
                        + "  #ifdef AA_AVAILABLE                                                      \n"
                        + "    return length(vec2(dFdx(d), dFdy(d))) * 0.7071;                        \n"
                        + "  #else                                                                    \n"
                        + "    return (1.0 / 5.0);                                                    \n"
                        + "  #endif                                                                   \n"
                        + "}                                                                          \n"
                        + "float sstep(float edge0, float edge1, float x) {                           \n"
                        + "  #ifdef GL_ES                                                             \n"
                        + "    return smoothstep(edge0, edge1, x);                                    \n"
                        + "  #else                                                                    \n"
                        + "    float t = clamp((x - edge0) / (edge1 - edge0), 0.0, 1.0);              \n"
                        + "    return t * t * t * (t * (t * 6.0 - 15.0) + 10.0);                      \n"
                        + "  #endif                                                                   \n"
                        + "}                                                                          \n"
                        + "float sstepcap(float edge0, float edge1, float x, float xcap) {            \n"
                        + "  if (x > xcap) return 0.0;                                                \n"
                        + "  return sstep(edge0, edge1, x);                                           \n"
                        + "}                                                                          \n")
                        .concat("float median(float r, float g, float b) {             \n"
                        + "  return max(min(r, g), min(max(r, g), b));           \n"
                        + "}                                                     \n"
                        + "void main()                                           \n"
                        + "{                                                     \n"
                        + "  vec3 col = texture2D(s_tex, v_tex_uv).rgb;          \n"
                        + "  float sigDist = median(col.r, col.g, col.b) - 0.5;  \n"
                        + "#ifdef AA_AVAILABLE                                   \n"
                        + "  float w = fwidth(sigDist);                          \n"
                        + "#else                                                 \n"
                        + "  float w = width(sigDist);                           \n"
                        + "#endif                                                \n"
                        + "  float alpha = clamp(sigDist/w + 0.5, 0.0, 1.0);     \n"
                        + "  gl_FragColor = vec4(alpha) * v_col;                \n"
                        + "}                                                     \n")
                );
            }

            // Reached for any ordinal above 15; the message includes the mode's string form.
            default: {
                throw new UncheckedException("Shader not implemented: " + mode);
            }
        }
    }
}
