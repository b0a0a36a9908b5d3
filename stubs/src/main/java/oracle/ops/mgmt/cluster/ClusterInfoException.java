/*
 * Stand-in for the clusterware's error when the cluster information cannot be read (see stubsite.Site).
 */
package oracle.ops.mgmt.cluster;

public class ClusterInfoException extends Exception
{
  public ClusterInfoException(String message)
  {
    super(message);
  }
}
