/*
 * Stand-in for the Stat Server program, which hosts the extensions and can't be had here. It does
 * the host's part and no more: the natives of stubs/native/statserver.c forward to its static
 * methods, it creates the package-private objects, fills the private fields and calls the private
 * and protected hooks, reaching them by reflection where the program reaches them through JNI.
 * No network, no configuration files, no thread but one daemon timer.
 */
package standin;

import Daldario.ComLib.TKV.TKVList;

import com.daldario.statserver.InvalidReferenceException;
import com.daldario.statserver.StatObjectRegistry;
import com.daldario.statserver.StatServer;
import com.daldario.statserver.connectivity.Application;
import com.daldario.statserver.datastream.BroadcastDataConsumer;
import com.daldario.statserver.datastream.BroadcastDataStream;
import com.daldario.statserver.datastream.BroadcastSubscriber;
import com.daldario.statserver.datastream.DataProtocol;
import com.daldario.statserver.datastream.RemoteDataStream;
import com.daldario.statserver.datastream.UnicastDataStream;
import com.daldario.statserver.extensibility.DataConsumingExtension;
import com.daldario.statserver.extensibility.Extension;
import com.daldario.statserver.statistics.AggregationInterval;
import com.daldario.statserver.statistics.ReportingSettings;
import com.daldario.statserver.statistics.SlidingSelection;
import com.daldario.statserver.statistics.SlidingWindow;
import com.daldario.statserver.statistics.StatCalculator;
import com.daldario.statserver.statistics.StatObject;
import com.daldario.statserver.statistics.StatType;
import com.daldario.statserver.statistics.Statistics;
import com.daldario.statserver.statistics.StatisticsListener;
import com.daldario.statserver.statistics.TimeBasedReporting;
import com.daldario.statserver.statistics.UnsupportedStatTypeException;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hosting Stat Server: loads extensions, answers their queries, keeps the statistics open on it
 * and offers its core statistic types.
 */
public class StatServerStandIn extends StatServer
{
  /** The version this server answers. */
  public static final String VERSION = "stand-in 1.0";

  private static final Class<?> STATISTICS_IMPL;

  static
  {
    System.loadLibrary("statserverstandin");
    try
    {
      STATISTICS_IMPL = Class.forName("com.daldario.statserver.statistics.StatisticsImpl");
    }
    catch (ClassNotFoundException e)
    {
      throw new ExceptionInInitializerError(e);
    }
  }

  /** What the server keeps of an open statistic. */
  private static final class Registered
  {
    final boolean core;
    final List<StatisticsListener> listeners = new CopyOnWriteArrayList<StatisticsListener>();
    final LinkedList<Object> samples = new LinkedList<Object>();
    Object reported;
    TimerTask poll;

    Registered(boolean core)
    {
      this.core = core;
    }
  }

  /** A core statistic type: the server computes it, for every object type. */
  private final class CoreType extends StatType
  {
    CoreType(String name)
    {
      super(name);
    }

    @Override
    public StatCalculator getParent()
    {
      return StatServerStandIn.this;
    }

    @Override
    public void validateSpecificParams(Hashtable specificParams)
    {
    }

    @Override
    public int[] getSupportedObjectTypes()
    {
      int[] types = new int[StatObjectRegistry.OBJECT_ROUTING_STRATEGY + 1];
      for (int type = 0; type < types.length; type++)
        types[type] = type;
      return types;
    }
  }

  private final String configServerHost;
  private final int configServerPort;
  private final ApplicationStandIn application;
  private final List<StatType> coreTypes = new ArrayList<StatType>();
  private final Map<String, Extension> extensions = new LinkedHashMap<String, Extension>();
  private final Map<Statistics, Registered> statistics = new IdentityHashMap<Statistics, Registered>();
  private final List<BroadcastSubscriber> subscribers = new CopyOnWriteArrayList<BroadcastSubscriber>();
  private final List<BroadcastDataStream> broadcasts = new CopyOnWriteArrayList<BroadcastDataStream>();
  private final Map<BroadcastDataStream, List<BroadcastDataConsumer>> consumers =
      new ConcurrentHashMap<BroadcastDataStream, List<BroadcastDataConsumer>>();
  private final Map<UnicastDataStream, DataConsumingExtension> clients =
      new ConcurrentHashMap<UnicastDataStream, DataConsumingExtension>();
  private final Map<UnicastDataStream, Vector<TKVList>> received = new ConcurrentHashMap<UnicastDataStream, Vector<TKVList>>();
  private final Timer timer = new Timer(true);
  private long lastRef = 0;

