package app.network;

/**
 * How closely the user is watching a polled list, which sets how often it is refreshed: in the
 * foreground, in the background, or deep in the background.
 */
public enum ForegroundState {
  FG,
  BG,
  BG_DEEP
}
