/*
 * Checked exception raised when a password cannot be created; the constructors that take a cause
 * also trace it.
 */
package oracle.sysman.assistants.rconfig.engine;

import oracle.ops.mgmt.trace.Trace;

public class PasswordCreationException extends Exception
{

  public PasswordCreationException()
  {

  }

  public PasswordCreationException (Exception e)
  {
    super (e);
    Trace.out (e);
  }

  public PasswordCreationException (String message, Exception e)
  {
    // The prefix and the cause's message are joined without a separator, so the prefix should end
    // with its own spacing.
    super (message + e.getMessage (), e);
    Trace.out (e);
  }

  public PasswordCreationException (String s)
  {
    super (s);
  }
}
