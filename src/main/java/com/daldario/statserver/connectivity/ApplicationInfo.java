package com.daldario.statserver.connectivity;

/**
 * Detailed description of the Application available to Java extensions
 *
 */

public final class ApplicationInfo
{
  /**
   * All fields are set only by the package-private constructor; there are no setters, so values
   * stay fixed once built.
   */
  private String host = null;
  private Integer port = null;
  private Integer reconnect_timeout = null;
  private Integer reconnect_attempts = null;

  private Application backup = null;

  /**
   * Package-private: only code in this package creates instances.
   */
  ApplicationInfo(String host, int port, int reconnect_timeout, int reconnect_attempts, Application backup)
  {
    this.host = host;
    // The ints are boxed here, so the getters never return null for port or the reconnect
    // settings.
    this.port = new Integer(port);
    this.reconnect_timeout = new Integer(reconnect_timeout);
    this.reconnect_attempts = new Integer(reconnect_attempts);

    // May be null when no backup application exists.
    this.backup = backup;
  }

  /**
   * Get the name of the host where the server is running
   *
   * @return the name of the host where the server is running
   */

  public String getHost()
  {
    return host;
  }

  /**
   * Get the port number on which the server is listening to connections
   *
   * @return the port number on which the server is listening to connections
   */

  public Integer getPort()
  {
    return port;
  }

  /**
   * Get reconnect timeout in seconds
   */

  public Integer getReconnectTimeout()
  {
    // Value in seconds, as passed to the constructor.
    return reconnect_timeout;
  }

  /**
   * Get number of reconnect attempts
   *
   */

  public Integer getReconnectAttempts()
  {
    return reconnect_attempts;
  }

  /**
   * Get references to the backup (redundant) application
   * (if exist, null otherwise) for this server
   *
   * @return The reference of the backup application
   */

  public Application getBackup()
  {
    return backup;
  }


}
