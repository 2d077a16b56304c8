package com.daldario.statserver.statistics;

/**
 * Derived class of <code>AggregationInterval</code> that defines a stat that aggregates a
 * specific number of samples.
 * 
 * @see AggregationInterval
 */
public final class SlidingSelection extends AggregationInterval
{
	private int samples_count = -1;

	/**
	 * Creates an instance of SlidingSelection object.
	 * 
	 * @param samples_count
	 *            The number of samples to aggregate.
	 * @throws Exception
	 *             If the number of samples is less than or equal to 0.
	 */
	public SlidingSelection(int samples_count)
	throws Exception
	{
		super(AggregationInterval.SLIDING_SELECTION);

		// The parent constructor runs first, then zero or negative counts are refused, so a built
		// instance always holds at least 1.
		if (samples_count <= 0)
			throw new Exception("Invalid samples count parameter.");

		this.samples_count = samples_count;
	}

	/**
	 * Returns the number of samples to aggregate.
	 */
	public int getSamplesCount()
	{
		return samples_count;
	}
}
