package com.daldario.statserver;

/**
 * Provides identifiers of statistical objects 
 * consumed (and extended) by StatServer framework. 
 * Statistical objects are agents, places, queues, DNs, etc. 
 */

public final class StatObjectRegistry
{
 /** Agent object */
  public final static int    OBJECT_AGENT = 0;
 /** Place object */
  public final static int    OBJECT_PLACE = 1;
 /** Agent group object */
  public final static int    OBJECT_GROUPAGENTS = 2;
 /** Place group object */
  public final static int    OBJECT_GROUPPLACES = 3;
 /** Routing point object */
  public final static int    OBJECT_ROUTEPOINT = 4;
 /** Queue object */
  public final static int    OBJECT_QUEUE = 5;
 /** Queue group object */
  public final static int    OBJECT_GROUPQUEUES = 6;
 /** Switch object */
  public final static int    OBJECT_SWITCH = 7;
 /** DN object */
  public final static int    OBJECT_REGDN = 8;
 /** Campaign object */
  public final static int    OBJECT_CAMPAIGN = 9;
 /** Campaign group object */
  public final static int    OBJECT_CAMPAIGNGROUP = 10;
 /** Calling list object */
  public final static int    OBJECT_CALLINGLIST = 11;
 /** Campaign calling list object */
  public final static int    OBJECT_CAMPAIGNCALLINGLIST = 12;
 /** Tenant object */
  public final static int    OBJECT_TENANT = 13;
 /** Staging area object */
  public final static int    OBJECT_STAGING_AREA = 14;
 /** Routing strategy object */
  public final static int    OBJECT_ROUTING_STRATEGY = 15;

  /**
   * Private constructor: the class only holds constants and is never instantiated.
   */
  private StatObjectRegistry()
  {
  }
}
