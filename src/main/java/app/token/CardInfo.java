/*
 * Defines a card entry with a set of public fields, and the set of brands that entry can carry.
 * Each brand can produce a small icon picture. A CardInfo prints as its name, and a CardBrand
 * prints as its short code. Each brand's stored picture bytes sit in a nested holder class of
 * their own. The brand's loadImage decompresses those bytes, builds an EncodedPict from the result
 * and caches it in the holder's static image field, so later calls return the same object. If
 * building the picture fails, the error is logged and null is returned, and the cache stays empty
 * so the next call tries again.
 */
package app.token;

import app.codec.Decompressor;
import app.contact.ContactCard;
import app.log2.Log2;
import app.movie.PictImage;
import app.movie.PictImage.EncodedPict;
import app.session.StringDecoder;
import app.time.Session;

/**
 * Information about a credit card.
 */
public final class CardInfo {
    /**
     * One TokenRecordSerializer is created when CardInfo is first initialized. Because the field
     * is static final, every user gets this same instance and none can replace it.
     */
    public static final TokenRecordSerializer factory = new TokenRecordSerializer();

    /**
     * Holds one of the CardBrand constants. As a plain public field it may be null until something
     * assigns it, and when printed it shows the brand's code rather than its label.
     */
    public CardBrand brand;
    /**
     * This is the text that toString returns. If it is never assigned, toString returns null.
     */
    public String name;
    public String pattern;
    public String hint;
    /**
     * This is kept apart from the brand's picture: the brand icon comes from CardBrand.loadImage,
     * and nothing in this class reads or writes this field.
     */
    public Session icon;
    public ContactCard validator;

    /**
     * Returns the name field unchanged, without the brand or pattern, so two entries with the same
     * name print identically.
     */
    @Override
    public final String toString() {
        return this.name;
    }

    /**
     * A holder class's static fields are initialized only on the first access to the class. In
     * this code that first access is AMERICAN_EXPRESS.loadImage. So the StringDecoder.decode call
     * below runs then, not when CardInfo or CardBrand is loaded.
     */
    public static final class AmericanExpressIcon {
        /*
        Compressed, text-encoded image data for the pict. It is decoded lazily by loadImage().
        */
        public static final byte[] imageData = StringDecoder.decode("T5wEAABYCgAAAABFgIlQTkcNChoKAAAADUlIRFIgIBAUCAYY7JE/TwAACh8AAFCBSURBVAgdARQK6/UAMHDGcDBvxfUQ/wM0AgD4ENMxccdEALALIIIwb8b0A5wkAIMeAgDWBQIDnyIAgxwCAPyDvkAA/wBLgs3/rMXoCgGXt+IaA2iW1f96DAiAgKLaGgRbAgChveX/nLrjCgOevOT/lbbh/6nD5xoInrvk/6TA5hEFAIAKA5S04RoGcJzXTiCldHuj2v9cjdH/+/z+/4Sq3f9XitD/AIgAgNPh8//a5fX/TYPNSiZ4odkKBlmM0f/A0+3/ToTN/1mL0ADBCKD/VYnP/9Hf8goD8PX7/3egBgm2zOsKCa/H6P/e6Pb/TKUDsgBAEIDJ6f/Y5PT/gKfc/5q5404g1uLz/1rEe6Ta/7jN6/9ynYAAAIzX/2CQ0v+rmQKauOP/YZHT/4is3v9kk9T/mbiOSEYRUIXOAgAAoP8GD3Se2P+nwub/P3rJ/5274/+Ss+H//////3mi2Yo+UsCAAJqHz//X4/RKL0YhxNbu/22Z1l4giq7e/0mBzP9TpF/lAUYguM4CAgCG60oOVYjP/63G6M9AAEN8yv+NsN//T4TO/8vb8Eogxl+jv+X/AABgi+vx+f81csb/ZpTU/zd0x/+gveT/bNUBxmtbqQVqIFSVAd3n9awBAIP/3BCGPlgtBdVpA8ZllbXh/7rP7P+PseD/b5rXylvGV77S7f9jUAURjJPT/9klAq6NBZ/xB0ytBuHq9/9WqQNQhs6KQ8/e8v+3WQUGFXag2ezx/6D/+o0Hhlt3MFogRhjGUV2O0kobBgGGPQZxRpMWBUsCAEaVJgRGIwZ6BgO0y+r/NBkEouMBwYlJBBYIlrbiGgMGi0og248BO3fI/z55ySoBMXDF/zZNBSYFBgQ9eB4EOHXHiPHEgf87di4POXXISiMWBDJxxgoFBgPfQABGmLvQnjfJ2vAKgAYGpj3I2fD/7PKCA86++hoExdfv//E5DBYExmvu8/r/wtXuCgSGxIbYvNEOCO9AADwZBAb3BgHGaMZTXcA3YOyP0v9+pdsKdgsAAgZ/BgYGk5tAhserxOf/RH3LCg6GwpGz4EqeBgTJxQJGrB8fEICG2AYE70AAxldGnWmX1Yo5hrSGxIY9BvmDqdz/SH/MShxCe8r/Z5XU/0iA+H/Hscz/1t0NBgsGD4a/hjqG1AsWAoZVBgoGB0Yl70AAP5EG1lLG54er3UoexuNGFs3d8cpThrtuwLt/wJrW/+fu+Iq4RqPG9tZg1JDGb4ZOgRUSi04CBgSGSe9AAAbw1mBGFcHU7v/S4PLK3Q0AHoEGA4sREUaU6fD5/73R7f/F1u//yrEIRhwWDsZgzdzxCgOnweb/7PEgev/f+v+ivuUKBMDU7eNAAFExD8ZJJgGGskppAxYExl2GxhYEj88CMg0mAQYIC4cCFgTGa0Yg/dtCAIEBdYADMAIA/AAvb8XXA54iAAMcAgDG1QAuccQ9NNYQ/oObJAADFwIAsQHG1S9vxDxPdUAAAID3wUR2IfXJKABJRU5ErkJggg==");

