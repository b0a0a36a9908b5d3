/*
 * Stand-in for the clusterware's error for a failed listener operation (see stubsite.Site).
 */
package oracle.ops.mgmt.database;

public class ListenerException extends Exception
{
  public ListenerException(String message)
  {
    super(message);
  }
}
