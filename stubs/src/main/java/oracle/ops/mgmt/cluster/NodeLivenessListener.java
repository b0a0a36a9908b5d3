/*
 * Stand-in for the clusterware's node liveness callback (see ClusterCmd.areNodesAlive).
 */
package oracle.ops.mgmt.cluster;

public interface NodeLivenessListener
{
  void updateStatus(NodeLivenessEvent event);
}
