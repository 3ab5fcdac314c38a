/*
 * Describes a payment tied to a market, with a code and a label, plus a key type that picks out
 * such payments by market alone. ExchangeLink keeps its data in public fields, which
 * ExchangeLinkSerializer (the static serializer21) reads and writes. ExchangeOnlyLink, written by
 * serializer22, matches keys and ExchangeLink payments by comparing the market reference with ==,
 * so code and label never affect a match. Three nested holders each decode a fixed byte array when
 * first loaded and share one static icon slot.
 */
package app.exchange;

import app.session.StringDecoder;
import app.env.Market;
import app.movie.PictImage;

public final class ExchangeLink extends Payment {
  /**
   * Shared instance that reads and writes links as market, then code, then label;
   * ExchangeLinkSerializer fixes that order.
   */
  public static final ExchangeLinkSerializer serializer21 = new ExchangeLinkSerializer();
  /**
   * Used by ExchangeLinkSerializer.readObject, which builds an empty link and then assigns
   * exchange, code and label itself.
   */
  public ExchangeLink() { super(null); }

  /**
   * ExchangeOnlyLink compares this by reference, so a link matches a key only if both hold the
   * same Market instance.
   */
  public Market exchange;
  
  /**
   * Written after code by the serializer, even though it is declared first here.
   */
  public String label;
  
  public String code;
  
  // === Constructor === //
  public ExchangeLink(Market ex) {
    super(ex);
  }
  
  /**
   * Loading this class runs StringDecoder.decode once, and the result is kept in data for the life
   * of the class.
   */
  public static final class IconResourceA {
    /**
     * Static and not final, so one value is shared by every user of this holder and any assignment
     * replaces it for all of them.
     */
    public static PictImage.EncodedPict icon;
    public static final byte[] data = StringDecoder.decode("T5MDAABYCgAAAABFgIlQTkcNChoKAAAADUlIRFIgIBAUCAYY7JE/TwAACh8AAACQSURBVAgdARQK6/UARW2XBll9opiWrcTwn7TJ94MwAgCUqwAAIIDD7ld7oZJLcpoEAE5zm3/x9Pf///+DtQEA7fD1/1B2nXQAMIAQgHuXtcH+B4OxAQB9mba0AHmVtMdmBdbe6P9VAv98mLX/oLTJ//wMAICA/f3mB/oA+vz9/3y23P94tNv/jL/g/+v0+fYI/5rG5P/K4QDCAIDx/9Hl8v/u9foaBoagu7d6IFT/QWmU/6K2y/8VR3z/rL4AgACA0f+Vq8P/i6S+/8jU4P+jYN7l7P/t8fX/kqnC/77Y6gAAAIH/EXq//6PM5v8wjMj/crDZ/6bN5/+GvN8KAvP4/P8RewBgAIDA/9Lm8//e7Pb/9Pn8Jht+IFF2nf9cf6T/j6fA/xtMf/8IYACAucjXKQTK/1t+o/8/aJMKCEYecI6v/1R4n/+Uw+L/JobF/wAAgICs0en/JYXF/5bE4/+YxeP/grnd/w55v0ohIIPD//7+/gcEEILmGcoAeiD6+/z/Hk6BSiCBnLj/0tvm/10wWHuh/7kM/2mJq/8AAgCoeZa0/0FqlP8cdQLZ4er/XaTU/zeQyv9wr9n/rRUCmb0FOQDEAYiRyv9fptT/HYHDymVUoNEmHtoAeiDP2eT/F0l9//L1jsX09/kAIESJ/xpLf/9qiqv/MFyL/w0N/6G1yspmfpq3Cgklhj/Q6dYQ/1GeAAIOiND/RZjN/0mazkoeWaLT/4q+4BoI5gB6IPj5+//n7PEmCf/d5AAg4oDs/9/l7f/o7fL/+fr7CoErWIhaKdzr9UqiFgxGmc3j8f/s9PoED/iA/+0w5PD4//UifuYATwIB+wEAZoep/7TE1X4GA5gBAAOZQACDpAEASiBykLDH9/n6jgAGjP+DJAIARrOGvff6/W8CAHmZuLcAF0h9x0aVgyQCADdhj/+x0+rK4WsCABhkoIxRgIC3AMQDp0AAMl6Misb7QAARYZ8D/kAAEkYgL1yLx091nP+DJAIAbYyt/8ng8BDAALD/SprPbwIAM3OntwB3lLPAfsiDsQEAd5W0swBKcZl97vL1vgcDrgEA6ggAwILu8/9JJHEAOmSQBVF2npGRqMHomK7F74MwAgCpHecpHYpDa5UDAAAAgAYq4TZDbAfvAAAAAElFTkSuQmCC");
  }
  
