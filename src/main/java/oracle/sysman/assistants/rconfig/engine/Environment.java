/*
 * Static pre-checks for rconfig operations. They cover the inventory session, the CRS and database
 * versions, and whether the instance names planned for new nodes are already used by a cluster
 * database. Version checks return booleans, and the instance checks return Step.SUCCESS or a
 * localized message naming the clashing instance. Errors from cluster, inventory and SQL calls
 * surface as InvalidConfigurationException wrapping the cause. getRacNodes lists the nodes
 * configured for a database, looked up by its unique name.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterInfo;
import oracle.ops.mgmt.cluster.ClusterInfoException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.ParallelServer;
import oracle.ops.mgmt.database.ParallelServerConfig;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.util.RConfigResource;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.oii.oiic.OiicStandardInventorySession;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;

/**
 * This class is used to initialize the Environment for Rconfig Operations.
 *
 */

public class Environment
{

  /**
   * Method checks the software, CRS and database versions for the given node.
   *
   * @param dbinstance the database instance to check.
   * @param nodename the node to check.
   * @exception InvalidConfigurationException
   */
  static boolean validateVersionForLocalNode(DBInstance dbinstance, String nodename) throws InvalidConfigurationException
  {

    String[] nodes = new String[1];
    nodes[0] = nodename;

    // && short-circuits, so CRS is checked only after the inventory check, and the database only
    // after both pass; checkSoftwareVersion either returns true or throws.
    if (checkSoftwareVersion(nodes) && checkCRSVersion() && checkDBVersion(dbinstance))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Method checks the software version for the given nodes.
   *
   * @param nodelist the nodes to check.
   * @param dbinstance the database instance.
   * @exception InvalidConfigurationException
   */
  static boolean validateVersionForALLNodes(String[] nodelist, DBInstance dbinstance) throws InvalidConfigurationException
  {

    // checkSoftwareVersion returns true or throws, so this yields true unless an exception
    // propagates.
    if (checkSoftwareVersion(nodelist))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  static boolean checkCRSVersion() throws InvalidConfigurationException
  {

    try
    {
      ClusterUtils clusterUtil = ClusterUtils.getInstance();
      // initializes the cluster info from the CRS home
      new ClusterInfo(clusterUtil.getCRSHome());
      Trace.out(3, "Cluster.getVersion=" + Cluster.getVersionString());
      // A substring test: a version string such as "10.2.0.1.0" passes, and one without "10"
      // anywhere returns false.
      if ((Cluster.getVersionString().indexOf("10") == -1))
      {
        return false;
      }
      else return true;
    }
    catch (ClusterInfoException ce)
    {
      throw new InvalidConfigurationException(ce);
    }
    catch (UtilException ue)
    {
      throw new InvalidConfigurationException(ue);
    }
  }


  static boolean checkSoftwareVersion(String[] nodelist) throws InvalidConfigurationException
  {
    String localNode = nodelist[0];
    OiicStandardInventorySession session = new OiicStandardInventorySession("RCONFIG", "10.2.0.0.0");
    try
    {
      // The session is opened only to prove the inventory is reachable and lockable; a held lock
      // arrives as OiitTargetLockNotAvailableException, and it and every other failure are
      // wrapped.
      session.initSession(0);
      return true;

    }
    catch (OiitTargetLockNotAvailableException e)
    {
      throw new InvalidConfigurationException(e);
    }
    catch (IOException e)
    {
      throw new InvalidConfigurationException(e);
    }

    catch (Exception e)
    {
      throw new InvalidConfigurationException(e);
    }
    finally
    {
      // The session and its lock are released on every path.
      session.endSession();
    }
  }

    /**
     * Method checks if the database version contains "10".
     *
     * @param dbinstance the database instance to check.
     * @exception InvalidConfigurationException
     */
    static boolean checkDBVersion(DBInstance dbinstance) throws InvalidConfigurationException
    {
      try
      {
        // Same substring test as for CRS, applied to the version the instance reports; a fatal SQL
        // error is traced with its stack and then wrapped.
        if ((dbinstance.getDBVersion().indexOf("10") == -1))
              return false;
        else return true;
      }
      catch (SQLFatalErrorException se)
      {
        Trace.out("Encountered SQLFatalErrorException::" + se.getMessage());
        Trace.out(se);
        throw new InvalidConfigurationException(se);
      }
    }

    static String validateDB()
    {

        return (Step.SUCCESS);
    }




  static String getStorageType(String[] nodelist, OraHome orahome)
  {
    String[] asmNodes = new String[]{};

    if (asmNodes.length > 0)
    {

      List asmList = Arrays.asList(asmNodes);
      for (int n = 0; n < nodelist.length; n++)
      {
        if (!asmList.contains(nodelist[n]))
        {
          return "CFS";
        }
      }

    }
      else return "CFS";
    return "ASM";

  }

   static String validateInstance(String[] nodelist, String instanceName, DBInstance dbinstance) throws
          InvalidConfigurationException
  {
    try
    {
      Trace.out("Is Cluster Database=" + dbinstance.isCluster());

      // Only the database named by the instance's unique name is searched, and the candidate name
      // is the one given, not derived from nodelist.
      ParallelServer clusterDB = Cluster.getParallelServer(dbinstance.getDBUniqueName());
      ParallelServerConfig cDBConfig = clusterDB.getConfiguration();

      List instanceList = Arrays.asList(cDBConfig.enumerateInstances());
        Trace.out(3, "Checking for instanceName=" + instanceName);
        if (instanceList.contains(instanceName))
        {
          String[] values = new String[1];
          values[0] = instanceName;

          // The message names the clashing instance; callers compare the result with Step.SUCCESS
          // to detect it.
          return RConfigResource.getString("INSTANCE_ALREADY_EXISTS",values);
        }
      }
    catch (Exception e)
    {
      throw new InvalidConfigurationException(e);
    }
    return (Step.SUCCESS);
  }

  static String validateInstances(String[] nodelist, String SIDPrefix, DBInstance dbinstance) throws
      InvalidConfigurationException
  {
    try
    {
      int startNum = 1;
      Trace.out("Is Cluster Database=" + dbinstance.isCluster());
      // New SIDs continue after the highest existing thread: a cluster database whose max thread
      // is "2" starts at 3, a single-instance database at 1. A non-numeric value throws and is
      // wrapped.
      if (dbinstance.isCluster())
      {
        startNum = Integer.parseInt(dbinstance.getMaxThreadNumber()) + 1;
      }
      Trace.out("startThreadNum=" + startNum);
      // Every registered cluster database is searched, so a candidate name used by any of them is
      // rejected.
      String[] clusterDBs = Cluster.listParallelServers();
      for (int p = 0; p < clusterDBs.length; p++)
      {
        ParallelServer clusterDB = Cluster.getParallelServer(clusterDBs[p]);
        ParallelServerConfig cDBConfig = null;
        try
        {
           // If the configuration cannot be read as the current version, it is retried as 10.1 and
           // then as 9.2. A failure of the 9.2 attempt reaches the outer catch.
           cDBConfig = clusterDB.getConfiguration();
        }
        catch (ConfigurationException ce)
        {
          try
          {
            clusterDB = Cluster.getParallelServer(clusterDBs[p], null, Version.get101Version());
            cDBConfig = clusterDB.getConfiguration();
          }
          catch (ConfigurationException ce101)
          {
            clusterDB = Cluster.getParallelServer(clusterDBs[p], null, Version.get92Version());
            cDBConfig = clusterDB.getConfiguration();
          }
        }
        List instanceList = Arrays.asList(cDBConfig.enumerateInstances());
        int thread =startNum;
        // One candidate per node, numbered consecutively: prefix "orcl", start 3 and two nodes
        // check orcl3 and orcl4. The first clash found returns its message.
        for (int i = 1; i <= nodelist.length; i++)
        {
          String instanceName = SIDPrefix + (thread++);
          Trace.out(3, "Checking for instanceName=" + instanceName);
          if (instanceList.contains(instanceName))
          {
            String[] values = new String[1];
            values[0] = instanceName;

            return RConfigResource.getString("INSTANCE_ALREADY_EXISTS",values);
          }

        }

      }
    }
    catch (Exception e)
    {
      throw new InvalidConfigurationException(e);
    }
    return (Step.SUCCESS);
  }

   public static String[] getRacNodes(DBInstance dbinstance) throws InvalidConfigurationException
  {
    try
    {
        Trace.out("getting rac nodes");
        // The same lookup by unique name as validateInstance; any failure, including an unknown
        // database, is wrapped in InvalidConfigurationException.
        ParallelServer clusterDB = Cluster.getParallelServer(dbinstance.getDBUniqueName());
        ParallelServerConfig cDBConfig = clusterDB.getConfiguration();
        return cDBConfig.enumerateNodes();
    }
    catch (Exception e)
    {
      throw new InvalidConfigurationException(e);
    }
  }

}
