package oracle.sysman.assistants.rconfig.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.ops.mgmt.asm.ASMConfigurationException;
import oracle.ops.mgmt.asm.ASMInstanceException;
import oracle.ops.mgmt.asm.ASMInstanceNotExistException;
import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.database.ParallelServer;
import oracle.ops.mgmt.database.ParallelServerConfig;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.util.RConfigResource;
import oracle.sysman.assistants.rconfig.util.XMLHelper;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.asm.ASMInstanceRAC;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

/**
 * This step does some prerequisite checks on the local node to determine if the
 * database can be converted to a clustered database. The checks performed are
 * as follows:
 * <ul>
 * <li>cluster is configured and the Oracle home is a cluster home</li>
 * <li>parallel server is not already configured for the database</li>
 * <li>database version is valid for the local node</li>
 * <li>ASM instance is enabled</li>
 * <li>ASM instance is running</li>
 * </ul>
 * It also figures out the node list of the cluster.
 * <p>
 * If an ASM instance is given, then the local node has to be ASM enabled as
 * well. Also, the ASM instance has to be running on the local node.
 */
public class LocalNodeCheck extends ClusterStep {

    /** Node names known to the Oracle home. */
    private List     _ouiList;

    /** Node names known to the cluster. */
    private List     _crsList;

    /**
     * Software status - Installed
     */
    public static final String SOFTWARE_INSTALLED      = "Software Installed";

    /**
     * Software status - Not Installed
     */
    public static final String SOFTWARE_NOT_INSTALLED  = "Software Not Installed";

    /**
     * Constructor - Initialize the LocalNodeCheck for the given request.
     */
    public LocalNodeCheck(String requestName) {
        super(requestName);
    }

    /**
     * Run the step.
     * 
     * @param warnings
     *            Any warnings that need to be returned to the calling
     *            application will be placed in this List. Currently there are no
     *            checks for a warning condition, so this argument is unused.
     * @return SUCCESS if the checks pass, otherwise the error string.
     */
    protected String runStep(List warnings) throws InvalidConfigurationException {
        String retval = SUCCESS;

        // Check the different conditions for a convert operation
        if (_requestName.equals("ConvertToRAC")) {
            // A standby database is rejected before any cluster or ASM lookup is made.
            if (_dbinstance.isStandby()) {
                retval = "Conversion of standby database is not supported.";
            } else {
                retval = checkLocalNode(_newOrahome.getOracleHome(),
                        _dbinstance, _asminstance, _localNode);
            }
        }

        return retval;
    }

