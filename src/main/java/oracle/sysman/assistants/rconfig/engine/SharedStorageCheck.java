/*
 * Checks that a database's storage is ready for cluster use. The SharedStorage element is parsed
 * into a Storage object. When the step runs, data file and recovery areas must be shared, writable
 * cluster file system paths or ASM disk groups mounted on every node. Free space must also cover
 * the current data, control and recovery files, and log archive destinations must be reachable
 * from the nodes. Each check returns Step.SUCCESS or a message string, and the first other string
 * ends the chain. The static checks take the storage, instances and node list as arguments, and
 * they treat the node list's first entry as the local node.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.io.File;
import java.util.List;

import oracle.ops.mgmt.asm.ASMConfigurationException;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.InvalidNodeListException;
import oracle.ops.mgmt.cluster.SharedDeviceException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.parser.ConfigElement;
import oracle.sysman.assistants.rconfig.util.RConfigResource;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

import org.xml.sax.Attributes;

/**
 * parses and executes XML code like this:
 * 
 * <SharedStorageCheck>
          <SharedStorage>
          </SharedStorage>
</SharedStorageCheck>
 *
 */

public class SharedStorageCheck extends ClusterStep
{
  /**
   * Set only when a SharedStorage element is parsed; runStep reads it.
   */
  private Storage _storage = null;

  public SharedStorageCheck(String requestName)
  {
    super(requestName);
  }

  /**
   * 
  <SharedStorage type="ASM">
  <arg>AA</arg>
  </SharedStorage>
   
   */
  public ConfigElement startChild(
    String uri,
    String localName,
    String qName,
    Attributes attributes,
    String chData)
  {
    // Only SharedStorage is handled here; every other element goes to the superclass. The storage
    // type comes from the element's first attribute, trimmed, so type=" ASM " yields "ASM".
    // Returning the new Storage lets it receive the element's children.
    if (localName.equals("SharedStorage"))
    {
      _isParsed = true;
      // create an instance of the corresponding Storage object here.
      _storage = new Storage(attributes.getValue(0).trim());
      return _storage;
    }
    else
    {
      return super.startChild(
        uri,
        localName,
        qName,
        attributes,
        chData);
    }
  }
  
  public Storage getStorage()
  {
	  return _storage;
  }

  /**
   * checks the RAC storage and the accessibility of the log archive destinations
   */
  protected String runStep(List warnings)
    throws
      InvalidConfigurationException
  {
   

    // Storage layout and space are checked first; archive destinations are only checked when those
    // pass.
    String result = checkRACStorage(_storage,_nodeList,_asminstance,_dbinstance);
   	if(!result.equals(SUCCESS))
   	{
   		return result;
   	}
    // A null local storage type makes checkLogArchiveDests ask the database instance for it.
    return checkLogArchiveDests(_dbinstance, _asminstance, _nodeList[0], null, _nodeList, _requestName);
   
  }
  
  public static String checkRACStorage(
    Storage storage,
    String[] nodeList,
    ASMInstance asminstance,
    DBInstance dbinstance)
    throws
      InvalidConfigurationException
  {
    String result = null;
    // The type is compared case-sensitively. Only "CFS" and "ASM" are accepted; anything else
    // throws instead of returning a message.
    if (storage.getType().equals("CFS"))
    {
    	result = validateCFSStorage(storage, nodeList);
    }
    else if (storage.getType().equals("ASM"))
    {
       result = validateASMStorage(storage, nodeList, asminstance);
    }
    else
    {
       throw new InvalidConfigurationException("Shared storage type is not valid: " + storage.getType());
    }
    
    // Space is measured only after the location checks succeed.
    if(!result.equals(SUCCESS))
    {
    	return result;
    }
    
    return checkSpace(storage, nodeList, dbinstance,asminstance);
    
  }
  
