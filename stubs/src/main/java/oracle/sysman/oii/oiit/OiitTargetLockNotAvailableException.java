/*
 * Stand-in for the install inventory's error when its lock is held by another holder.
 */
package oracle.sysman.oii.oiit;

public class OiitTargetLockNotAvailableException
  extends Exception
{
  public OiitTargetLockNotAvailableException(String message)
  {
    super(message);
  }
}
