/*
 * Stand-in for the net configuration of one database home: answers the port and host of listeners
 * from the listener rows (crs_listener) of the simulated site (see stubsite.Site).
 */
package oracle.sysman.assistants.util;

import java.sql.SQLException;

import stubsite.NetRows;
import stubsite.Site;

public class NetworkUtils
{
  private final String _home;

  public NetworkUtils(String home)
  {
    _home = home;
  }

  /** The port of the first of the listeners found in the home (one on this machine's node first), or null. */
  public String getPortNum(String[] listeners)
    throws SQLException
  {
    String[] row = find(listeners);
    return row == null ? null : row[NetRows.PORT];
  }

  /** The node of the first of the listeners found in the home (one on this machine's node first), or null. */
  public String getHostName(String[] listeners)
    throws SQLException
  {
    String[] row = find(listeners);
    return row == null ? null : row[NetRows.NODE];
  }

  private String[] find(String[] listeners)
    throws SQLException
  {
    Site site = Site.get();
    if (site == null || listeners == null || _home == null)
      return null;
    String[] found = null;
    for (String name : listeners)
    {
      for (String[] row : NetRows.listeners(site, _home, null))
      {
        if (!row[NetRows.NAME].equalsIgnoreCase(name))
          continue;
        if (NetRows.sameNode(row[NetRows.NODE], Site.hostName()))
          return row;
        if (found == null)
          found = row;
      }
    }
    return found;
  }
}
