package com.daldario.statserver.statistics;

/**
 * Abstract base class for all classes which represent aggregation intervals.
 * 
 * @see GrowingWindow
 * @see SlidingSelection
 * @see SlidingWindow
 */
public abstract class AggregationInterval
{
	/**
	 * Stays -1 only if no subclass constructor sets it; the package constructor always replaces
	 * it.
	 */
	private int type_ = -1; 

	private AggregationInterval() {}

	/**
	 * Package-private, so only classes in this package can define interval kinds.
	 */
	AggregationInterval(int type)
	{
		type_ = type;
	}

	/** Type for <code>GROWING_WINDOW</code> aggregation. */
	public static final int GROWING_WINDOW = 0;

	/** Type for <code>SLIDING_WINDOW</code> aggregation. */
	public static final int SLIDING_WINDOW = 2;

	/** Type for <code>SLIDING_SELECTION</code> aggregation. */
	public static final int SLIDING_SELECTION = 3;

	/** Returns type of this aggregation interval. */
	public int getType()
	{
		return type_;
	}
}