  /**
   * Same layout as IconResourceA: bytes decoded once at class load, plus a shared mutable icon
   * slot.
   */
  public static final class IconResourceB {
    public static PictImage.EncodedPict icon;
    public static final byte[] data = StringDecoder.decode("T4EDAADYBwAAAABFgIlQTkcNChoKAAAADUlIRFIgIBAUCAIYY/OoGAAAB58AAECASURBVAgdAZQHa/gAJcQGIMMAIsMCIeIAJ8QCGMECA7QAAADAAgW6AzDHEVvTQ23XV1nTQi/HEQW7AwO2ARXAAiXE6gwPg0CA8gBFAV0BdQEAIcMBKOYAJsUAALjGAKvol/////4AruqeALoAALd/MDiAhgoyD/IAdQEQxhqqF7YAJ8UHPhbyADnKGgC1dzIAdQFqGCTEAAC5ACbGBuNgAIH+E88BADvLIaUD2AORMAAhwwAZwYZGGhDM8sMAqABi1UmaBGzXVQCmAPiCAIG/77aaBEUC2PCDjzAAI/0CuAB622daD6DliwCaAB/E3hwyyBEAmAAIMBiLk+J8mgSF3nQAsgAkxcYPA5AwALUAx/C7Wg8M2vbM5gPKAPUQuOutAFrBgJ7lj6rnnmrYU4aEtAZXCQEi5zAAIoUBtgDe9ta6FOoAve6zVdA7sAABMIbrp/T98/f8904F6/nnWNI5ALAAE8FtCm9hAMbwum4U6gBt11mQjAwisOF/PgbOAN731AkBEr8GK9cwALgAgdxuvg7///8MiuB6oOWQDgPbAQDngMHI4PniALEAIMLSfbaRFMEAArredPIAa9hWGgMAo0YODgOW4YIAlPUG0j74YCCQc9pdpQIOfWoYDAbCtwBS0DlaEtoAqOidueyv2gM2yRZ+3W0OA87ygDsYmMcRvgDp+ufOA0EGMQcgzzAADIbysgBm1ksaE84AjuGE2/bXcgXbAQADvBcEbpBSx8cwAAwnkQGoAKbomSYNt+yr0PLJpgTnAQDNChzbMABYFcAAE8CGYsnwAADjgb4bwgBZ0z6w6aCE3m2266z6EscBALbtqzEJEyAC0zAAeQFCzSZKzSkREMHBQQgDuwCLnAK1AACzABzDXwAB////2gALvgAQvpKq05EAcBbAAAW8xswPxt+BNQgMPQIGTrUAUdA1JhP+AEnPLIkHGtvTMAAOMlrL2gAGgLUGBj4WzgBGzCkArwAeBAaAKKfgAk4YuzgD5wEAJsQAAbzGmUHMIZLjfnEG9Rl/3Gktxwvf9tjf9tdfAAqECQymJos4A8+ZA+cBACSpHMICCLwCA7cCA7jSAAQ8tgI4yhggv5kDZ5NAcgAAAIB4qi7DAAAAAElFTkSuQmCC");
  }
  
