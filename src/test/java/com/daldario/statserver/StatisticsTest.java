/*
 * Tests statistics built by CountingExtension's "Count" type and by the server's own core type
 * "TotalCalls", all opened through the current server for one agent. Each test starts a server
 * that offers TotalCalls and loads the extension as "Counting". The shared listener appends every
 * reported value to heard, a synchronized Vector because the time-based test reads it while
 * waiting for a report. Value changes come through Count's helpers, and sampling, reset, close and
 * requestValue go through the server object.
 */
package com.daldario.statserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.daldario.statserver.CountingExtension.Count;
import com.daldario.statserver.statistics.ChangesBasedReporting;
import com.daldario.statserver.statistics.GrowingWindow;
import com.daldario.statserver.statistics.ReportingSettings;
import com.daldario.statserver.statistics.ResetBasedReporting;
import com.daldario.statserver.statistics.SlidingSelection;
import com.daldario.statserver.statistics.SlidingWindow;
import com.daldario.statserver.statistics.StatObject;
import com.daldario.statserver.statistics.StatType;
import com.daldario.statserver.statistics.Statistics;
import com.daldario.statserver.statistics.StatisticsListener;
import com.daldario.statserver.statistics.TimeBasedReporting;
import com.daldario.statserver.statistics.UnsupportedStatTypeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import standin.StatServerStandIn;

/**
 * Jobs 4 to 8: custom statistics served by an extension, their listeners, samples and closing, and
 * the server's core statistics.
 */
public class StatisticsTest
{
  private static final StatObject AGENT = new StatObject(StatObjectRegistry.OBJECT_AGENT, "agent1", "Tenant");

  private StatServerStandIn server;
  private CountingExtension extension;
  private final List<Object> heard = new Vector<Object>();
  private final StatisticsListener listener = (statistics, value) -> heard.add(value);

  @Before
  public void startServer() throws Exception
  {
    // The extra argument names the core stat type that the server offers itself.
    server = new StatServerStandIn("StatServer", "localhost", 2020, "TotalCalls");
    extension = ExtensionHostTest.load(server, "Counting");
  }

  private Statistics open(String type, ReportingSettings rs) throws Exception
  {
    return StatServer.getCurrentServer().createStatistics(type, AGENT, rs, null);
  }

  private Count count(ReportingSettings rs) throws Exception
  {
    return (Count) open("Count", rs);
  }

  @Test
  public void servesCustomStatistics() throws Exception
  {
    List<String> names = new ArrayList<String>();
    for (Object type : Collections.list(server.getSupportedStatTypes()))
      names.add(((StatType) type).getName());
    Count count = count(new ChangesBasedReporting(0, new GrowingWindow()));

    // The server's core types are listed first, then the extension's.
    assertEquals(Arrays.asList("TotalCalls", "Count"), names);
    assertSame(extension.count, server.findStatType("Count"));
    assertSame(extension.count, count.getStatType());
    assertSame(AGENT, count.getObject());
  }

  @Test
  public void refusesUnknownOrConflictingTypes() throws Exception
  {
    StatObject place = new StatObject(StatObjectRegistry.OBJECT_PLACE, "place1", "Tenant");
    ReportingSettings changes = new ChangesBasedReporting(0, new GrowingWindow());
    // Refused in turn: an unknown type, an object that is not an agent, a sliding window and
    // reset-based notification.
    assertUnsupported("Sum", AGENT, changes);
    assertUnsupported("Count", place, changes);
    assertUnsupported("Count", AGENT, new ChangesBasedReporting(0, new SlidingWindow(60, 10)));
    assertUnsupported("Count", AGENT, new ResetBasedReporting(0, new GrowingWindow()));
    Hashtable<String, String> bad = new Hashtable<String, String>();
    bad.put("bad", "yes");
    try
    {
      // A "bad" parameter fails in validateSpecificParams with IllegalArgumentException, not
      // UnsupportedStatTypeException.
      server.createStatistics("Count", AGENT, changes, bad);
      fail("bad parameters accepted");
    }
    catch (IllegalArgumentException expected)
    {
    }
    try
    {
      // The Statistics constructor rejects null settings itself, with the message checked below.
      new Count(null, extension.count, null, null);
      fail("null settings accepted");
    }
    catch (IllegalArgumentException expected)
    {
      assertEquals("Invalid parameters: ReportingSettings are null", expected.getMessage());
    }
  }

