package com.daldario.statserver.datastream;

/**
 * This class represents a generic remote data stream.
 * Stat Server uses it to hide the differences between unicast
 * and broadcast data streams.
 * In contrast to simple data streams, remote streams can
 * be uniquely identified (by their ID) within the Stat
 * Server.
 */

public abstract class RemoteDataStream
{
  private String dataSource = null;
  private DataProtocol protocol = null;
  /**
   * Nothing in this class sets bOpen, so isOpen() returns false unless it is changed from outside.
   */
  private boolean bOpen = false;

  /**
   * Starts empty rather than null, so getID() never returns null before an ID is assigned.
   */
  private String id = "";

  RemoteDataStream(String data_source, DataProtocol protocol)
  {
    this.dataSource = data_source;
    this.protocol = protocol;
  }

  /**
   * Get the name of the data source this stream is opened for
   *
   * @return The name of the data source
   */

  public String getDataSourceName()
  {
    return dataSource;
  }

  /**
   * Get protocol description this stream implements
   *
   * @return the protocol description
   */
  public DataProtocol getProtocol()
  {
    return protocol;
  }

  /**
   * Reports only the bOpen flag; subclasses decide closure by their own native handle and status.
   */
  public boolean isOpen()
  {
    return bOpen;
  }

  public String getID()
  {
    return id;
  }


}