  /**
   * Same layout as the other two holders, with its own encoded bytes.
   */
  public static final class IconResourceC {
    public static PictImage.EncodedPict icon;
    public static final byte[] data = StringDecoder.decode("TxgIAABYCgAAAABFgIlQTkcNChoKAAAADUlIRFIgIBAUCAYY7JE/TwAACh8AAICRSURBVAgdARQK6/UA////AP3+/v/8/f0QFgL9//sQ+vwAANrX/f/5+/z/+Pn5//b4+P/19/ceAfYiASIG9iIHBgMOBPAaBPgKAfUQLwAW/QYfSh9GGhYB+Uod/f/4+vz/9vn7//VKHl4Q90D3+PkiAvlKKBYBBgRmIWYe98AegA4NHgFGLACGO0odWh/JA/r7//r7+4YoDPpKIIouUh1GFP/98P/49/H/+fkABtPf+v/49vH//vrvShWOOPX/9/b2kKD/+RUC9hIGlkCSRkYgxlqGO0Yd98kDBQBYwEof/DkD+vn/dZrJ/5mx1P/9+vP/94owRh/2ShpfgLn/scHZhQEAagDK8/+jtdL/XoO6pQH1RQLzZQH1Af/8//P2+f9ihr4w9Uoi/fsGB1McUMDicnkEAPq9BfYZA/b4+koN0j0KAwACfv8sYKsSBPKKPfz58P/e5e31BiAKAKB5/0d2tooGLF+ssIEo+v/Q2uj/H0uj/1Z/u/8AP52gdgBQpID/Hlan/z9ts/+Kps0VAvXSZfj/9IZA+frGWPn0+/+ctdf/AgAAAJBAnf8LRKD/E02j/wAlkP8AOZr/GVCk/whEnf8VUO3wIEAAoPT/N2iwYJz/MGqy/xpT9QE2mf8AKJL/Jl2q/2eMv9UBe1AE35L/W4K6ymL22QTn7fNQfv8dVaYKGlqxRiBWg8ZN9iUChkL8MQjy9HQZjAABAID/NWas//b29IrGws3e/wVDn/8AIJD/MHC9///Ts//zxWAABISt/ylqugoFxlfp7fT/ABSH/wdFn8UBp/8WT6T/HAkEMmKu/2gLAICuwNoZBfZSH063AM7OxkP4BQX//3Ki0/8ASK7/A0mp/wFDo/8GAQAAgDkEADqb/wAdjf/J1OH/+ffy/wAmnP8xUpL//2oB//9/AC4AgCb/MV2e/wAhlvgGf4429/kDNmiv/wAXi//x9vr/7Pn+//6sAQCJ//3KXSYBAIaj+IayEOjKu//ttJ7/8ciu//ju5QqC8vkxCEio/xgAAI0AQKHK2UaSACGX/y1XnP//giv//49G/y1epYUCkwUKRpv3/7ZgADSpyN7/EjnVAp0GAC6Y/w8xg/8tN3IKB/AYBgH0947XAPTdBf4xEN8AAACAimH/0kgQ/91UI//qZCT/7mMk//aMWv+8rLL/DUGS/zhgCLWItOUhC+QtBgAZlP8kbsCGAxDx/yluxQkYjf/36Qz0GQ3+hqYMQgQABIl/yGCf///fwf//XgD/8+DX//ppBO21m//6yQz0+HUD9Pj7AMAAgP/as6D/1CMA/8HBz//K+Ab89KyK/+xWEP+9LQD/uiwAAAFGj//kjWb/9MeuDQb1/wAckv8gaREIUhoKbNClAacGylUODgHGAF1xnAAAAMT/ECNu/+yylv/yby3/7IVW/+tKA//sYiP/+9EJ9fr+hsEAoACA+//fuKL/iz86/1SRzHUR7l0O+f94pdj/F06c/352i///AAABgItP//VnJP/tXRv/8GIh/6a1Aro+Fv/5g0f//YdP/6xKAAAAgDH/jjEk/+99Rf/rcjn/7Gov//NoJv/YQAD/0DAA/+0AQDOAKAD/6ysA/+oPAP/sRQD5A/RKK4bIAP1NBQYB1NHU/y9Pk/8BAAAQgEWl/wdKqP8ZVqz/eqPQ/+74/f/wIQj5+Pf/6cS2/+efAFBThXv//41S//tnH//qNFUBJz0ZKhCFAe0ipQElEDYQO80FUAP/+AAA9IFoIf/te0T/7YNT/+6ce//x0sJKbvW5DYtsAkog1lIGb83d6v/Ajaqqqt16yt3yhQryYQfwnQbx1QjuFQjtOQvuEO9VAvJQ85LQ9r0VCygC9GUBCgEpF/RtAbsBAIBGGzYB9Qs0AwskA+ULAEagViD7/Pz/6d3U/+54Pf/rx7f/7dbL/+lsgoCttjLZA33/5KWHSiH7+fj/8Pf8nQ2TJgLw9RQLdwPxAQHzZQL4dQkGgfcG+2EZ9VG9AICNB/n19A8yAvog9VUC9vUCRiCL+wKqQO1lAd97TP/inoL/6HdF//n08gAHAIL/6FYU/+7c1qkDnQ4w6lcU/+l5Rv/rSwH/6zJRB6+U/+tlAoAggCpKHu1pLv/tf03/77qk/+2g7Ww0/+sVC+xNCf/sTAT/7cAHAIFSEP/xw7APDQOL/wIGoFogC38C5tbO/+k5AP/nj2f/6wUJ639P/+dmAAACgCv/5npL/+eUbv/oYib/6Jp6FQIV/+pPGv/scz3/7JlzAAQAwP/tqIr/7q2R/+zQ8dTE/+6rjf/uczz/7oFQ/+oQAMpcILsAgu1LA//yCzQCVhU5EEYg+fkdHQ5WIPo03Lak/+Wbef/tAQfotJ3/5gAAAoCTb//jq5H/47Oe//Dd1//qPdUJcj3/8+ji/+uEa//ssyAAKKCb/+txO9US6v/unXj/77uk/+6Raspc72UC8cCr//Cqicpj8BDfqpatkP/7SQXxuJ5KIAaAC0AESiAGgvwFAkaP6kEW88EG7HEH6RDr5QkGAejU57ao4v/+n//udQLtMO8Q+OUJ8trP9Qk1CkBmmovKAspaBgELLgISA04fTqD7RiBASiGLQASTKAQjVQPj+j+AjxwEnzIE9//udQILnQIb6APzeQzzBQVGIIbARpYaAYUBRhkeARM4BB4BCz0D/wAjwlSQ/PgGAAAAgCIAAAAASUVORK5CYII=");
  }
  
