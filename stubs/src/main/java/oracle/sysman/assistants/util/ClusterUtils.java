/*
 * Stand-in for the clusterware's utility queries: the cluster, its home, name and nodes from
 * crs_cluster / crs_node of the simulated site (see stubsite.Site). Every node is this machine, so
 * a path shared by the nodes is a path that exists here.
 */
package oracle.sysman.assistants.util;

import java.io.File;

import oracle.ops.mgmt.has.ClusterAliasException;
import oracle.ops.mgmt.has.UtilException;
import stubsite.Crs;
import stubsite.NetRows;

public class ClusterUtils
{
  private static final ClusterUtils INSTANCE = new ClusterUtils();

  private ClusterUtils()
  {
  }

  public static ClusterUtils getInstance()
  {
    return INSTANCE;
  }

  public boolean isCluster()
  {
    return Crs.cluster() != null;
  }

  public String getCRSHome() throws UtilException
  {
    String[] cluster = Crs.cluster();
    if (cluster == null)
      throw new UtilException("The clusterware is not installed on this node");
    return cluster[2];
  }

  /** The cluster's node names; none without clusterware. */
  public String[] getNodes()
  {
    return Crs.nodes();
  }

  /** True when every node is a node of the cluster. */
  public boolean validateNodes(String[] nodes)
  {
    return Crs.areNodes(nodes);
  }

  /** True when the nodes are cluster nodes and the path exists (on all of them, as they are one). */
  public static boolean isShared(String path, String[] nodes)
  {
    return path != null && new File(path).exists() && Crs.areNodes(nodes);
  }

  /** Raw devices are the paths under /dev/. */
  public boolean isRaw(String path)
  {
    return path != null && new File(path.trim()).getAbsolutePath().startsWith("/dev/");
  }

  public String getClusterName() throws ClusterAliasException
  {
    String[] cluster = Crs.cluster();
    if (cluster == null)
      throw new ClusterAliasException("The clusterware is not installed on this node");
    return cluster[0];
  }

  public boolean isClusterAliasSupported()
  {
    String[] cluster = Crs.cluster();
    return cluster != null && NetRows.isTrue(cluster[3]);
  }

  /** True when running as the super-user. */
  public boolean isPrivilegedUser()
  {
    return "root".equals(System.getProperty("user.name"));
  }

  /** Makes the nodes members of the database's cluster alias (rows of crs_alias_member). */
  public void joinDBClusterAlias(String alias, String[] nodes) throws ClusterAliasException
  {
    if (!isClusterAliasSupported())
      throw new ClusterAliasException("The cluster does not support cluster aliases");
    String unknown = Crs.firstUnknownNode(nodes);
    if (unknown != null)
      throw new ClusterAliasException(unknown + " is not a node of the cluster");
    for (int i = 0; i < nodes.length; i++)
    {
      String node = Crs.nodeName(nodes[i]);
      if (Crs.row("select alias from crs_alias_member where alias = ? and node_name = ?", alias, node) == null)
        Crs.update("insert into crs_alias_member (alias, node_name) values (?, ?)", alias, node);
    }
  }
}
