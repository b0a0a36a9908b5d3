/*
 * Stand-in for the enterprise-manager setup: checks that the central agent home is a folder on
 * this machine and records the database target in em_target of the simulated site (see
 * stubsite.Site), from the values set in ParamsManager.
 */
package oracle.sysman.emcp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;

import oracle.ops.mgmt.trace.Trace;
import stubsite.Site;

public class EMConfig
{
  public EMConfig()
  {
  }

  /**
   * Records the target named by DB_UNIQUE_NAME (else SERVICE_NAME), a "cluster_database" when the
   * -cluster flag is set, else a "database", replacing one of that name and type.
   */
  public void perform()
    throws IOException
  {
    String agentHome = ParamsManager.param("CENTRAL_AGT_HOME");
    if (agentHome == null || agentHome.trim().length() == 0)
      throw new FileNotFoundException("The central agent home is not set");
    if (!new File(agentHome).isDirectory())
      throw new FileNotFoundException("The central agent home " + agentHome + " does not exist or is not a folder");
    String target = ParamsManager.param("DB_UNIQUE_NAME");
    if (target == null || target.length() == 0)
      target = ParamsManager.param("SERVICE_NAME");
    if (target == null || target.length() == 0)
      throw new IOException("No database is named for the target (DB_UNIQUE_NAME or SERVICE_NAME)");
    String type = ParamsManager.flag("-cluster") ? "cluster_database" : "database";
    Site site = Site.get();
    if (site == null)
      throw new IOException("No enterprise-manager configuration can be written: no site");
    try
    {
      site.update("delete from em_target where target_name = ? and target_type = ?", target, type);
      site.update("insert into em_target (target_name, target_type, agent_home, cluster_name, oracle_home,"
          + " node_list, instances) values (?, ?, ?, ?, ?, ?, ?)", target, type,
          new File(agentHome).getAbsolutePath(), ParamsManager.param("CLUSTER_NAME"),
          ParamsManager.param("ORACLE_HOME"), String.join(",", ParamsManager.nodes()),
          String.join(",", ParamsManager.instances()));
      Trace.out("Target " + target + " (" + type + ") recorded for agent " + agentHome);
    }
    catch (SQLException e)
    {
      throw new IOException("Cannot record the target " + target + ": " + e.getMessage(), e);
    }
  }
}