  /**
   * Starts a server and makes it the current one, with extension logging on.
   *
   * @param app its application name
   * @param configServerHost the Config Server's host, which nothing connects to
   * @param configServerPort the Config Server's port
   * @param coreStatTypes the names of its core statistic types
   */
  public StatServerStandIn(String app, String configServerHost, int configServerPort, String... coreStatTypes)
  {
    this.configServerHost = configServerHost;
    this.configServerPort = configServerPort;
    this.application = new ApplicationStandIn(app, Application.APP_STATSERVER, "localhost", 0);
    for (String name : coreStatTypes)
      coreTypes.add(new CoreType(name));
    invoke(StatServer.class, "setCurrentServer", null, this);
    invoke(Extension.class, "setLog", null, true);
  }

  /**
   * Calls a private or protected method of owner, or its sole constructor when method is null, as
   * the program does through JNI. An exception that the call throws comes out unchanged.
   */
  static Object invoke(Class<?> owner, String method, Object target, Object... args)
  {
    try
    {
      AccessibleObject member = owner.getDeclaredConstructors()[0];
      for (Method candidate : owner.getDeclaredMethods())
        if (candidate.getName().equals(method))
          member = candidate;
      member.setAccessible(true);
      if (member instanceof Method)
        return ((Method) member).invoke(target, args);
      return ((Constructor<?>) member).newInstance(args);
    }
    catch (InvocationTargetException e)
    {
      if (e.getCause() instanceof RuntimeException)
        throw (RuntimeException) e.getCause();
      if (e.getCause() instanceof Error)
        throw (Error) e.getCause();
      throw new IllegalStateException(e.getCause());
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Sets a private field declared by owner, as the program does through JNI.
   */
  static void set(Object target, Class<?> owner, String field, Object value)
  {
    try
    {
      Field member = owner.getDeclaredField(field);
      member.setAccessible(true);
      member.set(target, value);
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private static StatServerStandIn host()
  {
    return (StatServerStandIn) getCurrentServer();
  }

  // Extensions

  /**
   * Loads an extension: creates it, sets its options, calls init, then tells the extensions loaded
   * before it.
   *
   * @param className the extension's class
   * @param options its options, by name
   * @return the extension
   * @throws ReflectiveOperationException if the class can't be created
   */
  public synchronized Extension load(String className, Hashtable options) throws ReflectiveOperationException
  {
    Extension extension = (Extension) Class.forName(className).getDeclaredConstructor().newInstance();
    for (Object name : options.keySet())
      invoke(Extension.class, "setParameter", extension, name, options.get(name));
    invoke(Extension.class, "init", extension);
    for (Extension other : extensions.values())
      invoke(Extension.class, "onLoadExtension", other, extension);
    extensions.put(extension.getName(), extension);
    return extension;
  }

  /**
   * Unloads an extension: tells the others, then shuts it down.
   *
   * @param name the extension's name
   */
  public synchronized void unload(String name)
  {
    Extension extension = extensions.remove(name);
    for (Extension other : extensions.values())
      invoke(Extension.class, "onUnloadExtension", other, extension);
    invoke(Extension.class, "shutdown", extension);
  }

  static void logInt(Extension self, long native_ref, String messageText, ThreadGroup tg)
  {
    System.out.println(self.getName() + ": " + messageText);
  }

  static void logInt(Extension self, long native_ref, String mess, Throwable ex, ThreadGroup tg)
  {
    logInt(self, native_ref, mess, tg);
    ex.printStackTrace(System.out);
  }

  // Queries

  @Override
  public synchronized Enumeration getExtensions()
  {
    return Collections.enumeration(new ArrayList<String>(extensions.keySet()));
  }

  @Override
  public synchronized Extension findExtension(String extension_name)
  {
    return extensions.get(extension_name);
  }

  @Override
  public String getVersion()
  {
    return VERSION;
  }

  @Override
  public long getMemoryUsage()
  {
    return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
  }

  @Override
  public synchronized long getTotalOpenedStatistics()
  {
    return statistics.size();
  }

  @Override
  public long getClientOpenedStatistics()
  {
    return getTotalOpenedStatistics();
  }

  @Override
  public int getClientCount()
  {
    int established = 0;
    for (UnicastDataStream stream : clients.keySet())
      if (stream.isOpen())
        established++;
    return established;
  }

  @Override
  public double getCPUUsage()
  {
    return ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getProcessCpuLoad();
  }

  @Override
  public synchronized void requestShutdown(Extension requestor)
  {
    for (String name : new ArrayList<String>(extensions.keySet()))
      unload(name);
  }

  @Override
  public Application asApplication()
  {
    return application;
  }

  @Override
  public Enumeration getBroadcastDataStreams()
  {
    return new Vector<Object>(broadcasts).elements();
  }

  @Override
  public Enumeration addBroadcastSubscriber(BroadcastSubscriber subscriber)
  {
    subscribers.add(subscriber);
    return getBroadcastDataStreams();
  }

  @Override
  public void removeBroadcastSubscriber(BroadcastSubscriber subscriber)
  {
    subscribers.remove(subscriber);
  }

  @Override
  public String getConfigServerHost()
  {
    return configServerHost;
  }

  @Override
  public int getConfigServerPort()
  {
    return configServerPort;
  }

  // The catalogue of statistic types

  @Override
  public synchronized Enumeration getSupportedStatTypes() throws InvalidReferenceException
  {
    Vector<Object> types = new Vector<Object>(coreTypes);
    for (Extension extension : extensions.values())
      if (extension instanceof StatCalculator)
        types.addAll(Collections.list(((StatCalculator) extension).getSupportedStatTypes()));
    return types.elements();
  }

  @Override
  public StatType findStatType(String statName) throws InvalidReferenceException
  {
    for (Object type : Collections.list(getSupportedStatTypes()))
      if (((StatType) type).getName().equals(statName))
        return (StatType) type;
    return null;
  }

  @Override
  public Statistics createStatistics(String statName, StatObject obj, ReportingSettings reportingSettings,
      Hashtable specificParams) throws UnsupportedStatTypeException, InvalidReferenceException
  {
    StatType type = findStatType(statName);
    if (null == type)
      throw new UnsupportedStatTypeException("No statistic type " + statName);
    boolean objectValid = false;
    for (int objectType : type.getSupportedObjectTypes())
      objectValid |= objectType == obj.getType();
    if (!objectValid)
      throw new UnsupportedStatTypeException(statName + " does not measure object type " + obj.getType());
    if (!type.isIntervalTypeValid(reportingSettings.getAggregationInterval().getType()))
      throw new UnsupportedStatTypeException(statName + " refuses this aggregation interval");
    if (!type.isNotificationModeValid(reportingSettings.getNotificationMode()))
      throw new UnsupportedStatTypeException(statName + " refuses this notification mode");
    type.validateSpecificParams(specificParams);
    if (type.getParent() == this)
      return (Statistics) invoke(STATISTICS_IMPL, null, null, obj, type, reportingSettings, specificParams);
    return type.getParent().createStatistics(statName, obj, reportingSettings, specificParams);
  }

  // Statistics

  static void statisticsCreated(Statistics self, boolean core_stat)
  {
    host().register(self, core_stat);
  }

  private synchronized void register(final Statistics s, boolean core)
  {
    final Registered registered = new Registered(core);
    set(s, Statistics.class, "native_ref", nextRef());
    statistics.put(s, registered);
    ReportingSettings rs = s.getReportingSettings();
    if (!core && rs instanceof TimeBasedReporting)
    {
      long period = ((TimeBasedReporting) rs).getNotificationFrequency() * 1000L;
      registered.poll = new TimerTask()
      {
        @Override
        public void run()
        {
          report(s, registered, requestValue(s));
        }
      };
      timer.schedule(registered.poll, period, period);
    }
  }

  /** The next native reference, 1, 2, ..., shared by statistics and streams. */
  private synchronized long nextRef()
  {
    return ++lastRef;
  }

  private synchronized Registered find(Statistics s) throws InvalidReferenceException
  {
    Registered registered = statistics.get(s);
    if (null == registered)
      throw new InvalidReferenceException("The statistic is not open on this server");
    return registered;
  }

  private synchronized void unregister(Statistics s)
  {
    Registered registered = statistics.remove(s);
    set(s, Statistics.class, "native_ref", 0L);
    if (null != registered.poll)
      registered.poll.cancel();
  }

  static void statisticsListenerAdded(Statistics self, StatisticsListener listener, long native_ref,
      boolean core_stat, ThreadGroup user_tg) throws InvalidReferenceException
  {
    host().find(self).listeners.add(listener);
  }

  static void statisticsListenerRemoved(Statistics self, StatisticsListener listener, long native_ref,
      boolean core, ThreadGroup user_tg) throws InvalidReferenceException
  {
    host().find(self).listeners.remove(listener);
  }

  static void statisticsChanged(Statistics self, long native_ref, boolean core, Object value, ThreadGroup user_tg)
      throws InvalidReferenceException
  {
    host().changed(self, value);
  }

  /**
   * A value that the server computed, or that a statistic reported, reaches the statistic's
   * listeners, unless it is within the insensitivity percentage of the last reported value.
   *
   * @param s the statistic
   * @param value its value
   * @throws InvalidReferenceException if the statistic is not open on this server
   */
  public void changed(Statistics s, Object value) throws InvalidReferenceException
  {
    report(s, find(s), value);
  }

  private void report(Statistics s, Registered registered, Object value)
  {
    double percentage = s.getReportingSettings().getInsensitivityPercentage();
    if (value instanceof Number && registered.reported instanceof Number)
    {
      double last = ((Number) registered.reported).doubleValue();
      if (Math.abs(((Number) value).doubleValue() - last) < percentage / 100 * Math.abs(last))
        return;
    }
    registered.reported = value;
    for (StatisticsListener listener : registered.listeners)
    {
      try
      {
        listener.onStatisticsCalculated(s, value);
      }
      catch (Exception e)
      {
        e.printStackTrace(System.out);
      }
    }
  }

  static void onNewSampleInt(Statistics self, long native_ref, Object value, ThreadGroup user_tg)
      throws InvalidReferenceException
  {
    host().addSample(self, value);
  }

  /**
   * Takes a sample of the statistic (takeSample) and adds it to its samples.
   *
   * @param s the statistic
   * @throws InvalidReferenceException if the statistic is not open on this server
   */
  public void sample(Statistics s) throws InvalidReferenceException
  {
    addSample(s, invoke(Statistics.class, "takeSample", s));
  }

  private void addSample(Statistics s, Object value) throws InvalidReferenceException
  {
    LinkedList<Object> samples = find(s).samples;
    AggregationInterval interval = s.getReportingSettings().getAggregationInterval();
    int keep = Integer.MAX_VALUE;
    if (interval instanceof SlidingSelection)
      keep = ((SlidingSelection) interval).getSamplesCount();
    if (interval instanceof SlidingWindow)
    {
      SlidingWindow window = (SlidingWindow) interval;
      if (window.getIntervalLength() > 0 && window.getSampleLength() > 0)
        keep = window.getIntervalLength() / window.getSampleLength();
    }
    synchronized (samples)
    {
      samples.add(value);
      while (samples.size() > keep)
        samples.removeFirst();
    }
  }

  static Object[] getSamplesInt(Statistics self, long native_ref) throws InvalidReferenceException
  {
    LinkedList<Object> samples = host().find(self).samples;
    synchronized (samples)
    {
      return samples.toArray();
    }
  }

  /**
   * An on-demand request: the statistic's current value (getValue).
   *
   * @param s the statistic
   * @return its value
   */
  public Object requestValue(Statistics s)
  {
    return invoke(Statistics.class, "getValue", s);
  }

  /**
   * Resets the statistic (reset) and clears its samples.
   *
   * @param s the statistic
   * @throws InvalidReferenceException if the statistic is not open on this server
   */
  public void reset(Statistics s) throws InvalidReferenceException
  {
    LinkedList<Object> samples = find(s).samples;
    invoke(Statistics.class, "reset", s);
    synchronized (samples)
    {
      samples.clear();
    }
  }

  /**
   * Closes the statistic (its private Close); a core statistic is gone at once, another once it
   * confirms.
   *
   * @param s the statistic
   * @throws InvalidReferenceException if the statistic is not open on this server
   */
  public void close(Statistics s) throws InvalidReferenceException
  {
    boolean core = find(s).core;
    invoke(Statistics.class, "Close", s);
    if (core)
      unregister(s);
  }

  static void statisticsCloseConfirmed(Statistics self, long native_ref)
  {
    host().unregister(self);
  }

  // Data streams

  private static final int CLOSED = 0;
  private static final int INITIALIZED = 1;
  private static final int ESTABLISHED = 2;

  private <T extends RemoteDataStream> T newStream(Class<T> type, String dataSource)
  {
    DataProtocol protocol = (DataProtocol) invoke(DataProtocol.class, null, null, "TKV", 1L, 0L, null, null);
    T stream = type.cast(invoke(type, null, null, dataSource, protocol));
    long ref = nextRef();
    set(stream, type, "pNativeRef", ref);
    set(stream, RemoteDataStream.class, "id", String.valueOf(ref));
    return stream;
  }

  private static void setStatus(UnicastDataStream stream, int status)
  {
    set(stream, UnicastDataStream.class, "nStatus", status);
    set(stream, RemoteDataStream.class, "bOpen", ESTABLISHED == status);
  }

  /**
   * A client opens a unicast stream to a data consuming extension, which accepts or refuses it.
   *
   * @param extensionName the extension's name
   * @param dataSource the data source the client names
   * @return the stream, established and open when accepted, closed when refused
   */
  public UnicastDataStream connect(String extensionName, String dataSource)
  {
    DataConsumingExtension extension = (DataConsumingExtension) findExtension(extensionName);
    UnicastDataStream stream = newStream(UnicastDataStream.class, dataSource);
    setStatus(stream, INITIALIZED);
    clients.put(stream, extension);
    received.put(stream, new Vector<TKVList>());
    boolean accepted = (Boolean) invoke(DataConsumingExtension.class, "accept", extension, stream);
    setStatus(stream, accepted ? ESTABLISHED : CLOSED);
    if (!accepted)
      set(stream, UnicastDataStream.class, "pNativeRef", 0L);
    return stream;
  }

  /**
   * The client sends data on its stream: the extension's onData gets it.
   *
   * @param stream the stream
   * @param data the data
   */
  public void clientSend(UnicastDataStream stream, TKVList data)
  {
    invoke(DataConsumingExtension.class, "onData", clients.get(stream), stream, data);
  }

  /**
   * The client closes its stream, and the extension's onStreamClosed hears it.
   *
   * @param stream the stream
   */
  public void clientClose(UnicastDataStream stream)
  {
    setStatus(stream, CLOSED);
    invoke(DataConsumingExtension.class, "onStreamClosed", clients.get(stream), stream);
  }

  /**
   * What the client received on its stream.
   *
   * @param stream the stream
   * @return the lists the extension sent, in order
   */
  public Vector received(UnicastDataStream stream)
  {
    return received.get(stream);
  }

  static void sendDataInt(UnicastDataStream self, byte[] bytes, long pNativeRef) throws IOException
  {
    host().received.get(self).add(TKVList.unpack_kv_list(bytes));
  }

  static void closeInt(UnicastDataStream self, long pNativeRef)
  {
    setStatus(self, CLOSED);
  }

  /**
   * Opens a broadcast stream; each subscriber hears onStreamOpened.
   *
   * @param dataSource its data source
   * @return the stream
   */
  public BroadcastDataStream openBroadcast(String dataSource)
  {
    BroadcastDataStream stream = newStream(BroadcastDataStream.class, dataSource);
    set(stream, RemoteDataStream.class, "bOpen", true);
    consumers.put(stream, new CopyOnWriteArrayList<BroadcastDataConsumer>());
    broadcasts.add(stream);
    for (BroadcastSubscriber subscriber : subscribers)
      subscriber.onStreamOpened(stream);
    return stream;
  }

  /**
   * Data arrives on a broadcast stream: each of its consumers gets it.
   *
   * @param stream the stream
   * @param data the data
   */
  public void broadcast(BroadcastDataStream stream, TKVList data)
  {
    for (BroadcastDataConsumer consumer : consumers.get(stream))
      consumer.onData(stream, data);
  }

  /**
   * Closes a broadcast stream; each subscriber hears onStreamClosed.
   *
   * @param stream the stream
   */
  public void closeBroadcast(BroadcastDataStream stream)
  {
    set(stream, BroadcastDataStream.class, "pNativeRef", 0L);
    set(stream, RemoteDataStream.class, "bOpen", false);
    broadcasts.remove(stream);
    consumers.remove(stream);
    for (BroadcastSubscriber subscriber : subscribers)
      subscriber.onStreamClosed(stream);
  }

  static void addConsumerInt(BroadcastDataStream self, BroadcastDataConsumer consumer, long pNativeRef,
      ThreadGroup stat_server_group)
  {
    host().consumers.get(self).add(consumer);
  }

  static void removeConsumerInt(BroadcastDataStream self, BroadcastDataConsumer consumer, long pNativeRef,
      ThreadGroup stat_server_group)
  {
    host().consumers.get(self).remove(consumer);
  }
}
