/*
 * Checked exception for instance creation failures; the constructors that take a cause also write
 * it to the trace before returning.
 */
package oracle.sysman.assistants.rconfig.engine;

import oracle.ops.mgmt.trace.Trace;

public class InstanceCreationException
  extends Exception
{
  public InstanceCreationException()
  {
  }

  public InstanceCreationException(Exception e)
  {
    super(e);
    Trace.out(e);
  }

  public InstanceCreationException(String message, Exception e)
  {
    super(message + e.getMessage(), e);
    Trace.out(e);
  }

  public InstanceCreationException(String message)
  {
    super(message);
  }

}
