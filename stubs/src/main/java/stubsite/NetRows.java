/*
 * Stand-in infrastructure, not part of the program: what the net, listener, file and inventory
 * stand-ins share when they read the simulated site (see Site). Listener rows (crs_listener),
 * net service rows (net_service), cluster nodes (crs_node); database homes are compared as absolute
 * paths and node names without their domain and case.
 */
package stubsite;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class NetRows
{
  /** The columns of a listener row as listeners() gives it. */
  public static final int NAME = 0;
  public static final int NODE = 1;
  public static final int HOME = 2;
  public static final int PORT = 3;
  public static final int RUNNING = 4;
  public static final int IN_CRS = 5;

  private NetRows()
  {
  }

  /** Every listener row, by node and name. */
  public static List<String[]> listeners(Site site)
    throws SQLException
  {
    return site.rows("select listener_name, node_name, oracle_home, port, running, in_crs from crs_listener"
        + " order by node_name, listener_name");
  }

  /** The listener rows of one home (null: any home) on one node (null: any node). */
  public static List<String[]> listeners(Site site, String home, String node)
    throws SQLException
  {
    List<String[]> result = new ArrayList<String[]>();
    for (String[] row : listeners(site))
      if ((home == null || sameHome(home, row[HOME])) && (node == null || sameNode(node, row[NODE])))
        result.add(row);
    return result;
  }

  /** True when two paths name the same place once made absolute (relative = current folder). */
  public static boolean sameHome(String a, String b)
  {
    return a != null && b != null && new File(a).getAbsoluteFile().toPath().normalize()
        .equals(new File(b).getAbsoluteFile().toPath().normalize());
  }

  /** A node name without its domain: "rac1.example.com" gives "rac1". */
  public static String shortName(String node)
  {
    int dot = node.indexOf('.');
    return dot == -1 ? node : node.substring(0, dot);
  }

  public static boolean sameNode(String a, String b)
  {
    return a != null && b != null && shortName(a).equalsIgnoreCase(shortName(b));
  }

  public static boolean isTrue(String value)
  {
    return Boolean.parseBoolean(value);
  }

  /** The name of a listener made for a node: prefix "LISTENER_X" and node "rac1" give "LISTENER_X_RAC1". */
  public static String listenerName(String prefix, String node)
  {
    return prefix + "_" + shortName(node).toUpperCase();
  }

  /** The inverse of listenerName: the name without its node suffix, or the whole name when it has none. */
  public static String prefixOf(String listenerName, String node)
  {
    String suffix = "_" + shortName(node).toUpperCase();
    if (listenerName.length() > suffix.length() && listenerName.toUpperCase().endsWith(suffix))
      return listenerName.substring(0, listenerName.length() - suffix.length());
    return listenerName;
  }

  /** The cluster's name for a node (as crs_node holds it), or null when it is not a node of the cluster. */
  public static String clusterNode(Site site, String node)
    throws SQLException
  {
    if (node == null)
      return null;
    for (String name : site.column("select node_name from crs_node order by node_number"))
      if (sameNode(name, node))
        return name;
    return null;
  }

  /** True when a socket can be bound to the port on this machine now. */
  public static boolean canBind(int port)
  {
    try (ServerSocket socket = new ServerSocket())
    {
      socket.setReuseAddress(false);
      socket.bind(new InetSocketAddress(port));
      return true;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  /** "(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=node)(PORT=port))...)" for the rows, each address once. */
  public static String addressList(List<String[]> rows)
  {
    Set<String> addresses = new LinkedHashSet<String>();
    for (String[] row : rows)
      addresses.add("(ADDRESS=(PROTOCOL=TCP)(HOST=" + row[NODE] + ")(PORT=" + row[PORT] + "))");
    StringBuilder text = new StringBuilder("(ADDRESS_LIST=");
    for (String address : addresses)
      text.append(address);
    return text.append(")").toString();
  }

  /** Records a net service alias of a home; an existing one is replaced only when overwrite is true. */
  public static void putNetService(Site site, String alias, String home, String description, boolean overwrite)
    throws SQLException
  {
    String absHome = new File(home).getAbsolutePath();
    boolean exists = false;
    for (String[] row : site.rows("select alias, oracle_home from net_service where upper(alias) = upper(?)", alias))
      if (sameHome(absHome, row[1]))
        exists = true;
    if (exists && !overwrite)
      return;
    for (String[] row : site.rows("select alias, oracle_home from net_service where upper(alias) = upper(?)", alias))
      if (sameHome(absHome, row[1]))
        site.update("delete from net_service where alias = ? and oracle_home = ?", row[0], row[1]);
    site.update("insert into net_service (alias, oracle_home, description) values (?, ?, ?)", alias, absHome,
        description);
  }

  /** True when the alias is recorded for the home. */
  public static boolean hasNetService(Site site, String alias, String home)
    throws SQLException
  {
    for (String row : site.column("select oracle_home from net_service where upper(alias) = upper(?)", alias))
      if (sameHome(home, row))
        return true;
    return false;
  }
}
