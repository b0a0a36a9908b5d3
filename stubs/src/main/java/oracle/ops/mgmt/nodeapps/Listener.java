/*
 * Stand-in for the clusterware's listener resource of a node: answers from the listener rows
 * (crs_listener) of the simulated site (see stubsite.Site). It exists as a resource when its row
 * is registered with the clusterware (in_crs).
 */
package oracle.ops.mgmt.nodeapps;

import java.sql.SQLException;

import oracle.ops.mgmt.database.ListenerException;
import stubsite.NetRows;
import stubsite.Site;

public class Listener
{
  private final String _name;
  private final String _node;
  private final String _home;

  /** The node must be a node of the cluster. */
  public Listener(String name, String node, String home)
    throws ListenerException
  {
    Site site = Site.get();
    if (site == null)
      throw new ListenerException("The clusterware is not installed: no listener " + name + " on node " + node);
    try
    {
      if (NetRows.clusterNode(site, node) == null)
        throw new ListenerException("Node " + node + " of listener " + name + " is not a node of the cluster");
    }
    catch (SQLException e)
    {
      throw new ListenerException("Cannot read the nodes of the cluster: " + e.getMessage());
    }
    _name = name;
    _node = node;
    _home = home;
  }

  public String getResourceName()
  {
    return "ora." + _node + "." + _name + ".lsnr";
  }

  /** True when the listener of the home on the node is registered with the clusterware. */
  public boolean exists()
    throws ListenerException
  {
    String[] row = row();
    return row != null && NetRows.isTrue(row[NetRows.IN_CRS]);
  }

  /** Whether the listener runs; a listener that is not there at all is an error. */
  public boolean isRunning()
    throws ListenerException
  {
    String[] row = row();
    if (row == null)
      throw new ListenerException("Listener " + _name + " of " + _home + " is not configured on node " + _node);
    return NetRows.isTrue(row[NetRows.RUNNING]);
  }

  private String[] row()
    throws ListenerException
  {
    Site site = Site.get();
    if (site == null)
      throw new ListenerException("The clusterware is not installed");
    try
    {
      for (String[] row : NetRows.listeners(site, _home, _node))
        if (row[NetRows.NAME].equalsIgnoreCase(_name))
          return row;
      return null;
    }
    catch (SQLException e)
    {
      throw new ListenerException("Cannot read listener " + _name + ": " + e.getMessage());
    }
  }
}