  public static String checkLogArchiveDests(
  DBInstance dbinstance,
  ASMInstance asminstance,
  String localNode,
  String localStorageType,
  String[] nodeList,
  String requestName)
  throws InvalidConfigurationException
  {
    try
    {
      // Callers that already know the local storage type pass it in; null falls back to the
      // instance's own value.
      if(localStorageType == null)
    		  localStorageType = dbinstance.getLocalStorageType();
      String[] arch_files = dbinstance.getArchiveLogDests();
      String status = Storage.areFilesAccessible(
        localStorageType,
        asminstance,
        arch_files,
        "LOG ARCHIVE DEST",
        nodeList,
        localNode, false, requestName);
      // Only the exact LOCAL_STORAGE_SHARED resource text counts as success. Any other status text
      // is returned as the failure message, after the accessibility flag has been recorded on the
      // instance.
      boolean bSuccess = status.equals(RConfigResource.getString("LOCAL_STORAGE_SHARED"));
      
      dbinstance.setLogArchiveDestAccessibility(bSuccess);
      if (bSuccess)
        return Step.SUCCESS;
         return status;
    }
    catch (SQLFatalErrorException se)
    {
      throw new InvalidConfigurationException(se);
    }
  }
  
  /**
   * This non-null string is what Step.toXML writes inside ReturnValue on success.
   */
  protected String returnValueInXML()
    throws
      Exception
  {
    return NO_RETURN_VALUE;
  }

  /**
   * @throws InvalidConfigurationException
   */
  private static String validateCFSStorage(
    Storage storage,
    String[] nodeList)
    throws
      InvalidConfigurationException
  {
    // Records which area was under check when a SharedDeviceException arrives. It stays true
    // during the data file checks and turns false once the recovery area is reached, so the thrown
    // message names the right area.
    boolean datafiles = true; // false -> recovery_files
    try
    {
      // Check if the input areas are on cluster filesystem and are writeable on all remote nodes.
      String localNode = nodeList[0];
      String dataFileArea = storage.getDataFilesLocation();
      ClusterCmd clusterCmd = new ClusterCmd();
      // A null location means that area is not configured and is skipped; the same holds for the
      // recovery area below.
      if (dataFileArea != null)
      {
        if (!oracle.sysman.assistants.util.Storage
          .isSharedPath(dataFileArea, nodeList, localNode))
        {
          return RConfigResource.getString("DATAFILES_LOCATION_NOT_SHARED");
        }
        else
        { 
        	if (!clusterCmd
                    .isDirWritable(storage.getDataFilesLocation())) {
                  return RConfigResource.getString("DATAFILES_LOCATION_NOT_WRITABLE");
                }
        }
          
      }

      // Check that the recovery area is shared and writable.
      String recoveryArea = storage.getRecoveryAreaLocation();
      if (recoveryArea != null)
      {
        datafiles = false;
        if (!oracle.sysman.assistants.util.Storage.isSharedPath(
          recoveryArea,
          nodeList,
          localNode))
        {
          return RConfigResource.getString("RECOVERY_AREA_NOT_SHARED");
        }
        else
        { 
        if (!clusterCmd.isDirWritable(recoveryArea)) {
          return RConfigResource.getString("RECOVERY_AREA_NOT_WRITABLE");
        	}
        }
      }
     
    }
    
    catch (SharedDeviceException e)
    {
      // The cause is traced here and kept in the wrapped exception.
      Trace.out(e);
      if (datafiles)
        throw new InvalidConfigurationException(
          RConfigResource.getString("DATAFILES_LOCATION_NOT_SHARED"),
          e);
      else
        throw new InvalidConfigurationException(
          RConfigResource.getString("RECOVERY_AREA_NOT_SHARED"),
          e);
    }
    catch (InvalidNodeListException e)
    {
      Trace.out(e);
      throw new InvalidConfigurationException(e);
    }
    catch (ClusterException e)
    {
      Trace.out(e);
      throw new InvalidConfigurationException(e);
    }
   
    return Step.SUCCESS;
  }

