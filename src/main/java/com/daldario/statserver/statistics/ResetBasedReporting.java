package com.daldario.statserver.statistics;

/**
 * Class used to define reporting parameters for statistics.
 * 
 * @see ReportingSettings
 * @see StatCalculator
 * @see Statistics
 */
public final class ResetBasedReporting extends ReportingSettings
{
	/**
	 * Package-visible and mutable, unlike the private field in the sibling classes.
	 */
	int notification_frequency = -1;

	private ResetBasedReporting() {}

	/**
	 * Creates an instance of ResetBasedReporting object.
	 * 
	 * @param insensitivity_percentage
	 *            Threshold below which no notifications will be generated.
	 * @param interval
	 *            Variant of the <code>AggregationInterval</code> specifying how STAT_SERVER
	 *            should aggregate the statistics.
	 * @throws Exception
	 *             If <code>interval</code> is <code>null</code>.
	 */
	public ResetBasedReporting(double insensitivity_percentage, AggregationInterval interval)
	throws Exception
	{
		super(ReportingSettings.NOTIFICATION_RESET_BASED, insensitivity_percentage, interval);
		// 0 means no frequency was given, the same as ChangesBasedReporting.
		notification_frequency = 0;
	}

	ResetBasedReporting(double insensitivity_percentage, AggregationInterval interval, int frequency)
	throws Exception
	{
		super(ReportingSettings.NOTIFICATION_RESET_BASED, insensitivity_percentage, interval);
		notification_frequency = frequency;
	}

	int getNotificationFrequency()
	{
		return notification_frequency;
	}
}
