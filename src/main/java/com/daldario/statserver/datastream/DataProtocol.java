package com.daldario.statserver.datastream;

import Daldario.ComLib.TKV.TKVList;

/**
 * Descriptor of the protocol used by the data stream
 *
 */

public final class DataProtocol
{
  /**
   * The constructor is private, so instances can only be made from inside this class.
   */
  private String name = null;
  private long major = 0;
  private long minor = 0;
  private String dataSourceType = null;
  private TKVList options = null;

  private DataProtocol(String name, long major, long minor, String dataSourceType, TKVList options)
  {
    this.name = name;
    this.major = major;
    this.minor = minor;
    this.dataSourceType = dataSourceType;

    // Options are usually null.
    this.options = options;
  }

  /**
   * Get protocol name
   *
   * @return protocol name
   */

  public String getName()
  {
    return name;
  }

  /**
   * Get major version number for the protocol
   *
   * @return major version number
   */

  public long getMajorVersion()
  {
    return major;
  }

  /**
   * Get minor version number for the protocol
   *
   * @return minor version number
   */

  public long getMinorVersion()
  {
    return minor;
  }

  /**
   * Get data source type. Currently usually NULL, but
   * in the future could represent useful info like
   * Application type (for example, T-server).
   *
   * @return data source type
   */
  public String getDataSourceType()
  {
    // May be null.
    return dataSourceType;
  }

  /**
   * Get stream options. Currently NULL, but could represent
   * useful info drived from the negotiation
   *
   * @return stream options
   */
  public TKVList getOptions()
  {
    return options;
  }
}