        /**
         * Stays null until the first loadImage of this brand succeeds, and every later call then
         * reuses it. A failed build leaves it null.
         */
        public static EncodedPict image;
    }

    /**
     * Uses the same lazy holder arrangement as AmericanExpressIcon. Only DINERS.loadImage reads
     * it, so its decode is deferred until that call.
     */
    public static final class DinersIcon {
        /*
        Compressed, text-encoded image data for the pict. It is decoded lazily by loadImage().
        */
        public static final byte[] imageData = StringDecoder.decode("T2YDAABYCgAAAABFgIlQTkcNChoKAAAADUlIRFIgIBAUCAYY7JE/TwAACh8AAADLSURBVAgdARQK6/UA8/PzbvLy8vX09PT/gzQCANEB4CBJAIO4PgBzAACAFgH1A98Ag54iAIMeAgADl0AA8vPz/8PW6f+qx+X/o8Lj/52+4f+lw+P/OAAQgM3c6wMVJAAWAQOVQADc5e//nMDk/+ry+v///84A0uLz/2Ob1v9BhgAOiIDN/2+i1//l6/EDEygABgEDk0AA7vDy/5/B5Uodz+DyCgLm7/n/6fH5AHFQhP/0+Pz/XJfUSiFmndWKSYMSLAADk0AAts7n//WlAc71AUuM0Eogyt3x/wAYR8BXlNP/+Pr9/7rT7UogBgG70egDESoABgEDk0AApcTkSh2JtOD/SozPWiAdjyiORhzJIIZCViCRt94DESoABgEDlEAAzl+Uu+N6INXk9D0G+Fogk7nfAxEqAAYBA5NAALzS6ACMiIP/7fT6/+fw+f9bwQdWIHqr3AoDsc3qWiDE1+oDESoABgEDk0AA8/P0/5oAxIiDvuP//v7///P3/Eod9fn8CgSGxVKR0kofeqnaAxEoABYBA5XDAejs8f+bAAyAo7/j/9Tj9P/8/f5KpUafVZPS/0OHzv+Ks92Ky4MUKgADGYUC2ePuisWwAHEAwMrl/7HL5f+62Qvi6fADFyQABgHfQADr6ur/r66u/7Oysv/a2toL3AIBAHGA7yQAzc3N/9TU1P+8u7v/3dzcCgW6ubpvGgAGAW+BAKuqq//d3d3/AAAAgImHh//Ozs7/vr29/8zMzP/Av8D/wb+//8PDw//V1NUAAQCx/+Li4v+ysbIKDcXExP+zsbH/0tLS/6WkpAoE5+fng5dAAIY8qBAMIICnp/+/pQGYl5j/vWkDRh+DgYH/xsXG/7JpBM7Nzv+npqb/6jEAMoC5BKKhoQoORimdm5v/vby8/6Cfn0onu7pjhQDvwQDHxsf/29vb/+PEIAK44uPKYd7e3oo2hkDY2Nj/3K0F2NfXCgzX1tb/0dDQ/9dAxmCGRs7xWlWFxQLIx8cL/gODl0AAgzACAGUC/kYg3IOcIgADHgIA2QuJBD8QzzTvEPADMgIA7tEBzRA9HI5MAAAAgCVWtvAaAAAAAElFTkSuQmCC");
        /**
         * Stays null until DINERS.loadImage succeeds once, and is shared after that.
         */
        public static EncodedPict image;
    }

