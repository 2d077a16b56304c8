package com.daldario.statserver.statistics;

/**
 * Abstract base class for all classes containing parameters that define how the system
 * reports statistics.
 * 
 * @see ChangesBasedReporting
 * @see OnDemandReporting
 * @see ResetBasedReporting
 * @see TimeBasedReporting
 * @see AggregationInterval
 */
public abstract class ReportingSettings
{
	/** Type for <code>NOTIFICATION_CHANGES_BASED</code> reporting. */
	public static final int NOTIFICATION_CHANGES_BASED = 0;

	/** Type for <code>NOTIFICATION_TIME_BASED</code> reporting. */
	public static final int NOTIFICATION_TIME_BASED = 1;

	/** Type for <code>NOTIFICATION_NO_NOTIFICATION</code> reporting. */
	public static final int NOTIFICATION_NO_NOTIFICATION = 2;
	
	/** Type for <code>NOTIFICATION_RESET_BASED</code> reporting. */
	public static final int NOTIFICATION_RESET_BASED = 3;


	private int notification_mode = -1;
	private double insensitivity_percentage = -1.0;
	private AggregationInterval interval = null;

	/**
	 * Leaves mode -1, percentage -1.0 and interval null; only subclass private constructors use
	 * it.
	 */
	ReportingSettings()
	{}

	/**
	 * Creates an instance of ReportingSettings object.
	 * 
	 * @param mode
	 *            Reporting Mode <code>NOTIFICATION_CHANGES_BASED</code>,
	 *            <code>NOTIFICATION_TIME_BASED</code>,
	 *            <code>NOTIFICATION_RESET_BASED</code> Or
	 *            <code>NOTIFICATION_NO_NOTIFICATION</code>.
	 * @param insensitivity_percentage
	 *            Threshold below which no notifications will be generated.
	 * @param interval
	 *            Variant of <code>AggregationInterval</code> specifying how STAT_SERVER
	 *            should aggregate the statistics.
	 * @throws Exception
	 *             If <code>interval</code> is <code>null</code>.
	 * @see AggregationInterval
	 */
	ReportingSettings(int mode, double insensitivity_percentage, AggregationInterval interval)
	throws Exception
	{
		// Null is refused before any field is set, so a built instance always has an interval.
		if (null == interval)
			throw new Exception("Aggregation interval is not specified.");

		this.interval = interval;
		// The mode is stored as given without a range check; subclasses pass one of the four
		// NOTIFICATION constants.
		this.notification_mode = mode;
		// Stored unchecked, so negative or very large percentages are kept as given.
		this.insensitivity_percentage = insensitivity_percentage;
	}

	/**
	 * Gets Reporting Mode. Possible values include:
	 * <code>NOTIFICATION_CHANGES_BASED</code>, <code>NOTIFICATION_TIME_BASED</code>,
	 * <code>NOTIFICATION_RESET_BASED</code> And
	 * <code>NOTIFICATION_NO_NOTIFICATION</code>.
	 */
	public int getNotificationMode()
	{
		return notification_mode;
	}

	/**
	 * Gets Insensitivity percentage.
	 */
	public double getInsensitivityPercentage()
	{
		return insensitivity_percentage;
	}

	/**
	 * Gets Aggregation interval.
	 * 
	 * @see AggregationInterval
	 */
	public AggregationInterval getAggregationInterval()
	{
		return interval;
	}
}
