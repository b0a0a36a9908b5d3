package oracle.sysman.assistants.rconfig.engine;

import oracle.ops.mgmt.trace.Trace;

/**
 * This class represents the exception of CRS startup.
 */
public class CRSStartupException extends Exception
{
  /**
   * Default constructor.
   */
  public CRSStartupException()
  {
    super();
  }

  /**
   * Constructor that takes an exception.
   * 
   * @param e an exception
   */
  public CRSStartupException(Exception e)
  {
    super(e);
    // The cause is traced at construction, so it reaches the trace even if the exception is caught
    // later.
    Trace.out(e);
  }

  /**
   * Constructor that takes a string and an exception.
   * 
   * @param str a string
   * @param e an exception
   */
  public CRSStartupException(String str, Exception e)
  {
    // The cause's message is appended directly to str with no separator. A null cause message
    // appends the text "null".
    super(str + e.getMessage(), e);
    Trace.out(e);
  }

  /**
   * Constructor that takes a string.
   * 
   * @param str a string
   */
  public CRSStartupException(String str)
  {
    super(str);
  }

}
