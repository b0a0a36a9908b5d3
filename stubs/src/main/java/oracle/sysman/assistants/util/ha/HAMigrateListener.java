/*
 * Stand-in for moving listeners between database homes: a running listener of a node in another home
 * (a row of crs_listener in the simulated site, see stubsite.Site) is moved to this home by
 * changing its oracle_home.
 */
package oracle.sysman.assistants.util.ha;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterUtils;
import stubsite.NetRows;
import stubsite.Site;

public class HAMigrateListener
{
  private final String _home;
  private final String[] _nodes;
  private List<String[]> _candidates;
  private boolean _result;
  private final StringBuilder _output = new StringBuilder();

  public HAMigrateListener(String home, String[] nodes, ClusterUtils clusterUtils)
  {
    _home = new File(home).getAbsolutePath();
    _nodes = nodes;
  }

  /**
   * True when every node not configured (false entry, in node order) has a running listener in
   * another home that can be moved here.
   */
  public boolean isMigratable(boolean[] configured)
  {
    _candidates = new ArrayList<String[]>();
    Site site = Site.get();
    if (site == null)
    {
      output("The clusterware is not installed: no listener can be moved");
      return false;
    }
    try
    {
      for (int i = 0; i < _nodes.length; i++)
      {
        if (configured != null && i < configured.length && configured[i])
          continue;
        String[] candidate = candidate(site, _nodes[i]);
        if (candidate == null)
        {
          output("Node " + _nodes[i] + " has no running listener in another home");
          return false;
        }
        _candidates.add(candidate);
      }
    }
    catch (SQLException e)
    {
      output("Cannot read the listeners: " + e.getMessage());
      return false;
    }
    return !_candidates.isEmpty();
  }

  /** Moves the listeners found by isMigratable (or, without it, those of the nodes lacking one here). */
  public void doProcessing()
  {
    _result = false;
    Site site = Site.get();
    if (site == null)
    {
      output("The clusterware is not installed: no listener can be moved");
      return;
    }
    try
    {
      if (_candidates == null)
      {
        boolean[] configured = new boolean[_nodes.length];
        for (int i = 0; i < _nodes.length; i++)
          for (String[] row : NetRows.listeners(site, _home, _nodes[i]))
            configured[i] |= NetRows.isTrue(row[NetRows.RUNNING]);
        if (!isMigratable(configured))
          return;
      }
      boolean all = !_candidates.isEmpty();
      for (String[] row : _candidates)
      {
        int n = site.update("update crs_listener set oracle_home = ? where listener_name = ? and node_name = ?"
            + " and oracle_home = ?", _home, row[NetRows.NAME], row[NetRows.NODE], row[NetRows.HOME]);
        output((n == 1 ? "Moved" : "Could not move") + " listener " + row[NetRows.NAME] + " of node "
            + row[NetRows.NODE] + " from " + row[NetRows.HOME] + " to " + _home);
        all &= n == 1;
      }
      _result = all;
    }
    catch (SQLException e)
    {
      output("Cannot move the listeners: " + e.getMessage());
    }
  }

  public boolean getResult()
  {
    return _result;
  }

  public String getOutput()
  {
    return _output.toString();
  }

  /** A running listener of the node in another home, or null. */
  private String[] candidate(Site site, String node)
    throws SQLException
  {
    for (String[] row : NetRows.listeners(site, null, node))
      if (!NetRows.sameHome(_home, row[NetRows.HOME]) && NetRows.isTrue(row[NetRows.RUNNING]))
        return row;
    return null;
  }

  private void output(String line)
  {
    Trace.out(line);
    _output.append(line).append('\n');
  }
}
