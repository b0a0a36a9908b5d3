/*
 * Stand-in for the SQL engine's fatal error: thrown by the SQL engine stand-ins with the database
 * server's error message (ORA-nnnnn: ...). When made from a cause, the cause's message is kept
 * after this one so that the server's message reaches the program's error output.
 */
package oracle.sysman.assistants.util.sqlEngine;

public class SQLFatalErrorException
  extends Exception
{
  public SQLFatalErrorException(String message)
  {
    super(message);
  }

  public SQLFatalErrorException(String message, Throwable cause)
  {
    super(cause == null || cause.getMessage() == null ? message : message + ": " + cause.getMessage(), cause);
  }
}