    /**
     * Holder for the DISCOVER picture, touched only from DISCOVER.loadImage.
     */
    public static final class DiscoverIcon {
        /*
        Compressed, text-encoded image data for the pict. It is decoded lazily by loadImage().
        */
        public static final byte[] imageData = StringDecoder.decode("T70DAABYCgAAAABFgIlQTkcNChoKAAAADUlIRFIgIBAUCAYY7JE/TwAACh8AAFW9SURBVAgdARQK6/UA9PT0cBD1EP8DNAIA+BDTEERGIMYAg54oAIMaAgDWVwAAgEYgg54iAIMcAgD8g75AAP9aIOnp6f+zs7P/w8PD//Dw8P/u7u7/zs7O/wAIgIDt7e3/t7e3/9fX1woK1tbW/7i4uP/s7OwKBPDi0//u178AYwDA//Px7//IyMgKDAYGxMTECgQGFb29vf/b29v/tLS0/9XV1dNAAACAAIDKysr/UFBQ/4yMjP9FRUVKGmRkZP9jY2P/l5eX/6urqwAAAID/srKy/1RUVP+ZmZn/qqqq/+rHov/ZfBj/2XsW/9+XAAAAgEr/i4qJ/6Wlpf/a2tr/YGBg/09PT/+ioqL/rq6u/5gAQASMmJj/cXFx/1paWv+6urrTQAB5eXkKA3x8fP+oqKhKIEYOR0dHABADgP+7u7v/W1tb/+Dg4FoP4JlNSh8WAeHSwv9SUlL/gYGB/77EAAiAvr5KIFFRUQoWBhJBQUH/SEhI/9HR0dNAAHBwcP/Z2dn/S0tLR0BAgMpPRiDGTuTk5EoPgICA/6Ojo8pn0NDQ/+Stclof2oIk//Pu6P84YByQWFhYChAGFUYg4+Pj/+Xl5UoghkNGRkbKeHogRhpiYmL/aGhoSh/n52AEBIDn/56engoBhj62trYKfnp6ev9eXl7KY/Lu6v/mtH7/46dm/4gxALHu28YKEsDAwMpnBgORkZEaFQaCx8fH/6ysrP/Gxg4L686vXiB7AgDdALwR8d3d/+bm5v/Ly8sKAUYaxmMGBdbBCIZJxcXFCgTh4eF/KADw4M+KTQOTQADGT4iAAYOamprKYN/f34rGkJCQ/6CgoIq6hrh3d3f/lJSUKnlLAgDw49T/3Aw4HoOHLMpuA5NAAOLi4v/T09PKUQYDhjrY2NgKAQaQxulGHt7e3orBWyQA7dW8/9sMGDDggyUajwO1RALqyKP/2n8dqs4DsUAA8ejd/+GeVmoeA7NAAOzOrf/chivPPgCDq0AAxABsgPPyD5MC3Y873zwAg6lAAPLx/+vPsP/flUX/PABmIP0DnToAEPDl2f/muIf/mAIH0NyKMAOTPAAKAX0ZSiDXA5k6AOTY/+nCmRMIA5dIA4MWAgDdjTX4APLy8j1FAdYQAgAmgP7rOADx59z/68qo/+SudP/djjkDmTgAGgF8F0of5bB2ai1LiT2cCAAAgEf5z8koAElFTkSuQmCC");
        /**
         * Filled on the first successful DISCOVER.loadImage, and stays null after failures.
         */
        public static EncodedPict image;
    }

