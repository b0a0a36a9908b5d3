/*
 * Stand-in for the clusterware's cluster database commands: configure, enable, start, stop and
 * remove a cluster database and register or start its listeners. They read and change
 * crs_database, crs_instance and crs_listener of the simulated site (see stubsite.Site); a start
 * also puts the running instances into gv$instance. The global name given names the database by
 * its part before the first '.' (crs_database.db_unique_name).
 */
package oracle.sysman.assistants.util;

import java.util.List;

import oracle.ops.mgmt.database.DatabaseException;
import stubsite.Crs;
import stubsite.NetRows;

public class ClusterDatabaseUtils
{
  private static final String[] STOP_MODES = { "normal", "immediate", "transactional", "abort" };

  private final String _dbName;
  private final ClusterUtils _clusterUtils;
  private String _user;
  private String _password;

  public ClusterDatabaseUtils(String gdbName)
  {
    this(gdbName, ClusterUtils.getInstance());
  }

  public ClusterDatabaseUtils(String gdbName, ClusterUtils clusterUtils)
  {
    _dbName = Crs.dbName(gdbName);
    _clusterUtils = clusterUtils == null ? ClusterUtils.getInstance() : clusterUtils;
  }

  public ClusterUtils getClusterUtils()
  {
    return _clusterUtils;
  }

  /** The database's cluster alias: its name. */
  public String getDBCluAlias()
  {
    return _dbName;
  }

  /** The database's instances on the node. */
  public String[] getInstances(String node)
  {
    return Crs.column("select instance_name from crs_instance where lower(db_unique_name) = lower(?)"
        + " and node_name = ? order by _rowid_", _dbName, Crs.nodeName(node));
  }

  /** Registers the node's listeners of the home with the clusterware; true when all were found. */
  public boolean configureListener(String[] listeners, String node, String oracleHome)
  {
    String nodeName = Crs.nodeName(node);
    boolean all = true;
    for (int i = 0; listeners != null && i < listeners.length; i++)
    {
      boolean found = false;
      for (String[] row : Crs.rows("select oracle_home from crs_listener where listener_name = ? and node_name = ?",
          listeners[i], nodeName))
      {
        if (NetRows.sameHome(row[0], oracleHome))
        {
          Crs.update("update crs_listener set in_crs = true where listener_name = ? and node_name = ?"
              + " and oracle_home = ?", listeners[i], nodeName, row[0]);
          found = true;
        }
      }
      all &= found;
    }
    return all;
  }

  /** Starts the registered listeners of the home on the nodes. */
  public void startListener(String[] nodes, String oracleHome, NetworkUtilsOPS netUtils)
  {
    for (int i = 0; nodes != null && i < nodes.length; i++)
    {
      String nodeName = Crs.nodeName(nodes[i]);
      for (String[] row : Crs.rows("select listener_name, oracle_home from crs_listener where node_name = ?"
          + " and in_crs = true", nodeName))
      {
        if (NetRows.sameHome(row[1], oracleHome))
          Crs.update("update crs_listener set running = true where listener_name = ? and node_name = ?"
              + " and oracle_home = ?", row[0], nodeName, row[1]);
      }
    }
  }

  /** The user the database is started as; checked against dba_users when the database starts. */
  public void setCredentials(String user, String password, String role)
  {
    _user = user;
    _password = password;
  }

  public void setEnableDisable(boolean enable) throws DatabaseException
  {
    String dbUniqueName = configured();
    Crs.update("update crs_database set enabled = ? where db_unique_name = ?", enable, dbUniqueName);
  }

  /** Starts every instance on its node; gv$instance then holds one row per instance. */
  public void start() throws DatabaseException
  {
    String dbUniqueName = configured();
    if (_user != null && Crs.row("select username from dba_users where lower(username) = lower(?)"
        + " and password = ?", _user, _password) == null)
      throw new DatabaseException("ORA-01017: invalid username/password; logon denied");
    if (!NetRows.isTrue(Crs.row("select enabled from crs_database where db_unique_name = ?", dbUniqueName)[0]))
      throw new DatabaseException("Database " + dbUniqueName + " is disabled");
    List<String[]> instances = instances(dbUniqueName);
    if (instances.isEmpty())
      throw new DatabaseException("Database " + dbUniqueName + " has no instances configured");
    for (String[] instance : instances)
    {
      String[] node = Crs.node(instance[1]);
      if (node == null || !NetRows.isTrue(node[1]))
        throw new DatabaseException("Cannot start instance " + instance[0] + ": node " + instance[1]
            + " is not alive");
    }
    Crs.update("update crs_database set running = true where db_unique_name = ?", dbUniqueName);
    Crs.update("update crs_instance set running = true where db_unique_name = ?", dbUniqueName);
    Crs.update("delete from gv$instance");
    for (int i = 0; i < instances.size(); i++)
      Crs.update("insert into gv$instance (inst_id, instance_name, host_name) values (?, ?, ?)", i + 1,
          instances.get(i)[0], instances.get(i)[1]);
  }

  /** Stops every instance in the mode given (normal, immediate, transactional or abort). */
  public void stop(String mode) throws DatabaseException
  {
    String dbUniqueName = configured();
    boolean known = false;
    for (int i = 0; i < STOP_MODES.length; i++)
      known |= STOP_MODES[i].equalsIgnoreCase(mode);
    if (!known)
      throw new DatabaseException("Unknown stop mode " + mode);
    Crs.update("update crs_database set running = false where db_unique_name = ?", dbUniqueName);
    Crs.update("update crs_instance set running = false where db_unique_name = ?", dbUniqueName);
    for (String[] instance : instances(dbUniqueName))
      Crs.update("delete from gv$instance where instance_name = ?", instance[0]);
  }

  /** Removes the database and its instances from the clusterware. */
  public void delete() throws DatabaseException
  {
    String dbUniqueName = configured();
    Crs.update("delete from crs_instance where db_unique_name = ?", dbUniqueName);
    Crs.update("delete from crs_database where db_unique_name = ?", dbUniqueName);
  }

  /** The database's unique name as configured; DatabaseException when it is not configured. */
  private String configured() throws DatabaseException
  {
    String[] row = Crs.row("select db_unique_name from crs_database where lower(db_unique_name) = lower(?)",
        _dbName);
    if (row == null)
      throw new DatabaseException("Database " + _dbName + " is not configured in the cluster");
    return row[0];
  }

  private List<String[]> instances(String dbUniqueName)
  {
    return Crs.rows("select instance_name, node_name from crs_instance where db_unique_name = ?"
        + " order by _rowid_", dbUniqueName);
  }
}
