/*
 * Records a purchase made on a market, identified by the market together with its exchange code.
 * Both identity fields are final and checked for null at construction, and equals, hashCode,
 * toString and id are built from them alone. The other fields are public and mutable and hold the
 * purchase details that PurchaseSerializer persists.
 */
package app.exchange;

import app.env.Market;
import app.error.UncheckedException;
import app.ids.Identified;
import app.ids.Pair;
import app.ids.Wrapper;
import series.PairSeries;
import app.time.Session;

public final class Purchase2 implements Identified {
  public static final PurchaseSerializer serializer = new PurchaseSerializer();
  public final Market exchange;
  public final String exchangeCode;

  public Purchase2(Market exchange, String exchangecode) {
    // Failing here means every later use of exchange and exchangeCode in equals, hashCode and
    // toString can dereference them without a check.
    if (exchange == null || exchangecode == null) throw new UncheckedException("Purchase: exchange and exchangeCode cannot be null.");
    this.exchange = exchange;
    this.exchangeCode = exchangecode;
  }
  
  public String reference;
  public String label;
  
  public String note;
  
  public Session price;
  
  public String sellCurrency;
  public String sellAccount;
  
  public String buyCurrency;
  public String buyAccount;
  
  public TradeTimestamp openTrade;

  public String account;
  public Session fee;
  
  public TradeTimestamp closeTrade;
  
  public String status;
  
  // -- Implementation -- //
  @Override public boolean equals(Object o) {
    boolean equal = false;
    // Looks only at identity: two purchases with the same market and code are equal even if their
    // price, status or trades differ.
    if (o != null && o instanceof Purchase2) {
      Purchase2 that = (Purchase2) o;
      equal = this.exchange.equals(that.exchange) && this.exchangeCode.equals(that.exchangeCode);
    }
    return equal;
  }
  
  @Override public String toString() { return exchange.label + "/" + exchangeCode; }
  /**
   * XOR of the two identity hashes, consistent with equals because it uses the same two fields.
   */
  @Override public int hashCode() { return exchange.hashCode() ^ exchangeCode.hashCode(); }
  
  /**
   * Builds a new PurchaseId on each call, wrapping the same ordered market/code pair that equals
   * compares.
   */
  @Override public Wrapper.Holder id() { return new PurchaseId(exchange, exchangeCode); }
  public static final class PurchaseId extends PairSeries<Market, String> {
    public PurchaseId(Market exchange, String code) { super(new Pair.OrderedPair<>(exchange, code)); } } }