  /**
   * Key that stands for every ExchangeLink on one market, whatever its code or label.
   */
  public static final class ExchangeOnlyLink extends PaymentKey {
    public static final ExchangeOnlyLinkSerializer serializer22 = new ExchangeOnlyLinkSerializer();

    /**
     * Both matching methods and hashCode read this field, so a null here makes toString and
     * hashCode throw NullPointerException.
     */
    public Market exchange;
    
    /**
     * Rejects keys of any other PaymentKey type, even one naming the same market, and compares
     * markets with == rather than equals.
     */
    @Override public final boolean matchesKey(PaymentKey key) {
      return key instanceof ExchangeOnlyLink && ((ExchangeOnlyLink) key).exchange == exchange;
    }
    /**
     * Ignores the payment's code and label: two links with different codes on the same Market
     * instance both match.
     */
    @Override public final boolean matchesPayment(Payment p) {
      return p instanceof ExchangeLink && ((ExchangeLink) p).exchange == exchange;
    }
    /**
     * Passes the market label to ScreenHelpers.appendTranslation along with a builder already
     * holding the "Link/" prefix.
     */
    @Override public final String toString() { return androidx.activity.result.ScreenHelpers.appendTranslation(exchange.label, new StringBuilder("Link/")); }
    /**
     * Depends only on the market, so all keys for one market hash alike, which fits matchesKey
     * testing nothing else.
     */
    @Override public final int hashCode() { return exchange.hashCode(); } }
}
