/*
 * Stand-in for the clusterware's shared-storage checks. Every node is this machine, so a path that
 * is shared by the nodes, or present on all of them, is a path that exists here; the nodes must
 * be nodes of the cluster (crs_node of the simulated site, see stubsite.Site).
 */
package oracle.sysman.assistants.util;

import java.io.File;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.InvalidNodeListException;
import oracle.ops.mgmt.cluster.SharedDeviceException;
import stubsite.Crs;

public class Storage
{
  private Storage()
  {
  }

  public static boolean isSharedPath(String path, String[] nodes, String localNode)
      throws SharedDeviceException, InvalidNodeListException
  {
    if (Crs.cluster() == null)
      throw new SharedDeviceException("Cannot check " + path + ": the clusterware is not installed on this node");
    checkNodes(nodes, localNode);
    return path != null && new File(path).exists();
  }

  public static boolean isExists(String[] nodes, String path) throws InvalidNodeListException, ClusterException
  {
    if (Crs.cluster() == null)
      throw new ClusterException("Cannot check " + path + ": the clusterware is not installed on this node");
    checkNodes(nodes, null);
    return path != null && new File(path).exists();
  }

  private static void checkNodes(String[] nodes, String localNode) throws InvalidNodeListException
  {
    if (nodes == null || nodes.length == 0)
      throw new InvalidNodeListException("No nodes given");
    String unknown = Crs.firstUnknownNode(nodes);
    if (unknown == null && localNode != null && Crs.node(localNode) == null)
      unknown = localNode;
    if (unknown != null)
      throw new InvalidNodeListException(unknown + " is not a node of the cluster");
  }
}
