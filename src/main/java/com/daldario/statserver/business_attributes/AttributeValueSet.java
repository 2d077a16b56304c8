package com.daldario.statserver.business_attributes;

import java.util.Enumeration;

/**
 * The AttributeValueSet callback interface. An Implementation of this interface provides access 
 * to attributes of the object that triggered the event and 
 * which is measured by the statistic.
 *
 */

public interface AttributeValueSet
    extends Enumeration
{
  /**
   * Every element enumerated by this set is a value of the single attribute returned here.
   */
  public Attribute getAttribute();
}
