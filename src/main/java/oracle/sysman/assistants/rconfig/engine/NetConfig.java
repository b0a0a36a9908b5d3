/*
 * Checks and sets up the network listeners for the nodes of a cluster database, using
 * NetworkUtilsOPS for listener files, cluster commands for node and port checks, and the new
 * database instance's SQL engine for its listener parameters. Instance methods share the node
 * list, Oracle home and a lazily built list of nodes without a running listener, so
 * isListenerRunning and validateNodesAndPorts reuse one scan. The static methods take a RAC object
 * and are meant to run in order: createListeners, then updateListenerResources, then
 * startListenerResources. Each builds its own NetworkUtilsOPS from the RAC's nodes, home and
 * shared-home flag.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import oracle.ops.mgmt.cluster.Cluster;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.ClusterOperationException;
import oracle.ops.mgmt.cluster.NodeLivenessEvent;
import oracle.ops.mgmt.cluster.NodeLivenessListener;
import oracle.ops.mgmt.database.ListenerException;
import oracle.ops.mgmt.nodeapps.Listener;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.util.RConfigResource;
import oracle.sysman.assistants.rconfig.util.XMLHelper;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.CommonUtils;
import oracle.sysman.assistants.util.NetAPIException;
import oracle.sysman.assistants.util.NetworkUtilsOPS;
import oracle.sysman.assistants.util.ha.HAMigrateListener;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public class NetConfig {

  //// Private Attribute Declarations /////////////////////////////
  private String [] _nodelist = null;
  /**
   * Null until the first getUnConfiguredNodes call, then kept as the cached answer; later calls
   * return this same list without rescanning.
   */
  private List _nodeListToConfigure = null;
  private String _oracleHome = null;
  private NetworkUtilsOPS _networkutil = null;



  // Constructor /////////////////////
  public NetConfig (  String [] nodelist, String oracleHome ) throws InvalidConfigurationException {

    try {
      _nodelist = nodelist;
      _oracleHome = oracleHome;
      // Built once from the same nodes and home, and used by getUnConfiguredNodes to list each
      // node's listeners.
      _networkutil = new NetworkUtilsOPS( nodelist, oracleHome );

    } catch ( NetAPIException ne ) {

      // A failure to set up the network helper becomes a configuration error for the caller.
      throw new InvalidConfigurationException ( ne );

    }
  }



  /**
   * Returns Step.SUCCESS or an error message; a port that is in use is not an error but adds a
   * PORT_NOT_AVAILABLE message to warnings.
   */
  public String validateNodesAndPorts( String port, DBInstance dbinstance, List warnings ) throws InvalidConfigurationException {

    // An empty port with a running listener on every node needs no further checks.
    if ( port.length() == 0 && isListenerRunning() ) {

      return Step.SUCCESS;

    }

    String [] nodesToCheck = _nodelist;

    // With an empty port the existing listener's port is checked instead, and the first entry of
    // the node list is left out of the liveness and port checks.
    if ( port.length() == 0 ) {
      port = getExistingListenerPort( _nodelist, _oracleHome, dbinstance );

      if ( port == null ) {

        return "There is no listener running from the target oracle home. Specify a Listener Port to configure new Listener.";

      }

      // For three nodes a, b, c this copies b and c into a two-entry array.
      nodesToCheck = new String[_nodelist.length - 1];
      System.arraycopy(_nodelist, 1, nodesToCheck, 0, _nodelist.length - 1);

    }

    try {
      ClusterCmd cmd = new ClusterCmd();

      // Zero is passed as the second argument; the listener only traces each liveness event.
      if ( !cmd.areNodesAlive( nodesToCheck, 0, 
                               new NodeLivenessListener () {
                                                                                
                                 public void updateStatus( NodeLivenessEvent event ) {
        
                                   Trace.out("Received event:" + event );
                                               
                                 }

                               } ) ) {

        return RConfigResource.getString("NODES_NOT_ALIVE");

      }

      int portNum = Integer.parseInt ( port );

      String [] ipaddresses = new String [ nodesToCheck.length ];

      for ( int i = 0; i < nodesToCheck.length; i++ ) {

        // Host names are resolved to IP addresses because the port check works on addresses; an
        // unknown host becomes a configuration error below.
        ipaddresses[i] = InetAddress.getByName( nodesToCheck[i] ).getHostAddress();
        Trace.out( 3, "Host Name=" + nodesToCheck[i] + "IPAddress=" + ipaddresses[i] );

      }

      boolean bAvailable = false;

      try {

        // A failed port check is treated the same as a busy port, so it gives a warning rather
        // than an error.
        bAvailable = Cluster.isPortAvailable( ipaddresses, portNum );

      } catch ( ClusterOperationException ce ) {

        bAvailable = false;

      }

      if ( !bAvailable ) {

        String [] values = { new Integer(portNum).toString() };
        warnings.add ( RConfigResource.getString ( "PORT_NOT_AVAILABLE", values ) );

      }

    } catch ( UnknownHostException ue ) {
      Trace.out(ue);
      throw new InvalidConfigurationException ( ue );

    } catch ( ClusterException ce ) {
      Trace.out(ce);
      throw new InvalidConfigurationException ( ce );

    } catch ( ClusterOperationException coe ) {
      Trace.out(coe);
      throw new InvalidConfigurationException ( coe );

    }

    return Step.SUCCESS;

  }



  public List getUnConfiguredNodes() throws InvalidConfigurationException {

    // Scans only once; the result is cached in the field.
    if ( _nodeListToConfigure == null ) {

      // Copied into a LinkedList because Arrays.asList gives a fixed-size list that cannot have
      // entries removed.
      _nodeListToConfigure = new LinkedList ( Arrays.asList( _nodelist ));

      try {

        for (int n = 0; n < _nodeListToConfigure.size(); n++) {

          // Listener objects are keyed by the short node name, without its domain part.
          String nodename = new Node((String)_nodeListToConfigure.get(n)).getNonQualifiedName();

          String [] listeners = _networkutil.getListeners((String)_nodeListToConfigure.get(n));

          for (int l = 0; l < listeners.length; l++) {

            Listener lsnr = new Listener ( listeners[l], nodename, _oracleHome );

            Trace.out("Resource Name::" + lsnr.getResourceName());

            try {
              // A node with a listener that both exists and runs is taken off the list, since it
              // needs no new listener.
              if ( lsnr.exists() && lsnr.isRunning() ) {
      
                _nodeListToConfigure.remove(n);
                // Steps the index back so the node that moved into this slot is not skipped: for
                // a, b, c with b running, b is removed, n goes back to 0 and the next pass reads c
                // at index 1, giving a, c.
                n--;
                break;
      
              }
            } catch (ListenerException le) {

              //NO OP
            }

          }

        }

      } catch ( ListenerException le ) {

        // A ListenerException from building a Listener is wrapped, while one from the exists or
        // running check is ignored and that listener is just passed over.
        throw new InvalidConfigurationException ( le );

      } catch ( NetAPIException ne ) {

        throw new InvalidConfigurationException ( ne );

      }

    }

    return _nodeListToConfigure; 

  }



  /**
   * Returns the first property of the first listener found for the nodes, which
   * validateNodesAndPorts parses as the port, or null when there is no listener.
   */
  public static String getExistingListenerPort( String [] nodeNames, String oracleHome, DBInstance dbInstance )
  throws InvalidConfigurationException
  {

    try {
      CommonUtils.RACListener currListener = CommonUtils.getRacListener(nodeNames);
      ClusterUtils clsUtils = ClusterUtils.getInstance();
  
      String listenerHome = oracleHome;
      // Without a cluster-wide listener, the given home is used, and whether it is shared is
      // judged from the nodes.
      boolean bSharedOraHome = ClusterUtils.isShared(oracleHome, nodeNames);
      String lsnrPrefix = null;
  
      ClusterDatabaseUtils cdbUtils = new ClusterDatabaseUtils(dbInstance.getGlobalDBName(), clsUtils);
  
      // A listener already known to the cluster overrides the home and shared flag; its name
      // prefix is only traced.
      if ( currListener != null ) {
        Trace.out("Listener exists on cluster");
        listenerHome = currListener.getOracleHome();
        bSharedOraHome = currListener.isShared();
        lsnrPrefix = currListener.getLsnrPrefix();
      }
  
      Trace.out("listenerPrefix = " + lsnrPrefix);
  
      Trace.out("listenerHome=" + listenerHome + ", bSharedOraHome=" + bSharedOraHome);
  
      NetworkUtilsOPS netUtilOPS = new NetworkUtilsOPS(nodeNames, listenerHome, bSharedOraHome);
      netUtilOPS.setClustDbUtils(cdbUtils);
  
      String [] lsnrs = netUtilOPS.getListeners();

      if ( lsnrs == null || lsnrs.length == 0 ) {

        return null;

      }
 
      String [] props = netUtilOPS.getLocalListenerProperties(lsnrs[0]);

      return props[0];

    } catch ( NetAPIException ne ) {

      throw new InvalidConfigurationException ( ne );

    }
  }


  /**
   * True when no node is left without a running listener, for example when every node already runs
   * one.
   */
  public boolean isListenerRunning() throws InvalidConfigurationException {

    Trace.out( "Validating listeners in srvm:" );

    //The listener is running if there are no unconfigured nodes.
    //The getUnConfiguredNodes() method looks for running listeners 
    //on each of the nodes.
    return ( getUnConfiguredNodes() == null || getUnConfiguredNodes().size() == 0 );

  }


  /**
   * An empty port reuses existing listeners; otherwise new ones are created on all nodes. When
   * that fails for a node, nothing is set for the listeners. Any exception is wrapped. done()
   * always runs, but shutdown is skipped when an earlier step throws.
   */
  public static void createListeners(RAC rac, String port)
      throws ListenerCreationException
  {
    DBInstance new_dbinstance = null;
    try
    {
      String[] nodeNames = rac.getNodeList();
      ArrayList nodes = rac.getNodes();
      String oracleHome = rac.getOraHome().getHome();

      boolean bShared = rac.isSharedHome();
      ClusterDatabaseUtils clustdbUtils = rac.getClusterDatabaseUtils();

      NetworkUtilsOPS netUtilOPS = new NetworkUtilsOPS(nodeNames, oracleHome,
          bShared);
      netUtilOPS.setClustDbUtils(clustdbUtils);
      
      // Listener Configuration involves alter system command. 

      new_dbinstance = rac.getNewDBInstance();

      boolean bStatus = false;
      if (port.length() == 0)
      {
        bStatus = CommonUtils.handleListeners(
              new Context (new_dbinstance, nodeNames), clustdbUtils,
              oracleHome, nodeNames, bShared);

      }

      else
      {
        // Starts all false, so createListeners treats every node as needing a listener.
        boolean[] bConfigured = new boolean[nodeNames.length];
        // New listeners use the LISTENER_RCONFIG name, which deleteListeners later removes.
        bStatus = netUtilOPS.createListeners(nodeNames, bConfigured,
            port, "LISTENER_RCONFIG", "RCONFIG");
      }

      Trace.out("listeners validation status=" + bStatus);
      if (!bStatus)
        throw new ListenerCreationException(RConfigResource.getString("LISTENER_NOT_CONFIGURED")
            + String.join(", ", nodeNames));

      Trace.out(" AddLocalListenerEntry for local listener configuration");

      StepSQLInterface new_sql_engine = new_dbinstance.getSQLEngine();

      // Started in nomount so the alter system commands below can change parameters without
      // mounting the database.
      new_sql_engine.startup("nomount");

      List all_listeners = new LinkedList();
      int m = 0;

      for (int i = 0; i < nodes.size(); i++)
      {
        Node node = (Node) nodes.get(i);

        // Each instance gets its own local listener alias, for example LISTENER_ORCL1 for instance
        // orcl1; the name is also recorded on the node.
        String aliasName = "LISTENER_" + node.getInstance().toUpperCase();

        String[] listeners = netUtilOPS.getListeners(node.getNonQualifiedName());
        Trace.out("aliasName=" + aliasName + "NodeName="
            + node.getNonQualifiedName() + "Listeners.length="
            + listeners.length);

        bStatus = netUtilOPS.addLocalListenerEntry(listeners,
            aliasName, node.getNonQualifiedName(), true);
        
        node.setListenerName(aliasName);
        
        List lsnrs = Arrays.asList(listeners);
        // m always equals the current list size, so each node's listeners go to the end: with two
        // listeners on the first node and one on the second, m goes 0, 2, 3.
        all_listeners.addAll(m, lsnrs);
        Trace.out("all_listeners current length=" + all_listeners.size());
        m += lsnrs.size();

        // Sets local_listener for this instance only, by naming its SID.
        new_sql_engine.executeSql("alter system set local_listener="
              + aliasName + " scope=both sid="
               + XMLHelper.getQuotedValue(node.getInstance()));

      }

        try {
          // Clears the value set for all instances (SID '*') so the per-instance values just set
          // apply; a fatal SQL error from this reset is ignored.
          new_sql_engine.executeSql("alter system reset local_listener"
              + "  scope=both sid="
              + XMLHelper.getQuotedValue("*"));
        }
        catch (SQLFatalErrorException se)
        {
        }

      String[] listeners = new String[all_listeners.size()];
      listeners = (String[]) all_listeners.toArray(listeners);
      Trace.out("ALL Listeners.length=" + listeners.length);

      // The full list, across all nodes, is what each node's dispatcher entry below refers to.
      rac.setListeners(listeners);

      Trace.out(" AddMtsDispatcherEntry for remote listener configuration");

      String remoteAliasName = "LISTENERS_"
          + rac.getExistingDBInstance().getDBName();
      rac.setRemoteListenerAlias(remoteAliasName);

      for (int i = 0; i < nodes.size(); i++)
      {
        Node node = (Node) nodes.get(i);

        // Every node gets the same remote alias listing all listeners; the returned status is only
        // traced.
        bStatus = netUtilOPS.addMtsDispatcherEntry(listeners,
            remoteAliasName, node.getNonQualifiedName(), true);
        Trace.out("Node =" + node.getNonQualifiedName()
            + " addMtsDispatcherEntry status= " + bStatus);

      }

      new_sql_engine.shutdown(0);

    } catch (Exception e)
    {
      throw new ListenerCreationException(e);
    } finally
    {
      if (new_dbinstance != null)
      {
        new_dbinstance.done();
      }
    }

  }

  /**
   * Writes net service entries for the new database, registers listeners with the cluster and sets
   * remote_listener; any failure is traced and rethrown as a ListenerCreationException without its
   * cause.
   */
  public static void updateListenerResources(RAC rac)
      throws ListenerCreationException
  {
    DBInstance new_dbinstance = null;
    try
    {

      String[] instances = rac.getInstanceNames();
      boolean bShared = rac.isSharedHome();
      String[] nodeNames = rac.getNodeList();

      String oracleHome = rac.getOraHome().getHome();

      ClusterDatabaseUtils clustdbUtils = rac.getClusterDatabaseUtils();

      NetworkUtilsOPS netUtilOPS = new NetworkUtilsOPS(nodeNames, oracleHome,
          bShared);
      netUtilOPS.setClustDbUtils(clustdbUtils);

      // The remote alias goes first, followed by the local aliases; with two local aliases the
      // array has three entries.
      String[] listenerAliases = new String[rac.getListenerAliases().length +1];
 
      listenerAliases[0] = rac.getRemoteListenerAlias();
      
      System.arraycopy(rac.getListenerAliases(), 0, listenerAliases, 1,
          rac.getListenerAliases().length);

      Trace.out("listenerAliases.length=" + listenerAliases.length);
      for (int i = 0; i < listenerAliases.length; i++)
      {
        Trace.out("Listener Alias " + i + "=" + listenerAliases[i]);
      }

      String gdbName = rac.getNewDBInstance().getGlobalDBName();
      String gdbUniqueName = rac.getNewDBInstance().getGlobalDBUniqueName();

      // The unique name is passed only when it differs from the global name, otherwise null.
      netUtilOPS.createNetServiceEntries(gdbName, gdbName.equals(gdbUniqueName)?null:gdbUniqueName,
          instances, null, listenerAliases, true);
          
      // Joins the cluster alias only when the cluster supports it and the user is privileged.
      if (clustdbUtils.getClusterUtils().isClusterAliasSupported() && clustdbUtils.getClusterUtils().isPrivilegedUser())
      {
        clustdbUtils.getClusterUtils().joinDBClusterAlias(clustdbUtils.getDBCluAlias(), nodeNames);
      }

      for ( int i = 0; i < nodeNames.length; i++ )
      {
          //configure the listener nodeApps
	  boolean bstatus = clustdbUtils.configureListener( netUtilOPS.getListeners( nodeNames[i]), nodeNames[i], oracleHome );
	  Trace.out("nodeNames["+i+"]="+nodeNames[i]+" configure listener nodeApps status = "+bstatus);
      }

      Trace.out("Done configuring listeners,start Listeners next");

      new_dbinstance = rac.getNewDBInstance();
      StepSQLInterface new_sql_engine = new_dbinstance.getSQLEngine();
      new_sql_engine.startup("nomount");

      // Sets remote_listener for all instances (SID '*') to the alias stored by createListeners.
      new_sql_engine.executeSql("alter system set remote_listener="
            + rac.getRemoteListenerAlias() + " scope=both sid="
            + XMLHelper.getQuotedValue("*"));

      new_sql_engine.shutdown(0);

    }

    catch (Exception le)
    {

      Trace.out(le);
      throw new ListenerCreationException();
    } finally
    {
      if (new_dbinstance != null)
      {
        new_dbinstance.done();
      }
    }

  }
  
  /**
   * Starts the listeners of all nodes from the RAC's home; any failure is traced and rethrown
   * without its cause.
   */
  public static void startListenerResources(RAC rac)
      throws ListenerStartupException
  {
    try
    {

      boolean bShared = rac.isSharedHome();
      String[] nodeNames = rac.getNodeList();

      String oracleHome = rac.getOraHome().getHome();

      ClusterDatabaseUtils clustdbUtils = rac.getClusterDatabaseUtils();

      NetworkUtilsOPS netUtilOPS = new NetworkUtilsOPS(nodeNames, oracleHome,
          bShared);
      netUtilOPS.setClustDbUtils(clustdbUtils);

      clustdbUtils.startListener(nodeNames, oracleHome, netUtilOPS);
      Trace.out("started Listeners associated with database " + rac.getNewDBInstance().getDBName());
      
    }

    catch (Exception le)
    {

      Trace.out(le);
      throw new ListenerStartupException();
    } 

  }
  
  /**
   * Returns true when every node has a valid listener, by validating, then trying a migration,
   * then creating listeners for the nodes still unconfigured.
   */
  private static boolean createOrMigrateListeners(ClusterDatabaseUtils cdbUtils,
      String oracleHome, String[] nodeNames, boolean bSharedOraHome, String port)
      throws NetAPIException, ListenerCreationException
  {
    NetworkUtilsOPS netUtilOPS = new NetworkUtilsOPS(nodeNames, oracleHome,
        bSharedOraHome);
    netUtilOPS.setClustDbUtils(cdbUtils);

    boolean[] bConfigured = netUtilOPS.validateListeners(null, nodeNames,
        port, false);
    ArrayList nodesNeedListener = new ArrayList();
    boolean bStatus = true;

    // Combines the per-node results: for [true, false] bStatus becomes false and the second node
    // is recorded as needing a listener.
    for (int k = 0; k < bConfigured.length; k++)
    {
      bStatus &= bConfigured[k];
      if (!bConfigured[k])
      {
        nodesNeedListener.add(nodeNames[k]);
      }
    }

    Trace.out("Listener validation status = " + bStatus);

    if (!bStatus)
    {
      Trace.out("Nodes that need listener = " + nodesNeedListener.toString());

      HAMigrateListener migLsnr = new HAMigrateListener(oracleHome,
          nodeNames, cdbUtils.getClusterUtils());

      // Migration runs only when HAMigrateListener accepts the current per-node results; after
      // success all nodes are validated again.
      if (migLsnr.isMigratable(bConfigured))
      {
        migLsnr.doProcessing();

        if (migLsnr.getResult())
        {
          Trace.out("Listener migration successful.");
          bStatus = netUtilOPS.validateListeners(nodeNames);
        }

        if (!bStatus)
        {
          Trace.out("Migration was unsuccessful: "
              + migLsnr.getOutput());
        }
      }

      if (!bStatus)
      {
        String[] localListeners = netUtilOPS.getListeners();

        boolean localListenerPresent = (localListeners != null && localListeners.length > 0);
        String localListenerPrefix = null;

        if (localListenerPresent)
        {
          String[] localListenerProps = netUtilOPS.getLocalListenerProperties();

          if (localListenerProps != null)
          {
            Trace.out("Local listener is present.");
            // The second property of the local listener gives the name prefix for new listeners.
            localListenerPrefix = localListenerProps[1];
          }
        }

        if (localListenerPrefix == null)
        {
          // Falls back to LISTENER_ when no local listener prefix is found.
          localListenerPrefix = "LISTENER_";
        }

        Trace.out("local listener: port=" + port + ", name prefix="
            + localListenerPrefix);

        try
        {
          Trace.out("Creating listeners");
          bStatus = netUtilOPS.createListeners(nodeNames, bConfigured,
              port, localListenerPrefix);
        } catch (NetAPIException e)
        {
          Trace.out(e);
          bStatus = false;
          // A creation failure stops here as a ListenerCreationException carrying the cause's
          // message.
          throw new ListenerCreationException(e.getMessage());
        }

      }

    }
    Trace.out("Listener is validated/created on all nodes = " + bStatus);

    return bStatus;
  }
  
  /**
   * Removes the LISTENER_RCONFIG listeners that createListeners made on the cluster's nodes.
   * Failures are traced only, so that a first run, with nothing to remove, goes on.
   */
  public static void deleteListeners(RAC rac) {
    try {
      NetworkUtilsOPS netUtilOPS = new NetworkUtilsOPS(rac.getNodeList(), rac.getOraHome().getHome(),
          rac.isSharedHome());
      netUtilOPS.deleteListeners(rac.getNodeList(), "LISTENER_RCONFIG");
    } catch (NetAPIException e) {
      Trace.out(e);
    }
  }
  


}
