/*
 * Stand-in for a database home: finds the tools under its bin folder on this machine and answers
 * from the simulated site's inventory (inv_home) on which nodes it is installed.
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubsite.Site;

public class OracleHome
{
  private final String _home;

  public OracleHome(String home)
  {
    _home = home;
  }

  public String getHome()
  {
    return _home;
  }

  /** The path of bin/sqlplus under the home, or null when it is not there. */
  public String getSqlplus()
  {
    return tool("sqlplus");
  }

  /** The path of bin/rman under the home, or null when it is not there. */
  public String getRman()
  {
    return tool("rman");
  }

  private String tool(String name)
  {
    if (_home == null)
      return null;
    File file = new File(new File(_home, "bin"), name);
    return file.isFile() ? file.getPath() : null;
  }

  /**
   * True when the inventory holds this home as installed for the cluster. The program passes
   * null for the argument; it is not used.
   */
  public boolean isClusterInstalled(String unused)
  {
    for (String[] row : homeRows())
      if (Boolean.parseBoolean(row[1]))
        return true;
    return false;
  }

  /**
   * The nodes on which the inventory holds this home, an empty array when none (or no site). The
   * program passes null for the argument; it is not used.
   */
  public String[] getNodeNames(String unused)
  {
    Set<String> nodes = new LinkedHashSet<String>();
    for (String[] row : homeRows())
      nodes.add(row[0]);
    return nodes.toArray(new String[0]);
  }

  /** The inv_home rows (node_name, cluster_installed) of this home, its path made absolute. */
  private List<String[]> homeRows()
  {
    List<String[]> result = new ArrayList<String[]>();
    Site site = Site.get();
    if (site == null || _home == null)
      return result;
    String home = new File(_home).getAbsolutePath();
    try
    {
      for (String[] row : site.rows("select oracle_home, node_name, cluster_installed from inv_home"))
        if (row[0] != null && new File(row[0]).getAbsolutePath().equals(home))
          result.add(new String[] { row[1], row[2] });
    }
    catch (SQLException e)
    {
      throw new IllegalStateException("Cannot read the inventory of the site: " + e.getMessage(), e);
    }
    return result;
  }
}
