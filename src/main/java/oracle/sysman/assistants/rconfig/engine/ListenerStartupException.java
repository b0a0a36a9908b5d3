/*
 * Checked exception for listener startup failures; the constructors that take a cause also write
 * that cause to the trace when building it.
 */
package oracle.sysman.assistants.rconfig.engine;

import oracle.ops.mgmt.trace.Trace;

public class ListenerStartupException
  extends Exception
{
  public ListenerStartupException()
  {
  }

  public ListenerStartupException(Exception e)
  {
    super(e);
    Trace.out(e);
  }

  public ListenerStartupException(String message, Exception e)
  {
    super(message + e.getMessage(), e);
    Trace.out(e);
  }

  public ListenerStartupException(String message)
  {
    super(message);
  }

}
