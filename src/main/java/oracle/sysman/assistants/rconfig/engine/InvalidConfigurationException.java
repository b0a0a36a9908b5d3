/*
 * Checked exception for bad configuration; the message-and-cause form joins both texts directly,
 * so "Bad: " with cause "x" gives "Bad: x".
 */
package oracle.sysman.assistants.rconfig.engine;

import oracle.ops.mgmt.trace.Trace;

public class InvalidConfigurationException
  extends Exception
{
  public InvalidConfigurationException()
  {
  }

  public InvalidConfigurationException(Exception e)
  {
    super(e);
    Trace.out(e);
  }

  public InvalidConfigurationException(String message, Exception e)
  {
    super(message + e.getMessage(), e);
    Trace.out(e);
  }

  public InvalidConfigurationException(String message)
  {
    super(message);
  }

}
