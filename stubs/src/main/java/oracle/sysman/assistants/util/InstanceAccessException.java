/*
 * Stand-in for the error raised when an instance entry (oratab entry, registry, password file)
 * cannot be read or written.
 */
package oracle.sysman.assistants.util;

public class InstanceAccessException
  extends Exception
{
  public InstanceAccessException(String message)
  {
    super(message);
  }

  public InstanceAccessException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
