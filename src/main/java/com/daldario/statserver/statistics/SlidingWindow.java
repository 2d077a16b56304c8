package com.daldario.statserver.statistics;

/**
 * Derived class of <code>AggregationInterval</code> that defines a sliding window
 * interval.
 * 
 * @see AggregationInterval
 */
public final class SlidingWindow extends AggregationInterval
{
	private int interval_length = -1;
	private int sample_length = -1;

	/**
	 * Creates an instance of SlidingWindow object.
	 * 
	 * @param interval_length
	 *            The length of the interval, in measuring units of the reported
	 *            statistic. For example, if an statistic is reported in seconds, then the
	 *            value <b>1200</b> means <b>20</b> minutes.
	 * @param sample_length
	 *            The length of each sub-interval, in the measuring units of the reported
	 *            statistic. For example, if a statistic is reported in seconds, then the
	 *            value <b>1</b> means <b>one (1)</b> second.
	 */
	public SlidingWindow(int interval_length, int sample_length)
	{
		super(AggregationInterval.SLIDING_WINDOW);
		// Neither length is checked. Zero, negative, or a sample longer than the interval are all
		// stored as given. For example, 1200 and 60 give 20 sub-intervals.
		this.interval_length = interval_length;
		this.sample_length = sample_length;
	}

	/**
	 * Returns the length of the interval, in measuring units of the reported statistic.
	 */
	public int getIntervalLength()
	{
		return interval_length;
	}

	/**
	 * Returns the length of each sub-interval, in measuring units of the reported
	 * statistic.
	 */
	public int getSampleLength()
	{
		return sample_length;
	}
}
