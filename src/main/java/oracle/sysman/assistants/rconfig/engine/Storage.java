package oracle.sysman.assistants.rconfig.engine;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import oracle.ops.mgmt.asm.ASM;
import oracle.ops.mgmt.asm.ASMConfigurationException;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.InvalidNodeListException;
import oracle.ops.mgmt.cluster.SharedDeviceException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.parser.ConfigElement;
import oracle.sysman.assistants.rconfig.util.RConfigResource;
import oracle.sysman.assistants.util.step.StepSQLInterface;

import org.xml.sax.Attributes;

/**
 * <code>Storage</code> configuration element read from the rconfig XML file.
 *
 */

public class Storage implements ConfigElement
{

  public static final String ASM_TYPE = "ASM";
  public static final String CFS = "CFS";
  public static final String RAW = "RAW";

  public static final String LOG_ARCHIVE_DEST_TYPE = "LOG ARCHIVE DEST";
  public static final String DATA_FILE_TYPE = "Data File";
  public static final String SPFILE_TYPE = "SP File";
  public static final String RECOVERY_FILE_TYPE = "Recovery Area";


  /* variable for storage type */
  private String _storageType = null;
  private String _datafilesLocation = null;
  private String _recoveryLocation = null;

  private String _currentDataArea = null;
  private String _currentRecoveryArea = null;

  private String _currentSPFileLoc = null;
  

  private ClusterCmd _clusterCmd = null;
  private String[][] _redoLogs = null;
  private String[][] _undoLogs = null;
  private int _maxGrp = 0;
  private List _onlineLogDest = new LinkedList();

  /**
   * Constructor for Storage class.
   *
   * @param storageType Storage type for the database.
   */
  Storage(String storageType)
  {
    _storageType = storageType;
  }

  public ConfigElement startChild(String namespaceURI, String localName,
      String qName, Attributes atts,
      String charData)
  {
    // Returning this for the two area elements routes their text back to this object's endChild;
    // any other child gets null.
    if (localName.equals("TargetDatabaseArea")
        || localName.equals(
          "TargetFlashRecoveryArea"))
      return this;

    return null;
  }

  public void endChild(String namespaceURI, String localName,
      String qName, String charData)
  {
    // A null or empty element text leaves any earlier location as it was, so a blank element never
    // clears a value already read.
    if (localName.equals("TargetDatabaseArea") )
    {
      /* storing the datafile destination */
      if ( charData != null && charData.length() > 0 )
      _datafilesLocation = charData;
    }
    else if (localName.equals(
          "TargetFlashRecoveryArea"))
    {
      /* storing the recovery area destination */
      if ( charData != null && charData.length() > 0 )
        _recoveryLocation = charData;
    }
    /* initializing again */
    initialize();
  }
  
  private void initialize()
  {
    // _clusterCmd is only set here, so getFreeDiskSpace needs at least one endChild call
    // beforehand.
    _clusterCmd = new ClusterCmd();
  }

