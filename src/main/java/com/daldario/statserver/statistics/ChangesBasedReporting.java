package com.daldario.statserver.statistics;

/**
 * Class used to define reporting parameters for statistics.
 * 
 * @see ReportingSettings
 * @see StatCalculator
 * @see Statistics
 */
public final class ChangesBasedReporting extends ReportingSettings
{
	/**
	 * Set to 0 by the public constructor, so 0 stands for no frequency given.
	 */
	private int notification_frequency = -1;

	private ChangesBasedReporting() {}

	/**
	 * Creates an instance of ChangesBasedReporting object.
	 * 
	 * @param insensitivity_percentage
	 *            Threshold below which no notifications will be generated.
	 * @param interval
	 *            Variant of the <code>AggregationInterval</code>.
	 * @throws Exception
	 *             If <code>interval</code> is <code>null</code>.
	 */
	public ChangesBasedReporting(double insensitivity_percentage, AggregationInterval interval)
	throws Exception
	{
		super(ReportingSettings.NOTIFICATION_CHANGES_BASED, insensitivity_percentage, interval);
		notification_frequency = 0;
	}
	
	/**
	 * Package-private variant that carries a frequency; the public constructor always stores 0.
	 */
	ChangesBasedReporting(double insensitivity_percentage, AggregationInterval interval, int frequency)
	throws Exception
	{
		super(ReportingSettings.NOTIFICATION_CHANGES_BASED, insensitivity_percentage, interval);
		notification_frequency = frequency;
	}

	int getNotificationFrequency()
	{
		return notification_frequency;
	}
}
