/*
 * Stand-in for the clusterware's error when a cluster-wide operation cannot be carried out (see stubsite.Site).
 */
package oracle.ops.mgmt.cluster;

public class ClusterOperationException extends Exception
{
  public ClusterOperationException(String message)
  {
    super(message);
  }
}
