/*
 * Stand-in for the cluster file helpers: a path on a node of the simulated site's cluster (see
 * stubsite.Site) is the same path on this machine, since every node is this machine; a node that
 * is not in the cluster is an error.
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.trace.Trace;
import stubsite.NetRows;
import stubsite.Site;

public class OsUtilsOPS
  extends OsUtilsBaseOPS
{
  OsUtilsOPS()
  {
  }

  public void copyFileToNode(String node, String source, String destination)
    throws IOException, ClusterException
  {
    checkNode(node);
    OsUtilsBase.getOsUtils().copyFile(source, destination);
  }

  /** Deletes the file on the node; false when the node is not in the cluster or the file stays. */
  public boolean deleteFile(String node, String path)
  {
    try
    {
      checkNode(node);
    }
    catch (ClusterException e)
    {
      Trace.out(e);
      return false;
    }
    return OsUtilsBase.getOsUtils().deleteFile(path);
  }

  /** Makes the folder (and its parents) on every node given. */
  public void createDirectory(String[] nodes, String path)
    throws ClusterException
  {
    for (String node : nodes)
    {
      checkNode(node);
      File dir = new File(path);
      dir.mkdirs();
      if (!dir.isDirectory())
        throw new ClusterException("Cannot create the directory " + path + " on node " + node);
      Trace.out("Directory " + path + " on node " + node);
    }
  }

  private static void checkNode(String node)
    throws ClusterException
  {
    Site site = Site.get();
    if (site == null)
      throw new ClusterException("The clusterware is not installed: node " + node + " cannot be reached");
    try
    {
      if (NetRows.clusterNode(site, node) == null)
        throw new ClusterException("Node " + node + " is not a node of the cluster");
    }
    catch (SQLException e)
    {
      throw new ClusterException("Cannot read the nodes of the cluster: " + e.getMessage());
    }
  }
}