    /**
     * Checks the local node to see that the prerequisites are satisfied.
     * 
     * @param oracle_home
     *            Oracle Home
     * @param dbinstance
     *            DBInstance object for the database to be converted
     * @param asminstance
     *            ASMInstance object representing the ASM instance, or null
     * @param localNode
     *            Node name
     * @return SUCCESS if the checks pass, otherwise the error string.
     */
    public static String checkLocalNode(OracleHome oracle_home,
            DBInstance dbinstance, ASMInstance asminstance, String localNode)
            throws InvalidConfigurationException {
        String retval = SUCCESS;

        try {
            Trace.out("Performing LocalNodeCheck");

            ClusterUtils c_util = ClusterUtils.getInstance();
            boolean isASMEnabledLocally = true;

            // Is a cluster configured?
            if (!c_util.isCluster()) {
                retval = RConfigResource.getString("CLUSTER_NOT_CONFIGURED");
                return retval;
            }

            // Is the oracle home a cluster home?
            if (!oracle_home.isClusterInstalled(null)) {
                retval = RConfigResource.getString("CLUSTER_NOT_CONFIGURED");
                return retval;
            }

            Trace
                    .out("Getting ParallelServerConfig for dbUniqueName="
                            + dbinstance.getDBUniqueName());

            // Is the parallel server already configured?
            if (Cluster.isParallelServerConfigured(dbinstance.getDBUniqueName())) {
                retval = RConfigResource.getString("CLUSTER_CREATED");
                return retval;
            }

            // Is the DB version valid for the local node?
            if (!Environment.validateVersionForLocalNode(dbinstance, localNode)) {
                retval = RConfigResource.getString("CRS_DB_VERSION_CHECK_FAILED");
                return retval;
            }

            // These lines only write trace output, but the calls themselves can throw. Such a
            // throw is handled by the generic catch below.
            Trace.out("Getting hostname from cluster="
                    + Cluster.getHostName(localNode));
            Trace.out("Getting localnode from cluster="
                    + Cluster.getLocalNode());

            // Verify if ASM is enabled
            if (asminstance != null) {
                ASMInstanceRAC asm = new ASMInstanceRAC(new Context(asminstance));
                isASMEnabledLocally = asm.isASMPresent(localNode);

                if (!isASMEnabledLocally) // Is ASM enabled on this node?
                {
                    retval = RConfigResource.getString("ASM_INSTANCE_NOT_ENABLED");
                    return retval;
                }

                // Is the ASM instance running on this node?
                boolean isASMRunning = asm.isASMRunning(localNode);

                // If not running, then error
                if (!isASMRunning) {
                    retval = RConfigResource.getString("ASM_INSTANCE_NOT_RUNNING");
                    return retval;
                }
            }
            return retval;
        } catch (SQLFatalErrorException se) {
            Trace.out("Encountered SQLFatalErrorException::" + se.getMessage());
            Trace.out(se);

            throw new InvalidConfigurationException(se);
        } catch (ASMInstanceNotExistException ae) {
            Trace.out(ae);

            retval = RConfigResource.getString("ASM_INSTANCE_NOT_EXIST", new String[] { localNode });
            return retval;
        } catch (ASMInstanceException ae) {
            Trace.out(ae);

            retval = RConfigResource.getString("ASM_INSTANCE_NOT_EXIST", new String[] { localNode });
            return retval;
        } catch (ASMConfigurationException ae) {
            Trace.out(ae);

            throw new InvalidConfigurationException(ae);
        } catch (Exception e) {
            Trace.out(e);

            throw new InvalidConfigurationException(e);
        }
    }

    /**
     * Returns the step-specific XML as the return value of the step.
     * LocalNodeCheck also does node discovery for the cluster database. These
     * nodes are listed in the XML.
     * 
     * @return The step-specific XML.
     */
    protected String returnValueInXML() throws Exception {
        // Determine if the software is installed on all the nodes
        if (_ouiList == null || _crsList == null) {
            // Both lists are loaded once and then reused for later calls. If either one is null,
            // both are reloaded.
            String nodeNames[] = _newOrahome.getOracleHome().getNodeNames(null);
            // The list is a fixed-size view of the array, so it must only be read, never added to
            // or removed from.
            _ouiList = Arrays.asList(nodeNames);

            Trace.out(3, "OUI Node List Length=" + _ouiList.size());

            String crsNodes[] = ClusterUtils.getInstance().getNodes();
            _crsList = Arrays.asList(crsNodes);
        }

        // Delete reads its nodes from the parallel server configuration, while Add and Convert use
        // node lists. Any request that is not Delete or Add is treated as Convert.
        if (_requestName.equals("DeleteInstanceFromRAC"))
            return retValForDelete();
        else if (_requestName.equals("AddInstanceToRAC")) {
            // When the requester is DBCONTROL, node entries are built from the Oracle home node
            // names instead of _nodes. For those entries, the Oracle home half of the software
            // check always succeeds.
            if (_requester.equalsIgnoreCase("DBCONTROL"))
            {
                ArrayList nodes = new ArrayList();

                for (int i = 0; i < _ouiList.size(); i++) {
                    Node node = new Node((String) (_ouiList.get(i)));
                    nodes.add(node);
                }

                return retValForAdd(nodes);
            } else
                return retValForAdd(_nodes);
        } else
            return retValForConvert();
    }

    /**
     * Returns the XML string for the Convert request. This consists of only the
     * NodeList element containing all Nodes in the cluster.
     */
    private String retValForConvert() throws Exception {
        // 8192 is only the starting capacity. The buffer grows as needed when there are more
        // nodes.
        StringBuffer buf = new StringBuffer(8192);
        buf.append("        "
                + XMLHelper.createStartNode("NodeList"));

        Trace.out(3, "Nodelist length=" + _nodeList.length);
        Trace.out(3, "Nodes length=" + _nodes.size());

        for (int n = 0; n < _nodes.size(); n++) {
            Node node = (Node) _nodes.get(n);

            buf.append("        "
                    + XMLHelper.createStartNode("Node", "name",
                            node.getQualifiedName()));
            appendSoftwareInstalled(buf, node);
            buf.append("\n        "
                    + XMLHelper.createEndNode("Node"));
        }

        buf.append("        "
                + XMLHelper.createEndNode("NodeList"));
        return buf.toString();
    }

