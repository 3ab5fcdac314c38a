package app.env;

import app.locale.SupportedLocale;

/**
 * Read-only view of build, locale, market and path facts, plus refresh and dispose hooks.
 */
public interface ProductInfo {

  String getAppName();
  String getBuildId();
  long   getCreatedAt();
  String getStage();

  String getLocale();

  String getPackage();

  String getMode();
  SupportedLocale getClient();

  String getMarketName();
  String getMarketMode();
  long   getUpdatedAt();

  String getPath();
  void refresh();
  void dispose();

  String getChannel();

  /** Makes sure the platform behind these facts is set up before its loggers or files are used. */
  void ensureInitialized();
}
