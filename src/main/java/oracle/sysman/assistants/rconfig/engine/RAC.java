package oracle.sysman.assistants.rconfig.engine;

import java.util.ArrayList;

import oracle.ops.mgmt.has.ClusterAliasException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.InstanceAccessException;
import oracle.sysman.assistants.util.InstanceEntryManagerOPS;
import oracle.sysman.assistants.util.InstanceEntryManipulatorOPS;
import oracle.sysman.assistants.util.OsUtilsBase;

/**
This class incorporates information of the target node for the conversion
</p>
Target node might be:
<ul>
<li> in place on one of the nodes in the existing cluster
<li> a new node that does not belong to the cluster
</ul>
</p>
</p>
In either case, this class is responsible for holding information about
target cluster nodes, instance names, listeners, spfile location and recovery size.
**/
 
public class RAC{
  private ArrayList _nodes;
  private OraHome _racOrahome;
  private String[] _instances;
  private String[] _nodelist;
  private String[] _listeners;
  private DBInstance _newDbInstance = null;
  private DBInstance _existingDbInstance = null;
  private String _spfile=null;
  private ClusterUtils _clusterUtils;
  private ClusterDatabaseUtils _clusterDatabaseUtils;
  private String _recoverySize;
  private String _remoteListenerAlias;
  
  public static final String SYSMAN_USER_NAME="sysman";
  public static final String SYSDBA_USER_NAME="sys";
  public static final String DBSNMP_USER_NAME="dbsnmp";
  
  /**
  Constructor for the class. The first node in the list gets the local instance.
  The list order determines the allocation of instances to nodes;
  the node's position, counting from 1, is appended to the prefix to give the corresponding node instance
  */ 
  public RAC(DBInstance existingDbInstance,String SIDPrefix, OraHome orahome, ArrayList nodes) throws CloneNotSupportedException, InstanceAccessException{
      // The order matters here. Instances are assigned before the clone, because the clone is
      // named from _instances[0]. The nodes list must hold at least one node.
      _nodes=nodes;
      _racOrahome=orahome;
      _existingDbInstance = existingDbInstance;

      assignInstancesToNodes(SIDPrefix);

      // The new instance starts as a clone of the existing one. Only its name and Oracle home are
      // then replaced.
      _newDbInstance= (DBInstance) _existingDbInstance.clone();
      _newDbInstance.setName(getLocalInstanceName());
      _newDbInstance.setOraHome(_racOrahome);

      Trace.out("Existing instance orahome="+_existingDbInstance.getOraHome().getHome()+"new instance orahome="+_newDbInstance.getOraHome().getHome());
      Trace.out("New Instance dbDomain="+_newDbInstance.getDBDomain());

      // On Windows, add the instance entry for the first node in the list.
      if(OsUtilsBase.isWindows())
      {
        // Only the first node gets an entry, and its non-qualified name is passed twice.
        // isSharedHome() depends on _nodelist, which assignInstancesToNodes has already filled.
        Node node = (Node)nodes.get(0);
        InstanceEntryManipulatorOPS instanceEntryObjOPS =
            InstanceEntryManagerOPS.getInstanceEntryManipulator(getOraHome().getOracleHome().getHome(),isSharedHome() );
        InstanceManagement.addEntry(instanceEntryObjOPS,
                                    node.getInstance(),
                                    node.getNonQualifiedName(),
                                    node.getNonQualifiedName(),
                                    getNewDBInstance().getDBUniqueName() );
      }

  }
    
  /**
  method that returns orahome object
  @ret ora home
  */
  public OraHome getOraHome(){
      return _racOrahome;
  }

  /**
  checks for shared orahome
  @ret true if shared against all nodes in the cluster
  */
  public boolean isSharedHome(){
    // The return value is discarded. The call only makes sure the cached ClusterUtils exists
    // before the static isShared check.
    getClusterUtils();
    return ClusterUtils.isShared(_racOrahome.getHome(),_nodelist);
  }
  
  /**
  @ret array instance names
  */
  public String[] getInstanceNames(){
      return _instances;
  }
  
  /**
  ret array of node names
  */
  public String[] getNodeList(){
      return _nodelist;
  }
  
