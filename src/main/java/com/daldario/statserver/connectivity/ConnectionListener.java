package com.daldario.statserver.connectivity;

/**
 * The interface, an implementation of which provides for
 * monitoring and reacting to the statuses of its connections
 * with various servers of Daldario infrastructure
 *
 */

public interface ConnectionListener
{
/**
 * Callback method invoked when connection to server
 * has been established/restored.
 *
 * @param app Server
 */

  public void onConnect(Application app);

/**
 * Callback method invoked when connection to
 * the server has been closed.
 *
 * @param app Server
 */

  public void onDisconnect(Application app);
}