  private void assertUnsupported(String type, StatObject obj, ReportingSettings rs) throws Exception
  {
    try
    {
      server.createStatistics(type, obj, rs, null);
      fail(type + " accepted");
    }
    catch (UnsupportedStatTypeException expected)
    {
    }
  }

  @Test
  public void reportsChangesOutsideInsensitivityToListeners() throws Exception
  {
    // With insensitivity 10 the totals run 100, 105, 155. 100 is 100 away from 0 and is reported.
    // 105 is only 5 from the last report and is skipped. 155 is 55 away and is reported. The final
    // 255 comes after removeListener and is not heard.
    Count count = count(new ChangesBasedReporting(10, new GrowingWindow()));
    count.addListener(listener);
    count.add(100);
    count.add(5);
    count.add(50);
    count.removeListener(listener);
    count.add(100);

    assertEquals(Arrays.<Object>asList(100.0, 155.0), heard);
  }

  @Test
  public void pollsTimeBasedAndAnswersOnDemand() throws Exception
  {
    Count count = count(new TimeBasedReporting(0, new GrowingWindow(), 1));
    count.addListener(listener);
    count.add(7);
    // Under time-based reporting onChange reports nothing; only the periodic poll does.
    assertTrue("onChange reported under time-based reporting", heard.isEmpty());
    // The test waits at most 30 rounds of 100 ms for the first report.
    for (int waited = 0; waited < 30 && heard.isEmpty(); waited++)
      Thread.sleep(100);

    assertEquals(7.0, heard.get(0));
    // requestValue answers with getValue's current total.
    assertEquals(7.0, server.requestValue(count));
  }

  @Test
  public void refusesStatisticsNotOpen() throws Exception
  {
    Count count = count(new ChangesBasedReporting(0, new GrowingWindow()));
    // After close, onChange, onNewSample and addListener each throw InvalidReferenceException.
    server.close(count);
    try
    {
      count.add(1);
      fail("onChange on a closed statistic");
    }
    catch (InvalidReferenceException expected)
    {
    }
    try
    {
      count.sample(1);
      fail("onNewSample on a closed statistic");
    }
    catch (InvalidReferenceException expected)
    {
    }
    try
    {
      count.addListener(listener);
      fail("addListener on a closed statistic");
    }
    catch (InvalidReferenceException expected)
    {
    }
  }

  @Test
  public void collectsSamplesInTheWindowUntilReset() throws Exception
  {
    // A selection of 2 keeps the two latest samples. After 1.0, 2.0 and then 5.0 from
    // server.sample (takeSample returns the total), the window holds 2.0 and 5.0.
    Count count = count(new ChangesBasedReporting(0, new SlidingSelection(2)));
    count.add(5);
    count.sample(1.0);
    count.sample(2.0);
    server.sample(count);
    assertArrayEquals(new Object[] {2.0, 5.0}, count.samples());

    // A reset empties the samples and calls reset, which zeroes total.
    server.reset(count);
    assertEquals(0, count.samples().length);
    assertEquals(0.0, count.total, 0);
  }

  @Test
  public void closeRunsOnCloseAndForgetsTheStatistic() throws Exception
  {
    Count count = count(new ChangesBasedReporting(0, new GrowingWindow()));
    server.close(count);

    assertTrue(count.closed);
    // Closing runs onClose and takes the statistic out of the opened count.
    assertEquals(0, server.getTotalOpenedStatistics());
  }

  @Test
  public void coreStatisticsHearTheServersValues() throws Exception
  {
    Statistics total = open("TotalCalls", new ChangesBasedReporting(0, new GrowingWindow()));
    total.addListener(listener);
    // A core statistic gets its values from the server itself, and its type's parent is the
    // server.
    server.changed(total, 3.0);
    server.close(total);

    assertSame(server, total.getStatType().getParent());
    assertEquals(Collections.<Object>singletonList(3.0), heard);
    assertEquals(0, server.getTotalOpenedStatistics());
  }
}
