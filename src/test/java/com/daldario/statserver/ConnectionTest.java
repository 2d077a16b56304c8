/*
 * Tests how the server's application view tracks connections to a TServer, and how user and
 * private-service events pass between them. Each test starts a fresh StatServerStandIn, takes its
 * application view and builds a TServerStandIn. The shared heard list gathers what the connection
 * and service listeners receive, so the assertions check both what arrived and in what order.
 */
package com.daldario.statserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Daldario.ComLib.TKV.TKVList;

import com.daldario.statserver.connectivity.Application;
import com.daldario.statserver.connectivity.ApplicationException;
import com.daldario.statserver.connectivity.ConnectionListener;
import com.daldario.statserver.connectivity.telephony.PrivateServiceEventListener;
import com.daldario.statserver.connectivity.telephony.TEvent;
import com.daldario.statserver.connectivity.telephony.TServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import standin.ApplicationStandIn;
import standin.StatServerStandIn;
import standin.TServerStandIn;

/**
 * Jobs 11 and 12: connections to other servers, and events exchanged with a T-server.
 */
public class ConnectionTest
{
  private final List<String> heard = new ArrayList<String>();
  /**
   * Each callback is recorded as text in heard. The same instance is registered both with the
   * server and with the TServer.
   */
  private final ConnectionListener connections = new ConnectionListener()
  {
    @Override
    public void onConnect(Application app)
    {
      heard.add("connect " + app.getName());
    }

    @Override
    public void onDisconnect(Application app)
    {
      heard.add("disconnect " + app.getName());
    }
  };
  private ApplicationStandIn statServer;
  private TServerStandIn tserver;

  @Before
  public void startServer()
  {
    // The server is not kept in a field; it is read back through StatServer.getCurrentServer on
    // the next line.
    new StatServerStandIn("StatServer", "localhost", 2020);
    statServer = (ApplicationStandIn) StatServer.getCurrentServer().asApplication();
    tserver = new TServerStandIn("TServer", "localhost", 3000, "Switch", "Tenant", "SIP");
  }

  @Test
  public void watchesConnections() throws Exception
  {
    assertEquals("StatServer", statServer.getName());
    assertEquals(Application.APP_STATSERVER, statServer.getType());
    assertEquals("localhost", statServer.getInfo().getHost());
    assertNull(tserver.getInfo().getBackup());
    // Adding a listener answers with the names of the registered listener classes, here only this
    // anonymous class.
    assertEquals(Arrays.asList(connections.getClass().getName()),
        Collections.list(statServer.addConnectionListener(1, connections)));
    // The TServer takes listener type 0 and the server takes type 1; type 2 is refused at the end
    // of the test.
    tserver.addConnectionListener(0, connections);

    statServer.connect(tserver);
    assertEquals(Arrays.asList(tserver), Collections.list(statServer.getActiveConnections(Application.APP_TSERVER)));
    assertFalse(statServer.getActiveConnections(Application.APP_DBSERVER).hasMoreElements());
    statServer.disconnect(tserver);
    assertFalse(statServer.getActiveConnections(Application.APP_TSERVER).hasMoreElements());
    statServer.removeConnectionListener(1, connections);
    // This second connect comes after the server's listener was removed, so heard ends with only
    // one connect and one disconnect.
    statServer.connect(tserver);

    assertEquals(Arrays.asList("connect TServer", "disconnect TServer"), heard);
    // After two connects, the TServer's session ID is "2".
    assertEquals("2", tserver.getSessionID());
    try
    {
      // Listener type 2 must throw ApplicationException; fail runs only if the call returns.
      statServer.addConnectionListener(2, connections);
      fail("listener type 2 accepted");
    }
    catch (ApplicationException expected)
    {
    }
  }

  @Test
  public void exchangesEventsWithATServer() throws Exception
  {
    statServer.connect(tserver);
    // The connection is found through the server's active TServer connections rather than through
    // the tserver field.
    TServer found = (TServer) StatServer.getCurrentServer().asApplication()
        .getActiveConnections(Application.APP_TSERVER).nextElement();
    List<TEvent> events = new ArrayList<TEvent>();
    // Delivery is synchronous: events.get(0) is read straight after sendUserEvent, with no wait.
    found.addUserEventListener("Ping", events::add);
    TKVList userData = new TKVList();
    userData.addString("caller", "1001");
    found.sendUserEvent("Ping", userData, null);

    TEvent event = events.get(0);
    assertEquals("Switch", event.getSwitchName());
    assertEquals("Tenant", event.getSwitchTenantName());
    // The event carries the very TKVList that was sent, not an equal copy.
    assertSame(userData, event.getUserData());
    assertTrue(event.getSeconds() > 0);

    found.addPrivateServiceEventListener(7, new PrivateServiceEventListener()
    {
      @Override
      public void onServiceDenied(int service_id)
      {
        heard.add("denied " + service_id);
      }

      @Override
      public void onEvent(int service_id, TEvent event)
      {
        heard.add(service_id + " " + event.getDN());
      }
    });
    // A private-service event for service 7 on DN "2002" is followed by a denial of service 7, and
    // heard must list them in that order.
    tserver.privateServiceEvent(7, "2002", null);
    tserver.privateServiceDenied(7);
    assertEquals(Arrays.asList("7 2002", "denied 7"), heard);
  }

  @Test
  public void refusesRequestsWhileNotConnected() throws Exception
  {
    // Connecting and then disconnecting leaves the TServer unconnected, so both requests below
    // must throw ApplicationException.
    statServer.connect(tserver);
    statServer.disconnect(tserver);
    try
    {
      tserver.sendUserEvent("Ping", new TKVList(), null);
      fail("user event sent while not connected");
    }
    catch (ApplicationException expected)
    {
    }
    try
    {
      tserver.addUserEventListener("Ping", events -> { });
      fail("listener added while not connected");
    }
    catch (ApplicationException expected)
    {
    }
  }
}
