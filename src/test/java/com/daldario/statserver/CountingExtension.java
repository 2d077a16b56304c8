/*
 * Provides the test extension: a single stat type, "Count", whose statistics keep a running total,
 * plus hooks that record each call the host makes. init, shutdown and the load and unload hooks
 * append to calls in the order the host calls them. getName reads the "name" option, so the same
 * class can be loaded several times under different names. The type's validity checks let the
 * server refuse non-agent objects, sliding windows, reset-based notification and a "bad" parameter
 * before any Count is built.
 */
package com.daldario.statserver;

import com.daldario.statserver.extensibility.Extension;
import com.daldario.statserver.statistics.AggregationInterval;
import com.daldario.statserver.statistics.ReportingSettings;
import com.daldario.statserver.statistics.StatCalculator;
import com.daldario.statserver.statistics.StatObject;
import com.daldario.statserver.statistics.StatType;
import com.daldario.statserver.statistics.Statistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * The tests' extension: named by its option "name", it offers the statistic type "Count" for agents,
 * refusing sliding windows, reset-based reporting and a specific parameter "bad".
 */
public class CountingExtension extends Extension implements StatCalculator
{
  /** The hooks the host called, in order. */
  public final List<String> calls = new ArrayList<String>();

  /** The one statistic type. */
  public final StatType count = new StatType("Count")
  {
    @Override
    public StatCalculator getParent()
    {
      return CountingExtension.this;
    }

    @Override
    public void validateSpecificParams(Hashtable specificParams)
    {
      // A null table passes. A table holding the key "bad" fails whatever its value.
      if (null != specificParams && specificParams.containsKey("bad"))
        throw new IllegalArgumentException("bad");
    }

    @Override
    public int[] getSupportedObjectTypes()
    {
      return new int[] {StatObjectRegistry.OBJECT_AGENT};
    }

    @Override
    public boolean isIntervalTypeValid(int intervalType)
    {
      // Only sliding windows are refused; growing windows and sliding selections pass.
      return AggregationInterval.SLIDING_WINDOW != intervalType;
    }

    @Override
    public boolean isNotificationModeValid(int notificationMode)
    {
      // Reset-based notification is the only mode refused.
      return ReportingSettings.NOTIFICATION_RESET_BASED != notificationMode;
    }
  };

  /** A running total. */
  public static class Count extends Statistics
  {
    /**
     * Both fields are public so tests can read the total and whether onClose ran.
     */
    public double total = 0;
    public boolean closed = false;

    public Count(StatObject obj, StatType type, ReportingSettings rs, Hashtable params) throws UnboundThreadException
    {
      super(obj, type, rs, params);
    }

    /**
     * The total changes before onChange reports it. On a closed statistic onChange throws
     * InvalidReferenceException, which the caller receives.
     */
    public void add(double amount) throws InvalidReferenceException
    {
      total += amount;
      onChange(total);
    }

    /**
     * The sample goes straight to the statistic's window and leaves total unchanged, so tests can
     * place chosen values.
     */
    public void sample(double value) throws InvalidReferenceException
    {
      onNewSample(value);
    }

    public Object[] samples() throws Exception
    {
      return getSamples();
    }

    @Override
    protected Object getValue()
    {
      return total;
    }

    /**
     * When the host asks for a sample, it records the current total.
     */
    @Override
    protected Object takeSample()
    {
      return total;
    }

    @Override
    protected void reset()
    {
      total = 0;
    }

    @Override
    protected void onClose()
    {
      closed = true;
    }
  }

  @Override
  public String getName()
  {
    // The result is null when the option is absent, as the log's "missing null" shows for the
    // unset "missing" option.
    return getParameter("name");
  }

  @Override
  protected void init()
  {
    calls.add("init");
    // Log lines carry the extension's name as a prefix, e.g. "A: unit calls, missing null".
    log("unit " + getParameter("unit") + ", missing " + getParameter("missing"));
  }

  @Override
  protected void shutdown()
  {
    calls.add("shutdown");
  }

  @Override
  protected void onLoadExtension(Extension instance)
  {
    // The hook reports other extensions loaded later. A records "loaded B", but B does not record
    // its own load.
    calls.add("loaded " + instance.getName());
  }

  @Override
  protected void onUnloadExtension(Extension instance)
  {
    calls.add("unloading " + instance.getName());
  }

  /**
   * Exposes the protected two-argument log so a test can pass a Throwable.
   */
  public void logFailure(String message, Throwable failure)
  {
    log(message, failure);
  }

  @Override
  public Enumeration getSupportedStatTypes()
  {
    return Collections.enumeration(Collections.singletonList(count));
  }

  @Override
  public StatType findStatType(String statName)
  {
    return count.getName().equals(statName) ? count : null;
  }

  @Override
  public Statistics createStatistics(String statName, StatObject obj, ReportingSettings reportingSettings,
      Hashtable specificParams)
  {
    try
    {
      // statName is not checked, so any name routed here builds a Count.
      return new Count(obj, count, reportingSettings, specificParams);
    }
    catch (UnboundThreadException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
