/*
 * A checked exception type whose four constructors pass an optional message and cause straight to
 * Exception.
 */
package oracle.sysman.assistants.rconfig;

public class RConfigException extends Exception
{
  public RConfigException()
  {
    super();
  }

  public RConfigException(String msg)
  {
    super(msg);
  }

  public RConfigException(String msg, Throwable cause)
  {
    super(msg, cause);
  }

  public RConfigException(Throwable cause)
  {
    super(cause);
  }
}
