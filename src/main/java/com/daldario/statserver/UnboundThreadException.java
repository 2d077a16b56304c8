/*
 * Checked exception carrying only a message, declared by the broadcast subscriber and consumer add
 * and remove methods.
 */
package com.daldario.statserver;

public class UnboundThreadException extends Exception
{
  public UnboundThreadException(String msg)  {
    super(msg);
  }
}