    /**
     * Holder for the JCB picture, initialized on its first access from JCB.loadImage.
     */
    public static final class JcbIcon {
        /*
        Compressed, text-encoded image data for the pict. It is decoded lazily by loadImage().
        */
        public static final byte[] imageData = StringDecoder.decode("T/ECAABYCgAAAABFgIlQTkcNChoKAAAADUlIRFIgIBAUCAYY7JE/TwAACh8AAADLSURBVAgdARQK6/UA8/PzbvLy8vX09PT/gzQCANEB4CBJAIO4PgATgAiAFgH1A98A6xAAz9jj/6G1zv+fsx4B5+ruCgfs0s//462o/+KtpxEgBoQaAfPs7EYV/8Paxv+tzrEaAbbUul8yAN9AAKO2z/8mV5c6AdTc5v+AAIiI4qqk/8pGODoB7uHe/4K4iP9HmVEqAVykZYOXQAA6ZqDTQADb5f+IkRGAzFBDz0AA1dPGeh8Dm0AAKVmY00AA2uPPPgAGAcnNuwPqQABKc6f/b4+4/1V7AiAAoKxKIMxRQ//Yg3n/3pmRCgHZhX3/zlZK/9bVyP+FuYsaAYBARBCAt4f/VKBeg59AAI2mxgoFqrvSEQjk//Lp6QoB3JKK/9h+dP/fnAAAII6V/9h9c//v4d//8PLx/4i7jv+fx6QKDdDh0wOmQAAZDAYD3piRA4hEgvpgViCNvpP/pcqp//Ewo8mog59AAI+nTiCnudFeIJeP10AA8P9/toYFBACEGQSPSiPR4tP/Y6hsg5dAAKS30P9oibT/Z4m1/9jf54UR9P9tjQIAALG3zmDs6//x5uX/24uC/9V1a//dlI3/13pw6mCRwJaKQEYkbgQAQISudoOXQABsjLb/iaLE/5SryP+IosP/UXirmsHOVkn1AYP/4KAAAAaMmv/foJn/242F/89aTv/Z1srKXxYBjL2S/2apbgN+BAIDp0AA4uTpAREwgs8+AMtIOv/J1cPPQABpq3GDoUAAepe9//Px8c9AAEaiyd3Leh9ImlL/vAQREIjXv4OXQACXrcr/liIBuMbZisL08/L/4aWeHgGmn//oxMBg8//gQMBa1enh/6XLqhoBqMyt/9Xk198+ADEi/kYg3GYFAzYCANkLiQQ/EM807xDwAzICAAogAIDu0QHNED0TLy0KSbqQ0skoAElFTkSuQmCC");
        /**
         * The cached JCB picture, or null while no load has succeeded.
         */
        public static EncodedPict image;
    }

