/*
 * Stand-in for the net configuration of a cluster database's database home on a list of nodes:
 * listeners are rows of crs_listener and net service names rows of net_service in the simulated
 * site (see stubsite.Site and stubsite.NetRows).
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import oracle.ops.mgmt.trace.Trace;
import stubsite.NetRows;
import stubsite.Site;

public class NetworkUtilsOPS
{
  private final String[] _nodes;
  private final String _home;
  private ClusterDatabaseUtils _clustDbUtils;

  public NetworkUtilsOPS(String[] nodes, String home)
    throws NetAPIException
  {
    this(nodes, home, false);
  }

  /** The shared flag changes nothing here: every node is this machine. */
  public NetworkUtilsOPS(String[] nodes, String home, boolean shared)
    throws NetAPIException
  {
    if (Site.get() == null)
      throw new NetAPIException("The clusterware is not installed: the net configuration of the nodes cannot be read");
    if (nodes == null || nodes.length == 0)
      throw new NetAPIException("No nodes are given for the net configuration");
    if (home == null)
      throw new NetAPIException("No database home is given for the net configuration");
    _nodes = nodes;
    _home = new File(home).getAbsolutePath();
    Trace.out("Net configuration of " + _home + " (shared=" + shared + ") on " + Arrays.asList(nodes));
  }

  public void setClustDbUtils(ClusterDatabaseUtils clustDbUtils)
  {
    _clustDbUtils = clustDbUtils;
  }

  /** The listeners of the home on the local node (this machine). */
  public String[] getListeners()
    throws NetAPIException
  {
    return getListeners(Site.hostName());
  }

  /** The listeners of the home on a node, by name. */
  public String[] getListeners(String node)
    throws NetAPIException
  {
    Set<String> names = new LinkedHashSet<String>();
    for (String[] row : rows(node))
      names.add(row[NetRows.NAME]);
    return names.toArray(new String[0]);
  }

  /** {port, name prefix} of the first listener of the home on the local node, or null when there is none. */
  public String[] getLocalListenerProperties()
    throws NetAPIException
  {
    List<String[]> rows = rows(Site.hostName());
    return rows.isEmpty() ? null : properties(rows.get(0));
  }

  /** {port, name prefix} of the named listener of the home on the local node, or null when there is none. */
  public String[] getLocalListenerProperties(String listenerName)
    throws NetAPIException
  {
    for (String[] row : rows(Site.hostName()))
      if (row[NetRows.NAME].equalsIgnoreCase(listenerName))
        return properties(row);
    return null;
  }

  private static String[] properties(String[] row)
  {
    return new String[] { row[NetRows.PORT], NetRows.prefixOf(row[NetRows.NAME], row[NetRows.NODE]) };
  }

  /**
   * One entry per node: true when the node has a running listener of the home, among the named
   * listeners when names are given, and on the given port when matchPort is true.
   */
  public boolean[] validateListeners(String[] listenerNames, String[] nodeNames, String port, boolean matchPort)
    throws NetAPIException
  {
    boolean[] configured = new boolean[nodeNames.length];
    for (int i = 0; i < nodeNames.length; i++)
    {
      for (String[] row : rows(nodeNames[i]))
      {
        if (!NetRows.isTrue(row[NetRows.RUNNING]))
          continue;
        if (listenerNames != null && !containsIgnoreCase(listenerNames, row[NetRows.NAME]))
          continue;
        if (matchPort && (port == null || !port.trim().equals(row[NetRows.PORT])))
          continue;
        configured[i] = true;
      }
      Trace.out("Node " + nodeNames[i] + " has a running listener of " + _home + ": " + configured[i]);
    }
    return configured;
  }

  /** True when every node has a running listener of the home. */
  public boolean validateListeners(String[] nodeNames)
    throws NetAPIException
  {
    for (boolean configured : validateListeners(null, nodeNames, null, false))
      if (!configured)
        return false;
    return true;
  }

  public boolean createListeners(String[] nodeNames, boolean[] configured, String port, String prefix)
    throws NetAPIException
  {
    return createListeners(nodeNames, configured, port, prefix, null);
  }

  /**
   * Adds, on every node whose entry in configured is false, the listener prefix + "_" + NODE of
   * the home on the port (stopped, not yet in the clusterware), replacing one of that name, and
   * marks the node configured. The port must be free on the node: no other listener there holds
   * it, and when no listener row holds it anywhere a bind on this machine succeeds. The creator
   * name is only traced.
   */
  public boolean createListeners(String[] nodeNames, boolean[] configured, String port, String prefix, String creator)
    throws NetAPIException
  {
    int portNum = parsePort(port);
    if (prefix == null || prefix.length() == 0)
      throw new NetAPIException("No listener name prefix is given");
    Site site = site();
    try
    {
      boolean bindChecked = false;
      for (int i = 0; i < nodeNames.length; i++)
      {
        if (configured != null && i < configured.length && configured[i])
          continue;
        String node = NetRows.clusterNode(site, nodeNames[i]);
        if (node == null)
          throw new NetAPIException("Node " + nodeNames[i] + " is not a node of the cluster");
        String name = NetRows.listenerName(prefix, node);
        for (String[] row : NetRows.listeners(site, null, node))
        {
          boolean same = row[NetRows.NAME].equalsIgnoreCase(name);
          if (!same && String.valueOf(portNum).equals(row[NetRows.PORT]))
            throw new NetAPIException("Port " + portNum + " is already used by listener " + row[NetRows.NAME]
                + " on node " + node);
        }
        if (!bindChecked && site.value("select count(*) from crs_listener where port = ?", portNum).equals("0"))
        {
          if (!NetRows.canBind(portNum))
            throw new NetAPIException("Port " + portNum + " is in use on node " + node);
          bindChecked = true;
        }
        for (String[] row : NetRows.listeners(site, null, node))
          if (row[NetRows.NAME].equalsIgnoreCase(name))
            site.update("delete from crs_listener where listener_name = ? and node_name = ? and oracle_home = ?",
                row[NetRows.NAME], row[NetRows.NODE], row[NetRows.HOME]);
        site.update("insert into crs_listener (listener_name, node_name, oracle_home, port, running, in_crs)"
            + " values (?, ?, ?, ?, false, false)", name, node, _home, portNum);
        Trace.out("Created listener " + name + " on node " + node + ", port " + portNum
            + (creator == null ? "" : " for " + creator));
        if (configured != null && i < configured.length)
          configured[i] = true;
      }
      return true;
    }
    catch (SQLException e)
    {
      throw new NetAPIException("Cannot create the listeners: " + e.getMessage(), e);
    }
  }

  /** Removes the listeners prefix + "_" + NODE of the home that createListeners made on the nodes. */
  public void deleteListeners(String[] nodeNames, String listenerPrefix)
    throws NetAPIException
  {
    Site site = site();
    try
    {
      for (String nodeName : nodeNames)
      {
        String name = NetRows.listenerName(listenerPrefix, nodeName);
        for (String[] row : rows(nodeName))
        {
          if (!row[NetRows.NAME].equalsIgnoreCase(name))
            continue;
          site.update("delete from crs_listener where listener_name = ? and node_name = ? and oracle_home = ?",
              row[NetRows.NAME], row[NetRows.NODE], row[NetRows.HOME]);
          Trace.out("Deleted listener " + row[NetRows.NAME] + " on node " + row[NetRows.NODE]);
        }
      }
    }
    catch (SQLException e)
    {
      throw new NetAPIException("Cannot delete the listeners: " + e.getMessage(), e);
    }
  }

  /**
   * Records the alias as the address list of the named listeners of the home on the node. False
   * (nothing recorded) when none of them is found there.
   */
  public boolean addLocalListenerEntry(String[] listeners, String alias, String node, boolean overwrite)
    throws NetAPIException
  {
    return addAlias(listeners, alias, new String[] { node }, overwrite);
  }

  /**
   * Records the alias in the configuration read by the node as the address list of the named
   * listeners of the home on all the nodes. False (nothing recorded) when none is found.
   */
  public boolean addMtsDispatcherEntry(String[] listeners, String alias, String node, boolean overwrite)
    throws NetAPIException
  {
    Trace.out("Remote listener alias " + alias + " for node " + node);
    return addAlias(listeners, alias, _nodes, overwrite);
  }

  private boolean addAlias(String[] listeners, String alias, String[] nodes, boolean overwrite)
    throws NetAPIException
  {
    List<String[]> found = new ArrayList<String[]>();
    for (String node : nodes)
      for (String[] row : rows(node))
        if (listeners != null && containsIgnoreCase(listeners, row[NetRows.NAME]))
          found.add(row);
    if (found.isEmpty())
    {
      Trace.out("No listener of " + Arrays.asList(listeners == null ? new String[0] : listeners) + " found for " + alias);
      return false;
    }
    try
    {
      NetRows.putNetService(site(), alias, _home, NetRows.addressList(found), overwrite);
      return true;
    }
    catch (SQLException e)
    {
      throw new NetAPIException("Cannot record the net service name " + alias + ": " + e.getMessage(), e);
    }
  }

  /**
   * Records the net service names of the database (the unique name when one is given, else the
   * global name; an empty domain, as in "orcl.", is dropped), of each service given and of each
   * instance (instance i runs on node i, its alias takes the domain of the global name), each with
   * the addresses of the home's listeners. True
   * when this was done and every listener alias given is recorded for the home.
   */
  public boolean createNetServiceEntries(String gdbName, String gdbUniqueName, String[] instances, String[] services,
      String[] listenerAliases, boolean overwrite)
    throws NetAPIException
  {
    Site site = site();
    gdbName = withoutEmptyDomain(gdbName);
    gdbUniqueName = withoutEmptyDomain(gdbUniqueName);
    String domain = gdbName.indexOf('.') == -1 ? "" : gdbName.substring(gdbName.indexOf('.'));
    try
    {
      List<String[]> all = new ArrayList<String[]>();
      for (String node : _nodes)
        all.addAll(rows(node));
      if (all.isEmpty())
      {
        Trace.out("No listener of " + _home + " on the nodes: no net service names recorded");
        return false;
      }
      String addresses = NetRows.addressList(all);
      String dbAlias = gdbUniqueName != null ? gdbUniqueName : gdbName;
      NetRows.putNetService(site, dbAlias, _home, "(DESCRIPTION=" + addresses + "(CONNECT_DATA=(SERVICE_NAME="
          + gdbName + ")))", overwrite);
      if (services != null)
        for (String service : services)
          NetRows.putNetService(site, service, _home, "(DESCRIPTION=" + addresses + "(CONNECT_DATA=(SERVICE_NAME="
              + service + ")))", overwrite);
      boolean status = true;
      for (int i = 0; instances != null && i < instances.length; i++)
      {
        List<String[]> nodeRows = i < _nodes.length ? rows(_nodes[i]) : all;
        if (nodeRows.isEmpty())
        {
          status = false;
          continue;
        }
        NetRows.putNetService(site, instances[i] + domain, _home, "(DESCRIPTION=" + NetRows.addressList(nodeRows)
            + "(CONNECT_DATA=(SERVICE_NAME=" + gdbName + ")(INSTANCE_NAME=" + instances[i] + ")))", overwrite);
      }
      for (int i = 0; listenerAliases != null && i < listenerAliases.length; i++)
        if (listenerAliases[i] == null || !NetRows.hasNetService(site, listenerAliases[i], _home))
          status = false;
      return status;
    }
    catch (SQLException e)
    {
      throw new NetAPIException("Cannot record the net service names of " + gdbName + ": " + e.getMessage(), e);
    }
  }

  /** The listener rows of the home on the node. */
  private List<String[]> rows(String node)
    throws NetAPIException
  {
    try
    {
      return NetRows.listeners(site(), _home, node);
    }
    catch (SQLException e)
    {
      throw new NetAPIException("Cannot read the listeners of node " + node + ": " + e.getMessage(), e);
    }
  }

  private static Site site()
    throws NetAPIException
  {
    Site site = Site.get();
    if (site == null)
      throw new NetAPIException("The clusterware is not installed");
    return site;
  }

  /** A name with an empty domain ("orcl.") stands for the name alone. */
  private static String withoutEmptyDomain(String name)
  {
    return name != null && name.endsWith(".") ? name.substring(0, name.length() - 1) : name;
  }

  private static int parsePort(String port)
    throws NetAPIException
  {
    try
    {
      int portNum = Integer.parseInt(port == null ? "" : port.trim());
      if (portNum > 0 && portNum < 65536)
        return portNum;
    }
    catch (NumberFormatException e)
    {
      // reported below
    }
    throw new NetAPIException("Invalid listener port: " + port);
  }

  private static boolean containsIgnoreCase(String[] names, String name)
  {
    for (String n : names)
      if (n != null && n.equalsIgnoreCase(name))
        return true;
    return false;
  }
}
