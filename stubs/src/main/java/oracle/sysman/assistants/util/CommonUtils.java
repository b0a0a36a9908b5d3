/*
 * Stand-in for the assistants' common cluster helpers: listeners of the cluster (crs_listener),
 * password files (real files on this machine) and the registration of a cluster database with the
 * clusterware (crs_database / crs_instance), all in the simulated site (see stubsite.Site).
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.database.DatabaseException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.step.StepContext;
import stubsite.NetRows;
import stubsite.Site;

public class CommonUtils
{
  private CommonUtils()
  {
  }

  /** A listener registered with the clusterware on the cluster's nodes: its home and name prefix. */
  public static class RACListener
  {
    private final String _home;
    private final boolean _shared;
    private final String _prefix;

    private RACListener(String home, boolean shared, String prefix)
    {
      _home = home;
      _shared = shared;
      _prefix = prefix;
    }

    public String getOracleHome()
    {
      return _home;
    }

    public boolean isShared()
    {
      return _shared;
    }

    public String getLsnrPrefix()
    {
      return _prefix;
    }
  }

  /**
   * A listener of the nodes registered with the clusterware (a running one first), or null when
   * there is none (or no clusterware).
   */
  public static RACListener getRacListener(String[] nodes)
    throws NetAPIException
  {
    Site site = Site.get();
    if (site == null || nodes == null)
      return null;
    try
    {
      String[] found = null;
      for (String node : nodes)
      {
        for (String[] row : NetRows.listeners(site, null, node))
        {
          if (!NetRows.isTrue(row[NetRows.IN_CRS]))
            continue;
          if (found == null || (NetRows.isTrue(row[NetRows.RUNNING]) && !NetRows.isTrue(found[NetRows.RUNNING])))
            found = row;
        }
      }
      if (found == null)
        return null;
      Trace.out("Cluster listener " + found[NetRows.NAME] + " on " + found[NetRows.NODE] + " in " + found[NetRows.HOME]);
      return new RACListener(found[NetRows.HOME], ClusterUtils.isShared(found[NetRows.HOME], nodes),
          NetRows.prefixOf(found[NetRows.NAME], found[NetRows.NODE]));
    }
    catch (SQLException e)
    {
      throw new NetAPIException("Cannot read the listeners of the cluster: " + e.getMessage(), e);
    }
  }

  /**
   * Reuses the home's existing listeners: true when every node has one. Nodes without one get a
   * listener like the local node's (its port and name prefix), when the local node has one.
   */
  public static boolean handleListeners(StepContext context, ClusterDatabaseUtils clustDbUtils, String home,
      String[] nodes, boolean shared)
    throws NetAPIException
  {
    NetworkUtilsOPS net = new NetworkUtilsOPS(nodes, home, shared);
    net.setClustDbUtils(clustDbUtils);
    boolean[] has = new boolean[nodes.length];
    boolean all = true;
    for (int i = 0; i < nodes.length; i++)
    {
      has[i] = net.getListeners(nodes[i]).length > 0;
      all &= has[i];
    }
    if (all)
      return true;
    String[] local = net.getLocalListenerProperties();
    if (local == null)
    {
      Trace.out("No listener of " + home + " on the local node to reuse");
      return false;
    }
    return net.createListeners(nodes, has, local[0], local[1]);
  }

  /**
   * Writes the password file at the path (its folder must exist), holding the SHA-256 digest of
   * the password in hex, never the password itself.
   */
  public static void createPasswordFile(OracleHome home, String path, String password)
    throws IOException
  {
    if (password == null)
      throw new IOException("No password is given for the password file " + path);
    File file = new File(path);
    File folder = file.getAbsoluteFile().getParentFile();
    if (folder == null || !folder.isDirectory())
      throw new IOException("Cannot create the password file " + path + ": the folder " + folder + " does not exist");
    Files.write(file.toPath(), (sha256(password) + "\n").getBytes(StandardCharsets.UTF_8));
    Trace.out("Password file " + path + " written");
  }

  private static String sha256(String text)
    throws IOException
  {
    try
    {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
        hex.append(String.format("%02x", b & 0xff));
      return hex.toString();
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new IOException("No SHA-256 on this machine", e);
    }
  }

  /**
   * Gives every instance its own password file (instance i runs on node i), copied from the local
   * one (attributes.getPasswordFile()): a local copy for a shared home, a copy to the node
   * otherwise. A raw-device password file is one file for all instances: nothing is copied. The
   * last flag changes nothing here.
   */
  public static void createOPSPasswordFiles(String home, boolean shared, String[] nodes, String[] instances,
      CommonAttributes attributes, ClusterUtils clusterUtils, boolean isRaw, boolean flag)
    throws IOException, ClusterException
  {
    if (isRaw)
      return;
    String local = attributes.getPasswordFile();
    if (local == null || !new File(local).isFile())
      throw new IOException("The local password file " + local + " does not exist");
    InstanceEntryManipulatorOPS entries = InstanceEntryManagerOPS.getInstanceEntryManipulator(home, shared);
    for (int i = 0; i < instances.length; i++)
    {
      String path = attributes.replaceVariables(entries.getPasswordFile(instances[i]));
      if (new File(path).getAbsoluteFile().equals(new File(local).getAbsoluteFile()))
        continue;
      if (shared || i >= nodes.length)
        OsUtilsBase.getOsUtils().copyFile(local, path);
      else
        OsUtilsBaseOPS.getOsUtilsOPS().copyFileToNode(nodes[i], local, path);
    }
  }

  /**
   * Registers the database (the unique name without its domain) and its instances (instance i on
   * node i) with the clusterware. A database that is already registered, or a node that is not
   * in the cluster, is an error. The last flag changes nothing here.
   */
  public static void configureCluster(ClusterUtils clusterUtils, ClusterDatabaseUtils clustDbUtils,
      String gdbUniqueName, String dbName, String home, String spfile, String[] instances, String[] nodes,
      boolean flag)
    throws DatabaseException
  {
    Site site = Site.get();
    if (site == null)
      throw new DatabaseException("The clusterware is not installed");
    String name = gdbUniqueName.indexOf('.') == -1 ? gdbUniqueName : gdbUniqueName.substring(0, gdbUniqueName.indexOf('.'));
    if (instances.length != nodes.length)
      throw new DatabaseException(instances.length + " instances cannot be placed on " + nodes.length + " nodes");
    try
    {
      if (site.value("select db_unique_name from crs_database where upper(db_unique_name) = upper(?)", name) != null)
        throw new DatabaseException("Database " + name + " is already configured in the clusterware");
      String[] clusterNodes = new String[nodes.length];
      for (int i = 0; i < nodes.length; i++)
      {
        clusterNodes[i] = NetRows.clusterNode(site, nodes[i]);
        if (clusterNodes[i] == null)
          throw new DatabaseException("Node " + nodes[i] + " is not a node of the cluster");
      }
      String version = site.value("select version from v$instance");
      site.update("insert into crs_database (db_unique_name, db_name, oracle_home, spfile, version)"
          + " values (?, ?, ?, ?, ?)", name, dbName, new File(home).getAbsolutePath(), spfile, version);
      for (int i = 0; i < instances.length; i++)
        site.update("insert into crs_instance (db_unique_name, instance_name, node_name) values (?, ?, ?)", name,
            instances[i], clusterNodes[i]);
      Trace.out("Configured database " + name + " with " + instances.length + " instances");
    }
    catch (SQLException e)
    {
      throw new DatabaseException("Cannot configure database " + name + ": " + e.getMessage());
    }
  }
}
