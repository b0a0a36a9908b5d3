/*
 * Stand-in for the clusterware's error for a cluster alias that cannot be read or joined (see stubsite.Site).
 */
package oracle.ops.mgmt.has;

public class ClusterAliasException extends Exception
{
  public ClusterAliasException(String message)
  {
    super(message);
  }
}
