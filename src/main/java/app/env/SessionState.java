package app.env;

import app.time.Session;

/** Workbench states. */
public final class SessionState {
  
  public DeviceIdentity device;
  public AppConfig config;
  /** Session of the last config update. */
  public Session updated;
  /** When (= system time) the workbench was started last. */
  public long started;
  
  /** Total number of times the app has been launched. */
  public Long launches;
  
  /** Number of crashes of the app. */
  public Long crashes;
  
  /** Number of times the app gets installed. */
  public Long installs;
  
  /** Errors counts. */
  public Long errors;
  
  /** Logged sessions counts. */
  public Long sessions;
  
  /** Bytes the app sent and received. */
  public long bytesSent;
  public long bytesReceived;
  
  /** User specific flags. */
  public byte flagsA;
  public byte flagsB;
  
  /** When this installation was first run. */
  public long firstRun;
  
  /** When this installation was most recently run. */
  public long lastRun;
  
  /** If this version is first run. */
  public boolean isFirst;
  
  /** Token for this specific installation. */
      public String token;
  public static final SessionStateCodec codec = new SessionStateCodec();
  
}