  /** 
  Assign instances to nodes in list in order
  @param sidPrefix
  */
  private void assignInstancesToNodes(String sidPrefix){
      // Instance i gets the prefix plus i+1. With prefix "orcl" and 3 nodes this gives orcl1,
      // orcl2, orcl3. Each caller-owned Node is updated too, and _nodelist keeps the same order.
      _instances= new String[_nodes.size()];
      _nodelist= new String[_nodes.size()];
    for(int i=0; i< _nodes.size() ;i++){
      _instances[i] = sidPrefix + (i+1);
      Node node = (Node) _nodes.get(i);
      node.setInstance(_instances[i]);
      _nodelist[i]= node.getNonQualifiedName();
    }
  }
  
  /**
   * Returns the same list given to the constructor, so changes to it affect this object.
   */
  public ArrayList getNodes(){
      return _nodes;
  }
  
  /**
  set spfile location
  @param spfileLoc
  */
  public void setSPFileLocation(String spfileLoc){
    this._spfile=spfileLoc;
  }
  
  /**
  ret spfile location
  */
  public String getSPFileLocation(){
    return this._spfile;
  }
  /*
     * this methods gets the instance name for the local node. The instance name is also used as the ora_sid name
     */
    String getLocalInstanceName(){
      // Requires at least one node. The first node in the list is treated as the local one.
      return _instances[0];
    }
    
    /** 
    @ret new db instance
    */
    DBInstance getNewDBInstance(){
      return _newDbInstance;
    }
    
    /** 
    @ret existing db instance
    */
    DBInstance getExistingDBInstance(){
      return _existingDbInstance;
    }

    public ClusterUtils getClusterUtils()
    {
      // Created on first use and then reused for the life of this object.
      if(_clusterUtils == null){
        _clusterUtils = ClusterUtils.getInstance();
      }
      return _clusterUtils;
    }
    
    public ClusterDatabaseUtils getClusterDatabaseUtils(){
      // Built once from the global DB name at first use. Later changes to that name are not picked
      // up.
      if (_clusterDatabaseUtils == null)
          _clusterDatabaseUtils = new ClusterDatabaseUtils(this.getNewDBInstance().getGlobalDBName(), getClusterUtils());
      return _clusterDatabaseUtils;
    }
    
    public String[] getListenerAliases(){
      // Recomputed on every call from the nodes, in node order, so it reflects each Node's current
      // listener name.
      String[] listenerAliases = new String[_nodes.size()];
      for (int i=0; i<_nodes.size();i++){
        listenerAliases[i]= ((Node)_nodes.get(i)).getListenerName();
      }
      Trace.out("listenerAliases.length="+listenerAliases.length);
      return listenerAliases;
    }
    
    /**ret array of listeners*/
    public String[] getListeners(){
      return _listeners;
    }
    
    /**
    set array of listeners
    @param listeners array of listeners
    */
    public void setListeners(String[] listeners){
      _listeners = listeners;
    }
    
    /**ret recovery size*/
    public String getRecoverySize(){
      return _recoverySize;
    }

    /**set recover size
    @param size recovery size
    */
    public void setRecoverySize(String size){
      _recoverySize = size;
    }
    
    /**
    @ret remote listener alias
    */
    public String getRemoteListenerAlias(){
      return _remoteListenerAlias;
    }
    
    /**
    set remote listener alias
    @param rListener remote listener alias
    */
    public void setRemoteListenerAlias(String rListener){
      _remoteListenerAlias = rListener;
    }
    
    /**
    checks for in place conversion
    @ret true if in place
    */
    public boolean inPlaceConv(){
      // Compares the home path strings exactly. The same directory written two different ways
      // counts as a different home.
      return _existingDbInstance.getOraHome().getHome().equals(_newDbInstance.getOraHome().getHome());
    }
    
    public String getDBServiceName()
    {
        return _newDbInstance.getDBServiceName();
    }
    
    public String getPassword(String userName) throws InvalidConfigurationException
    {
        return _newDbInstance.getPassword(userName);
    }
    
    public String getClusterName() throws ClusterAliasException{
        return getClusterUtils().getClusterName();
    }
    
    public String getGlobalDBUniqueName(){
        return _newDbInstance.getGlobalDBUniqueName();
    }
}
