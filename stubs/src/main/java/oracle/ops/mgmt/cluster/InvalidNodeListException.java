/*
 * Stand-in for the clusterware's error for a node list that names nodes outside the cluster (see stubsite.Site).
 */
package oracle.ops.mgmt.cluster;

public class InvalidNodeListException extends ClusterException
{
  public InvalidNodeListException(String message)
  {
    super(message);
  }
}
