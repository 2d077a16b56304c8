package com.daldario.statserver.business_attributes;

/**
 * The Attribute callback interface. An Implementation of this interface provides access 
 * to attributes of the object that triggered the event and 
 * which is measured by the statistic.
 *
 */

public interface Attribute
{
  /**
   * Name of the attribute, as distinct from any value it takes.
   */
  public String getName();
}
