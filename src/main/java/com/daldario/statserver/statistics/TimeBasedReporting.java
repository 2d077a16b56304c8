package com.daldario.statserver.statistics;

/**
 * Class used to define reporting parameters for statistics.
 * 
 * @see ReportingSettings
 * @see StatCalculator
 * @see Statistics
 */
public final class TimeBasedReporting extends ReportingSettings
{
	private int notification_frequency = -1;

	private TimeBasedReporting() {}

	/**
	 * Creates an instance of TimeBasedReporting object.
	 * 
	 * @param insensitivity_percentage
	 *            Threshold below which no notifications will be generated.
	 * @param interval
	 *            Variant of the <code>AggregationInterval</code>.
	 * @param notification_frequency
	 *            Frequency at which notifications will be generated.
	 * @throws Exception
	 *             If <code>interval</code> is <code>null</code> or
	 *             <code>notification_frequency</code> is less than or equal to 0.
	 */
	public TimeBasedReporting(double insensitivity_percentage, AggregationInterval interval,
			int notification_frequency)
	throws Exception
	{
		super(ReportingSettings.NOTIFICATION_TIME_BASED, insensitivity_percentage, interval);
		// The parent constructor runs first and checks the interval, so a null interval is
		// reported before a bad frequency. For example, 0 is refused and 1 is accepted.
		if (notification_frequency <= 0)
			throw new Exception("Invalid notification frequency");
		this.notification_frequency = notification_frequency;
	}

	/**
	 * Gets a notification frequency.
	 */
	public int getNotificationFrequency()
	{
		return notification_frequency;
	}
}
