/*
 * Stand-in for a T-server that the Stat Server program connects to, which can't be had here. It
 * hands a user event to each listener registered for its id, the sender's own too, and raises
 * private service events and denials when told to. Nothing goes over a network.
 */
package standin;

import Daldario.ComLib.TKV.TKVList;

import com.daldario.statserver.connectivity.Application;
import com.daldario.statserver.connectivity.ApplicationException;
import com.daldario.statserver.connectivity.telephony.PrivateServiceEventListener;
import com.daldario.statserver.connectivity.telephony.TEvent;
import com.daldario.statserver.connectivity.telephony.TServer;
import com.daldario.statserver.connectivity.telephony.UserEventListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A T-server for one switch and tenant, with its user event and private service listeners.
 */
public class TServerStandIn extends ApplicationStandIn implements TServer
{
  private final String switchName;
  private final String tenantName;
  private final String switchType;
  private final Map<String, List<UserEventListener>> userEventListeners =
      new ConcurrentHashMap<String, List<UserEventListener>>();
  private final Map<Integer, List<PrivateServiceEventListener>> serviceListeners =
      new ConcurrentHashMap<Integer, List<PrivateServiceEventListener>>();

  /**
   * A T-server that is not connected.
   *
   * @param name its application name
   * @param host the host it runs on
   * @param port the port it listens on
   * @param switchName the switch it receives information from
   * @param tenantName the switch tenant
   * @param switchType the switch type
   */
  public TServerStandIn(String name, String host, int port, String switchName, String tenantName, String switchType)
  {
    super(name, Application.APP_TSERVER, host, port);
    this.switchName = switchName;
    this.tenantName = tenantName;
    this.switchType = switchType;
  }

  @Override
  public String getSessionID()
  {
    return String.valueOf(connects);
  }

  @Override
  public String getSwitchName()
  {
    return switchName;
  }

  @Override
  public String getSwitchTenantName()
  {
    return tenantName;
  }

  @Override
  public String getSwitchType()
  {
    return switchType;
  }

  private static <K, L> List<L> listeners(Map<K, List<L>> byKey, K key)
  {
    List<L> listeners = byKey.get(key);
    if (null == listeners)
    {
      listeners = new CopyOnWriteArrayList<L>();
      byKey.put(key, listeners);
    }
    return listeners;
  }

  private void checkConnected() throws ApplicationException
  {
    if (!connected)
      throw new ApplicationException("T-server " + getName() + " is not connected");
  }

  private TEvent event(String dn, TKVList userData, TKVList extensions)
  {
    long now = System.currentTimeMillis();
    return (TEvent) StatServerStandIn.invoke(TEvent.class, null, null, switchName, tenantName, dn, userData,
        extensions, now / 1000, now % 1000);
  }

  @Override
  public void addPrivateServiceEventListener(int service_id, PrivateServiceEventListener listener)
      throws ApplicationException
  {
    checkConnected();
    listeners(serviceListeners, service_id).add(listener);
  }

  @Override
  public void removePrivateServiceEventListener(int service_id, PrivateServiceEventListener listener)
      throws ApplicationException
  {
    checkConnected();
    listeners(serviceListeners, service_id).remove(listener);
  }

  @Override
  public void addUserEventListener(String event_id, UserEventListener listener) throws ApplicationException
  {
    checkConnected();
    listeners(userEventListeners, event_id).add(listener);
  }

  @Override
  public void removeUserEventListener(String event_id, UserEventListener listener) throws ApplicationException
  {
    checkConnected();
    listeners(userEventListeners, event_id).remove(listener);
  }

  @Override
  public void sendUserEvent(String event_id, TKVList userdata, TKVList eventextension) throws ApplicationException
  {
    checkConnected();
    TEvent event = event(null, userdata, eventextension);
    for (UserEventListener listener : listeners(userEventListeners, event_id))
      listener.onEvent(event);
  }

  /**
   * An event of a private service reaches the listeners of that service.
   *
   * @param serviceId the service
   * @param dn the DN of the event
   * @param userData the data attached to it
   */
  public void privateServiceEvent(int serviceId, String dn, TKVList userData)
  {
    TEvent event = event(dn, userData, null);
    for (PrivateServiceEventListener listener : listeners(serviceListeners, serviceId))
      listener.onEvent(serviceId, event);
  }

  /**
   * The T-server denies a private service to the listeners of that service.
   *
   * @param serviceId the service
   */
  public void privateServiceDenied(int serviceId)
  {
    for (PrivateServiceEventListener listener : listeners(serviceListeners, serviceId))
      listener.onServiceDenied(serviceId);
  }
}
