package com.daldario.statserver.connectivity.telephony;

import Daldario.ComLib.TKV.TKVList;

import com.daldario.statserver.InvalidReferenceException;
import com.daldario.statserver.connectivity.ApplicationException;

import java.io.IOException;

/**
 * Telephony server interface. Though the purpose of StatServer is mainly handling 
 * statistics requests, the Java APIs provide some asynchronous communication 
 * capability independent of the statistics functionality. 
 * For this, StatServer connects to T-servers with which it is configured.
 * Established connections can be used for message exchanges with T-server. 
 * StatServer uses that capability in order to exchange messages.
 *
 */

public interface TServer
{
  /**
   * Get the name of the switch from which the corresponding T-server receives information
   *
   * @return the name of the switch
   */
  String getSwitchName();

  /**
   * Get the name of the switch tenant for which the corresponding T-server receives information
   *
   * @return the name of the tenant
   */
  String getSwitchTenantName();

  /**
   * Get the switch type of the switch from which the corresponding T-server receives information.
   * Could be used to determine semantics of the EventExtensions
   *
   * @return the type of the switch
   */
  String getSwitchType();

  /**
   * Add the listener to follow the specified service on the T-server. 
   * StatServer will call methods of the listener when corresponding 
   * event happens. If several listeners for the same service are 
   * added, the listeners are notified in the order of addition. 
   * Before an added listener is notified, all listeners added earlier 
   * are notified. 
   * StatServer will not bother checking for duplicates.
   *
   * @param service_id ID of the service as defined by the TController class tables
   * @param listener Listener
   */

  void addPrivateServiceEventListener(int service_id, PrivateServiceEventListener listener)
      throws InvalidReferenceException, ApplicationException;

  /**
   * Remove the listener of the specified service on the T-server.
   * Note that if listener was removed while being notified, 
   * listener can receive the notification after it has been removed. 
   * This situation must be handled by the extension itself.
   *
   * @param service_id ID of the service as defined by the TController class tables
   * @param listener Listener
   */

  void removePrivateServiceEventListener(int service_id, PrivateServiceEventListener listener)
      throws InvalidReferenceException, ApplicationException;

  /**
   * Add listener for the UserEvent with specified event ID
   *
   * @param event_id User event ID
   * @param listener Listener
   */
  void addUserEventListener(String event_id, UserEventListener listener)
      throws InvalidReferenceException, ApplicationException;

  /**
   * Remove the listener of UserEvents with specified event ID
   *
   * @param event_id User event ID
   * @param listener Listener
   */
  void removeUserEventListener(String event_id, UserEventListener listener)
      throws InvalidReferenceException, ApplicationException;

  /**
   * Send a UserEvent with specified event ID, userdata and eventextension.
   * Note that the send may not be successful. 
   * The successful send will not guarantee the listener will get the user event. 
   * These statuses are reported to the extension by the 
   * other methods provided for in this interface.
   *
   * @param event_id User event ID
   */
  void sendUserEvent(String event_id, TKVList userdata, TKVList eventextension)
      throws InvalidReferenceException, ApplicationException, IOException;
}