    /**
     * Returns the XML string for the addInstance command. It also uses the NODE
     * element, but it has different attributes.
     * 
     * @param nodes
     * The list of nodes in the cluster.
     */
    private String retValForAdd(List nodes) throws Exception {
        Trace.out(3, "Nodes length=" + nodes.size());

        StringBuffer buf = new StringBuffer(8192);

        buf.append("        "
                + XMLHelper.createStartNode("NodeList"));

        ClusterDatabaseUtils cdbUtil = new ClusterDatabaseUtils(_dbinstance
                .getGlobalDBName());

        for (int n = 0; n < nodes.size(); n++) {
            Node node = (Node) nodes.get(n);

            // Get the instance name
            String instances[] = cdbUtil.getInstances(node
                    .getNonQualifiedName());
            String instanceNames = "";

            for (int i = 0; i < instances.length; i++) {
                instanceNames += instances[i] + ", ";
                Trace.out(instanceNames);
            }

            // An empty instance array leaves the string empty, and this guard stops substring from
            // getting an end index of -2. Otherwise the trailing ", " is dropped, so {"a1", "a2"}
            // becomes "a1, a2, " and then "a1, a2".
            if (instanceNames.length() != 0)
                instanceNames = instanceNames.substring(0, instanceNames
                        .length() - 2);

            String attribs[] = { "name", "instance" };
            String attribValues[] = { node.getQualifiedName(), instanceNames };

            buf.append("        "
                    + XMLHelper.createStartNode("Node", attribs,
                            attribValues));

            appendSoftwareInstalled(buf, node);

            buf.append("\n        "
                    + XMLHelper.createEndNode("Node"));
        }

        buf.append("        "
                + XMLHelper.createEndNode("NodeList"));
        return buf.toString();
    }

    /**
     * Returns the XML string for the deleteInstance command. It also uses the
     * NODE element, but it has different attributes.
     */
    private String retValForDelete() throws Exception {
        StringBuffer buf = new StringBuffer(8192);

        ClusterUtils.getInstance();

        Trace.out("Getting ParallelServerConfig for dbUniqueName="
                + _dbinstance.getDBUniqueName());

        // Get the cluster config
        ParallelServer clusterDB = Cluster.getParallelServer(_dbinstance
                .getDBUniqueName());
        ParallelServerConfig cDBConfig = clusterDB.getConfiguration();

        String instanceList[] = cDBConfig.enumerateInstances();
        List instances = Arrays.asList(instanceList);

        buf.append("        "
                + XMLHelper.createStartNode("NodeList"));

        for (int i = 0; i < instances.size(); i++) {
            String instanceName = (String) instances.get(i);
            // The node name comes from the cluster database configuration for each instance. No
            // software status is appended to these elements.
            String node = cDBConfig.getNode(instanceName);

            Trace.out(3, "InstanceName=" + instanceName + "NodeName="
                    + node);
            String attribs[] = { "name", "instance" };
            String attribValues[] = { node, instanceName };

            buf.append("        "
                    + XMLHelper.createStartNode("Node", attribs,
                            attribValues));
            buf.append("        "
                    + XMLHelper.createEndNode("Node"));
        }

        buf.append("        "
                + XMLHelper.createEndNode("NodeList"));

        return buf.toString();
    }

    /** Helper Routine */
    private void appendSoftwareInstalled(StringBuffer buf, Node node)
            throws Exception {
        // Look up the node in the OUI-provided list
        boolean bRAC = _ouiList.contains(node.getNonQualifiedName());
        boolean bCRS = _crsList.contains(node.getNonQualifiedName());

        // The software counts as installed only if the node is known to
        // both the Oracle home and the cluster
        if (bRAC && bCRS) {
            buf.append("         " + SOFTWARE_INSTALLED);
        } else {
            buf.append("         " + SOFTWARE_NOT_INSTALLED);
        }
    }
}
