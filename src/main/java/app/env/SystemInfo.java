package app.env;

import app.locale.SupportedLocale;

/**
 * What the running system tells about itself: the device's id, the operating system, its maker,
 * the memory and the user.
 */
public interface SystemInfo {

  String getIdenticator();

  String getEnvironmentName();

  String getEnvironmentCode();

  String getEnvironmentArch();

  String getEnvironmentEmul();

  String getDistributorName();

  String getDistributorCode();

  String getManufactureName();

  String getManufactureMake();

  long getMemoryUsed();

  long getMemoryMax();

  String getUsername();

  SupportedLocale getLanguage();

  int getProcessors();
}
