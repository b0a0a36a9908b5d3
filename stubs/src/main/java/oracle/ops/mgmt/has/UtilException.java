/*
 * Stand-in for the clusterware's error when the clusterware's utilities cannot answer (see stubsite.Site).
 */
package oracle.ops.mgmt.has;

public class UtilException extends Exception
{
  public UtilException(String message)
  {
    super(message);
  }
}
