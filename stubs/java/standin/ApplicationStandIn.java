/*
 * Stand-in for an application that the Stat Server program is configured with or connected to
 * (this server itself, a T-server, ...), which can't be had here. Connections are made and broken
 * by calls on the server's own application; nothing goes over a network.
 */
package standin;

import com.daldario.statserver.connectivity.Application;
import com.daldario.statserver.connectivity.ApplicationException;
import com.daldario.statserver.connectivity.ApplicationInfo;
import com.daldario.statserver.connectivity.ConnectionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An application with its connection listeners and the peers connected to it.
 */
public class ApplicationStandIn extends Application
{
  private final String name;
  private final int type;
  private final ApplicationInfo info;
  private final List<List<ConnectionListener>> listeners = new ArrayList<List<ConnectionListener>>();
  private final List<ApplicationStandIn> peers = new CopyOnWriteArrayList<ApplicationStandIn>();
  /** Whether a server is connected to this application now, and how many times one connected. */
  boolean connected = false;
  int connects = 0;

  /**
   * An application that is not connected.
   *
   * @param name its name
   * @param type its type, such as APP_TSERVER
   * @param host the host it runs on
   * @param port the port it listens on
   */
  public ApplicationStandIn(String name, int type, String host, int port)
  {
    this.name = name;
    this.type = type;
    this.info = (ApplicationInfo) StatServerStandIn.invoke(ApplicationInfo.class, null, null, host, port, 0, 0, null);
    listeners.add(new CopyOnWriteArrayList<ConnectionListener>());
    listeners.add(new CopyOnWriteArrayList<ConnectionListener>());
  }

  @Override
  public String getName()
  {
    return name;
  }

  @Override
  public int getType()
  {
    return type;
  }

  @Override
  public ApplicationInfo getInfo()
  {
    return info;
  }

  private List<ConnectionListener> listeners(int type) throws ApplicationException
  {
    if (type != 0 && type != 1)
      throw new ApplicationException("No connection listener type " + type + "; 1 is ONLINE, 0 OFFLINE");
    return listeners.get(type);
  }

  @Override
  public Enumeration addConnectionListener(int type, ConnectionListener listener) throws ApplicationException
  {
    List<ConnectionListener> bound = listeners(type);
    bound.add(listener);
    List<String> names = new ArrayList<String>();
    for (ConnectionListener each : bound)
      names.add(each.getClass().getName());
    return Collections.enumeration(names);
  }

  @Override
  public void removeConnectionListener(int type, ConnectionListener listener) throws ApplicationException
  {
    listeners(type).remove(listener);
  }

  @Override
  public Enumeration getActiveConnections(int app_type)
  {
    List<Application> active = new ArrayList<Application>();
    for (ApplicationStandIn peer : peers)
      if (peer.getType() == app_type)
        active.add(peer);
    return Collections.enumeration(active);
  }

  /**
   * Connects a peer to this application, the server's own: it is active and its session number
   * grows, and the ONLINE listeners of both hear onConnect.
   *
   * @param peer the application connected to
   */
  public void connect(ApplicationStandIn peer)
  {
    peer.connected = true;
    peer.connects++;
    peers.add(peer);
    for (ConnectionListener listener : listenersOfBoth(1, peer))
      listener.onConnect(peer);
  }

  /**
   * Disconnects a peer from this application: it is no longer active, and the OFFLINE listeners
   * of both hear onDisconnect.
   *
   * @param peer the application disconnected from
   */
  public void disconnect(ApplicationStandIn peer)
  {
    peer.connected = false;
    peers.remove(peer);
    for (ConnectionListener listener : listenersOfBoth(0, peer))
      listener.onDisconnect(peer);
  }

  private List<ConnectionListener> listenersOfBoth(int type, ApplicationStandIn peer)
  {
    List<ConnectionListener> both = new ArrayList<ConnectionListener>(listeners.get(type));
    both.addAll(peer.listeners.get(type));
    return both;
  }
}
