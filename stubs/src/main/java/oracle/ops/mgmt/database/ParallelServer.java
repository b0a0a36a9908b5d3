/*
 * Stand-in for the clusterware's handle on one cluster database: its configuration is read from
 * crs_database / crs_instance of the simulated site (see stubsite.Site).
 */
package oracle.ops.mgmt.database;

import java.util.List;

import stubsite.Crs;

public class ParallelServer
{
  private final String _dbUniqueName;

  public ParallelServer(String dbUniqueName)
  {
    _dbUniqueName = dbUniqueName;
  }

  public ParallelServerConfig getConfiguration() throws ConfigurationException
  {
    String[] db = Crs.row("select db_unique_name from crs_database where lower(db_unique_name) = lower(?)",
        _dbUniqueName);
    if (db == null)
      throw new ConfigurationException("Database " + _dbUniqueName + " is not configured in the cluster");
    List<String[]> instances = Crs.rows("select instance_name, node_name from crs_instance"
        + " where db_unique_name = ? order by _rowid_", db[0]);
    return new ParallelServerConfig(db[0], instances);
  }
}
