package com.daldario.statserver.statistics;

import com.daldario.statserver.InvalidReferenceException;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Interface through which the Stat Server and Stat Calculator indirectly interact.
 * It gives Stat Calculators a way to specify the statistics they support, and
 * provides an access point for Stat Server to create and activate the specified
 * statistics.
 * 
 * @see Statistics
 * 
 */
public interface StatCalculator
{
	/**
	 * Returns the Stat types supported by this StatCalculator as a list of
	 * <code>StatType</code>.
	 */
	public Enumeration getSupportedStatTypes()
	throws InvalidReferenceException;

	/**
	 * Returns the <code>StatType</code> associated with a specific statistic
	 * identified by name.
	 * 
	 * @param statName
	 *            Name of the statistic whose <code>StatType</code> is to be returned.
	 * @return <code>StatType</code> associated with a specific statistic.
	 */
	public StatType findStatType( String statName)
	throws InvalidReferenceException;

	/**
	 * Creates an instance of the <code>Statistics</code> object for the specified
	 * <code>StatObject,StatType</code> pair.
	 * 
	 * @param statName Name of the statistic for which to create the object.
	 * @param obj <code>StatObject</code> for which to create the object.
	 * @param reportingSettings Reporting parameters for the object.
	 * @param specificParams Custom parameters.
	 * @return Instance of the <code>Statistics</code> object for the specified
	 *         <code>StatObject,StatType</code> pair.
	 * @throws IllegalArgumentException
	 *             If there are insufficient or invalid parameters passed to the
	 *             method.
	 * @throws UnsupportedStatTypeException
	 *             If the <code>StatType</code> is not supported by StatCalculator or
	 *             is in conflict with the <code>ReportingSettings</code> specified
	 *             in the <code>reportingSettings</code> parameter.
	 */
	public Statistics createStatistics( String statName,
			StatObject obj,
			ReportingSettings reportingSettings,
			Hashtable specificParams)
	throws IllegalArgumentException, UnsupportedStatTypeException, InvalidReferenceException;

}
