/*
 * Stand-in for the step framework's error raised when the steps of a context cannot be made.
 */
package oracle.sysman.assistants.util.step;

public class StepCreationException
  extends Exception
{
  public StepCreationException(String message)
  {
    super(message);
  }
}
