package com.daldario.statserver.statistics;

/**
 * Interface for clients of statistics. You add a listener to a <code>Statistics</code>
 * object in order to receive statistics notifications.
 * 
 * @see ReportingSettings
 * @see Statistics
 * @see StatCalculator
 * 
 */
public interface StatisticsListener
{
	/**
	 * This method is invoked by Stat Server when a value of the
	 * <code>Statistics</code> object that the listener is added to is calculated.
	 * 
	 * @param statistics Instance of the <code>Statistics</code> object.
	 * @param value <code>Object</code> representing a new value of the statistic.
	 */
	void onStatisticsCalculated(Statistics statistics, Object value)
	throws Exception;
}
