package app.env;

/** The stores and sign-in platforms the game is offered through and signs players in with. */
public enum PlatformStore {
  STEAM,
  EPIC_GAMES,
  DISCORD,
  GOOGLE,
  APPLE
}
