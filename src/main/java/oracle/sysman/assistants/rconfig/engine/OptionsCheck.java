/*
 * Reads listener port and instance prefix from configuration elements, then checks them against
 * the cluster and reports whether local storage is shared. The two parse callbacks fill the port
 * and prefix fields, which runStep hands to checkOptions together with inherited node, instance
 * and home fields. checkOptions runs a node/port validation and then an instance validation,
 * stopping at the first result other than success. returnValueInXML builds an XML fragment from
 * the two storage-status helpers and calls done() on the database instance once it finishes.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.io.File;
import java.util.List;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.parser.ConfigElement;
import oracle.sysman.assistants.rconfig.util.RConfigResource;
import oracle.sysman.assistants.rconfig.util.XMLHelper;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

import org.xml.sax.Attributes;

/**
 * Gathers the listener port and the new SID prefix and checks them against the cluster.
 *
 */
 
public class OptionsCheck extends ClusterStep {

  /**
   * Null until a Listener element is parsed; after that it is either the trimmed port text or ""
   * when the attribute is missing or blank.
   */
  private String _listenerPort = null;
  /**
   * Null until an InstancePrefix element closes; it then holds that element's character data
   * exactly as received, without trimming.
   */
  private String _newSIDPrefix = null;
  
  public OptionsCheck(String requestName) {
     super(requestName);
  }


  public ConfigElement startChild(
     String uri,
     String localName,
     String qName,
     Attributes attributes,
     String chData
  ) {

  // Returning this for InstancePrefix makes this object receive the matching endChild call, which
  // is where the prefix text is read.
  if(localName.equals("InstancePrefix")){
    _isParsed = true;
    return this;
  }else if (localName.equals("Listener")){
      _isParsed = true;
     // Takes the first attribute whatever its name; for example " 1521 " becomes "1521", and "   "
     // or a missing attribute becomes "".
     _listenerPort = attributes.getValue(0);
  if(_listenerPort == null || _listenerPort.trim().length() == 0)
  _listenerPort = "";
  else
  _listenerPort = _listenerPort.trim();
     // Returning null means no element handles Listener's children; the port is already taken from
     // the attribute.
     return null;
    } else
         return super.startChild(uri, localName, qName, attributes, chData);
  }

  public void endChild(
     String uri,
     String localName,
     String name,
     String chData
  ) {
      if (localName.equals("InstancePrefix")){
        _newSIDPrefix = chData;
        Trace.out(3,"NewSIDPREFIX="+_newSIDPrefix);
      }
      else
         super.endChild(uri, localName, name, chData);
  }

public String getNewPrefix(){
    return _newSIDPrefix;
}

public String getPort(){
    return _listenerPort;
}



    /**
      Delegates call to checkOptions()
    **/
    protected String runStep(List warnings)
    throws InvalidConfigurationException{
      // Passes the parsed port and prefix together with fields inherited from the parent step, so
      // both parse callbacks must run before this.
      return checkOptions(_nodeList,_listenerPort,_newSIDPrefix,_dbinstance,_newOrahome,warnings);
    }
    

   /**
     Checks if options provided are valid against the existing nodes, ports and instances.
     </p>
     Possible return values are:
     <ul>
     <li>Success if all checks are successful
     <li>the failure result of the node/port validation or of the instance validation
     </ul>
     @param nodeList the list of all node names in the cluster
     @param listenerPort the port number that the listener should be added to
     @param newSIDPrefix the new SID prefix specified by the client
     @param dbinstance the database instance object
     @param newOrahome may be in place on an existing orahome or a new orahome
     @param warnings a list of notes that will be noted in the status element.
   **/
    public static String checkOptions(String[] nodeList, String listenerPort,String newSIDPrefix,
				      DBInstance dbinstance,OraHome newOrahome,List warnings)
    throws InvalidConfigurationException
    {
      String returnValue=null;
      NetConfig netconfig = new NetConfig(nodeList,newOrahome.getHome());

      // The node/port check runs first, and any result other than success is returned unchanged,
      // so in that case the instance check never runs.
      if(!(returnValue=netconfig.validateNodesAndPorts(listenerPort, dbinstance, warnings)).equals(Step.SUCCESS))
        return returnValue;

      if(!(returnValue=Environment.validateInstances(nodeList, newSIDPrefix, dbinstance)).equals(Step.SUCCESS))
        return returnValue;

      return Step.SUCCESS;
   }

    /**
      Delegates call to currentStorageReturnValue(DBInstance dbinstance,ASMInstance asminstance,String localNode,String[] nodeList,String requestName)
      @return XML output as the return value of the step
    */
    protected String returnValueInXML()
    throws Exception{
      return currentStorageReturnValue(_dbinstance,_asminstance,_localNode,_nodeList,_requestName);
    }


