package com.daldario.statserver.statistics;

import Daldario.ComLib.TKV.TKVList;

/**
 * Represents a Stat Server object.
 * 
 * @see Statistics
 * @see StatType
 */
public class StatObject
{
	private int obj_type = 0;
	private String id = null;
	private String tenant_name = null;

	/**
	 * Property that contains the DBID of the object.
	 */
	public static final String STATOBJ_PROP_DBID = "DBID";

	/** The Property that contains the DBID of the tenant. */
	public static final String STATOBJ_PROP_TENANT_DBID = "TENANT_DBID";

	/**
	 * Property that contains the DBID of the Campaign to which the object belongs.
	 */
	public static final String STATOBJ_PROP_CAMPAIGN_DBID = "CAMPAIGN_DBID";

	/**
	 * Property that contains the DBID of the Calling List to which the object belongs.
	 */
	public static final String STATOBJ_PROP_CALLING_LIST_DBID = "CALLING_LIST_DBID";

	/**
	 * Property that contains the DBID of the Group of Agents to which the object
	 * belongs.
	 */
	public static final String STATOBJ_PROP_GROUP_AGENTS_DBID = "GROUP_AGENTS_DBID";

	/**
	 * Property that contains the DBID of the Group of Places to which the object
	 * belongs.
	 */
	public static final String STATOBJ_PROP_GROUP_PLACES_DBID = "GROUP_PLACES_DBID";

	/**
	 * Left null by the three-argument constructor; getProperties then returns null.
	 */
	private TKVList props = null;

	/**
	 * Creates a new <code>StatObject</code> instance.
	 * 
	 * @param obj_type
	 *            Type identifier.
	 * @param id
	 *            Object identifier.
	 * @param tenant_name
	 *            Name of the owning tenant.
	 */
	public StatObject( int obj_type, String id, String tenant_name)
	{
		this.obj_type = obj_type;
		// None of the three values is checked, so id and tenant_name may be null.
		this.id = id;
		this.tenant_name = tenant_name;
	}

	/**
	 * Creates a new <code>StatObject</code> instance.
	 * 
	 * @param obj_type
	 *            Type identifier.
	 * @param id
	 *            Object identifier.
	 * @param tenant_name
	 *            Name of the owning tenant.
	 * @param props Key-value list which contains additional properties of the object.
	 */
	public StatObject( int obj_type, String id, String tenant_name, TKVList props)
	{
		this.obj_type = obj_type;
		this.id = id;
		this.tenant_name = tenant_name;
		// The list reference is kept as given, so later changes made by the caller show through
		// getProperties.
		this.props = props;
	}

	/**
	 * Returns type identifier.
	 */
	public int getType()
	{
		return obj_type;
	}

	/**
	 * Returns object identifier.
	 */
	public String getID()
	{
		return id;
	}

	/**
	 * Returns the name of the owning tenant.
	 */
	public String getTenantName()
	{
		return tenant_name;
	}

	/**
	 * Returns key-value list which contains additional properties of the object.
	 * Returns <code>null</code> if the object has no additional properties.
	 */
	public final TKVList getProperties()
	{
		return props;
	}
}
