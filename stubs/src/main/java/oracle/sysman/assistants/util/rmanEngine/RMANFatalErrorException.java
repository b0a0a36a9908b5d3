/*
 * Stand-in for the backup tool engine's fatal error: thrown by the backup tool engine stand-in with the server's
 * error message. When made from a cause, the cause's message is kept after this one so that the
 * server's message reaches the program's error output.
 */
package oracle.sysman.assistants.util.rmanEngine;

public class RMANFatalErrorException
  extends Exception
{
  public RMANFatalErrorException(String message)
  {
    super(message);
  }

  public RMANFatalErrorException(String message, Throwable cause)
  {
    super(cause == null || cause.getMessage() == null ? message : message + ": " + cause.getMessage(), cause);
  }
}
