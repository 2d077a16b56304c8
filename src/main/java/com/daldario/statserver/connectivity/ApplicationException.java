package com.daldario.statserver.connectivity;

/**
 * This exception is thrown when an extension tries to use resources of 
 * an Application (for example, - a T-server connection).
 *
 */

public class ApplicationException extends Exception
{
  /**
   * -1 marks "no code"; only the two-argument constructor sets another value.
   */
  private int error_code = -1;

/**
 * Constructor with message text containing detailed
 * reason of the exception being thrown.
 *
 * @param reason Error details
 */
  public ApplicationException(String reason)
  {
    // Leaves error_code at -1.
    super(reason);
  }

/**
 * Constructor with message text containing detailed
 * reason of the exception being thrown and the
 * error code of the error
 *
 * @param reason Error details
 * @param code Error code
 */

  public ApplicationException(String reason, int code)
  {
    super(reason);
    
    // Any int is kept as given, including -1, which then reads the same as "no code".
    error_code = code;
  }

  /**
   * Get the error code corresponding to the error.
   * If the error code is irrelevant -1 is returned
   *
   * @return Error code or -1
   */

  public int getErrorCode()
  {
    // A caller cannot tell an explicit -1 from an absent code.
    return error_code;
  }
}
