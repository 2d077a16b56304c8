package com.daldario.statserver;

import com.daldario.statserver.connectivity.Application;
import com.daldario.statserver.datastream.BroadcastSubscriber;
import com.daldario.statserver.extensibility.Extension;
import com.daldario.statserver.statistics.StatCalculator;

import java.util.Enumeration;

/**
 * StatServer that hosts the extension. This interface provides access to
 * StatServer for statistical, performance and business logic related info retrieval.
 *
 */

public abstract class StatServer
    implements StatCalculator
{
  /**
   * Null until setCurrentServer runs, so getCurrentServer may return null before the host has
   * registered itself.
   */
  static private StatServer server = null;

  /**
   * Get StatServer class that hosts the extension
   *
   * @return The current StatServer instance
   */

  static public synchronized StatServer getCurrentServer()
  {
    // Synchronized with the setter so a caller on another thread sees the most recently set
    // instance.
    return server;
  }

  /**
   * Private, so no code outside this class can replace the hosting server.
   */
  static private synchronized void setCurrentServer(StatServer s)
  {
    server = s;
  }

  /**
   * Get list of extensions available for this StatServer instance.
   *
   * @return Enumeration of names of extensions available for this StatServer instance
   */

  abstract public Enumeration getExtensions();

  /**
   * Find extension by name
   *
   * @return Extension class instance if it exists in the server configuration.
   * Null is returned if extension is not found.
   */
  abstract public Extension findExtension(String extension_name);

  /**
   * Get the version of StatServer
   *
   * @return The version of StatServer
   */

  abstract public String getVersion();

  /**
   * Get amount of memory, in bytes, used by StatServer.
   *
   * @return The amount of memory used by StatServer, in bytes.
   */

  abstract public long getMemoryUsage();

  /**
   * The total number of statistics opened on this Stat Server.
   *
   * @return The total number of statistics opened on this Stat Server, including remote clients.
   */

  abstract public long getTotalOpenedStatistics();

  /**
   * The total number of statistics opened by direct clients
   * of this Stat Server.
   *
   * @return The total number of statistics opened by direct clients of this Stat Server.
   */

  abstract public long getClientOpenedStatistics();

  /**
   * The total number of clients connected to StatServer
   *
   * @return The total number of clients connected to StatServer
   */

  abstract public int getClientCount();

  /**
   * Gets the percent, from 0 to 1, of the CPU used by StatServer (within 1%).
   *
   * @return The CPU consumption of StatServer expressed as
   *         the percentage of the CPU used by StatServer, expressed as a
   *         decimal value from 0 to 1.
   */

  abstract public double getCPUUsage();

  /**
   * Request shut down of StatServer. StatServer will try to shutdown
   * gracefully without impacting clients.
   *
   * @param requestor The extension requesting shutdown
   */

  abstract public void requestShutdown(Extension requestor);

  /**
   * Get StatServer instance as Application class
   *
   * @return StatServer's instance as Application class
   */

  abstract public Application asApplication();

  /**
   * Get list of broadcast data streams registered with StatServer.
   *
   * @return List of broadcast data streams registered with StatServer.
   */
  abstract public Enumeration getBroadcastDataStreams();

  /**
   * Add broadcast stream subscriber to receive notifications about
   * new broadcast data streams opened
   *
   * @param subscriber Subscriber
   * @return List of broadcast data streams opened at the moment.
   */
  abstract public Enumeration addBroadcastSubscriber(BroadcastSubscriber subscriber) throws UnboundThreadException;

  /**
   * Remove broadcast subscriber.
   *
   * @param subscriber Subscriber
   */
  abstract public void removeBroadcastSubscriber(BroadcastSubscriber subscriber) throws UnboundThreadException;

  /**
   * Gets host part of the current Config Server's URL being
   * used by StatServer.
   *
   * @return Hostname part of Config Server URL being used by StatServer
   */

  abstract public String getConfigServerHost();

  /**
   * Gets port part of the current Config Server's URL being used by
   * StatServer.
   *
   * @return The port part of Config Server URL being used by StatServer
   */

  abstract public int getConfigServerPort();




}