    public static String currentStorageReturnValue(DBInstance dbinstance,ASMInstance asminstance,String localNode,
						   String[] nodeList, String requestName)
    throws Exception{
     Trace.out("Entering currentStorageReturnValue()");
     try{
     // The storage type is read once here and passed to both helpers, so they do not look it up
     // again.
     String localStorageType=dbinstance.getLocalStorageType();
     boolean bDBShared=false;
     boolean bRecShared=false;
     String dbAreaStatus = getLocalStorageStatusForDBArea(dbinstance,asminstance,localNode,localStorageType, nodeList, requestName);
     Trace.out("local db storage status="+dbAreaStatus);
     // The flag is true only when the status text equals the LOCAL_STORAGE_SHARED resource string;
     // any other status leaves it false.
     if (dbAreaStatus.equals(RConfigResource.getString("LOCAL_STORAGE_SHARED")))
         bDBShared = true;
     String recAreaStatus=getLocalStorageStatusForRecArea(dbinstance,asminstance,localNode,localStorageType, nodeList, requestName);
     Trace.out("local recovery storage status="+recAreaStatus);
     if (recAreaStatus.equals(RConfigResource.getString("LOCAL_STORAGE_SHARED")))
         bRecShared = true;
     StringBuffer buf = new StringBuffer(8192);
     buf.append("       " + XMLHelper.createStartNode("LocalStorageType"));
     buf.append("        " + localStorageType + "\n");
     buf.append("       " + XMLHelper.createEndNode("LocalStorageType"));
    
     // The shared attribute carries the flag as "true" or "false", and the element body holds the
     // full status text.
     buf.append("       " + XMLHelper.createStartNode("LocalStorageStateForDBArea",
    "shared", new Boolean(bDBShared).toString()));
     buf.append("        " + dbAreaStatus + "\n");
     buf.append("       " + XMLHelper.createEndNode("LocalStorageStateForDBArea"));
    
     buf.append("       " + XMLHelper.createStartNode("ExistingRecoveryArea"));
     buf.append("        " + dbinstance.getRecoveryArea() + "\n");
     buf.append("       " + XMLHelper.createEndNode("ExistingRecoveryArea"));
    
    
     buf.append("       " + XMLHelper.createStartNode("LocalStorageStateForRecoveryArea",
    "shared", new Boolean(bRecShared).toString()));
     buf.append("        " + recAreaStatus + "\n");
     buf.append("       " + XMLHelper.createEndNode("LocalStorageStateForRecoveryArea"));
     
     return buf.toString();
    }
    catch(SQLFatalErrorException se){
      throw new InvalidConfigurationException(se);
    }finally{
      // done() runs on every exit path, including success and exceptions, after both helpers have
      // used dbinstance, so callers must not use the instance afterwards.
      dbinstance.done();
    }
    }
    
    public static String getLocalStorageStatusForDBArea(DBInstance dbinstance,ASMInstance asminstance,String localNode, String localStorageType, String[] nodeList, String requestName)
    throws InvalidConfigurationException{
      try{
        // A null storage type makes the helper fetch it from the instance itself, so the helper
        // also works when called on its own.
        if (localStorageType == null)
            localStorageType=dbinstance.getLocalStorageType();
        
        String spfile=dbinstance.getSPFile();      
	    // When no SPFILE is recorded, or it is blank, the standard startup-file location under the
	    // instance's home is used.
	    if (spfile == null || spfile.trim().length() == 0)
            spfile=InstanceManagement.getStdLocationForStartupFiles(dbinstance.getOraHome().getHome(), dbinstance.getName(), true, true,null);
        // Only the directory that holds the SPFILE is checked for access, not the file itself.
        String spfileDir=new File(spfile).getParent();
        Trace.out("Check spfile Location="+spfileDir);
        String[] spfileLoc = {spfileDir};
        
        String[] df_files = dbinstance.getDataAndControlFiles();
        // Data and control files come first and the SPFILE directory goes last; with three data
        // files the array has length 4 and the directory is at index 3.
        String[] spdf_files = new String[spfileLoc.length + df_files.length];
        
        System.arraycopy(df_files,0,spdf_files,0,df_files.length);
        System.arraycopy(spfileLoc,0,spdf_files,df_files.length,spfileLoc.length);
    
        Trace.out("length of data and spfile ="+spdf_files.length);
        return Storage.areFilesAccessible(localStorageType,asminstance,spdf_files,"Data File",nodeList,localNode, true, requestName);
      }
    catch(SQLFatalErrorException se){
      throw new InvalidConfigurationException(se);
    }
    }
    
    public static String getLocalStorageStatusForRecArea(DBInstance dbinstance,ASMInstance asminstance,String localNode, String localStorageType, String[] nodeList, String requestName)
    throws InvalidConfigurationException{
        try{
        if (localStorageType == null)
            localStorageType=dbinstance.getLocalStorageType();
            
        String[] recovery_files = dbinstance.getRecoveryFiles();     
        Trace.out("length of recovery files="+recovery_files.length);    
                
        // Reuses the same accessibility check as the data area, applied to the recovery files and
        // labelled "Recovery Area".
        return Storage.areFilesAccessible(localStorageType,asminstance,recovery_files,"Recovery Area",nodeList, localNode, true, requestName);
      }catch(SQLFatalErrorException se){
	throw new InvalidConfigurationException(se);
      }
    }
}
