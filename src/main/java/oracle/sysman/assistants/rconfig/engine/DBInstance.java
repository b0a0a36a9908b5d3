/*
 * Represents one database instance and caches facts read from it over SQL. initialize runs three
 * queries against the v$ views and fills the identity, version, role and parameter fields that the
 * plain getters return, so those getters give null or false until it has run. Storage type,
 * SPFILE, recovery files, archive destinations, data and control files and the thread number are
 * queried again on each call instead. The recovery area is the exception: it is cached after its
 * first lookup. Each query method other than restartDB calls done in a finally block and turns an
 * interruption while getting the engine into SQLFatalErrorException.
 */
package oracle.sysman.assistants.rconfig.engine;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.util.XMLHelper;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.attributes.DBIdentificationAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public class DBInstance extends Instance
  implements Cloneable, DBIdentificationAttributes
{
  private static final String NOT_SET = "NOT SET";

  /**
   * Has three states: NOT_SET before the first lookup, null when the recovery file destination
   * view returned no row, and otherwise the first name that view returned.
   */
  private String _recoveryArea = NOT_SET;
  private String _dbName      = null;
  private String _dbUniqueName  = null;
  private String _dbid        = null;
  private String _dbVersion   = null;
  private String _dbDomain    = null;
  private String _dispatchers = null;
  /**
   * The dump destinations and listeners stay null until initialize reads them, and they also stay
   * null when their parameter row is missing.
   */
  private String _aDump;
  private String _bDump;
  private String _cDump;
  private String _uDump;
  private String _localListener;
  private String _remoteListener;
  private boolean _bAutoUndo = false;
  private boolean _bCluster = false;
  /**
   * Set only from outside through setLogArchiveDestAccessibility; nothing in this class queries
   * it.
   */
  private boolean _blogArchiveDestShared = false;
  /**
   * Filled from v$database.database_role; isStandby searches it for STANDBY.
   */
  private String  _dbRole;


  /**
   * Constructs the databases object.
   *
   * @param      name         the name of the database
   * @param      orahome      the oracle_home of the database
   */
  public DBInstance(String name, OraHome orahome)
  {
    // Passes null credentials to the three-argument constructor.
    this(name, orahome, null);
  }

  /**
   * Constructs the databases object.
   *
   * @param      name         the name of the database
   * @param      orahome      the oracle_home of the database
   * @param      creds        creds of the database
   */
  public DBInstance(String name, OraHome orahome, Instance.Credentials creds)
  {
    super(name, orahome, "DBInstance", creds);
  }

  /**
   * initialize the instance so that it can be used.  Getting information from the instance.
   */
  public void initialize() throws SQLFatalErrorException
  {
    StepSQLInterface engine = null;
    try
    {
      // The engine is released in the finally block whether the queries succeed or fail.
      engine   = this.getSQLEngine();
      String[][] result = engine.getResultFromQuery("select name, db_unique_name, dbid, database_role from v$database");
      Trace.out(3, "Number of records =" + result.length);
      Trace.out(3, "First record  =" + result[0]);
      // Only the first row is read, and its columns map in order to the name, unique name, id and
      // role.
      this._dbName       = result[0][0];
      this._dbUniqueName = result[0][1];
      this._dbid         = result[0][2];
      this._dbRole       = result[0][3];

      result = engine.getResultFromQuery("select version, database_status from v$instance");
      // Keeps the version column of the first row.
      this._dbVersion = result[0][0];

      // decode turns a null value into two blanks, so an unset parameter still returns a row whose
      // value trims to empty.
      result = engine.getResultFromQuery("select name, decode( value, null, '  ', value ) from v$parameter where name in ("
                                         + XMLHelper.getQuotedValue("undo_management")
                                         + " , "
                                         + XMLHelper.getQuotedValue("db_domain")
                                         + " , "
                                         + XMLHelper.getQuotedValue("dispatchers")
                                         + " , "
                                         + XMLHelper.getQuotedValue("cluster_database")
                                         + " , "
                                         + XMLHelper.getQuotedValue("audit_file_dest")
                                         + " , "
                                         + XMLHelper.getQuotedValue("background_dump_dest")
                                         + " , "
                                         + XMLHelper.getQuotedValue("core_dump_dest")
                                         + " , "
                                         + XMLHelper.getQuotedValue("user_dump_dest")
                                         + " , "
                                         + XMLHelper.getQuotedValue("local_listener")
                                         + " , "
                                         + XMLHelper.getQuotedValue("remote_listener")
                                         + " )");
      Trace.out(3, "Number of records =" + result.length);

      // Rows are matched by their trimmed name, ignoring case, so row order does not matter; names
      // not in the list fall through every branch.
      for( int i  = 0; i < result.length ; i++)
      {
        if (result[i][0].trim().equalsIgnoreCase("undo_management"))
        {
          // Only AUTO, in any case and after trimming, turns on automatic undo; any other value,
          // including the blank placeholder, leaves it false.
          if (result[i][1] != null && result[i][1].trim().equalsIgnoreCase("AUTO"))
            _bAutoUndo = true;

          Trace.out("bAutoUndo=" + _bAutoUndo);
        }
        else if (result[i][0].trim().equalsIgnoreCase("db_domain"))
        {
          // An unset domain comes back as the blank placeholder and leaves the domain null.
          if (result[i].length > 1 && (result[i][1] != null) && result[i][1].trim().length() > 0)
            _dbDomain = result[i][1].trim();

          Trace.out("dbDomain=" + _dbDomain);
        }
        else if (result[i][0].trim().equalsIgnoreCase("dispatchers"))
        {
          // Unlike db_domain, a blank value is kept, so an unset parameter gives an empty string
          // rather than null; the same holds for the dump and listener rows below.
          if (result[i].length > 1 && (result[i][1] != null))
             _dispatchers = result[i][1].trim();

          Trace.out("dispatchers=" + _dispatchers);
        }
        else if (result[i][0].trim().equalsIgnoreCase("cluster_database"))
        {
          // Boolean yields true only for the text true in any case, without trimming; the blank
          // placeholder and FALSE both give false.
          if (result[i].length > 1 && (result[i][1] != null))
            _bCluster = new Boolean(result[i][1]).booleanValue();

          Trace.out("bCluster=" + _bCluster);
         }
         else if (result[i][0].trim().equalsIgnoreCase("audit_file_dest"))
         {
           if (result[i].length > 1 && (result[i][1] != null))
             _aDump = result[i][1].trim();

           Trace.out("aDump=" + _aDump);
         }
         else if (result[i][0].trim().equalsIgnoreCase("background_dump_dest"))
         {
           if (result[i].length > 1 && (result[i][1] != null))
             _bDump = result[i][1].trim();

           Trace.out("bDump=" + _bDump);
         }
         else if (result[i][0].trim().equalsIgnoreCase("core_dump_dest"))
         {
           if (result[i].length > 1 && (result[i][1] != null))
             _cDump = result[i][1].trim();

           Trace.out("bDump=" + _cDump);
         }
         else if (result[i][0].trim().equalsIgnoreCase("user_dump_dest"))
         {
           if (result[i].length > 1 && (result[i][1] != null))
             _uDump = result[i][1].trim();

           Trace.out("bDump=" + _uDump);
         }
         else if (result[i][0].trim().equalsIgnoreCase("local_listener"))
         {
           if (result[i].length > 1 && (result[i][1] != null))
             _localListener = result[i][1].trim();

           Trace.out("localListener=" + _localListener);
         }
         else if (result[i][0].trim().equalsIgnoreCase("remote_listener"))
         {
           if (result[i].length > 1 && (result[i][1] != null))
             _remoteListener = result[i][1].trim();

           Trace.out("remoteListener=" + _remoteListener);
         }
      }
    }
    catch (InterruptedException iie)
    {
      // Only an interruption while obtaining the engine is wrapped here; exceptions from the
      // queries propagate unchanged.
      throw new SQLFatalErrorException("Cannot get SQLEngine", iie);
    }
    finally
    {
      this.done();
    }
  }

  /**
   * Clone this database instance object
   */
  public Object clone()
    throws CloneNotSupportedException
  {
    DBInstance clone_dbinstance = (DBInstance) super.clone();
    // reset the following variables for a clone object; the recovery area is queried again
    // lazily
    clone_dbinstance._recoveryArea = NOT_SET;
    // The clone keeps the database identity but must be given its own home and SID before use.
    clone_dbinstance._orahome      = null;
    clone_dbinstance._sid          = null;
    return clone_dbinstance;
  }

  public String getDBName()
  {
    return _dbName;
  }

  /**
   * Get the version of the database
   *
   * @return     version of the database
   */
  String getDBVersion()
  throws SQLFatalErrorException
  {
    // Returns the value cached by initialize; no query runs here despite the throws clause.
    return _dbVersion;
  }

  /**
   * Get the storage type used by the database files
   *
   * @return     "ASM", "RAW" or "CFS"
   */
  String getLocalStorageType()
  throws SQLFatalErrorException
  {
    StepSQLInterface engine = null;
    try
    {
      engine = this.getSQLEngine();
      // Any row from v$asm_client settles the answer as ASM before any file is inspected.
      String[] result = engine.executeQuery("select 1 from v$asm_client");
      Trace.out(3, "Number of records =" + result.length);
      if (result != null && result.length > 0)
        return "ASM";
      else
      {
        // On a non-Unix system no file is inspected and the answer is CFS.
        if (!OsUtilsBase.isUnix())
          return "CFS";
        else
        {
          // getDataAndControlFiles obtains and releases the engine itself, so done is called both
          // there and in this method's finally block.
          String[] dcFiles = getDataAndControlFiles();
          ClusterUtils clusterUtils = ClusterUtils.getInstance();
          // The first non-blank file that ClusterUtils reports as raw gives RAW; if none is raw,
          // including when the list is empty, the result is CFS.
          for (int i = 0; i < dcFiles.length; i++)
          {
            if (dcFiles[i].trim().length() != 0 && clusterUtils.isRaw(dcFiles[i]))
              return "RAW";
          } 
          return "CFS";
        }
      }
    }
    catch (InterruptedException iie)
    {
      throw new SQLFatalErrorException("Cannot get SQLEngine", iie);
    }
    finally
    {
      this.done();
    }
  }

  /**
   * Get the recovery area of the local database
   *
   * @return     recovery area used by the database. null if not set
   */
  String getRecoveryArea()
    throws SQLFatalErrorException
  {
    // A null area means an earlier lookup found no destination, so the query is not repeated.
    if ( _recoveryArea == null )
      return null;

    // if not yet set, get it from the recovery file destination
    if(_recoveryArea.equals(NOT_SET))
      getRecoveryFiles();

    return _recoveryArea;
  }

  /**
   * Get the SPFILE location used the instances
   *
   * @return     SPFILE location used by the instance. null if not set
   */
  String getSPFile()
    throws SQLFatalErrorException
  {
    StepSQLInterface engine = null;
    String spfile = null;

    try
    {
      engine = this.getSQLEngine();

      // select value from v$parameter
      String[] result = engine
        .executeQuery("select decode(value,null,' ',value) from v$parameter where name='spfile'");

      // When spfile is unset, decode returns a single blank, so the caller gets " " rather than
      // null; null is returned only when the query yields no row.
      if (result != null && result.length > 0)
        spfile = result[0];
      else
        spfile = null;

      Trace.out(3, "value of spfile to start with="+spfile);
      return spfile;
    }
    catch (InterruptedException iie)
    {
      throw new SQLFatalErrorException("Cannot get SQLEngine", iie);
    }
    finally
    {
      this.done();
    }
  }

  /**
   * Queries the recovery file destination and, as a side effect, caches its first name in
   * _recoveryArea, or sets it to null when there is none; getRecoveryArea relies on this to leave
   * the NOT_SET state. When there is no destination the method returns an empty array.
   */
  String[] getRecoveryFiles() throws SQLFatalErrorException
  {
    StepSQLInterface engine = null;
    String[] recovery_dir;
    try
    {
      engine = this.getSQLEngine();
      recovery_dir = engine.executeQuery("select name from SYS.V_$RECOVERY_FILE_DEST");
      Trace.out(3, "Number of recovery_dest =" + recovery_dir.length);

      if (recovery_dir == null || recovery_dir.length <= 0)
      {
        _recoveryArea = null;
        return new String[0];
      }
      else
       _recoveryArea = recovery_dir[0];

       return recovery_dir;
    }
    catch (InterruptedException iie)
    {
      throw new SQLFatalErrorException("Cannot get SQLEngine", iie);
    }
    finally
    {
      this.done();
    }
  }

  /**
   * get all the log_archive_dest's defined for the database
   *
   * @return String[] an array containing the log_archive_dest's
   **/
  String[] getArchiveLogDests () throws SQLFatalErrorException
  {
    StepSQLInterface engine = null;
    // Slot i holds log_archive_dest_(i+1), so slot 0 is log_archive_dest_1; a slot stays null when
    // its parameter has no LOCATION= value.
    String[] logArchiveDests  = new String[9];

    try
    {
      engine =  getSQLEngine();

      String[][] res = engine.getResultFromQuery("select name, decode( value, null,'  ', value) from v$parameter where name in ( 'log_archive_dest_1', 'log_archive_dest_2', 'log_archive_dest_3', 'log_archive_dest_4', 'log_archive_dest_5', 'log_archive_dest_6', 'log_archive_dest_7', 'log_archive_dest_8', 'log_archive_dest_9' )");
      //format of the value should be like location=/home/db/arch ..., the keyword in any case
      Trace.out("Results from get_log_archive_dest");

      for( int i = 0; i < res.length; i++)
      {
        if(res[i][0].trim().equalsIgnoreCase("log_archive_dest_10"))
          continue;
        // A row is used only when its name matches its position, row 0 for log_archive_dest_1 up
        // to row 8 for log_archive_dest_9; other rows are skipped. The two-blank placeholder of an
        // unset destination, and any value not starting with LOCATION=, leave the slot null.
        if(res[i][0].trim().equalsIgnoreCase("log_archive_dest_" + (i+1)))
        {
          //first check for the length of the result
          if(res[i].length <= 1 || (res[i][1].length() <= 0)) continue;

          Trace.out(res[i][0] + "=" + res[i][1]);
          //now take the value between "location=" and the space
          if(res[i][1].regionMatches(true, 0, "LOCATION=", 0, "LOCATION=".length()))
          {
            //find the length of "location="
            final int startIndex = "LOCATION=".length(); 
            // endIndex is the first space, or the end of the value when there is no space or the
            // space is at index 0. For LOCATION=/u01/arch MANDATORY, startIndex 9 and endIndex 18
            // give /u01/arch.
            int endIndex = res[i][1].indexOf(' ') < 1 ? res[i][1].length() : res[i][1].indexOf(' ');
           
            Trace.out("startIndex=" + startIndex);
            Trace.out("endIndex="+ endIndex);

            String value = res[i][1].substring(startIndex, endIndex);
            Trace.out("Log_archive_dest_"+(i+1)+"="+value);
            logArchiveDests[i] = value;
          }
        }
      }
      return logArchiveDests;
    }
    catch (InterruptedException iie)
    {
      throw new SQLFatalErrorException("Cannot get SQLEngine", iie);
    }
    finally
    {
      this.done();
    }
  }

  /**
   * @param status the status of the log_archive_dest_1 accessibility 
   * by the instance
   **/
  public void setLogArchiveDestAccessibility(boolean status)
  {
    // Only stored; isLogArchiveDestAccessible returns the last value set, and false before any
    // call.
    _blogArchiveDestShared = status;
  } 

  /**
   * @return boolean true if locaArchiveDest_1 is accessible by the 
   * instances, false otherwise
   **/
  public boolean isLogArchiveDestAccessible()
  {
    return _blogArchiveDestShared;
  }



  String[] getDataAndControlFiles() throws SQLFatalErrorException
  {
    StepSQLInterface engine = null;
    String[] files;
    try
    {
      engine = this.getSQLEngine();
      // The union returns each path once, even when a name appears in both views.
      files = engine.executeQuery("select name from SYS.V_$CONTROLFILE union select name from SYS.V_$DATAFILE ");
      // A null result becomes an empty array, so callers such as getLocalStorageType can loop
      // without a null check.
      if (files == null)
      {
        files = new String[0];
      }
      Trace.out(3, "Number of DataAndControlFiles =" + files.length);
      return files;
    }
    catch (InterruptedException iie)
    {
      throw new SQLFatalErrorException("Cannot get SQLEngine", iie);
    }
    finally
    {
      this.done();
    }
  }

  public boolean isStandby()
  {
    // Matches any role containing STANDBY, such as PHYSICAL STANDBY; before initialize the role is
    // null and the result is false.
    return (_dbRole != null && _dbRole.indexOf("STANDBY")!= -1 );  
  }

  public String getMaxThreadNumber() throws SQLFatalErrorException
  {
    StepSQLInterface engine = null;
    try 
    {
      engine = this.getSQLEngine();
      // The maximum comes back as text in the first element; null is returned only when the engine
      // returns no array.
      String[] threadNum = engine.executeQuery("select max( thread#) from v$thread");       
      if( threadNum == null)
      {
        return null; 
      }
      else
      {
        return threadNum[0];
      }
    }
    catch (InterruptedException iie)
    {
      throw new SQLFatalErrorException("Cannot get SQLEngine", iie);
    }
    finally
    {
      this.done();
    }
  }

  boolean checkUndoTBS()
    throws SQLFatalErrorException
  {
    // Reports whether initialize found undo_management set to AUTO; no query runs here.
    return _bAutoUndo;
  }

  public String getSid()
  {
    // The SID and the instance name are the same value, which setSid writes through setName.
    return this.getName();
  }

  public String getDBUniqueName()
  {
    return _dbUniqueName;
  }
  public String getGlobalDBUniqueName()
  {
    // With unique name sales and domain dev the result is sales.dev; a null domain returns the
    // unique name alone. initialize leaves a blank domain as null, so that case adds no trailing
    // dot.
    if (_dbDomain != null)
    {
      return _dbUniqueName + "." + _dbDomain;
    }
    else
    {
      return _dbUniqueName;
    }
  }

  public String getGlobalDBName()
  {
    // Built from the unique name and the domain, exactly as getGlobalDBUniqueName builds it, not
    // from _dbName.
    if (_dbDomain != null)
    {
      return _dbUniqueName + "." + _dbDomain;
    }
    else
    {
      return _dbUniqueName;
    }
  }

  public String getDBServiceName()
  {
    // The service name is the global unique name.
    return getGlobalDBUniqueName();
  }


  public String getDBDomain()
  {
    return _dbDomain;
  }

  public void setSid(String sid)
  {
    this.setName(sid);
  }

  public void setDBUniqueName(String dbUniqueName)
  {
    _dbUniqueName = dbUniqueName;
  }

  public void setDBName(String dbName)
  {
    _dbName = dbName;
  }
  public void setDBDomain(String dbDomain)
  {
    _dbDomain = dbDomain;
  }

  public void setGlobalDBName(String globalDbName)
  {
  } 

  public boolean isCluster()
  {
    return _bCluster;
  }

  public String getAuditFileDest()
  {
    return _aDump;
  }

  public String getBackgroundDumpDest()
  {
    return _bDump;
  }

  public String getCoreDumpDest()
  {
    return _cDump;
  }

  public String getUserDumpDest()
  {
    return _uDump;
  }

  public String getLocalListener()
  {
    return _localListener;
  }

  public String getRemoteListener()
  {
    return _remoteListener;
  }

  public void restartDB()
    throws InvalidConfigurationException
  {
    StepSQLInterface sql_engine = null;
    try 
    {
      // Any failure to get the engine ends the restart before shutdown is tried, and done is not
      // called on that path.
      sql_engine = this.getSQLEngine();
    }
    catch (Exception e)
    {
      throw new InvalidConfigurationException(e);
    }

    try
    {
      // Shutdown failures are ignored, so startup is still tried afterwards.
      sql_engine.shutdown(1);
    }
    catch (Exception e)
    {
    }
      
    try
    {
      sql_engine.startup();
    }
    catch (Exception e)
    {
      Trace.out(e);
      // This error code is rethrown as a configuration error. Any other startup failure leads to
      // an incomplete recovery and an open with resetlogs; a failure of those two statements is
      // rethrown as a configuration error too.
      if (e.getMessage().indexOf("ORA-09925") != -1)
        throw new InvalidConfigurationException (e); 
      try 
      {
        sql_engine.executeSql("recover database until cancel");
        sql_engine.executeSql("alter database open resetlogs");
      }
      catch (Exception ie)
      {
        throw new InvalidConfigurationException (ie);
      }
    }
    finally
    {
      // done runs after startup or recovery, whether or not they failed.
      this.done();
    }
  }
}