  /** 
   * method to get redo, undo logs and other params from the db.
   *
   * 
   */
  public void cacheExistingStorage(DBInstance dbInstance) 
    throws InvalidConfigurationException
	{
		try
		{
			StepSQLInterface old_sql_engine = dbInstance.getSQLEngine();

			// decode turns an unset parameter into two spaces. The data and recovery setters trim
			// that to an empty string, addOnlineLogDest drops it, and the spfile setter keeps it
			// untrimmed.
			String results[][] = old_sql_engine.getResultFromQuery(
					"select name, decode( value, null,'  ', value) from V$PARAMETER WHERE " +
					"name in  ( 'spfile', 'db_create_file_dest', 'db_recovery_file_dest',  " +
					"'db_create_online_log_dest_1', 'db_create_online_log_dest_2', 'db_create_online_log_dest_3',  " +
					"'db_create_online_log_dest_4', 'db_create_online_log_dest_5' ) ");

			for(int i=0;i<results.length;i++)
			{
        // Rows with fewer than two columns are skipped.
        if(results[i].length >=2)
        {
          if( results[i][0].trim().equalsIgnoreCase("spfile"))
          {
            setCurrentSPFileLocation(results[i][1]);
          }
          
          if( results[i][0].trim().equalsIgnoreCase("db_create_file_dest"))
          {
            setCurrentDataArea( results[i][1]);		
          }
          if( results[i][0].trim().equalsIgnoreCase("db_recovery_file_dest"))
          {
            setCurrentRecoveryArea( results[i][1]);
          }
          if( results[i][0].trim().
              equalsIgnoreCase("db_create_online_log_dest_1"))
          {
            // Destinations are appended in result row order, which this query does not sort. The
            // list is never cleared, so a second call appends again.
            addOnlineLogDest(results[i][1]);
          }
          if( results[i][0].trim().
              equalsIgnoreCase("db_create_online_log_dest_2"))
          {
            addOnlineLogDest(results[i][1]);
          }
          if( results[i][0].trim().
              equalsIgnoreCase("db_create_online_log_dest_3"))
          {
            addOnlineLogDest(results[i][1]);
          }
          if( results[i][0].trim().
              equalsIgnoreCase("db_create_online_log_dest_4"))
          {
            addOnlineLogDest(results[i][1]);
          }
          if( results[i][0].trim().
              equalsIgnoreCase("db_create_online_log_dest_5"))
          {
            addOnlineLogDest(results[i][1]);
          }
        }
      }

      // One row per log member: member, group#, thread#, bytes, type. Rows are sorted by thread,
      // then group, so each thread's groups come together.
      _redoLogs = old_sql_engine.getResultFromQuery(
        "select distinct lf.member, l.group#, l.thread#, l.bytes, lf.type from v$log l, v$logfile lf " +
        "where l.group# = lf.group# order by l.thread#, l.group#");

      String[] result = old_sql_engine.executeQuery("select max(GROUP#) from v$logfile");

      // A value that does not parse is caught below and rethrown as InvalidConfigurationException.
      _maxGrp = Integer.parseInt(result[0]);

      // Column one is in kilobytes, for example 104857600 bytes gives 102400. Only data files of
      // tablespaces listed in dba_undo_extents are returned.
      _undoLogs = old_sql_engine.getResultFromQuery(
              "select (d.bytes/1024)  AS filesize, d.tablespace_name AS tbs, d.autoextensible AS autoexend, d.file_name as file_name from sys.dba_data_files d " +
                      " where  tablespace_name in ( select tablespace_name from dba_undo_extents)");
    }
    catch(Exception exception)
    {
      Trace.out(exception);
      // Every exception, runtime ones included, leaves this method wrapped in
      // InvalidConfigurationException.
      throw new InvalidConfigurationException(exception);
    }
    finally
    {
      // done is called on success and on failure alike.
      if(dbInstance != null)
        dbInstance.done();
    }
  }

  /**
   * Method to get the redo logs in the database.
   */
  public String[][] getRedoLogs()
  {
    return _redoLogs;
  }

  /**
   * Method to get the undo logs in the database.
   */
  public String[][] getUndoLogs()
  {
    return _undoLogs;
  }

  /**
   * Method to get the highest redo log group number in the database.
   */
  public int getMaxRedoGroupNumber()
  {
    return _maxGrp;
  }

  /**
   * Creates the storage; does nothing by default.
   */
  void create()
  {
  }
  /**
   * Method used to get the storage type.
   *
   * @return Storage type for the Storage
   */
  public String getType()
  {
    return _storageType;
  }

  /**
   * Method used to get the datafiles location.
   *
   * @return Data files location
   */
  public String getDataFilesLocation()
  {
    return _datafilesLocation;
  }

  /**
   * Method used to get the recovery area location.
   *
   * @return Recovery area location
   */
  public String getRecoveryAreaLocation()
  {
    return _recoveryLocation;
  }

  /**
   * Method used to set the current data area into internal member variable.
   *
   * @param currentDataArea The current data area
   */
  public void setCurrentDataArea(String currentDataArea)
  {
		// Trimming turns the two-space placeholder for an unset parameter into an empty string.
		_currentDataArea = (currentDataArea==null)?null:currentDataArea.trim();
		Trace.out("Current Data Area set to="+_currentDataArea);
	}

  /**
   * Method used to get the current data area location.
   *
   * @return Current data files location
   */
  public String getCurrentDataArea()
  {
    return _currentDataArea;
  }

  /**
   * Method used to set the current recovery area into internal member variable.
   *
   * @param currentRecoveryArea The current recovery area
   */
  public void setCurrentRecoveryArea(String currentRecoveryArea)
  {
		_currentRecoveryArea = 
      (currentRecoveryArea==null)?null:currentRecoveryArea.trim();
		Trace.out("Current Recovery Area set to="+_currentRecoveryArea);
  }

