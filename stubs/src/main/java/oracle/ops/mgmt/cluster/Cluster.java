/*
 * Stand-in for the clusterware's cluster queries: version, nodes, the cluster databases it holds
 * (crs_cluster, crs_node, crs_database, crs_listener of the simulated site, see stubsite.Site)
 * and a real bind test for ports on this machine.
 */
package oracle.ops.mgmt.cluster;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import oracle.ops.mgmt.database.ParallelServer;
import stubsite.Crs;
import stubsite.Site;

public class Cluster
{
  private Cluster()
  {
  }

  public static String getVersionString() throws ClusterInfoException
  {
    String[] cluster = Crs.cluster();
    if (cluster == null)
      throw new ClusterInfoException("The clusterware is not installed on this node");
    return cluster[1];
  }

  public static boolean isParallelServerConfigured(String dbUniqueName)
  {
    return Crs.row("select db_unique_name from crs_database where lower(db_unique_name) = lower(?)",
        dbUniqueName) != null;
  }

  /** The host name of a cluster node; every node is this machine, named by its node name. */
  public static String getHostName(String node) throws ClusterException
  {
    if (Crs.node(node) == null)
      throw new ClusterException(node + " is not a node of the cluster");
    return node;
  }

  /** This machine's node name. */
  public static String getLocalNode() throws ClusterException
  {
    String[] node = Crs.node(Site.hostName());
    if (node == null)
      throw new ClusterException("This machine (" + Site.hostName() + ") is not a node of the cluster");
    return node[0];
  }

  public static ParallelServer getParallelServer(String dbUniqueName)
  {
    return new ParallelServer(dbUniqueName);
  }

  /** The home and release select how the configuration is read; the site holds one form only. */
  public static ParallelServer getParallelServer(String dbUniqueName, String oracleHome, Version version)
  {
    return new ParallelServer(dbUniqueName);
  }

  public static String[] listParallelServers()
  {
    return Crs.column("select db_unique_name from crs_database order by db_unique_name");
  }

  /**
   * False when a listener of the cluster on one of the nodes with these addresses holds the port,
   * or when the port cannot be bound here on one of the addresses.
   */
  public static boolean isPortAvailable(String[] ipAddresses, int port) throws ClusterOperationException
  {
    if (ipAddresses == null)
      throw new ClusterOperationException("No node addresses given");
    if (port < 1 || port > 65535)
      throw new ClusterOperationException("Port " + port + " is not a valid port number");
    List<String> ips = Arrays.asList(ipAddresses);
    for (String node : Crs.column("select node_name from crs_listener where port = ?", port))
    {
      try
      {
        if (ips.contains(InetAddress.getByName(node).getHostAddress()))
          return false;
      }
      catch (UnknownHostException e)
      {
        throw new ClusterOperationException("Cannot resolve the node " + node + ": " + e.getMessage());
      }
    }
    for (String ip : ipAddresses)
    {
      try (ServerSocket socket = new ServerSocket())
      {
        socket.bind(new InetSocketAddress(InetAddress.getByName(ip), port));
      }
      catch (IOException e)
      {
        return false;
      }
    }
    return true;
  }
}
