/*
 * Checked exception for storage creation failures; constructors that take a cause also write that
 * cause to the trace log.
 */
package oracle.sysman.assistants.rconfig.engine;

import oracle.ops.mgmt.trace.Trace;

public class StorageCreationException extends Exception
{
  public StorageCreationException()
  {
  }
  public StorageCreationException(Exception reason)
  {
    super(reason);
    Trace.out(reason);
  }
  public StorageCreationException(String mesg, Exception reason)
  {
    // The cause's message is appended straight after mesg, with no separator added.
    super(mesg+reason.getMessage(), reason);
    Trace.out(reason);
  }
  public StorageCreationException(String mesg)
  {
    super(mesg);
  }
}