    /**
     * Holder for the MAESTRO picture, read only by MAESTRO.loadImage.
     */
    public static final class MaestroIcon {
        /*
        Compressed, text-encoded image data for the pict. It is decoded lazily by loadImage().
        */
        public static final byte[] imageData = StringDecoder.decode("TwsFAABYCgAAAABFgIlQTkcNChoKAAAADUlIRFIgIBAUCAYY7JE/TwAACh8AAADLSURBVAgdARQK6/UA8/PzbvLy8vX09PT/gzQCANEB4CBJAPs+AAAACIDa5O//u9Hn/7LL5v++0+j/4ejwXxYA7+Hg/+fAvP/ktK8AJwCg/+e9uP/u2thfFgAGAfUD3wDLDADy8/P/rMjk/1yX0/9Bhs06AWkwAALgn9b/vzUCFgzowr7/021i/8pGODoB0F9T/+Ktp//z8vLPQgB6IOCAAYHl6/H/a4UByzwANgGDrNj/1oZ/zzwANgHTbmP/8OXk80AA6u7y/2CZBkBAhNQDkT4ABgFzb5f/pl5n/8pHOgORQgDRYlf/8urp40AAgq7bA5M+AGZ0pP8AGDGAf2mJ/4Fqh/+9VlMDkUAABgHZg3rTQADT4O0Dkz4ABgFzb5b/fWqM/39ERADAa4oKAcxOQQOTQgDs0tB+II+23loXT4/R/2Wd1v9LjND/VZPSCgMoIgLESIrPGghn+QOfWmcKAaBaZgoBxU9FLQY5/9RpXf/LSPPJANyRiX4gCAAIgGSb1VoYlJ2o//////92o9H/1NXWCgNpmcn/lrLP/3+q1wAAAID/UIC9/46duf+frMb/Zn+w/4aVtf+6qrT/q2Vd//z8AAiAiPz/yGdd/9CFff/XvQXIamD/0JuW/9V3bVog0mdbfiBQj9ABAACATiCFzP+6u7z/2tvd/6e1xf/Z2tv/4+bp/2V9l/+Woa4AABCA//T19v+Vpbf/zNDU/7i6vv+gs8ZKHY2Pmf+lenb/4d0AAICI3f+dbmn/+Pf3/7Oem//19fX/moSC//VtD9JiVkogzVJFAUABkONAAD57uv/k5OX/qK63//cVAaYgvsjT/93f4v+hqLBKG7q7AAAAgL3/ys7S/6ywtv90krH/nZ+j/+3t7/+sl5X/zaej/6MAAMSkg4H/1Lu4/6GFg//ez87/tkU5gO3/1S0OSiBUR34gZ54O/0QAAACAcaD/5+ns/4yXpf/M0tn/pKmv/5uquv/w8fL/wcfO/wAAAIDa3+T/eYCL/+Lm6v/Gz9n/l63D/8DJ0//m5eb/raGgAAAAwP/u5uX/sqem/86Tjf+KVVD/8vDw/+Pc2//RxMP/0lUSEQUAgEYg02pffiCVuuBKID8JBEF6tP8+dq//QoC//z5uof9CgsP/ACAAgkFunv9AdKz/Qnu3/0sQY1t1/2tifv9oX3ogef+vX14AAADA/6pBNv+rS0D/oUA2/8ZGOv/IRTj/nEI5/6RNRP/HhQoxAQH8GxgC3pePfiAL+gJCh4ORwQFFhMn/g2eFEIT/hWeD/5Fjd297ASoBFQIrEgOvRAIYABCQjbXdA5FAAAYBV3y2/5deb/+YXm7/u11cA5NAANOKg//g4ODTQADu8BhQB5Ty/2oDEgQDBgFhd6v/oWVzA5M+ANTFGvI1CiYdv0YD7O/z/3up2f8+AEIQlLkg4BGk3//em5UDEQYD2H50//Ps7Cobz0AAFgEL/gNuodc6hkaJzv96hQLP3V4T6wAMWIfRzv/XfnX/zEw+bh5lAtRwZf/nv7tPMgAxIv5GINzbQgAGAQuRA83c6/+AEcCqxNbp/9He7MppWxYA8u7uoRfP/+nFwf/rzss/fQNHAgDZC4kEPxDPNO9VAAGAEPADMgIA7tEBzRA9Ln+yY+nQY2DJKABJRU5ErkJggg==");
        /**
         * The cached MAESTRO picture. It is set only after both decoding steps in loadImage
         * succeed.
         */
        public static EncodedPict image;
    }

