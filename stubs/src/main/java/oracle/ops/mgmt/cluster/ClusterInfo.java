/*
 * Stand-in for the clusterware's configuration reader: answers from crs_cluster and crs_node of
 * the simulated site (see stubsite.Site). Without clusterware it cannot be made.
 */
package oracle.ops.mgmt.cluster;

import stubsite.Crs;
import stubsite.NetRows;

public class ClusterInfo
{
  public ClusterInfo(String crsHome) throws ClusterInfoException
  {
    String[] cluster = Crs.cluster();
    if (cluster == null)
      throw new ClusterInfoException("The clusterware is not installed on this node");
    if (!NetRows.sameHome(crsHome, cluster[2]))
      throw new ClusterInfoException(crsHome + " is not the clusterware home " + cluster[2]);
  }

  /** True when the node's cluster services are configured for a single-instance database only. */
  public static boolean isLocalOnly(String node) throws ClusterInfoException
  {
    if (Crs.cluster() == null)
      throw new ClusterInfoException("The clusterware is not installed on this node");
    String[] row = Crs.node(node);
    if (row == null)
      throw new ClusterInfoException(node + " is not a node of the cluster");
    return NetRows.isTrue(row[3]);
  }
}
