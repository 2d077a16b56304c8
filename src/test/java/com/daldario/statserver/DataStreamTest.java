/*
 * Tests unicast streams between a client and a data-consuming extension, and broadcast streams
 * with subscribers and consumers. Each test loads a fresh Echo into a new StatServerStandIn. Echo
 * sends each client message straight back and records stream events, and its accept hook chooses
 * the refusal cases by data source name. Client-side sends and closes, and the list of replies a
 * client received, go through the server object.
 */
package com.daldario.statserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Daldario.ComLib.TKV.TKVList;

import com.daldario.statserver.datastream.BroadcastDataConsumer;
import com.daldario.statserver.datastream.BroadcastDataStream;
import com.daldario.statserver.datastream.BroadcastSubscriber;
import com.daldario.statserver.datastream.UnicastDataStream;
import com.daldario.statserver.extensibility.DataConsumingExtension;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import standin.StatServerStandIn;

/**
 * Jobs 9 and 10: unicast streams with clients and broadcast streams.
 */
public class DataStreamTest
{
  /** Echoes what a client sends; refuses the data source "refused", tries to close "early" at once. */
  public static class Echo extends DataConsumingExtension
  {
    /**
     * The list records close attempts and closed streams in the order they happen.
     */
    final List<String> events = new ArrayList<String>();

    @Override
    public String getName()
    {
      return "Echo";
    }

    @Override
    protected void init()
    {
    }

    @Override
    protected void shutdown()
    {
    }

    @Override
    protected boolean accept(UnicastDataStream stream)
    {
      // Closing a stream inside accept fails because the stream is not yet accepted. The failure
      // message is recorded and the stream is still accepted.
      if (stream.getDataSourceName().equals("early"))
        events.add(closeFails(stream));
      // Only the source name "refused" is turned away, and that stream stays not open.
      return !stream.getDataSourceName().equals("refused");
    }

    @Override
    protected void onData(UnicastDataStream stream, TKVList data)
    {
      try
      {
        // The reply is the same TKVList that was received. An IOException is wrapped unchecked
        // because onData declares no checked exception.
        stream.sendData(data);
      }
      catch (IOException e)
      {
        throw new IllegalStateException(e);
      }
    }

    @Override
    protected void onStreamClosed(UnicastDataStream stream)
    {
      events.add("closed " + stream.getDataSourceName());
    }
  }

  private StatServerStandIn server;
  private Echo echo;

  @Before
  public void startServer() throws Exception
  {
    server = new StatServerStandIn("StatServer", "localhost", 2020);
    echo = (Echo) server.load(Echo.class.getName(), new Hashtable<String, String>());
  }

  private static TKVList value(String value)
  {
    TKVList data = new TKVList();
    data.addString("value", value);
    return data;
  }

  /**
   * Returns "closed" on success or the IOException's message, so tests can compare either outcome
   * as a string.
   */
  private static String closeFails(UnicastDataStream stream)
  {
    try
    {
      stream.close();
      return "closed";
    }
    catch (IOException expected)
    {
      return expected.getMessage();
    }
  }

  @Test
  public void exchangesDataWithAClient() throws Exception
  {
    UnicastDataStream stream = server.connect("Echo", "client");
    assertTrue(stream.isOpen());
    assertEquals("TKV", stream.getProtocol().getName());
    // The one open client stream counts as one client.
    assertEquals(1, StatServer.getCurrentServer().getClientCount());

    server.clientSend(stream, value("1"));
    // The echo is already in received when it is read, so a send is delivered synchronously.
    assertEquals("1", ((TKVList) server.received(stream).get(0)).getString("value"));

    server.clientClose(stream);
    assertFalse(stream.isOpen());
    // A client-side close calls onStreamClosed with the data source name.
    assertEquals(Arrays.asList("closed client"), echo.events);
  }

  @Test
  public void refusesClosedOrUnacceptedStreams() throws Exception
  {
    UnicastDataStream refused = server.connect("Echo", "refused");
    assertFalse(refused.isOpen());
    server.connect("Echo", "early");
    // The refused stream leaves no event; only the early close attempt's message is recorded.
    assertEquals(Arrays.asList("Stream is not accepted yet"), echo.events);

    UnicastDataStream stream = server.connect("Echo", "client");
    // Sending null on an open stream raises no error and delivers nothing.
    stream.sendData(null);
    assertTrue(server.received(stream).isEmpty());
    stream.close();
    assertFalse(stream.isOpen());
    // A second close fails with the same message that a send on a closed stream gives.
    assertEquals("Stream is closed", closeFails(stream));
    try
    {
      stream.sendData(value("1"));
      fail("sent on a closed stream");
    }
    catch (IOException expected)
    {
      assertEquals("Stream is closed", expected.getMessage());
    }
  }

  @Test
  public void consumesBroadcastStreams() throws Exception
  {
    List<String> heard = new ArrayList<String>();
    BroadcastSubscriber subscriber = new BroadcastSubscriber()
    {
      @Override
      public void onStreamOpened(BroadcastDataStream stream)
      {
        heard.add("opened " + stream.getDataSourceName());
      }

      @Override
      public void onStreamClosed(BroadcastDataStream stream)
      {
        heard.add("closed " + stream.getDataSourceName());
      }
    };
    BroadcastDataConsumer consumer = (stream, data) -> heard.add(data.getString("value"));

    BroadcastDataStream first = server.openBroadcast("first");
    // Subscribing answers with the broadcasts already open, here first. The subscriber hears only
    // about streams opened later, so "opened first" never appears.
    assertEquals(Arrays.asList(first), Collections.list(server.addBroadcastSubscriber(subscriber)));
    BroadcastDataStream second = server.openBroadcast("second");
    assertSame(second, Collections.list(server.getBroadcastDataStreams()).get(1));
    second.addConsumer(consumer);
    // Only value 1 reaches the consumer; value 2 is sent after removeConsumer and is not heard.
    server.broadcast(second, value("1"));
    second.removeConsumer(consumer);
    server.broadcast(second, value("2"));
    server.closeBroadcast(second);

    assertEquals(Arrays.asList("opened second", "1", "closed second"), heard);
    assertFalse(second.isOpen());
    // Once closed, a broadcast stream refuses both adding and removing a consumer with
    // IOException.
    try
    {
      second.addConsumer(consumer);
      fail("consumer added to a closed stream");
    }
    catch (IOException expected)
    {
    }
    try
    {
      second.removeConsumer(consumer);
      fail("consumer removed from a closed stream");
    }
    catch (IOException expected)
    {
    }
  }
}
