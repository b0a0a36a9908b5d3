/*
 * Stand-in for the step framework's error handler: holds the ErrorListener that the SQL and RMAN
 * engine stand-ins tell of the database server's errors.
 */
package oracle.sysman.assistants.util.step;

public class StepErrorHandler
{
  private ErrorListener _listener;

  public void setErrorListener(ErrorListener listener)
  {
    _listener = listener;
  }

  /** Read by the engine stand-ins (the backup tool engine lives in another package). */
  public ErrorListener getErrorListener()
  {
    return _listener;
  }
}
