package app.network;

/**
 * The session records a session keeps at hand: the record of the tournaments.
 */
public final class SessionHub {

  public final RecordCache tournaments = new RecordCache();
}
