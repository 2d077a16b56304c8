package com.daldario.statserver.statistics;

/**
 * Class used to specify that no notifications are generated for statistics;
 * values are obtained on demand.
 * 
 * @see ReportingSettings
 * @see StatCalculator
 * @see Statistics
 */
public final class OnDemandReporting extends ReportingSettings
{
    /**
     * Creates an instance of OnDemandReporting class.
     * 
     * @param interval
     *            Variant of the <code>AggregationInterval</code>.
     * @throws Exception
     *             If <code>interval</code> is <code>null</code>.
     */
    public OnDemandReporting(AggregationInterval interval) throws Exception
    {
        super(ReportingSettings.NOTIFICATION_NO_NOTIFICATION, 
                0.00, interval);
    }
    
    /**
     * Both the percentage and the frequency are ignored; the threshold is always 0.00.
     */
    OnDemandReporting(double insensitivity_percentage, AggregationInterval interval, 
            int frequency) throws Exception
    {
        super(ReportingSettings.NOTIFICATION_NO_NOTIFICATION, 
                0.00, interval);
    }
    
    /**
     * Always 0 because on-demand settings never produce timed notifications.
     */
    int getNotificationFrequency(){
        return 0;
    }
}