    /**
     * Holder for the MASTERCARD picture, initialized lazily on its first access.
     */
    public static final class MasterCardIcon {
        /*
        Compressed, text-encoded image data for the pict. It is decoded lazily by loadImage().
        */
        public static final byte[] imageData = StringDecoder.decode("TwUFAABYCgAAAABFgIlQTkcNChoKAAAADUlIRFIgIBAUCAYY7JE/TwAACh8AAACBSURBVAgdARQK6/UAJ1eWcCdWl/UmVpf/AzQCAPglVpfTJlAAAIRWlkQAFPTrFgA1Uoz/SU19/1BMeP9GTn//LVSSXxYAMVuP/wCADYBOaHv/V211/1Bpev83XotfFgASAdYFAtMOAFVLdP+aOkL/vjInEFAAwP+/MSYaAbwyKP+UO0Y1AoAaC0tnfP+jkUD/2qkZ/9+sFhoBACjggNyrGP+uljj/WW5z20AA/HogLFWS/489SWodSwIARiZzRF7/ioRSMGDAgP/eqxdqHksCAJ+PQv8sWJN6IWogKFaW/5c7RP8+ABYBs0ox/9WGGwMiIKL/PgAWAayVOf8oWJXjQAB1Ql0Dkz4ArEE1/8xiIAoB25sYA5NCAIeDVNNAADhAQBCQUor/ujIqA5NAAMNcJv/Oah4OAWse/96pg5FAANipGv86X4l+IG1FAhIxgGMDkz4AqkA2/9J7HCoB3KEOguCvH/9CAH1/Wn4gBn/elpD/+Ojn/9YAAACAe3P//////8xaUf/LWVD/wjkv/8dJQP/NXVX/1n12/wAAAIDThXv/y14x/9N4U//HUiL/0G5G/9eFNP/15rn//PfpABAAgP/sz3f/5bxD/+K1LwoB47c0/+GzKf/jtTD/+/Tf/7CYAgAAgD1+IKk2Nv/puLT/9Nva/+ezr//78vH/2IJ7/+i1sv/oAAQAgLaz//nr6v/lrKcKB+Gfmv/y1NL/7srH/9mFfv/9+Pf/gAAIgOm6o//04q6KOOS6PP/y3Z//+/XkUK3/+O7O//rz3f/3BAEQwevIINz/xJ8qfiCrNjX/89nX/+vAvQoB8tbU9QGx//HT0EomgAAAgPHSz//ioZxA0f/Tcmv/9+bl/+3Ewf/gmpX/7cbD/+NAAASAp4v/7tKASiDqyGX/9+rF//789vUBz//szXP/9eW2/+jDIgAggFaKScagJ34gnj5E//Xe3P/qurf/4JyWSh335+X/6766/+ZAARCQraj/35mUeQTZikLXfHX/9N3b/9+XkQoB4JyX/9mLW30F4f84IACC8dybShsGAoZA/Pjq/+a/SAoD+OzL//DZk/+ylzZ+IHpIYP/MAABAkFtS/8pVS//GRz3/yE5F/85iWv/MXFNgU//UdG0Kgs5gAAIAgFf/wU5D/9JzTNUBa//RcEj/zWU6/9aHGv/mvkj/58JTABUjhv/jtjH/58BN5QFJEEyKRefBUAoIBgeDgVZ+IEFQg7+7AlsCALg0K/9IwBiRzHkgmsDUgYOTRgLdrBf/RmSCfiAGAYc/UAORQAAGAbY9LR8EAtSDHAOTQACZiwYEIOBHGhx6IC9UkP+oNzcDkUAAvTEn/7ZXL//UgIOTPgC/nS3/LlmR40AABgERELCBC4kCpDc6A5FCAJM9Rv+sjjoDkT4AvZwu/zpgiCobViD9dgUL+gNxRGD/tDMKBgSPLs88AKrREGBIbP8n9RqLLgNweWT/yKEmzzwA0aYg/3/pE7Y+EgE9HleX1wMgeIDHDAAKASlVlf9RTHf/aEZmj9UCZUdp/0UhIEYeNgtpJf9Rann/c3lhADFQh/98flv/dXtfDwQEKVeUTy4AEgHVACZYlj0k1hD+5xQAgyYCAAYb1SZVmQACAIA82iP9ZaE9tNHJKABJRU5ErkJggg==");
        /**
         * The cached MASTERCARD picture, or null until a load succeeds.
         */
        public static EncodedPict image;
    }

