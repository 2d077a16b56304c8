/*
 * Tests building stat objects and each kind of reporting settings, checking their notification
 * mode and aggregation interval and the messages given when an argument is refused. assertRefused
 * runs a constructor through the Settings interface and compares the thrown message exactly.
 */
package com.daldario.statserver.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import Daldario.ComLib.TKV.TKVList;

import com.daldario.statserver.StatObjectRegistry;

import org.junit.Test;

/**
 * Job 1: describing what to measure.
 */
public class ReportingSettingsTest
{
	@Test
	public void describesObjectReportingAndInterval() throws Exception
	{
		TKVList props = new TKVList();
		props.addString(StatObject.STATOBJ_PROP_DBID, "101");
		StatObject agent = new StatObject(StatObjectRegistry.OBJECT_AGENT, "agent1", "Tenant", props);
		assertEquals(StatObjectRegistry.OBJECT_AGENT, agent.getType());
		assertEquals("101", agent.getProperties().getString(StatObject.STATOBJ_PROP_DBID));

		// A GrowingWindow built with no argument has the time profile "Default".
		ReportingSettings changes = new ChangesBasedReporting(5.0, new GrowingWindow());
		assertEquals(ReportingSettings.NOTIFICATION_CHANGES_BASED, changes.getNotificationMode());
		assertEquals(AggregationInterval.GROWING_WINDOW, changes.getAggregationInterval().getType());
		assertEquals("Default", ((GrowingWindow) changes.getAggregationInterval()).getTimeProfile());

		// Time-based reporting keeps its notification frequency, here 10, and its interval reports
		// the SLIDING_WINDOW type.
		TimeBasedReporting time = new TimeBasedReporting(0, new SlidingWindow(1200, 60), 10);
		assertEquals(ReportingSettings.NOTIFICATION_TIME_BASED, time.getNotificationMode());
		assertEquals(10, time.getNotificationFrequency());
		assertEquals(AggregationInterval.SLIDING_WINDOW, time.getAggregationInterval().getType());

		ReportingSettings reset = new ResetBasedReporting(1.0, new SlidingSelection(3));
		assertEquals(ReportingSettings.NOTIFICATION_RESET_BASED, reset.getNotificationMode());
		assertEquals(3, ((SlidingSelection) reset.getAggregationInterval()).getSamplesCount());

		// On-demand reporting reports the NOTIFICATION_NO_NOTIFICATION mode.
		assertEquals(ReportingSettings.NOTIFICATION_NO_NOTIFICATION,
				new OnDemandReporting(new GrowingWindow("Shift")).getNotificationMode());
	}

	@Test
	public void refusesMissingIntervalBadFrequencyAndEmptySelection()
	{
		assertRefused("Aggregation interval is not specified.", () -> new ChangesBasedReporting(0, null));
		assertRefused("Aggregation interval is not specified.", () -> new OnDemandReporting(null));
		// A notification frequency of 0 and a selection of 0 samples are both refused.
		assertRefused("Invalid notification frequency", () -> new TimeBasedReporting(0, new GrowingWindow(), 0));
		assertRefused("Invalid samples count parameter.", () -> new SlidingSelection(0));
	}

	/**
	 * Unlike Supplier, this interface lets the lambdas throw checked exceptions.
	 */
	private interface Settings
	{
		Object make() throws Exception;
	}

	private static void assertRefused(String message, Settings settings)
	{
		try
		{
			settings.make();
			fail("accepted: " + message);
		}
		catch (Exception expected)
		{
			// Any exception type passes if its message matches. fail throws AssertionError, which
			// is not an Exception, so this catch does not swallow it.
			assertEquals(message, expected.getMessage());
		}
	}
}
