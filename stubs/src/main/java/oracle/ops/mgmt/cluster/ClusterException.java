/*
 * Stand-in for the clusterware's error for a failed cluster command or check (see stubsite.Site).
 */
package oracle.ops.mgmt.cluster;

public class ClusterException extends Exception
{
  public ClusterException(String message)
  {
    super(message);
  }
}