    /**
     * Holder for the VISA picture, touched only by VISA.loadImage.
     */
    public static final class VisaIcon {
        /*
        Compressed, text-encoded image data for the pict. It is decoded lazily by loadImage().
        */
        public static final byte[] imageData = StringDecoder.decode("T5EDAABYCgAAAABFgIlQTkcNChoKAAAADUlIRFIgIBAUCAYY7JE/TwAACh8AAACBSURBVAgdARQK6/UAJ1eWcCdWl/UmVpf/AzQCAPglVpfTJshgGIxWlkQFApf2A54mAAMbAgAuXJveAIOeIgCDHAIAKViY/wO9QAAGAQD29vb/gzwCAFog7te+UAQExP/u1boKAe8w9PDrWgnx8vT/vsvcCgHl6e7/zdbjCgPZ4OkaCQAACIjm6u//v8zd/7HB1v+9ytz/8PHzGgfs7vH/xNDfCg3t7/IBABCT00AA8+rf/+i8jf/bhSn/2XsW/+OjYFoJssHXykvVCP/npQFCbCIgAuKkCgSkt9EKCIukxf8tW5rqVsbR4AoH9fX2/1F3qxoGu8nb00AAFgGAIiKFpbDC/8iQVSUCKBoFYYOySg92lLyKMChXmFoZssJOJywFAo+mx/8AOAKAo7bQ/3yYvv/q7fEKD0YcZiaMpcbzQADR2uX/KleV/8ePVf/ywBgQsOfb/+Dl7IqrRg/N1+QKAVYT6ezw/5CoxwoDMl+c/8/Y5CoTBgFkRAwAiIWzCghfgrEKAmCDsfNAAMZMOWWg/zNclP/aybj/kqnISg5VeqwRwUWICgiqu9MKBDtmoQoE09vm/zH1AQYFRip3mQTq7fAKB9Xc5/+hEf8zYI4RELGdSjYGCQYD9PX140AABgFykbpKC46jwv9EbqUKA6y91AoHh6HEmjQWDNJAI+Kc2ub/XYCwmkZj2QMGBn6avwoEepa9SjY0YZ0KBEYm70AAq7yOOYZCCgJknxN3wL6KwgYHZYbOVIGcwToOBgWWOesRCMZlBgQ/aqP/T3aqSrEGBKkZBe9AAMbUVpqKQqYjIiDmXo6mwMfS4Uqok6rJkMf/RZJLZYe0/56yzgoDKlmZSiQGAS9dTiBGqSNgcIDvQAAGAU91qUoLK1qZ/+Lm7QoFpsDH0uD/pRUCVikWAVh8rv/h5+3/GhHxh0NSKpR1AhYVuMfaCgVOdKmDj0AA2+HqjzgC09zmGgWLLgIGBQYBBgMGdoa+tsXZ/37EhpG3EBYLxmsWCsZiFhDu8PIKBdDZ5YOPQACDMgIAAAt7AoM8AgAA2XwYA58iAAMbAgB8GP4JBBfXA9AFkAOfJACDGwIA1QDZeRU92XsV1jT+A5wkAIMWAgAGG9XhATzgUSmxOIC4MMkoAEkAAACARU5ErkJggg==");
        /**
         * The cached VISA picture, shared by all callers once it has been built.
         */
        public static EncodedPict image;
    }

    /**
     * Credit card brands with their codes and labels.
     */
    public enum CardBrand {
        /**
         * Each constant passes a code and a label to the constructor and supplies its own
         * loadImage body, which reads only its own holder class. Here the code AmericanExpress
         * differs from the label American Express, so toString and label give different text.
         */
        AMERICAN_EXPRESS("AmericanExpress", "American Express") {
            @Override
            public final EncodedPict loadImage() {
                // The picture is built only while the cache is empty. A success is therefore
                // computed once, and a failure is retried on the next call.
                if (AmericanExpressIcon.image == null) {
                    try {
                        // This takes two steps: Decompressor.decompress expands the stored bytes,
                        // and PictImage.fromBytes builds the EncodedPict from them. The field is
                        // assigned only if both steps return without throwing.
                        AmericanExpressIcon.image = PictImage.fromBytes(Decompressor.decompress(AmericanExpressIcon.imageData));
                    } catch (final Exception exception) {
                        // Any Exception from either step is passed to Log2.debugError, and null is
                        // returned instead of propagating the error. The cache keeps its null.
                        Log2.debugError("Error obtaining pict.", exception);
                        return null;
                    }
                }
                // Returns the cached instance, so every caller shares one EncodedPict for this
                // brand.
                return AmericanExpressIcon.image;
            }
        },

        /**
         * The code and label are the same string here, so toString and label print alike.
         */
        DINERS("Diners", "Diners") {
            @Override
            public final EncodedPict loadImage() {
                // Follows the same check-then-build pattern as AMERICAN_EXPRESS. The first access
                // to DinersIcon here also runs its static initializer.
                if (DinersIcon.image == null) {
                    try {
                        DinersIcon.image = PictImage.fromBytes(Decompressor.decompress(DinersIcon.imageData));
                    } catch (final Exception exception) {
                        // A failure is logged and null is returned, so the next call retries.
                        Log2.debugError("Error obtaining pict.", exception);
                        return null;
                    }
                }
                return DinersIcon.image;
            }
        },

