package com.daldario.statserver.statistics;

/**
 * Derived class of <code>AggregationInterval</code> that defines a growing window
 * interval.
 * 
 * @see AggregationInterval
 * 
 */
public final class GrowingWindow extends AggregationInterval
{
	/**
	 * Kept when the no-argument constructor is used. The other constructors and the setter can
	 * replace it with any value, null included.
	 */
	private String time_profile = "Default";

	/**
	 * Creates a new <code>GrowingWindow</code> instance.
	 * 
	 * @param timeProfile
	 *            Time profile to be used to evaluate the value.
	 */
	public GrowingWindow(String timeProfile)
	{
		super(AggregationInterval.GROWING_WINDOW);
		time_profile = timeProfile;
	}

	/**
	 * Create a new GrowingWindow instance. The integer argument is ignored.
	 */
	public GrowingWindow(int statType, String timeProfile)
	{
		super(AggregationInterval.GROWING_WINDOW);
		time_profile = timeProfile;
	}

	/**
	 * Create a new instance of GrowingWindow with the "Default" time profile.
	 */
	public GrowingWindow()
	{
		super(AggregationInterval.GROWING_WINDOW);
	}

	/**
	 * Sets time profile.
	 * 
	 * @param timeProfile
	 *            Time profile to be used in aggregation.
	 */
	public void setTimeProfile(String timeProfile)
	{
		time_profile = timeProfile;
	}

	/**
	 * Returns time profile used for aggregation.
	 */
	public String getTimeProfile()
	{
		return time_profile;
	}
}
