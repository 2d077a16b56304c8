package com.daldario.statserver.connectivity;

import java.util.Enumeration;

/**
 * Application connection interface. Provides description of the properties of the
 * Application (T-server to teh data consumed by the StatServer, message server, etc.)
 *
 */

public abstract class Application
{
  /** Basic application type is T-server. */
  public static int   APP_TSERVER = 0;
  /** Application type is DB server. */
  public static int   APP_DBSERVER = 1;
  /** Application type is message server. */
  public static int   APP_MSGSERVER = 2;
  /** Application type is StatServer. */
  public static int   APP_STATSERVER = 3;

/**
 * Get Application name
 *
 * @return Name of the application
 */

  public abstract String getName();

/**
 * Get Application type. The possible values are
 * <ul>
 * <li> 0 - APP_TSERVER (T-Server or other voice/multimedia server)
 * <li> 1 - APP_DBSERVER (Database server)
 * <li> 2 - APP_MSGSERVER (Message server)
 * <li> 3 - APP_STATSERVER (StatServer)
 * </ul>
 *
 * @return Type of the application
 */

  public abstract int getType();

/**
 * Get detailed properties of the Application
 *
 * @return Detailed properties of the Application
 */

  public abstract ApplicationInfo getInfo();

  /**
   * Get string containing ID of last session established
   * with event-generating application (currently only applies to T-servers)
   *
   * @return String containing ID of last session established
   * with event-generating application (currently only applies to T-servers)
   */
  public String getSessionID()
  {
    // The default is an empty string, not null, so subclasses that track no session still return a
    // usable value.
    return "";
  }

/**
 * Add connection/disconnection listener to Application.
 * StatServer will call methods of the listener when corresponding
 * event happens. If several listeners of the same type are
 * added, the listeners are notified in the order of addition.
 * Before an added listener is notified, all listeners added
 * earlier are notified.
 * StatServer will not bother checking for duplicates.
 *
 * @param type Event type, 1 - ONLINE, 0 - OFFLINE
 * @param listener Listener
 * @return Currently bound listeners of the specified type (with class name only).
 */
  public abstract Enumeration addConnectionListener(int type, ConnectionListener listener)
      throws ApplicationException;

/**
 * Remove connection/disconnection listener to Application.
 * StatServer will not be calling methods of the listener.
 *
 * @param type Event type, 1 - ONLINE, 0 - OFFLINE
 * @param listener Listener
 */
  public abstract void removeConnectionListener(int type, ConnectionListener listener)
      throws ApplicationException;

/**
 * Get currently active (opened) connections to the
 * Application
 *
 * @param app_type The type of the application which will have connections enumerated
 * @return List of currently active connections
 */

  public abstract Enumeration getActiveConnections(int app_type)
      throws ApplicationException;
}
