/*
 * Stand-in for the clusterware's node liveness event: one node and whether it answered
 * (see ClusterCmd.areNodesAlive).
 */
package oracle.ops.mgmt.cluster;

public class NodeLivenessEvent
{
  private final String _node;
  private final boolean _alive;

  NodeLivenessEvent(String node, boolean alive)
  {
    _node = node;
    _alive = alive;
  }

  public String toString()
  {
    return _node + (_alive ? " is alive" : " is not alive");
  }
}
