/*
 * Stand-in for the error raised by the net configuration stand-ins (listeners and net service
 * names of the simulated site).
 */
package oracle.sysman.assistants.util;

public class NetAPIException
  extends Exception
{
  public NetAPIException(String message)
  {
    super(message);
  }

  public NetAPIException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
