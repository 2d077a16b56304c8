package com.daldario.statserver.statistics;

import java.util.Hashtable;

/**
 * <code>StatType</code> represents a type of statistics that Stat Calculator supports,
 * supported object types, and so on.
 * <p/>
 * The class has an abstract method, <code>validateSpecificParams</code>, which a
 * user extension implements to check the specific parameters of a statistic.
 * 
 * @see StatObject
 * @see ReportingSettings
 * @see StatCalculator
 * @see Statistics
 */

public abstract class StatType
{
	/** Unknown aggregation type. */
	public static final int AGGREGATION_UNKNOWN = 0;

	/** Sum aggregation type. */
	public static final int AGGREGATION_SUM = 1;

	/** Minimum aggregation type. */
	public static final int AGGREGATION_MIN = 2;

	/** Maximum aggregation type. */
	public static final int AGGREGATION_MAX = 3;

	/** Average aggregation type. */
	public static final int AGGREGATION_AVG_OF_CURRENT = 4;

	/** Double value type. */
	public static final int VALUETYPE_DOUBLE = 0;
	
	/** String value type. */
	public static final int VALUETYPE_STRING = 1;
	
	/** KV list value type. */
	public static final int VALUETYPE_KVLIST = 2;
	
	/**
	 * 0 equals VALUETYPE_DOUBLE, so a type built with only a name reports double values.
	 */
	private int value_type = 0; 
	
	private String name = null;

	private StatType() {}

	/**
	 * Creates a <code>StatType</code> instance for supported statistics.
	 * 
	 * @param name statistic name.
	 */
	public StatType( String name)
	{
		this.name = name;
	}
	
	/**
	 * Creates a <code>StatType</code> instance for supported statistics.
	 * 
	 * @param name statistic name.
	 * @param value_type type of value returned by statistics.
	 */
	public StatType( String name, int value_type)
	{
		this.name = name;
		// Not checked against the VALUETYPE constants; any int is kept.
		this.value_type = value_type;
	}
	
	/**
	 * Lets a subclass change the value type after construction, for example when it uses the
	 * name-only constructor.
	 */
	protected void setValueType(int value_type)
	{
	    this.value_type = value_type;
	}
	
	public abstract StatCalculator getParent();
	
	/**
	 * Returns statistic name.
	 */
	public final String getName()
	{
		return name;
	}

	/**
	 * Checks whether the specific parameters provided for creating a statistic of
	 * this type are sufficient.
	 * 
	 * @param specificParams <code>Hashtable</code> that contains parameters specified at creation.
	 * @throws IllegalArgumentException
	 *             If parameters are insufficient for this statistic.
	 */
	public abstract void validateSpecificParams(
			Hashtable specificParams) throws IllegalArgumentException;

	/**
	 * Indicates whether the statistic is historical.
	 */
	public boolean isHistorical()
	{
		// Defaults are permissive, so every interval type and notification mode is accepted unless
		// a subclass overrides the checks.
		return true;
	}

	/**
	 * Indicates whether the statistic is time sensitive.
	 */
	public boolean isTimeSensitive()
	{
		return false;
	}

	/**
	 * Indicates whether the given aggregation interval type is valid for this statistic.
	 * 
	 * @param intervalType
	 *            Aggregation interval type.
	 * @see AggregationInterval
	 */
	public boolean isIntervalTypeValid(int intervalType)
	{
		return true;
	}

	/**
	 * Indicates whether the given notification mode is valid for this statistic.
	 * 
	 * @param notificationMode
	 *            Notification mode: <code>ReportingSettings.NOTIFICATION_CHANGES_BASED</code>,
	 *            <code>ReportingSettings.NOTIFICATION_TIME_BASED</code>,
	 *            <code>ReportingSettings.NOTIFICATION_RESET_BASED</code>, or
	 *            <code>ReportingSettings.NOTIFICATION_NO_NOTIFICATION</code>.
	 * 
	 * @see ReportingSettings
	 */
	public boolean isNotificationModeValid(int notificationMode)
	{
		return true;
	}

	/**
	 * Returns a list of the <code>StatObject</code> types supported by this
	 * <code>StatType</code>.
	 */
	public abstract int[] getSupportedObjectTypes();

	/**
	 * Returns an implementation-dependent description of the current
	 * <code>StatType</code>; an empty string by default.
	 */
	public String getDescription()
	{
		return "";
	}
	/**
	 * Returns the type of statistic aggregation calculation;
	 * <code>StatType.AGGREGATION_UNKNOWN</code> by default.
	 * 
	 * @see StatType
	 */
	public int getAggregationType()
	{
		// Subclasses that do not override this report AGGREGATION_UNKNOWN (0).
		return StatType.AGGREGATION_UNKNOWN;
	}
	
	public int getValueType()
	{
	    return value_type;
	}
}
