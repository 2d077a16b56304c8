package com.daldario.statserver.statistics;

import com.daldario.statserver.InvalidReferenceException;
import com.daldario.statserver.UnboundThreadException;

import java.util.Hashtable;

/**
 * An abstract class that defines statistics. Stat Calculators work with this class to
 * provide values for specific statistics on demand from Stat Server. Stat Server
 * manipulates statistics only through this class.
 * 
 * @see StatType
 * @see StatObject
 * @see ReportingSettings
 * @see StatCalculator
 * @see StatisticsListener
 */
public abstract class Statistics
{
	/**
	 * Stays 0 until set outside Java code; onNewSample and onChange refuse to run while it is 0.
	 */
	private long native_ref = 0;
	
	/**
	 * True only for the package constructor used by StatisticsImpl; the protected constructor
	 * always sets false.
	 */
	private boolean is_core_stat = false;

	private StatObject so = null;
	private StatType st = null;
	private ReportingSettings rs = null;
	private Hashtable params = null;

	private native void statisticsCreated(boolean core_stat);

	private native void statisticsListenerAdded(StatisticsListener listener,
			long native_ref, boolean core_stat, ThreadGroup user_tg) ;

	private native void statisticsListenerRemoved(StatisticsListener listener,
			long native_ref, boolean core, ThreadGroup user_tg );

	private native void statisticsChanged(long native_ref, boolean core, Object value,
			ThreadGroup user_tg );
	private native void onNewSampleInt(long native_ref, Object value, ThreadGroup user_tg );

	private native void statisticsCloseConfirmed(long native_ref);

	/**
	 * Adds a listener to this statistics object.
	 * 
	 * @param listener
	 *            <code>StatisticsListener</code> instance corresponding to the listener to
	 *            be added.
	 */
	public final void addListener(StatisticsListener listener)
	throws InvalidReferenceException, UnboundThreadException
	{
		// Neither method checks native_ref, unlike onNewSample and onChange; the check is left to
		// the native call.
		statisticsListenerAdded( listener, native_ref, is_core_stat, Thread.currentThread().getThreadGroup());
	}

	/**
	 * Removes a listener from this statistics object.
	 * 
	 * @param listener
	 *            <code>StatisticsListener</code> instance corresponding to the
	 *            listener to be removed.
	 */
	public final void removeListener(StatisticsListener listener)
	throws InvalidReferenceException, UnboundThreadException
	{
		statisticsListenerRemoved( listener, native_ref, is_core_stat, Thread.currentThread().getThreadGroup());
	}

	/**
	 * This method is invoked by Stat Server when it needs a current statistic value. 
	 * The type of the value <code>Object</code> is dependent on the type of the 
	 * statistic specified by the <code>getStatType</code> method.
	 */
	protected abstract Object getValue();

	/**
	 * This method is invoked by Stat Server when it needs a new statistic sample value. 
	 * The type of the value <code>Object</code> is dependent on the type of the 
	 * statistic specified by the <code>getStatType</code> method.
	 */
	protected abstract Object takeSample();

	/**
	 * Method called to notify Stat Server about new Stat sample availability. After the
	 * event it is possible to retrieve an <code>Object</code> list of samples by a
	 * <code>getSamples</code> call.
	 * @throws InvalidReferenceException If this statistic has no native reference.
	 */
	protected final synchronized void onNewSample(Object value)
	throws InvalidReferenceException
	{
		// Checked under the object lock, so the reference and the native call are seen together by
		// one thread.
		if (0 == native_ref)
			throw new InvalidReferenceException("Invalid reference in method Statistics.onNewSample()");

		onNewSampleInt(native_ref, value, Thread.currentThread().getThreadGroup());
	}

	private native Object[] getSamplesInt(long native_ref)
	throws UnboundThreadException, InvalidReferenceException;

	/**
	 * Returns the samples collected for this statistic as an array of
	 * <code>Object</code>s.
	 */
	protected final Object[] getSamples()
	throws UnboundThreadException, InvalidReferenceException
	{
		return getSamplesInt( native_ref);
	}

	/**
	 * Method called to notify Stat Server about a new statistic value. The notification
	 * is only passed on when the reporting settings are changes-based.
	 * @throws InvalidReferenceException If this statistic has no native reference.
	 */
	protected final synchronized void onChange(Object value)
	throws InvalidReferenceException
	{
		if (0 == native_ref)
			throw new InvalidReferenceException("Invalid reference in method Statistics.onChange()");

		// In any other mode the value is dropped without error. getReportingSettings is never null
		// after the protected constructor.
		if (this.getReportingSettings().getNotificationMode() == ReportingSettings.NOTIFICATION_CHANGES_BASED)
		{
			statisticsChanged(native_ref, is_core_stat, value, Thread.currentThread().
                    getThreadGroup());
		}
	}

	/**
	 * This method is invoked to inform the Stat Calculator that the statistic is
	 * reset. All samples and statistics values previously provided for the statistic
	 * must be cleared.
	 */
	protected abstract void reset();

	/**
	 * Private and not called in Java code here. onClose always runs first; only non-core
	 * statistics then confirm the close natively.
	 */
	private final void Close()
	{
		onClose();
		if( !is_core_stat)
			statisticsCloseConfirmed( native_ref);
	}

	/**
	 * This method is invoked when the statistic has to be closed. An implementation
	 * of this method must clean up the resources used for this statistic.
	 */
	protected abstract void onClose();

	/**
	 * Returns an instance of the <code>StatObject</code> object being reported.
	 */
	public final StatObject getObject()
	{
		return so;
	}

	/**
	 * Returns an instance of the <code>StatType</code> associated with the
	 * <code>StatObject</code> object returned by the <code>getObject</code> method.
	 */
	public final StatType getStatType()
	{
		return st;
	}

	/**
	 * Returns an instance of the <code>ReportingSettings</code> object, supplied
	 * at the creation of the statistic.
	 */
	public final ReportingSettings getReportingSettings()
	{
		return rs;
	}

	/**
	 * Returns a <code>Hashtable</code> of parameters, supplied at the creation of the
	 * statistic, and specific to this statistic. Returns <code>null</code> if no
	 * parameters were supplied.
	 */
	public final Hashtable getSpecificParams()
	{
		return params;
	}

	private Statistics()
	{}

	Statistics( StatObject so, StatType st, ReportingSettings rs, Hashtable specificParams, boolean core_stat)
	{
		this.so = so;
		this.st = st;
		this.rs = rs;
		this.params = specificParams;
		this.is_core_stat = core_stat;

		// The native side is told of creation only after all fields are set.
		statisticsCreated( is_core_stat);
	}
	
	protected Statistics(StatObject obj, StatType stat_type, ReportingSettings rs,
		Hashtable specific_params)
    throws UnboundThreadException, IllegalArgumentException
	{
	    // Each later check overwrites the message, so with several nulls only the last one found
	    // is reported. For example, if both obj and rs are null, the message says
	    // "ReportingSettings are null".
	    String problem = "";
	    
		if (obj == null)
	        problem = "StatObject is null";
	    if (stat_type == null)
	        problem = "StatType is null";
	    if (rs == null)
	        problem = "ReportingSettings are null";
	    // Thrown before any field is set or statisticsCreated is called, so a rejected statistic
	    // is never registered. specific_params may be null.
	    if ((obj==null) || (stat_type==null) || (rs==null))
	        throw new IllegalArgumentException("Invalid parameters: " + problem);
	    this.so = obj;
		this.st = stat_type;
		this.rs = rs;
		this.params = specific_params;
		this.is_core_stat = false;
		statisticsCreated( is_core_stat);
	}
}
