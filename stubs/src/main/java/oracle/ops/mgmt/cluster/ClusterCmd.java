/*
 * Stand-in for the clusterware's node commands: liveness, accessibility and user equivalence from
 * crs_node of the simulated site (see stubsite.Site); folders and free space are read on this
 * machine, since every node is this machine.
 */
package oracle.ops.mgmt.cluster;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import stubsite.Crs;
import stubsite.NetRows;

public class ClusterCmd
{
  public ClusterCmd()
  {
  }

  public boolean isNodeAccessible(String node) throws ClusterException
  {
    if (Crs.cluster() == null)
      throw new ClusterException("The clusterware is not installed on this node");
    String[] row = Crs.node(node);
    return row != null && NetRows.isTrue(row[2]);
  }

  /** True when every node is alive; the listener hears about each node in turn. */
  public boolean areNodesAlive(String[] nodes, int timeout, NodeLivenessListener listener)
      throws ClusterException, ClusterOperationException
  {
    if (Crs.cluster() == null)
      throw new ClusterOperationException("The clusterware is not installed on this node");
    String unknown = Crs.firstUnknownNode(nodes);
    if (unknown != null)
      throw new InvalidNodeListException(unknown + " is not a node of the cluster");
    boolean allAlive = true;
    for (int i = 0; i < nodes.length; i++)
    {
      boolean alive = NetRows.isTrue(Crs.node(nodes[i])[1]);
      if (listener != null)
        listener.updateStatus(new NodeLivenessEvent(nodes[i], alive));
      allAlive &= alive;
    }
    return allAlive;
  }

  /** True when the folder exists and this user can write in it. */
  public boolean isDirWritable(String path)
  {
    return path != null && new File(path).isDirectory() && Files.isWritable(new File(path).toPath());
  }

  /** Free space in KB of the folder (or file) at the path on the node. */
  public long getFreeSpace(String node, String path) throws ClusterException
  {
    if (Crs.node(node) == null)
      throw new ClusterException(node + " is not a node of the cluster");
    File file = path == null ? null : new File(path);
    if (file == null || !file.exists())
      throw new ClusterException("The path " + path + " does not exist on node " + node);
    try
    {
      return Files.getFileStore(file.toPath()).getUsableSpace() / 1024L;
    }
    catch (IOException e)
    {
      throw new ClusterException("Cannot read the free space of " + path + " on node " + node + ": "
          + e.getMessage());
    }
  }

  /** Throws for the first node this user cannot reach without a password. */
  public void validateUserEquivalence(String[] nodes) throws ClusterException
  {
    for (int i = 0; i < nodes.length; i++)
    {
      if (!isNodeAccessible(nodes[i]))
        throw new ClusterException("User equivalence is not set up for node " + nodes[i]);
    }
  }
}
