/*
 * Tests loading and unloading CountingExtension instances, their logging to standard output, and
 * the answers the hosting server gives an extension. The load helper builds the option table from
 * name–value pairs and casts the loaded instance. restoreOutput puts the original System.out back
 * after a test has redirected it into the log buffer.
 */
package com.daldario.statserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.daldario.statserver.statistics.ChangesBasedReporting;
import com.daldario.statserver.statistics.GrowingWindow;
import com.daldario.statserver.statistics.StatObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Test;

import standin.StatServerStandIn;

/**
 * Jobs 2 and 3: loading extensions, their log, and what the hosting server answers them.
 */
public class ExtensionHostTest
{
  private final PrintStream stdout = System.out;
  private final ByteArrayOutputStream log = new ByteArrayOutputStream();

  @After
  public void restoreOutput()
  {
    System.setOut(stdout);
  }

  /**
   * option holds alternating keys and values, so ("A", "unit", "calls") gives name=A and
   * unit=calls. With an odd count, option[i + 1] runs past the end and throws.
   */
  static CountingExtension load(StatServerStandIn server, String name, String... option) throws Exception
  {
    Hashtable<String, String> options = new Hashtable<String, String>();
    options.put("name", name);
    for (int i = 0; i < option.length; i += 2)
      options.put(option[i], option[i + 1]);
    return (CountingExtension) server.load(CountingExtension.class.getName(), options);
  }

  @Test
  public void loadsExtensionsWithOptionsAndLogs() throws Exception
  {
    // Autoflush is on, so everything logged is already in the buffer when it is read.
    System.setOut(new PrintStream(log, true));
    StatServerStandIn server = new StatServerStandIn("StatServer", "localhost", 2020);
    CountingExtension a = load(server, "A", "unit", "calls");
    CountingExtension b = load(server, "B");
    a.logFailure("failed", new IllegalStateException("boom"));
    // Unloading B runs B's shutdown and A's onUnloadExtension, as both calls lists show.
    server.unload("B");

    assertEquals(Arrays.asList("init", "loaded B", "unloading B"), a.calls);
    assertEquals(Arrays.asList("init", "shutdown"), b.calls);
    String text = log.toString();
    assertTrue(text, text.contains("A: unit calls, missing null"));
    // A logged failure includes the exception's class name and message.
    assertTrue(text, text.contains("A: failed") && text.contains("IllegalStateException: boom"));
  }

  @Test
  public void answersQueriesAndShutsDown() throws Exception
  {
    StatServerStandIn server = new StatServerStandIn("StatServer", "config-host", 2020);
    CountingExtension a = load(server, "A");
    StatServer current = StatServer.getCurrentServer();
    // The statistic is opened so that the opened-statistics counters below read 1.
    current.createStatistics("Count", new StatObject(StatObjectRegistry.OBJECT_AGENT, "agent1", "Tenant"),
        new ChangesBasedReporting(0, new GrowingWindow()), null);

    assertSame(server, current);
    assertEquals(Arrays.asList("A"), Collections.list(current.getExtensions()));
    assertSame(a, current.findExtension("A"));
    assertNull(current.findExtension("Z"));
    assertEquals(StatServerStandIn.VERSION, current.getVersion());
    assertTrue(current.getMemoryUsage() > 0);
    assertTrue(current.getCPUUsage() <= 1.0);
    // A statistic created through the server's API counts both as opened in total and as opened by
    // a client.
    assertEquals(1, current.getTotalOpenedStatistics());
    assertEquals(1, current.getClientOpenedStatistics());
    assertEquals(0, current.getClientCount());
    assertEquals("config-host", current.getConfigServerHost());
    assertEquals(2020, current.getConfigServerPort());

    // requestShutdown unloads the extension, and shutdown is the last hook it records.
    current.requestShutdown(a);
    assertFalse(current.getExtensions().hasMoreElements());
    assertEquals("shutdown", a.calls.get(a.calls.size() - 1));
  }
}
