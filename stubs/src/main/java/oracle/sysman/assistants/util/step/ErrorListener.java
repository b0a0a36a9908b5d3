/*
 * Stand-in for the step framework's error listener: the SQL and RMAN engine stand-ins tell it of
 * every error the database server reports, and it decides whether the error may be ignored.
 */
package oracle.sysman.assistants.util.step;

public interface ErrorListener
{
  void gotError();

  void handleFatalError(String[] errors);

  /** True when the errors may be ignored and the work goes on. */
  boolean handleNonIgnorableError(String[] errors);

  void showProgressSubStep(boolean skippedStatus);
}
