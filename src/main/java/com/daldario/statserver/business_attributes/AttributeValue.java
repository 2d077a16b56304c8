package com.daldario.statserver.business_attributes;

/**
 * The AttributeValue callback interface. An Implementation of this interface provides access 
 * to attributes of the object that triggered the event and 
 * which is measured by the statistic.
 *
 */

public interface AttributeValue
{
  /**
   * The attribute this value belongs to.
   */
  public Attribute getAttribute();

  /**
   * The value is returned as a string whatever the attribute's own type.
   */
  public String getValue();
}
