package oracle.sysman.assistants.rconfig.engine;

import oracle.ops.mgmt.database.DatabaseException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.CommonUtils;

/**
 * This class represents an CRS object.
 * It contains some of methods to access CRS.
 */
public class CRSConfig
{

  /**
   * Creates a RAC configuration.
   * 
   * @param rac a RAC configuration
   * @throws CRSConfigurationException  an exception
   * @return  true or false
   */
  public static boolean createRAC(RAC rac) throws CRSConfigurationException
  {
    // Registers the new database and its instances on the given nodes with the cluster. The RAC
    // supplies every value.
    DBInstance new_dbinstance = rac.getNewDBInstance();
    String[] nodeNames = rac.getNodeList();
    String[] instances = rac.getInstanceNames();
    String oracleHome = rac.getOraHome().getHome();
    
    ClusterDatabaseUtils clustdbUtils = rac.getClusterDatabaseUtils();
    try
    {
      // Any failure is wrapped in CRSConfigurationException, so this method never returns false.
      CommonUtils.configureCluster(rac.getClusterUtils(),
    	  clustdbUtils,
    	  new_dbinstance.getGlobalDBUniqueName(),
		  new_dbinstance.getDBName(), 
		  oracleHome, 
		  rac.getSPFileLocation(),
          instances, 
          nodeNames,
    	  false);
     
      Trace.out("Completed Configuring Cluster");
    }
    catch (Exception ce)
    {
      Trace.out(ce);
      throw new CRSConfigurationException(ce);
    }
    return true;
  }

  /**
   * Starts up the CRS for this RAC.
   * 
   * @param rac a RAC configuration
   * @throws CRSStartupException                CRSStartupException
   * @throws InvalidConfigurationException    InvalidConfigurationException
   * @return true when successfully started up. Otherwise, throw a CRSStartupException.
   */
  public static boolean startRAC(RAC rac) 
											throws CRSStartupException,
											InvalidConfigurationException
  {
    DBInstance new_dbinstance = rac.getNewDBInstance();
    rac.isSharedHome();
    ClusterDatabaseUtils clustdbUtils = rac.getClusterDatabaseUtils();
    try
    {
      // Credentials are set before the enable and start calls that use them.
      clustdbUtils.setCredentials(new_dbinstance.getCredentials().getUser(),
    		new_dbinstance.getCredentials().getPassword(), 
			new_dbinstance.getCredentials().getRole());
      
      Trace.out("Enable Cluster");
      // The database is enabled before it is started.
      clustdbUtils.setEnableDisable(true);
      Trace.out("Start Cluster");
      clustdbUtils.start();
      Trace.out("Cluster Started");
    }
    catch (DatabaseException ce)
    { // throw DatabaseException from CRS
      Trace.out(ce);
      throw new CRSStartupException(ce);
    }
    // Only true is ever returned; failure comes as CRSStartupException.
    return true;
  }


  /**
   * Stops the CRS for this RAC.
   * 
   * @param rac a RAC configuration
   */
  public static void stopRAC(RAC rac)
  {
    DBInstance new_dbinstance = rac.getNewDBInstance();
    rac.isSharedHome();
    ClusterDatabaseUtils clustdbUtils = rac.getClusterDatabaseUtils();
    try
    {
      clustdbUtils.setCredentials(new_dbinstance.getCredentials().getUser(),
    		new_dbinstance.getCredentials().getPassword(), 
			new_dbinstance.getCredentials().getRole());
      Trace.out("Stop Cluster");
      // Stops in "abort" mode. Errors are only traced, so callers never learn of a failed stop.
      clustdbUtils.stop("abort");
      Trace.out("Cluster Stopped");
    }
    catch (Exception ce)
    {
      Trace.out(ce);
    }
  }


  /**
   * Deletes the RAC
   *
   * @param rac a RAC configuration
   */
  public static void destroyRAC(RAC rac)
  {
    ClusterDatabaseUtils clustdbUtils = rac.getClusterDatabaseUtils();
    try
    {
      // Delete errors are traced and swallowed; callers cannot tell whether the delete succeeded.
      clustdbUtils.delete();
    }
    catch (Exception e)
    {
      Trace.out(e);
    }
  }

}
