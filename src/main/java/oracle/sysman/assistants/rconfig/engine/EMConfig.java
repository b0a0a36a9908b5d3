/*
 * Creates the monitoring targets for a new cluster database by loading the shared static
 * ParamsManager with parameters and flags, then running oracle.sysman.emcp.EMConfig.perform.
 * Values come from the RAC object: the first instance name as SID, the Oracle home, the first
 * listener and its port, the local host name, passwords, node list and cluster name. ParamsManager
 * is global state, so every setParam and setFlag call must come before perform. Any exception is
 * turned into an InvalidConfigurationException that suggests running the emca script from the
 * home's bin directory.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.io.File;
import java.net.InetAddress;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.util.RConfigResource;
import oracle.sysman.assistants.util.NetworkUtils;
import oracle.sysman.emcp.ParamsManager;

/**
 * Creates EM Targets after the creation of new cluster database.
 *
 */

public class EMConfig
{

  /**
   * Sets up the input params needed to create the targets and runs the EM configuration.
   *
   * @param rac RAC object
   * @param agentHome home of the central agent
   * @param clusterName cluster name to use; if null, the cluster name of the RAC object is used
   * @exception InvalidConfigurationException
   */

  public static void createTargets(RAC rac, String agentHome, String clusterName) throws InvalidConfigurationException
  {
    // Declared outside the try so the catch block can build the emca path from it.
    String home = null;
    try
    {
      // The first instance name becomes the SID; an empty instance array throws here and is
      // wrapped by the catch like any other failure.
      String sid = rac.getInstanceNames()[0];

      home = rac.getOraHome().getHome();
      NetworkUtils netUtil = new NetworkUtils(home);
      String[] listeners = rac.getListeners();
      // Defaults used when the RAC object reports no listeners; they are replaced only when at
      // least one listener exists.
      String listener = "LISTENER";
      String port = "1521";
      // A host lookup failure here is also reported through the catch block.
      String hostName = InetAddress.getLocalHost().getHostName();
      Trace.out("localhost=" + hostName);
      oracle.sysman.emcp.EMConfig emConfig = new oracle.sysman.emcp.EMConfig();

      // These flags are written to the shared ParamsManager state and take effect only when
      // perform runs.
      ParamsManager.setFlag("-config", true);

      ParamsManager.setFlag("db", true);

      // set the params

      Trace.out("Listeners.length=" + listeners.length);

      if (listeners.length > 0)
      {
        // Only the first listener's name is passed on, while the port is computed by NetworkUtils
        // from the whole listener array.
        listener = listeners[0];


        port = netUtil.getPortNum(listeners);
        // The listener host is only traced; HOST is set from the local host name.
        Trace.out("netUtil.getHostName=" + netUtil.getHostName(listeners));

      }

      Trace.out("IEMCAConstants.EM_HOME=" + home);
      Trace.out("IEMCAConstants.REP_DB_HOST=" + hostName);
      Trace.out("IEMCAConstants.REP_DB_PORT=" + port);
      Trace.out("IEMCAConstants.REP_DB_SID=" + sid);


      ParamsManager.setParam("EM_HOME", home);
      ParamsManager.setParam("HOST", hostName);
      ParamsManager.setParam("PORT", port);
      ParamsManager.setParam("SID", sid);
      String dbUniqueName = rac.getNewDBInstance().getDBUniqueName();
      Trace.out("IEMCAConstants.DB_UNIQUE_NAME=" + dbUniqueName);
      ParamsManager.setParam("DB_UNIQUE_NAME", dbUniqueName);
      ParamsManager.setParam("SERVICE_NAME", rac.getDBServiceName());
      Trace.out("IEMCAConstants.REP_DB_SERVICE=" + rac.getDBServiceName());

      ParamsManager.setParam("LISTENER", listener);
      ParamsManager.setParam("ORACLE_HOME", home);
      Trace.out("IEMCAConstants.REP_DB_OH=" + home);

      // SYS_PWD is set as returned, even when it is null.
      ParamsManager.setParam("SYS_PWD", rac.getPassword("sys"));
      // fall back to the sys password, then to the account name
      if (rac.getPassword("sysman") != null)
        ParamsManager.setParam("SYSMAN_PWD", rac.getPassword("sysman"));
      else if (rac.getPassword("sys") != null)
        ParamsManager.setParam("SYSMAN_PWD", rac.getPassword("sys"));

      else
          ParamsManager.setParam("SYSMAN_PWD", "sysman");

      // DBSNMP_PWD follows the same chain as SYSMAN_PWD: its own password, then the sys password,
      // then the account name.
      if (rac.getPassword("dbsnmp") != null)
        ParamsManager.setParam("DBSNMP_PWD", rac.getPassword("dbsnmp"));
      else if (rac.getPassword("sys") != null)
        ParamsManager.setParam("DBSNMP_PWD", rac.getPassword("sys"));

      else
          ParamsManager.setParam("DBSNMP_PWD", "dbsnmp");


      ParamsManager.setFlag("-cluster", true);

      Trace.out("nodelist=" + rac.getNodeList());
      // The node list is passed together with the instance names.
      ParamsManager.setNodeList(rac.getNodeList(), rac.getInstanceNames());

      // An explicit clusterName takes precedence over the one held by the RAC object.
      if (clusterName != null)
      {
        ParamsManager.setParam("CLUSTER_NAME", clusterName);
        Trace.out("IEMCAConstants.REP_DB_CLUSTER From EM=" + clusterName);
      }
      else
      {
        ParamsManager.setParam("CLUSTER_NAME", rac.getClusterName());
        Trace.out("IEMCAConstants.REP_DB_CLUSTER=" + rac.getClusterName());
      }

      Trace.out("IEMCAConstants.CENTRAL_AGT_HOME=" + agentHome);
      ParamsManager.setParam("CENTRAL_AGT_HOME", agentHome);

      // These are the last settings written before perform reads the accumulated parameters.
      ParamsManager.setFlag("centralAgent", true);
      ParamsManager.setFlag("create", false);

      // configure
      emConfig.perform();
    }
    catch (Exception e)
    {
     // The single suggestion value is home/bin/emca, joined with the platform separator, e.g.
     // /u01/db/bin/emca on Unix.
     String[] values = new String[1];
     values[0] = home + File.separator + "bin" + File.separator + "emca";
     // The failure text, the cause's message and the suggestion are joined on separate lines; only
     // the cause's message is carried into the new exception.
     throw new InvalidConfigurationException(RConfigResource.getString("EM_CONFIG_FAILURE") + "\n" + e.getMessage() + "\n" + RConfigResource.getString("EMCA_SCRIPT_SUGGESTION",values));

    }

  }


}
