package oracle.sysman.assistants.rconfig.engine;

import java.util.Arrays;
import java.util.List;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.ClusterInfo;
import oracle.ops.mgmt.cluster.ClusterInfoException;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.util.RConfigResource;
import oracle.sysman.assistants.rconfig.util.XMLHelper;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.OracleHome;

/**
 * This class represents a "ClusterCheck" state.  
 */
public class ClusterCheck extends ClusterStep
{
  /**
   * Constructor that takes a request name and constructs the superclass.
   * 
   * @param requestName a request name
   */
  public ClusterCheck(String requestName)
  {
    super(requestName);
  }

  /**
   * Runs a task on this step and action. 
   * 
   * @param warnings a set of warning messages
   * @throws InvalidConfigurationException a runtime exception
   * @return the status of running this state is successful or not
   */
  protected String runStep(List warnings)
      throws InvalidConfigurationException
  {
		// Cluster checks run against the new Oracle home.
		OracleHome oracle_home=_newOrahome.getOracleHome();
		String retVal = checkCluster(oracle_home, _nodeList, _dbinstance);
		if (!retVal.equals(Step.SUCCESS))
			return retVal;
		
    if (_requestName.equals("AddInstanceToRAC"))
    {
      // For AddInstanceToRAC the existing RAC nodes plus the first requested node are validated
      // together. For example, {n1, n2} plus n3 gives {n1, n2, n3}.
      String[] racNodes = Environment.getRacNodes(_dbinstance);
      String[] nodesToCheck = new String[racNodes.length + 1];
      System.arraycopy(racNodes, 0, nodesToCheck, 0, racNodes.length);
      nodesToCheck[racNodes.length] = _nodeList[0];
      retVal = Environment.validateInstance(nodesToCheck, ((Node)_nodes.get(0)).getInstance(), _dbinstance);
    }
		return retVal;
  }


  /**
   * Checks if this cluster has good configurations against input parameters. 
   * First checks Node names and its clusterware configuration in OUI.
   * Second, check if OUI node is same as an actual node list. Also uses ClusterInfo class for CSS configuration.
   * Third, check node accessibility, versions and user equivalence.
   * We only check that the OUI node list contains the desired nodes, so a superset is allowed.
   *
   * @param oracle_home an oracle home
   * @param nodeList a node list
   * @param dbinstance a DB instance
   * @throws InvalidConfigurationException a runtime exception
   * @return the status of cluster checking is successful or not
   */
  public static String checkCluster(OracleHome oracle_home, String[] nodeList, DBInstance dbinstance) 
	throws InvalidConfigurationException
	{
		try
		{
			// The OUI list may be a superset; only membership of each requested node is tested.
			String[] ouiNodeNames = oracle_home.getNodeNames(null);
			Trace.out(3, "OUI Node Names Length=" + ouiNodeNames.length);
			// check only if it contains the nodes we want
			List ouiList = Arrays.asList(ouiNodeNames);
			Trace.out(3, "OUI Node List Length=" + ouiList.size());
			for (int n = 0; n < nodeList.length; n++)
			{
				if (!ouiList.contains(nodeList[n]))
				{
					return RConfigResource.getString("CLUSTER_NOT_CONFIGURED_ON_NODE")+nodeList[n];
				}
			}

			ClusterUtils clusterUtil = ClusterUtils.getInstance();		
			if (!clusterUtil.validateNodes(nodeList))
				return RConfigResource.getString("CLUSTER_NOT_CONFIGURED");
			
			ClusterCmd cmd = new ClusterCmd();
			// will fail if not in cluster 
			new ClusterInfo(clusterUtil.getCRSHome());
      
      // The first node that is local-only or unreachable stops the check with a message ending in
      // its name.
      for (int n = 0; n < nodeList.length; n++)
      {
        // node is configured only for a standalone database
				if (ClusterInfo.isLocalOnly(nodeList[n]))
					return RConfigResource.getString("CSS_NOT_CONFIGURED_FOR_RAC")+nodeList[n];
				if (!cmd.isNodeAccessible(nodeList[n]))
				{
					return RConfigResource.getString("CANNOT_ACCESS_NODE")+nodeList[n];
				}
      }
			
			// These two checks report failure only by throwing, and every exception is converted
			// to InvalidConfigurationException.
			Environment.validateVersionForALLNodes(nodeList, dbinstance);

			// check user equivalence
			cmd.validateUserEquivalence(nodeList);
		}
		catch (UtilException ue)
		{
			Trace.out(ue);
			throw new InvalidConfigurationException(ue);
		}
		catch (ClusterInfoException cie)
		{
			Trace.out(cie);
			throw new InvalidConfigurationException(cie);
		}
		catch (ClusterException ce)
		{
			Trace.out(ce);
			throw new InvalidConfigurationException(ce);
		}
		catch (Exception e)
		{
			Trace.out(e);
			throw new InvalidConfigurationException(e);
		}
		return SUCCESS;
	}
  	
  
  /**
   * For AddInstanceToRAC this reports storage over the same extended node set that runStep
   * validated.
   */
  protected String returnValueInXML() throws Exception
  {
  	if (_requestName.equals("AddInstanceToRAC"))
    {
      String[] racNodes = Environment.getRacNodes(_dbinstance);
      String[] nodesToCheck = new String[racNodes.length + 1];
      System.arraycopy(racNodes, 0, nodesToCheck, 0, racNodes.length);
      nodesToCheck[racNodes.length] = _nodeList[0];
      return OptionsCheck.currentStorageReturnValue(_dbinstance, _asminstance, _localNode, nodesToCheck, _requestName);
    }
    return defaultReturnValue(_nodeList, _newOrahome.getHome(),_dbinstance);
  }
  
  /**
   * Emits one ExistingListenerPort element; a null port goes through XMLHelper.replaceNullValue.
   */
  private String defaultReturnValue(String[] nodeNames, String oracleHome, DBInstance dbInstance) throws Exception
  {
  	StringBuffer buf = new StringBuffer(8192);
  	String port = NetConfig.getExistingListenerPort(nodeNames, oracleHome, dbInstance);
  	buf.append("       ").append(XMLHelper.createStartNode("ExistingListenerPort"));
  	buf.append("        ").append(XMLHelper.replaceNullValue(port)).append("\n");
  	buf.append("       ").append(XMLHelper.createEndNode("ExistingListenerPort"));
  	
  	return buf.toString();
  }
  
}
