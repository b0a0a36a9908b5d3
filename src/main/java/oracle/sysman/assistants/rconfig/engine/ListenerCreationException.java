/*
 * Checked exception for listener creation failures; the constructors that take a cause also write
 * that cause to the trace when building it.
 */
package oracle.sysman.assistants.rconfig.engine;

import oracle.ops.mgmt.trace.Trace;

public class ListenerCreationException
  extends Exception
{
  public ListenerCreationException()
  {
  }

  public ListenerCreationException(Exception e)
  {
    super(e);
    Trace.out(e);
  }

  public ListenerCreationException(String message, Exception e)
  {
    super(message + e.getMessage(), e);
    Trace.out(e);
  }

  public ListenerCreationException(String message)
  {
    super(message);
  }

}
