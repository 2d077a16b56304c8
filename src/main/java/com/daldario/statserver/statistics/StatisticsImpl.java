/*
 * A no-op Statistics subclass that is flagged as core: its value and sample methods return null,
 * and reset and close do nothing.
 */
package com.daldario.statserver.statistics;

import java.util.Hashtable;

/**
 * Extends Statistics class to represent core statistics.
 * 
 * @see Statistics
 * 
 */
class StatisticsImpl extends Statistics
{

	@Override
	protected Object getValue() {
		return null;
	}

	@Override
	protected Object takeSample() {
		return null;
	}

	@Override
	protected void reset() {
	}

	@Override
	protected void onClose() {
	}

	protected StatisticsImpl(StatObject so, StatType st, ReportingSettings rs,	Hashtable specificParams) {
		// The true flag marks this statistic as core, so Close skips statisticsCloseConfirmed, and
		// listener and change calls pass the core flag along.
		super(so, st, rs, specificParams, true);
	}
}
