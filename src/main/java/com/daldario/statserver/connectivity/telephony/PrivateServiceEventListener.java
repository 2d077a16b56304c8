package com.daldario.statserver.connectivity.telephony;

/**
 * The PrivateServiceEventListener callback interface. An Implementation of this interface 
 * listens to events for a specific private service on the Server.
 *
 */

public interface PrivateServiceEventListener
{
  /**
   * Callback for the service denial event
   *
   * @param service_id Service ID
   */

  public void onServiceDenied(int service_id);

  /**
   * Callback for an event related to the service
   *
   * @param service_id Service ID
   * @param event The event
   */

  public void onEvent(int service_id, TEvent event);
}