  /**
   * @throws InvalidConfigurationException
   */
  private static String validateASMStorage(
    Storage storage,
    String[] nodeList,
    ASMInstance asminstance)
    throws
      InvalidConfigurationException
  {

    try
    {

      String dataFileArea = storage.getDataFilesLocation();
      if (dataFileArea != null)
      {
        // The disk group name is extracted from the location, then checked as mounted across the
        // whole node list.
        String data_diskgroup = Storage.extractDiskGroup(
          dataFileArea,
          false);
        String dg_mounted =
          asminstance.isDiskGroupMountedOnAllNodes(data_diskgroup, nodeList);
        if (dg_mounted != "TRUE")
          return dg_mounted;
      }

      String recoveryArea = storage.getRecoveryAreaLocation();
      if (recoveryArea != null)
      {

        String dg_mounted =
          asminstance.isDiskGroupMountedOnAllNodes(
            Storage.extractDiskGroup(recoveryArea, false),
            nodeList);
        if (dg_mounted != "TRUE")
          return dg_mounted;
      }
    }
    catch (ASMConfigurationException ae)
    {
      throw new InvalidConfigurationException(ae);
    }

   
	// Reached when each configured area's disk group reported "TRUE", or when neither area is
	// configured.
	return Step.SUCCESS;
  }

  /**
   * @throws InvalidConfigurationException
   */
  private static String checkSpace(
    Storage storage,
    String[] nodeList,
    DBInstance dbinstance,
    ASMInstance asminstance)
    throws
      InvalidConfigurationException
  {
    try
    {
      String localNode = nodeList[0]; 
      // DATA FILES	  
      String dataFileArea = storage.getDataFilesLocation();
      if (dataFileArea != null)
      {
        // The requirement is the sum, in bytes, of File.length over the instance's data and
        // control files as seen from this machine. A path that does not exist locally adds 0.
        long required_df_space = 0;
        String[] files = dbinstance.getDataAndControlFiles();

        for (int i = 0; i < files.length; i++)
        {
          File file = new File(files[i]);

          required_df_space = required_df_space + file.length();
        }

        Trace.out(
          3,
          "Required DataFile Space = " + required_df_space);

        long free_df_space = 0;
        // The two free-space figures are scaled by different factors so both compare in bytes. For
        // example, an ASM value of 2048 becomes 2,147,483,648, while a cluster file system value
        // of 2048 becomes 2,097,152.
        if (storage.getType().equals("ASM"))
          free_df_space =
            asminstance.getFreeDiskSpace(dataFileArea) * 1024L * 1024L;
        else
          free_df_space = storage.getFreeDiskSpace(localNode, dataFileArea) * 1024L;

        // Free space equal to the requirement passes; only strictly less fails.
        if (free_df_space < required_df_space)
          return RConfigResource.getString("INSUFFICIENT_DATAFILES_AREA");
      }

      // Recovery AREA 

      String recoveryArea = storage.getRecoveryAreaLocation();

      if (recoveryArea != null)
      {
        // The recovery area is sized the same way, from the instance's recovery files.
        long required_recovery_space = 0;
        String[] files = dbinstance.getRecoveryFiles();

        for (int i = 0; i < files.length; i++)
        {
          Trace.out(
            3,
            "recovery_file 1 =" + files[i]);
          File file = new File(files[i]);

          required_recovery_space =
            required_recovery_space + file.length();
        }

        Trace.out(
          3,
          "Required Recovery Space = " + required_recovery_space);

        long free_recovery_space = 0;
        if (storage.getType().equals("ASM"))
          free_recovery_space =
            asminstance.getFreeDiskSpace(recoveryArea) * 1024L * 1024L;
        else
          free_recovery_space =
            storage.getFreeDiskSpace(localNode, recoveryArea) * 1024L;
        // Same comparison as for data files, with its own message.
        if (free_recovery_space < required_recovery_space)
          return RConfigResource.getString("INSUFFICIENT_RECOVERY_AREA");
      }

    }
    catch (SQLFatalErrorException e)
    {
      throw new InvalidConfigurationException(e);
    }
    catch (ClusterException e)
    {
      throw new InvalidConfigurationException(e);
    }
   
    // Reached only when every configured area has enough space.
    return Step.SUCCESS;
  }

}
