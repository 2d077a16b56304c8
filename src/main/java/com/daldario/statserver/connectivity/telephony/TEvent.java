package com.daldario.statserver.connectivity.telephony;

import Daldario.ComLib.TKV.TKVList;

/**
 * T-Server event object that represents part of information in an event
 * delivered from T-server to StatServer.
 * 
 */

public final class TEvent
{
  /**
   * Fields are set once by the package-private constructor and have no setters.
   */
  private String switch_name = null;
  private String switch_tenant_name = null;
  private String dn = null;
  private TKVList user_data = null;
  private TKVList extensions = null;
  /**
   * The receive time is split in two: secs holds whole UNIX seconds and msecs the millisecond
   * part, so 12.345 s is held as secs=12, msecs=345.
   */
  private long secs = 0;
  private long msecs = 0;

  /**
   * Package-private, so only this package builds events.
   */
  TEvent(String switch_name, String switch_tenant_name, String dn, TKVList user_data,
      TKVList extensions, long secs, long msecs)
  {
    this.switch_name = switch_name;
    this.switch_tenant_name = switch_tenant_name;
    this.dn = dn;
    // The lists are stored by reference, and the getters return those same objects.
    this.user_data = user_data;
    this.extensions = extensions;
    this.secs = secs;
    this.msecs = msecs;
  }

  /**
   * Get the DN of the event. The semantics could depend on the type of the event
   *
   * @return the DN
   */
  public String getDN()
  {
    return dn;
  }

  /**
   * Get user data, attached to the event
   *
   * @return user data, attached to the event
   */
  public TKVList getUserData()
  {
    // Callers get the stored list itself, so changes they make to it show up in this event.
    return user_data;
  }

  /**
   * Get the list of EventExtensions. The event extensions extend the basic
   * event data as well as "payload" like attached user data.
   *
   * @return the list of EventExtensions
   */
  public TKVList getExtensions()
  {
    return extensions;
  }
  
  /**
   * Get the name of the switch from which the corresponding T-server receives information
   *
   * @return the name of the switch
   */
  public String getSwitchName()
  {
    return switch_name;
  }

  /**
   * Get the name of the switch tenant for which the corresponding T-server receives information
   *
   * @return the name of the tenant
   */
  public String getSwitchTenantName()
  {
    return switch_tenant_name;
  }

  /**
   * Get seconds of the UNIX time when the event was received by
   * StatServer from T-server
   *
   * @return  The seconds value.
   */

  public long getSeconds()
  {
    return secs;
  }

  /**
   * Get milliseconds part of the UNIX time when the event was received by
   * StatServer
   *
   * @return  The milliseconds value.
   */

  public long getMilliSeconds()
  {
    return msecs;
  }

}
