package com.daldario.statserver.connectivity.telephony;

/**
 * The UserEventListener callback interface. An Implementation of this interface 
 * listens to the events with the corresponding ID.
 *
 */

public interface UserEventListener
{
  /**
   * Callback for the user event
   *
   * @param event The event
   */

  public void onEvent(TEvent event);
}
