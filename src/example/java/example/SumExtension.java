/*
 * Provides a statistic type, "Sum", for agent objects: a running total fed by numbers that clients
 * send on unicast data streams. Each Sum the server builds through createStatistics adds itself to
 * the shared open list and leaves it in onClose. onData parses the "value" entry and adds it to
 * every Sum in that list. It replies with one "sum" entry per open total, or with a single "error"
 * entry when the text is not a number. The main method loads the extension, opens one Sum with a
 * printing listener, sends each argument as a client and prints the replies, then closes the
 * stream, the statistic and the extension in turn.
 */
package example;

import Daldario.ComLib.TKV.TKVList;

import com.daldario.statserver.InvalidReferenceException;
import com.daldario.statserver.StatObjectRegistry;
import com.daldario.statserver.StatServer;
import com.daldario.statserver.UnboundThreadException;
import com.daldario.statserver.datastream.UnicastDataStream;
import com.daldario.statserver.extensibility.DataConsumingExtension;
import com.daldario.statserver.statistics.ChangesBasedReporting;
import com.daldario.statserver.statistics.GrowingWindow;
import com.daldario.statserver.statistics.ReportingSettings;
import com.daldario.statserver.statistics.StatCalculator;
import com.daldario.statserver.statistics.StatObject;
import com.daldario.statserver.statistics.StatType;
import com.daldario.statserver.statistics.Statistics;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StatServerStandIn;

/**
 * An example extension, "Sum". It offers the statistic type "Sum", a running total of the numbers
 * that clients send on its data streams as "value", and answers each number with the new total as
 * "sum", anything else with "error". Its main method does the host's part with the stand-in Stat
 * Server.
 */
public class SumExtension extends DataConsumingExtension implements StatCalculator
{
  /**
   * Values are doubles. getParent ties the type back to this extension, validateSpecificParams
   * accepts any table, and the only supported object type is the agent.
   */
  private final StatType type = new StatType("Sum", StatType.VALUETYPE_DOUBLE)
  {
    @Override
    public StatCalculator getParent()
    {
      return SumExtension.this;
    }

    @Override
    public void validateSpecificParams(Hashtable specificParams)
    {
    }

    @Override
    public int[] getSupportedObjectTypes()
    {
      return new int[] {StatObjectRegistry.OBJECT_AGENT};
    }
  };

  /**
   * onData iterates this list while the Sum constructor and onClose change it. A copy-on-write
   * list lets each loop run over a fixed snapshot, with no lock and no
   * ConcurrentModificationException.
   */
  private final List<Sum> open = new CopyOnWriteArrayList<Sum>();

  /** A running total, open until the server closes it. */
  private class Sum extends Statistics
  {
    private double total = 0;

    Sum(StatObject obj, ReportingSettings rs, Hashtable params) throws UnboundThreadException
    {
      super(obj, type, rs, params);
      // The Sum is added only after the superclass constructor returns, so a constructor that
      // throws leaves nothing in the list.
      open.add(this);
    }

    /**
     * This method shares a lock with getValue and reset, so a reset cannot fall between the
     * addition and the report. Example: a total of 2.5 plus 4 becomes 6.5, which onChange reports
     * and the method returns. An InvalidReferenceException from onChange reaches onData's outer
     * catch.
     */
    synchronized double add(double value) throws InvalidReferenceException
    {
      total += value;
      onChange(total);
      return total;
    }

    @Override
    protected synchronized Object getValue()
    {
      return total;
    }

    @Override
    protected Object takeSample()
    {
      // A sample is the current total, read under the same lock through getValue.
      return getValue();
    }

    @Override
    protected synchronized void reset()
    {
      total = 0;
    }

    @Override
    protected void onClose()
    {
      // Once removed, the closed statistic no longer receives numbers from onData.
      open.remove(this);
    }
  }

  @Override
  public String getName()
  {
    return "Sum";
  }

  @Override
  protected void init()
  {
  }

  @Override
  protected void shutdown()
  {
  }

  @Override
  protected boolean accept(UnicastDataStream stream)
  {
    return true;
  }

  @Override
  protected void onStreamClosed(UnicastDataStream stream)
  {
  }

  @Override
  protected void onData(UnicastDataStream stream, TKVList data)
  {
    // value is null when the entry is missing. String.valueOf then gives "null", which fails to
    // parse and takes the error path.
    String value = data.getString("value");
    TKVList reply = new TKVList();
    try
    {
      try
      {
        double number = Double.parseDouble(String.valueOf(value));
        // With no open Sum the loop adds nothing and an empty reply is still sent. With two open
        // Sums, input 3 adds 3 to each and the reply holds two "sum" entries.
        for (Sum sum : open)
          reply.addString("sum", String.valueOf(sum.add(number)));
      }
      catch (NumberFormatException e)
      {
        log("not a number: " + value);
        reply.addString("error", "not a number: " + value);
      }
      // A failed send, or an exception from add, lands in the outer catch and is only logged, so
      // the client gets no reply.
      stream.sendData(reply);
    }
    catch (Exception e)
    {
      log("could not answer " + value, e);
    }
  }

  @Override
  public Enumeration getSupportedStatTypes()
  {
    return Collections.enumeration(Collections.singletonList(type));
  }

  @Override
  public StatType findStatType(String statName)
  {
    return type.getName().equals(statName) ? type : null;
  }

  @Override
  public Statistics createStatistics(String statName, StatObject obj, ReportingSettings reportingSettings,
      Hashtable specificParams)
  {
    try
    {
      // statName is not checked, so any name routed here builds a Sum. UnboundThreadException is
      // wrapped unchecked because this method declares no checked exceptions.
      return new Sum(obj, reportingSettings, specificParams);
    }
    catch (UnboundThreadException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Hosts the extension in the stand-in Stat Server, opens a "Sum" statistic for an agent, and
   * sends each argument on a client's stream.
   *
   * @param args the values to send
   * @throws Exception if the server refuses a step
   */
  public static void main(String[] args) throws Exception
  {
    StatServerStandIn host = new StatServerStandIn("StatServer", "localhost", 2020);
    host.load(SumExtension.class.getName(), new Hashtable<String, String>());
    // After load, getCurrentServer returns the loaded host, which opens the statistic and later
    // shuts the extension down.
    StatServer server = StatServer.getCurrentServer();
    // Uses changes-based reporting with a first argument of 0 and a growing window. The null
    // parameter table passes, because validateSpecificParams checks nothing.
    Statistics sum = server.createStatistics("Sum", new StatObject(StatObjectRegistry.OBJECT_AGENT, "agent1", "Resources"),
        new ChangesBasedReporting(0, new GrowingWindow()), null);
    sum.addListener((statistics, value) -> System.out.println("Sum for " + statistics.getObject().getID() + ": " + value));

    // accept always returns true, so the stream opens at once.
    UnicastDataStream stream = host.connect("Sum", "example client");
    for (String arg : args)
    {
      TKVList data = new TKVList();
      data.addString("value", arg);
      host.clientSend(stream, data);
    }
    // Replies are read only after all sends. Only the first "sum" entry of each reply is printed,
    // and a null "sum" means the reply carries "error".
    for (Object received : host.received(stream))
    {
      TKVList reply = (TKVList) received;
      String total = reply.getString("sum");
      System.out.println("client received " + (null != total ? "sum " + total : "error " + reply.getString("error")));
    }
    // The stream is closed before the statistic, and the statistic before the extension's
    // shutdown.
    host.clientClose(stream);
    host.close(sum);
    server.requestShutdown(server.findExtension("Sum"));
  }
}
