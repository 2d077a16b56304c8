package com.daldario.statserver;

/** 
 * This exception is thrown when an extension tries to use resources 
 * that are not allocated (not currently open).
 * 
 */

public class InvalidReferenceException extends Exception
{
 /**
  * Constructor with message detailing the reason 
  * the exception was thrown.
  *
  * @param reason Error details
  */
  
  public InvalidReferenceException(String reason)  {
    // The reason text becomes the message returned by getMessage(); no cause is chained.
    super(reason);
  }

}