  /**
   * Method used to get the current recovery area location.
   *
   * @return Current recovery area location
   */
  public String getCurrentRecoveryArea()
  {
    return _currentRecoveryArea;
  }

  /**
   * Method to determine if data transfer is required.
   * Data transfer is required if a data files location is set and the
   * current data area is empty or does not match the data files location.
   *
   */
  boolean isDataTransferRequired()
  {
    // With no target location there is nothing to move to.
    if( getDataFilesLocation() == null )
      return false;

    // A missing or blank current area always needs a transfer; otherwise the paths must match
    // exactly, case included.
    if (_currentDataArea == null || _currentDataArea.trim().length() == 0 ||
      !_currentDataArea.equals(getDataFilesLocation()) )
    {
			return true;
    }
		return false;
  }

	/**
	 * methods to determine if recovery area name is different
   *
   */
  boolean isRecoveryAreaTransferRequired()
	{
		Trace.out("Current RecoveryArea="+_currentRecoveryArea);
		// Unlike data files, a missing or blank current recovery area means no transfer is needed.
		if( getRecoveryAreaLocation() != null && _currentRecoveryArea != null &&
        _currentRecoveryArea.trim().length() != 0 &&
        !_currentRecoveryArea.equals(getRecoveryAreaLocation()))
      return true;
    else
      return false;
	}

  boolean isRaw()
  {
    return false;
  }

  boolean isOMF()
  {
    // An empty string counts as set, because only null is tested here.
    return (getDataFilesLocation() != null || getCurrentDataArea() != null);
  }
  boolean wasOMF()
  {
    // ASM storage counts as OMF even when no current data area was read.
    return (getCurrentDataArea() != null || 
                getType().equals(Storage.ASM_TYPE));
  }

	/**
	 * methods to determine space in a disk group from the node passed
	 */
	public long getFreeDiskSpace(String nodeName, String diskgroup) 
    throws InvalidConfigurationException,ClusterException
  {
		return _clusterCmd.getFreeSpace(nodeName, diskgroup);
  }
  
  /**
   * method to get  disk group name from given input
   * @param path the input, e.g. +diskgroup1/name.trc or +diskgroup1
   * @param bRetainPlus whether to keep the leading "+"
   * @return diskgroup1 (or +diskgroup1 if bRetainPlus is set)
   */
	public static String extractDiskGroup(String path, boolean bRetainPlus) 
    throws InvalidConfigurationException
  {
    if (path==null)
      return null;
    // Text before the first "+" is dropped. For example, "+DATA/db/x.dbf" gives "DATA", or "+DATA"
    // when bRetainPlus is set.
    int plusIndex = path.indexOf("+");
    if (plusIndex==-1)
      throw new InvalidConfigurationException(path + " " + 
          RConfigResource.getString("DISKGROUP_NAME_NOT_VALID"));
    int endIndex = path.indexOf("/", plusIndex);
    // A backslash is only looked for when no forward slash follows the "+".
    if (endIndex == -1)	
      endIndex = path.indexOf("\\", plusIndex);
    Trace.out("index of /="+endIndex);
    if(endIndex == -1)
      endIndex = path.length();
    if (bRetainPlus)
      path = path.substring(plusIndex, endIndex);
    else
      path = path.substring(plusIndex + 1, endIndex);
    
    Trace.out("Extracted Value="+path);
    return path;
  }

  /**
   * Add the logDest from OnLineLogDest_%%% parameter to the list
   */
  public void addOnlineLogDest(String onlineLogDest)
  {
    // Null and blank values are dropped; other values are stored as given, untrimmed.
    if( onlineLogDest!= null && onlineLogDest.trim().length() != 0 )
      _onlineLogDest.add(onlineLogDest);
  }
  /**
   * Return list of logDest(s) from the OnLineLogDest_%%% parameters
   */
  public List getOnLineLogDests()
  {
    // The live internal list is returned, not a copy.
    return _onlineLogDest;
  }

  /**
   * Return spfile location
   */
  public String getCurrentSPFileLocation()
  {
    return _currentSPFileLoc;
  }
  /**
   * Set spfile location
   */
  public void setCurrentSPFileLocation(String spfileloc)
  {
   // Not trimmed, unlike the data and recovery area setters.
   _currentSPFileLoc = spfileloc; 
  }
   
