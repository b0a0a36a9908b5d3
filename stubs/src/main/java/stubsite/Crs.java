/*
 * Stand-in infrastructure, not part of the program: the clusterware's rows of the simulated site
 * (crs_cluster, crs_node), read by the clusterware and ASM stand-ins. A site failure (SQL error)
 * is not a case the stand-ins model, so it is thrown as IllegalStateException.
 */
package stubsite;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public final class Crs
{
  private Crs()
  {
  }

  /** Every row of a query on the current site; no rows when no site is set. */
  public static List<String[]> rows(String sql, Object... params)
  {
    Site site = Site.get();
    if (site == null)
      return Collections.emptyList();
    try
    {
      return site.rows(sql, params);
    }
    catch (SQLException e)
    {
      throw new IllegalStateException("Site query failed: " + e.getMessage(), e);
    }
  }

  /** The first column of every row. */
  public static String[] column(String sql, Object... params)
  {
    List<String[]> rows = rows(sql, params);
    String[] col = new String[rows.size()];
    for (int i = 0; i < col.length; i++)
      col[i] = rows.get(i)[0];
    return col;
  }

  /** The first row, or null when there is none. */
  public static String[] row(String sql, Object... params)
  {
    List<String[]> rows = rows(sql, params);
    return rows.isEmpty() ? null : rows.get(0);
  }

  /** Runs an update on the current site; 0 when no site is set. */
  public static int update(String sql, Object... params)
  {
    Site site = Site.get();
    if (site == null)
      return 0;
    try
    {
      return site.update(sql, params);
    }
    catch (SQLException e)
    {
      throw new IllegalStateException("Site update failed: " + e.getMessage(), e);
    }
  }

  /** The cluster row (name, version, crs_home, alias_supported), or null: no clusterware. */
  public static String[] cluster()
  {
    return row("select name, version, crs_home, alias_supported from crs_cluster");
  }

  /** The cluster's node names in node-number order; none without clusterware. */
  public static String[] nodes()
  {
    if (cluster() == null)
      return new String[0];
    return column("select node_name from crs_node order by node_number, node_name");
  }

  /**
   * A node's row (node_name, alive, accessible, local_only), or null when it is no cluster node.
   * Node names match without their domain and in any case, like host names.
   */
  public static String[] node(String name)
  {
    if (name == null || cluster() == null)
      return null;
    for (String[] row : rows("select node_name, alive, accessible, local_only from crs_node order by node_number"))
      if (NetRows.sameNode(row[0], name))
        return row;
    return null;
  }

  /** The node's name as the cluster holds it, or the name given when it is no cluster node. */
  public static String nodeName(String name)
  {
    String[] row = node(name);
    return row == null ? name : row[0];
  }

  /** True when the list is given and every name in it is a cluster node. */
  public static boolean areNodes(String[] names)
  {
    if (names == null)
      return false;
    for (int i = 0; i < names.length; i++)
      if (node(names[i]) == null)
        return false;
    return true;
  }

  /** The first name in the list that is no cluster node, or null when all are. */
  public static String firstUnknownNode(String[] names)
  {
    for (int i = 0; i < names.length; i++)
      if (node(names[i]) == null)
        return names[i];
    return null;
  }

  /** A database's name from a global name: the part before the first '.'. */
  public static String dbName(String globalName)
  {
    if (globalName == null)
      return null;
    int dot = globalName.indexOf('.');
    return dot == -1 ? globalName : globalName.substring(0, dot);
  }
}