        /**
         * Code and label are identical, so this brand prints the same either way.
         */
        DISCOVER("Discover", "Discover") {
            @Override
            public final EncodedPict loadImage() {
                // Builds the picture only while DiscoverIcon.image is still null.
                if (DiscoverIcon.image == null) {
                    try {
                        DiscoverIcon.image = PictImage.fromBytes(Decompressor.decompress(DiscoverIcon.imageData));
                    } catch (final Exception exception) {
                        // Logs the failure and returns null, leaving the cache empty.
                        Log2.debugError("Error obtaining pict.", exception);
                        return null;
                    }
                }
                return DiscoverIcon.image;
            }
        },

        /**
         * Both strings are the upper-case JCB, which differs from the other constants' mixed-case
         * codes.
         */
        JCB("JCB", "JCB") {
            @Override
            public final EncodedPict loadImage() {
                // Lazy build: this runs only until one attempt succeeds.
                if (JcbIcon.image == null) {
                    try {
                        JcbIcon.image = PictImage.fromBytes(Decompressor.decompress(JcbIcon.imageData));
                    } catch (final Exception exception) {
                        // Logs the exception and reports null to the caller.
                        Log2.debugError("Error obtaining pict.", exception);
                        return null;
                    }
                }
                return JcbIcon.image;
            }
        },

        /**
         * Code and label match, so toString gives Maestro.
         */
        MAESTRO("Maestro", "Maestro") {
            @Override
            public final EncodedPict loadImage() {
                // Skips the build once MaestroIcon.image holds a picture.
                if (MaestroIcon.image == null) {
                    try {
                        MaestroIcon.image = PictImage.fromBytes(Decompressor.decompress(MaestroIcon.imageData));
                    } catch (final Exception exception) {
                        // On failure, callers get null and a later call tries again.
                        Log2.debugError("Error obtaining pict.", exception);
                        return null;
                    }
                }
                return MaestroIcon.image;
            }
        },

        /**
         * Code and label both read MasterCard, so toString and label agree.
         */
        MASTERCARD("MasterCard", "MasterCard") {
            @Override
            public final EncodedPict loadImage() {
                // Builds the picture only while MasterCardIcon.image is null.
                if (MasterCardIcon.image == null) {
                    try {
                        MasterCardIcon.image = PictImage.fromBytes(Decompressor.decompress(MasterCardIcon.imageData));
                    } catch (final Exception exception) {
                        // Any failure is logged and null is returned.
                        Log2.debugError("Error obtaining pict.", exception);
                        return null;
                    }
                }
                return MasterCardIcon.image;
            }
        },

        /**
         * This is the last constant, so it is last in both values() and all.
         */
        VISA("Visa", "Visa") {
            @Override
            public final EncodedPict loadImage() {
                // Same lazy guard as the other brands, on VisaIcon.image.
                if (VisaIcon.image == null) {
                    try {
                        VisaIcon.image = PictImage.fromBytes(Decompressor.decompress(VisaIcon.imageData));
                    } catch (final Exception exception) {
                        // Logs the failure, returns null and leaves the cache unset.
                        Log2.debugError("Error obtaining pict.", exception);
                        return null;
                    }
                }
                return VisaIcon.image;
            }
        };

        /**
         * Constructs a {@code CardBrand}.
         *
         * @param code  the brand's code
         * @param label the credit card company's brand name label
         */
        CardBrand(String code, String label) {
            // Enum constants are constructed before the enum's other static fields are set, so
            // lookup and all are still null while this constructor runs and must not be read here.
            this.code = code;
            this.label = label;
        }

        /**
         * Shared {@code KindSerializer} instance for credit card brands.
         */
        public static final KindSerializer lookup = new KindSerializer();

        /**
         * An array containing all the {@code CardBrand} values, in declaration order.
         */
        public static final CardBrand[] all = CardBrand.values();

        /**
         * The brand's code, as returned by {@link #toString()}.
         */
        public final String code;

        /**
         * The name of the credit card company, as a human-readable brand name.
         */
        public final String label;

        /**
         * Loads the icon image representation of this brand.
         *
         * @return An instance of the icon, or null if it could not be loaded.
         */
        abstract public EncodedPict loadImage();

        /**
         * Returns code, not label or the constant name. For example, AMERICAN_EXPRESS prints
         * AmericanExpress, while name() still gives AMERICAN_EXPRESS and label gives American
         * Express.
         */
        @Override
        public final String toString() {
            return this.code;
        }
    }
}