  /**
   * Static function to check all the sources are visible from all servers in the cluster 
   * @param localStorageType Storage type; RAW skips the check.
   * @param asminstance instance for ASM. Applicable only if ASM is used.
   * @param all_files List of file names.
   * @param fileType Type of the files, used in messages.
   * @param nodeList List of nodes of the cluster.
   * @param localNode Local Node.
   * @param checkShared Whether files must be shared or only exist on all nodes.
   * @param requestName Name of the request.
   * @return LOCAL_STORAGE_SHARED message or the reason of failure
   */  
  static String areFilesAccessible(String localStorageType, ASMInstance asminstance, String[] all_files,
      String fileType, String[] nodeList, String localNode, boolean checkShared, String requestName) 
    throws InvalidConfigurationException
  {
    try
    {
      // RAW storage reports success without checking any file.
      if( localStorageType.equals(RAW))
      {
        Trace.out("localStorageType as passed to this api="+localStorageType);
        return RConfigResource.getString("LOCAL_STORAGE_SHARED");
      }
      for(int f=0; f<all_files.length; ++f)
      {
        Trace.out("Checking file:"+all_files[f]);

        if( all_files[f] == null ||
            all_files[f].length() == 0 )	// Could be DB created with memory, no files.
          continue;

        if(new File(all_files[f]).isDirectory() ||
            new File(all_files[f]).isFile() )
          localStorageType = Storage.CFS;
        else
          localStorageType = Storage.ASM_TYPE;
        // From here localStorageType reflects only the current file. A path found on the local
        // file system is taken as CFS; anything else is taken as ASM.
        Trace.out("localStorageType="+localStorageType);
        if(localStorageType.equals(Storage.ASM_TYPE))
        {
          // Check all nodes have asm instances

          String[] asmNodes = new String[0] ;
          Version clusterVersion = new Version();

          Trace.out("Get ASM Nodes");
          // The ASM node list is fetched again for every ASM file.
          asmNodes = ASM.getNodes(clusterVersion);

          Trace.out("Nodes having asm instances="+asmNodes.length);
          if( asmNodes.length <= 0)
            return RConfigResource.getString("ASM_INSTANCES_NOT_CONFIGURED");
          // Not checked for AddInstanceToRAC requests
          if( requestName==null || !requestName.equalsIgnoreCase("AddInstanceToRAC") )
          {
            // For any other request, every cluster node must run ASM. The message ends with the
            // first node that does not.
            List asmList = Arrays.asList(asmNodes);
            for(int n=0; n<nodeList.length; n++)
            {
              if( !asmList.contains(nodeList[n]) )
                return RConfigResource.getString("ASM_INSTANCE_NOT_RUNNING_NODE")+nodeList[n];
            }
          }

          String dg_file = all_files[f];

          Trace.out(3, "DiskGroup for Files="+dg_file);
          if(dg_file.length()!=0)
          {
            // Check if disk group can be mounted on every node
            String dg_mounted = asminstance.isDiskGroupMountedOnAllNodes(extractDiskGroup(dg_file,false), nodeList);
            if(dg_mounted != "TRUE")
                return dg_mounted;
          }
        }
        else if(localStorageType.equals(Storage.CFS))
        {
          String file = all_files[f];
          // checkShared picks the shared-path test over the exists-on-all-nodes test. The first
          // file that fails ends the check with its message.
          if(checkShared)
          {
            if (!(oracle.sysman.assistants.util.Storage.isSharedPath(file, nodeList, localNode)))
              return (file + " " + fileType + " is not shared across all nodes in the cluster");
          }
          else
          {
            if (!(oracle.sysman.assistants.util.Storage.isExists(nodeList, file)))
              return (file + " " + fileType + " does not exist on all nodes in the cluster");
          }
        }
      }
    }
    catch(SharedDeviceException ex)
    {
      // Only these checked exceptions are wrapped; runtime exceptions propagate unchanged.
      throw new InvalidConfigurationException(ex);
    }
    catch(InvalidNodeListException ex)
    {
      throw new InvalidConfigurationException(ex);
    }
    catch(ClusterException ex)
    {
      throw new InvalidConfigurationException(ex);
    }
    catch(ASMConfigurationException ex)
    {
      throw new InvalidConfigurationException(ex);
    }
    // Reached when every file passes, or when all entries are null or empty.
    return RConfigResource.getString("LOCAL_STORAGE_SHARED");
  }
}
