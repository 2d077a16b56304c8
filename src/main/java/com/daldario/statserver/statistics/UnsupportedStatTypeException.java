package com.daldario.statserver.statistics;

/**
 * Thrown by methods of <code>StatCalculator</code> class when Stat Server requests
 * an unimplemented statistic.
 * 
 * @see com.daldario.statserver.statistics.StatCalculator
 * 
 */
public class UnsupportedStatTypeException extends Exception
{
	/**
	 * Creates a new instance of <code>UnsupportedStatTypeException</code> object
	 * with an error message.
	 * 
	 * @param msg
	 *            Detailed message describing the error.
	 */
	public UnsupportedStatTypeException(String msg) {
		// Keeps only the message; no cause is attached.
		super(msg);
	}
}
