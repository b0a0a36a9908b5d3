/*
 * Moves an existing database's storage into the layout a RAC object describes, by sending SQL and
 * RMAN commands through engines taken from the existing and the new DBInstance. Storage flags such
 * as isDataTransferRequired and isRecoveryAreaTransferRequired choose between copying the files to
 * a new location and converting in place. Most steps start the instance they need, issue their
 * statements, shut it down and release the instances through done in a finally block, so the
 * database is left stopped between steps. createBaseStorage must run first: it stores the recovery
 * area size and the new spfile location on the RAC object, which later steps and pfile creation
 * read back. The two delete methods remove the copied data and recovery areas, logging errors
 * rather than throwing them.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.io.File;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.util.XMLHelper;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.OsUtilsBaseOPS;
import oracle.sysman.assistants.util.rmanEngine.RMANEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepSQLInterface;

/**
 * Holds only static methods and no fields, so each step depends only on its arguments and on the
 * database state that earlier steps left behind.
 */
public class StorageManagement
{
  /**
   * createBaseStorage - will create the SPFile, Control and DataFiles
   *
   * @param storage   - Storage Object
   * @param rac       - RAC object : Destination nodes
   */

  static void createBaseStorage(Storage storage, RAC rac)
    throws StorageCreationException
  {

    // Get the existing Database instance; the new instance is fetched later

    DBInstance    dbinstance     = rac.getExistingDBInstance();
    // Stays null until the source has been backed up, so the finally block's done(new_dbinstance)
    // is skipped when a failure happens earlier.
    DBInstance    new_dbinstance = null;

    // Declared outside the try so the finally block can restart the source instance with it and
    // restore the parameters this method resets.
    StepSQLInterface old_sql_engine = null;
    // Set only after the recovery area parameters are removed from the spfile, so the finally
    // block writes them back only when they were actually reset.
    boolean     bReset = false;

    try
    {
      // Get the SQLEngine
      old_sql_engine  = dbinstance.getSQLEngine();

      // Get the spfile location to start with
      String spfileLoc = storage.getCurrentSPFileLocation();
      // The rest of the method changes parameters with scope=spfile, so an spfile must exist; when
      // none is in use one is created from the pfile at the standard startup-file location.
      Trace.out("DEFAULT SPFILE TO START WITH=" + spfileLoc);

      // If spfile is not being used
      if ((spfileLoc == null) || (spfileLoc.trim().length() == 0))
      {
        // Get std location for startup files
        spfileLoc = InstanceManagement.getStdLocationForStartupFiles(
                                dbinstance.getOraHome().getHome(),
                                dbinstance.getName(),
                                true, 
                                storage.isDataTransferRequired(),
                                storage.getCurrentDataArea());

        Trace.out("Not using spfile, create spfile at=" + spfileLoc);
        old_sql_engine.executeSql("create spfile=" + 
                                 XMLHelper.getQuotedValue(spfileLoc) +
                                 " from pfile");
      }

      // Store Flash Recovery Area Size
      String space_limit = null;
      String space_used  = null;

      if (storage.isRecoveryAreaTransferRequired())
      {
        // Read while the source is still open and before the recovery parameters are reset; only
        // the first row is used, with column 0 holding the space used and column 1 the limit.
        String[][] res = old_sql_engine.getResultFromQuery(
                        "select space_used, space_limit from v$recovery_file_dest");
        space_used  = res[0][0];
        space_limit = res[0][1];
      }

      // Stored even when null (no recovery area transfer); migrateRecoveryArea and this method's
      // finally block read it back to set db_recovery_file_dest_size.
      rac.setRecoverySize(space_limit);
  
      // Get DBID of the database being migrated
      String[] dbids   = old_sql_engine.executeQuery("select DBID from v$database");
      // Captured while the database is open because RMAN on the new instance must be given it with
      // set DBID before it can restore the spfile from the backup piece.
      String   dbid    = dbids[0];

      // Shutdown, createInitFile, then startup mount: the init file points at spfileLoc so the
      // restart reads that spfile, and archivelog mode can only be switched on while mounted.
      old_sql_engine.shutdown(0);

      // Create the init file
      InstanceManagement.createInitFile(dbinstance.getOraHome().getHome(),
                      dbinstance.getName(),
                      spfileLoc);

      // Now startup
      old_sql_engine.startup("mount");

      // alter database archivelog
      old_sql_engine.executeSql("alter database archivelog");

      // Reset remote_listener and local_listener
      old_sql_engine.executeSql("alter system reset local_listener "+
                                  " scope=spfile sid=" +
                                  XMLHelper.getQuotedValue("*"));


      // Both listener parameters are removed for every sid ("*") in the spfile that is copied to
      // the new instance; the finally block sets the source's own values back afterwards.
      old_sql_engine.executeSql("alter system reset remote_listener "+
                                  " scope=spfile sid=" +
                                  XMLHelper.getQuotedValue("*"));

      // The recovery area parameters are removed before the spfile is backed up, so the restored
      // copy does not name the source's recovery area; bReset records this for the finally block.
      if (storage.isRecoveryAreaTransferRequired())
      {
        // Reset recovery area parameters
        old_sql_engine.executeSql("alter system reset db_recovery_file_dest "+
                                  " scope=spfile sid=" +
                                  XMLHelper.getQuotedValue("*"));

        old_sql_engine.executeSql("alter system reset db_recovery_file_dest_size "+
                                  " scope=spfile sid=" +
                                  XMLHelper.getQuotedValue("*"));

        bReset = true;
      }
      
      // This RMAN engine comes from the same source instance, which is still mounted at this
      // point.
      RMANEngine old_rman_engine = dbinstance.getRMANEngine();

      String[] ctlfiles = null;
      // Starts with "/" and is appended directly to the data location: location "+DATA" and
      // instance "orcl" give "+DATA/sp_orcl_backup". deleteDataArea rebuilds the same name with
      // File.separator.
      String spformat =  "/sp_" + dbinstance.getName() + "_backup";

      // Check if data-files need to be copied over again
      if (storage.isDataTransferRequired())
      {

        // Backup the database
        ctlfiles        =  old_sql_engine.executeQuery("Select name from v$controlfile");

        // The control file names are read first; only the first is later restored into the new
        // instance. The database is then copied as image copies under the data location.
        old_rman_engine.executeRman("backup as copy database to destination " +
                            XMLHelper.getQuotedValue(
                                storage.getDataFilesLocation()));

        // The spfile is written to a backup piece with a fixed name so the new instance can
        // restore it by that name without a catalog lookup.
        old_rman_engine.executeRman("backup as backupset spfile format " +
                                      XMLHelper.getQuotedValue(
                                         storage.getDataFilesLocation() +
                                                    spformat));

        // Archiving the current log puts the redo written during the copy into an archived log
        // that the later recover step can apply.
        old_sql_engine.executeSql("alter system archive log current");
      }

      // The RMAN engine is released and the source shut down so its files are closed before the
      // new instance works on the copies.
      old_rman_engine.done();
      old_sql_engine.shutdown(0);

      new_dbinstance = rac.getNewDBInstance();

      RMANEngine new_rman_engine = null;

      // Only the copy path restores an spfile; in place, spfileLoc keeps the value found or
      // created above.
      if (storage.isDataTransferRequired())
      {
        new_rman_engine = new_dbinstance.getRMANEngine();

        new_rman_engine.executeRman("set DBID=" + dbid);

        // Forces a restart in nomount, since no control file is needed to restore an spfile from a
        // named backup piece.
        new_rman_engine.executeRman("startup force nomount");

        // spfileLoc now names the restored file, e.g. "<dataLocation>/spfileorcl.ora"; this value
        // goes to rac.setSPFileLocation below, and deleteDataArea deletes the same name.
        spfileLoc = storage.getDataFilesLocation() + File.separator +
                       "spfile" + dbinstance.getName() + ".ora";

        new_rman_engine.executeRman("restore spfile to "
                                    + XMLHelper.getQuotedValue(spfileLoc) +
                                    " from " +
                                    XMLHelper.getQuotedValue(
                                          storage.getDataFilesLocation() +
                                          spformat));

        new_rman_engine.executeRman("shutdown immediate");
        // Shut down and released before the init files are rewritten, so the next startup reads
        // pfiles that point at the restored spfile.
        new_dbinstance.done();

      }

      // Set the SP File Location and create the Init Files
      rac.setSPFileLocation(spfileLoc);

      // createPFiles reads the spfile location from rac, so setSPFileLocation must be called
      // first.
      InstanceManagement.createPFiles(rac);

      // Restore the database
      if (storage.isDataTransferRequired())
      {
        // In nomount the old control_files entry is removed and db_create_file_dest is set to the
        // data location, so the control file restored next is created as a generated file there.
        StepSQLInterface new_sql_engine = new_dbinstance.getSQLEngine();
        new_sql_engine.startup("nomount");
        new_sql_engine.executeSql("alter system reset control_files " +
                                "scope=spfile sid='*'");
        
        new_sql_engine.executeSql("alter system set db_create_file_dest=" +
                                XMLHelper.getQuotedValue(
                                           storage.getDataFilesLocation()) +
                                " scope=spfile");
        new_sql_engine.shutdown(0);
        // A fresh RMAN engine is taken after the SQL shutdown. ctlfiles is filled only under the
        // same isDataTransferRequired condition, so the first source control file name is
        // available here.
        new_rman_engine = new_dbinstance.getRMANEngine();
        new_rman_engine.startup("nomount");
        Trace.out("Control File=" + ctlfiles[0]);
        new_rman_engine.executeRman("restore controlfile from " +
                           XMLHelper.getQuotedValue(ctlfiles[0]));
       
        new_rman_engine.executeRman("alter database mount");
        // switch database to copy makes the control file use the image copies as the live
        // datafiles; uncatalog stops them being listed as copies; recover applies the archived
        // redo, including the log archived after the backup.
        new_rman_engine.executeRman("switch database to copy");
        new_rman_engine.executeRman("change copy of database uncatalog");
        new_rman_engine.executeRman("recover database");
        new_rman_engine.executeRman("shutdown immediate");
      }

    }
     
    catch( Exception e)
    {
       // Any failure is traced and wrapped; the finally block still restores the source's
       // parameters and releases both instances.
       Trace.out(e);
       throw new StorageCreationException(e);
    }
    finally
    {
      // Restarts the source in mount to put back the listener and recovery parameters removed
      // above; all errors here are swallowed so they cannot replace an exception already thrown
      // from the try.
      try {
            old_sql_engine.startup("mount");

      // Set remote_listener and local_listener back
          if (dbinstance.getLocalListener() != null)
             {
               old_sql_engine.executeSql("alter system set " +
                                         "local_listener=" +
                                       XMLHelper.getQuotedValue(
                                         dbinstance.getLocalListener()) +
                                         " scope=spfile" +
                                  " sid=" +
                                  XMLHelper.getQuotedValue("*"));
            }



          if (dbinstance.getRemoteListener() != null)
           {
            old_sql_engine.executeSql("alter system set " +
                                      "remote_listener=" +
                                  XMLHelper.getQuotedValue(
                                  dbinstance.getRemoteListener()) +
                                   " scope=spfile" +
                              " sid=" +
                              XMLHelper.getQuotedValue("*"));
           }

          // Set recovery area parameters if reset
          if (bReset && storage.getCurrentRecoveryArea() != null)
          {
            // Runs only when the parameters were reset and a current recovery area exists; the
            // size is the value read from the source at the start and stored on rac.
            old_sql_engine.executeSql("alter system set db_recovery_file_dest="
                                       + XMLHelper.getQuotedValue(
                                              storage.getCurrentRecoveryArea()) +
                                       " scope=spfile");

            old_sql_engine.executeSql("alter system set db_recovery_file_dest_size="
                                       + XMLHelper.getQuotedValue(rac.getRecoverySize())+
                                       " scope=spfile" );
          }

         old_sql_engine.shutdown(0);

        }
        catch(Exception e){}

     // Both instances are released on success and on failure; done ignores null, which covers a
     // failure before new_dbinstance was fetched.
     done(dbinstance);
     done(new_dbinstance);

    }

  }


  /**
   * createRedoLogs - will create the online redo logs
   *
   * @param storage   - Storage Object
   * @param rac       - RAC object : Destination nodes
   */

  public static void createRedoLogs(Storage storage, RAC rac)
    throws StorageCreationException
  {

    // Each row of logs is read as member, group, thread, bytes, type, the column order of the
    // query below; rows from storage.getRedoLogs are indexed the same way.
    DBInstance    dbinstance     = rac.getExistingDBInstance();
    DBInstance    new_dbinstance = null;

    try {
        String[][] logs  = null;
        int groups  = 0;

        int maxGrp = 0;

        // In place, the log layout and highest group number come from storage, and the source
        // instance is not started.
        if (!storage.isDataTransferRequired())
        {
           logs      = storage.getRedoLogs();
           maxGrp    = storage.getMaxRedoGroupNumber();
        }
        else
        {
          StepSQLInterface old_sql_engine = dbinstance.getSQLEngine();
          old_sql_engine.startup("mount");

          logs =  old_sql_engine.getResultFromQuery
                        (
                               "select distinct lf.member, l.group#, " +
                               "l.thread#, l.bytes, lf.type from " +
                               "v$log l, v$logfile lf where " +
                               "l.group# = lf.group# order by " +
                               "l.thread#, l.group#"
                        );

          // The highest group number, e.g. "3", is the base above which new groups are numbered so
          // they do not collide with existing ones; a non-numeric result throws and is wrapped
          // below.
          String[] result =  old_sql_engine.executeQuery("select max(GROUP#) from v$logfile");
          maxGrp = Integer.parseInt(result[0]);

          old_sql_engine.shutdown(0);
        }

        Trace.out("Existing si database has maxGrp=" + maxGrp );
        Trace.out("Existing si database has logs.length=" + logs.length);

        // groups keeps the original highest number while maxGrp advances; groups is used as the
        // group count when dividing rows and when dropping groups 1 to groups.
        groups = maxGrp;

        // New database instance
        new_dbinstance = rac.getNewDBInstance();
        StepSQLInterface new_sql_engine = new_dbinstance.getSQLEngine();

        // Archiving is turned off while the logs are rebuilt; it is turned back on at the end
        // after a restart in mount.
        new_sql_engine.startup("mount");
        new_sql_engine.executeSql("alter database noarchivelog");


        // Left null when storage is OMF, which makes the add methods issue statements without file
        // names.
        String redoLoc = null;

        // If not OMF, find the redo log location
        if (!storage.isOMF())
        {
            // For ASM the location is the disk group of the first member; otherwise it is the
            // directory holding the first member.
            if (storage.getType().equals("ASM"))
               redoLoc = Storage.extractDiskGroup(logs[0][0], true);
            else
            {
              File file = new File(logs[0][0]);
              redoLoc = file.getParent(); // Dir where the log is
            }
        }

        // If data is transferred and the old logs were not OMF,
        // temporarily copy and rename the logs to a temp location.
        // At the end, the temporary logs are deleted.

        String tempLog [] = null;
        OsUtils osUtils = OsUtilsBase.getOsUtils();

        // Only when data was copied and the source logs were not OMF: the restored control file
        // still names the source log files, so each is copied to a temporary directory and renamed
        // to that copy; the copies are deleted at the end.
        if (storage.isDataTransferRequired() && !storage.wasOMF())
        {
          String tempPath = null;

          // if Unix, place them in a dir beneath the dataFilesLocation
          if (OsUtilsBase.isUnix())
          {
            // On Unix the directory sits under the data location and is named after the new
            // instance, e.g. "<dataLocation>/orcl".
            tempPath = storage.getDataFilesLocation() + File.separator +
                       new_dbinstance.getName() ;
          }
          else // format <drive>:\logdir\logsname
          {
             // Elsewhere the directory sits beside the first source log, in the same folder as
             // that file.
             File f = new File(logs[0][0]);
             tempPath = f.getParent() + File.separator +
                        new_dbinstance.getName() ;
          }

          // An existing directory is removed recursively first, then recreated; mkdir creates only
          // the last level, so the parent must already exist.
          File file = new File(tempPath);

          // if it exists delete
          if (file.exists())
            osUtils.recDelete(file);

          // Make the directory
          file.mkdir();

          tempLog = new String[logs.length];

          for (int i = 0 ; i < logs.length; i++)
          {
            // Copy the log to the temporary location
            File f = new File(logs[i][0]);
            // Keeps only the file name, so "<dir>/redo01.log" becomes "<tempPath>/redo01.log".
            tempLog[i] = tempPath + File.separator + f.getName();

            osUtils.copyFile(logs[i][0], tempLog[i]);

            Trace.out("Renaming old log=" +  logs[i][0] + " to temp log=" + tempLog[i]);
            // Points the control file entry at the copy, and the row is overwritten so later code
            // sees the temporary name.
            new_sql_engine.executeSql("alter database rename file " +
                                      XMLHelper.getQuotedValue(logs[i][0]) + " to " +
                                      XMLHelper.getQuotedValue(tempLog[i]));

            // Change the existing logs to point to temporary logNames
            logs[i][0] = tempLog[i];
          }

        }


        // Before the OnLine logs are added, we have a setup where
        // Number of Groups = maxGrp
        // Number of Logs per group = logs.length/maxGrp
        // If the data is transferred from another instance
        // Then the no of logs from the source instance is used


        if (storage.isDataTransferRequired())
        {
          // When getOnLineLogDests is empty, the source ratio is used: 6 rows over 3 groups gives
          // 2. groups of zero would throw ArithmeticException.
          int noOfLogsPerGroup = storage.getOnLineLogDests().size();

          if (noOfLogsPerGroup == 0)
            noOfLogsPerGroup = logs.length / groups;

          // Sets one OMF log destination per member so groups added without a file name get that
          // many members.
          multiplexRedoLogs(new_sql_engine,
                            noOfLogsPerGroup,
                            storage.getDataFilesLocation());
        }

        // Open Database
        new_sql_engine.executeSql("alter database open");

        // Thread numbers are the 1-based position of each instance in this array.
        String[] instances = rac.getInstanceNames();

        // Now create new logfile arrangement for all instances
        for (int i = 1; i <= instances.length; i++)
        {
          // If in place conversion and shared location
          // then reuse existing logs for first instance

          if (i == 1 && !storage.isDataTransferRequired())
             continue;

          // Trace with rows for groups 1,1,2,2 and maxGrp 3: row 0 raises maxGrp to 4 and adds
          // group 4 for thread i, row 1 adds a member to group 4, row 2 adds group 5, row 3 adds
          // its member.
          for (int l = 0; l < logs.length; l++)
          {
            // Only group, bytes and type are taken; the new group's thread is the instance
            // position i and its number comes from maxGrp.
            String groupNum = logs[l][1];
            String bytes    = logs[l][3];
            String type     = logs[l][4];

            // In the for loop, if the current groupNUm is the same
            // as previous then just add to the group.

            boolean bSameGroup = l != 0 && groupNum.equals(logs[l - 1][1]);

            // We will add one group at a time
            if (! bSameGroup)
               maxGrp=maxGrp + 1;

            // For OMF, redoLoc is null and members added to an existing group create nothing; the
            // extra members come from the destinations set by multiplexRedoLogs.
            EvalAndAddOnLineLog(new_sql_engine,
                          new Integer(i).toString(),
                          new Integer(maxGrp).toString(),
                          bytes, type, redoLoc, storage.getType(), bSameGroup);
          }

          // If not In-Place, drop the old groups
          if (i == 1 && storage.isDataTransferRequired())
          {

            // All the old log groups will be dropped
            for (int g = 1; g <= groups; g ++)
               dropOnLineLogGroup(new_sql_engine, g);

            // Recreate the original groups at the new location

            for (int l = 0; l < logs.length; l++)
            {
              // The original groups are recreated under their own numbers and threads at the new
              // location after the old ones are dropped; bSameGroup again adds members instead of
              // new groups.
              String groupNum = logs[l][1];
              String threadNum= logs[l][2];
              String bytes    = logs[l][3];
              String type     = logs[l][4];

              // In the for loop, if the current groupNUm is the same as previous then
              // just add to the group.

              boolean bSameGroup = l != 0 && groupNum.equals(logs[l - 1][1]);

              // With redoLoc null these become OMF groups placed by db_create_online_log_dest_n.
              EvalAndAddOnLineLog(new_sql_engine, threadNum, groupNum,
                            bytes, type, redoLoc, storage.getType(), bSameGroup);

            }

            // Drop the temporary groups added for instance 1
            for (int g = 1; g <= groups; g++)
            {
              // Drops the temporary groups counting down from the top: with groups 3 and maxGrp 6
              // it drops 6, 5, 4 and leaves maxGrp at 3, so the next instance's groups reuse
              // numbers 4 to 6.
              dropOnLineLogGroup(new_sql_engine, maxGrp--);
            }

          }

        }

        // Restarting into mount is needed because archivelog mode can only be changed while
        // mounted.
        new_sql_engine.shutdown(0);


        new_sql_engine.startup("mount");
        new_sql_engine.executeSql("alter database archivelog");
        new_sql_engine.shutdown(0);

        // Delete the temporary logs
        if (tempLog != null)
        {
           for (int i = 0;  i < tempLog.length; i++)
           {
            Trace.out("deleting temp redo log=" +  tempLog[i] );
            // The temporary copies are deleted only after their groups were dropped and recreated
            // elsewhere, so no log entry still names them.
            osUtils.deleteFile(tempLog[i]);
           }
        }

    }
    catch( Exception e)
    {
      // Any failure, including a parse or SQL error, is traced and wrapped; finally still releases
      // both instances.
      Trace.out(e);
      throw new StorageCreationException(e);
    }
   finally
   {
     done(dbinstance);
     done(new_dbinstance);
   }
  }

  /**
   * Sets db_create_online_log_dest_1 to _n to the same location, e.g. n 2 sets two destinations,
   * then restarts in mount so the new spfile values are used.
   */
  private static void multiplexRedoLogs(StepSQLInterface sql_engine,
                                 int noOfLogsPerGroup,
                                 String location)

      throws SQLFatalErrorException, InterruptedException
  {
    for (int m = 1; m <= noOfLogsPerGroup; m++)
       sql_engine.executeSql("alter system set db_create_online_log_dest_" + m +
                            "=" + XMLHelper.getQuotedValue(location) + " scope=spfile");

    sql_engine.shutdown(0);
    sql_engine.startup("mount");

  }


  /**
   * Starts a new group on the first row of a group and adds a member for each following row of the
   * same group.
   */
  private static void EvalAndAddOnLineLog(StepSQLInterface sql_engine,
                           String threadNum,
                           String groupNum,
                           String bytes,
                           String type,
                           String path,
                           String storageType,
                           boolean bSameGroup)

      throws SQLFatalErrorException, InterruptedException
  {
       if (!bSameGroup)
          addOnLineLog(sql_engine, threadNum, groupNum, bytes, type, path, storageType);
       else
          addOnLineLogToGroup(sql_engine, threadNum, groupNum, bytes, type, path, storageType);
  }
     


  private static void addOnLineLogToGroup(StepSQLInterface sql_engine,
                           String threadNum,
                           String groupNum,
                           String bytes,
                           String type,
                           String path,
                           String storageType)

      throws SQLFatalErrorException, InterruptedException
  {
      Trace.out("Add Logfile to thread=" + threadNum +
                " Group=" + groupNum +
                " path=" + path + " bytes=" + bytes);

        // When path is null (OMF) nothing is issued, so members of OMF groups come only from the
        // multiplexed destinations.
        if (path != null )
        {
          // CFS gets a file name built from the group: path "/shared/data" and group "5" give
          // "/shared/data/redo5.log"; other types pass path unchanged.
          if (storageType.equals("CFS"))
             path += File.separator + "redo" + groupNum + ".log";

          Trace.out("Add non-OMF file=" +  path);

          // A type of STANDBY, in any case, adds a standby member; any other type adds an ordinary
          // member.
          if (type.equalsIgnoreCase("STANDBY"))
            sql_engine.executeSql("alter database add standby logfile member " +
                              XMLHelper.getQuotedValue(path) +
                              " to group " + groupNum + " size " + bytes);
          else
            sql_engine.executeSql("alter database add logfile member " +
                              XMLHelper.getQuotedValue(path) +
                              " to group " + groupNum + " size " + bytes);
        }

  }



  private static void addOnLineLog(StepSQLInterface sql_engine,
                           String threadNum,
                           String groupNum,
                           String bytes,
                           String type,
                           String path,
                           String storageType)

      throws SQLFatalErrorException, InterruptedException
  {
        Trace.out("Add Logfile to thread=" + threadNum +
                " Group=" + groupNum +
                " path=" + path + " bytes=" + bytes);

        // With no path the statement carries no file spec and the database creates the file in its
        // OMF destination.
        if (path == null)
        {
          if (type.equalsIgnoreCase("STANDBY"))
            sql_engine.executeSql("alter database add standby logfile thread " +
                            threadNum +
                            " group " + groupNum +
                            " size " + bytes);

          else
            sql_engine.executeSql("alter database add logfile thread " +
                            threadNum +
                            " group " + groupNum +
                            " size " + bytes);

        }

        else

        {
          // For CFS, path "/shared/data" and group "7" become "/shared/data/redo7.log"; for ASM
          // the disk group is passed unchanged.
          if (storageType.equals("CFS"))
             path += File.separator + "redo" + groupNum + ".log";

          Trace.out("Add non-OMF file=" + path);

          // STANDBY rows, in any case, create standby groups; all others create ordinary groups in
          // the given thread.
          if (type.equalsIgnoreCase("STANDBY"))
            sql_engine.executeSql("alter database add standby logfile thread " +
                              threadNum + " group " + groupNum +
                              " " + XMLHelper.getQuotedValue(path) +
                              " size " + bytes);
          else
            sql_engine.executeSql("alter database add logfile thread " +
                              threadNum + " group " + groupNum +
                              " " + XMLHelper.getQuotedValue(path) +
                              " size " + bytes);
        }
  }



  private static void dropOnLineLogGroup(StepSQLInterface new_sql_engine, int group)
     throws SQLFatalErrorException, InterruptedException
  {
    Trace.out("Drop online group" + group );
    // The loop ends only when the drop succeeds or an error without the checked code is thrown.
    boolean bRetry = true;


    while(bRetry)
    {
     try
     {
      new_sql_engine.executeSql("alter database drop logfile group " + group);
      bRetry = false;
     }
     catch(SQLFatalErrorException e)
     {
       Trace.out("got exception, while trying to drop current log=" +
                             e.getMessage());

       // When the error text carries that code, a log switch and a global checkpoint are forced
       // before the drop is retried; any other SQL error propagates to the caller.
       if (e.getMessage().indexOf("ORA-01623")  != -1)
       {
         bRetry = true;
         new_sql_engine.executeSql("alter system switch logfile");
         new_sql_engine.executeSql("alter system checkpoint global");
       }
       else
         throw e;
     }
    }
  }



  private static void dropOnLineLog(StepSQLInterface new_sql_engine, String member)
     throws SQLFatalErrorException, InterruptedException
  {
    Trace.out("Drop Logfile=" +  member);
    // Works like dropOnLineLogGroup but drops one member by its quoted file name.
    boolean bRetry = true;


    while(bRetry)
    {
     try
     {
      new_sql_engine.executeSql("alter database drop logfile " +
                                XMLHelper.getQuotedValue(member));
      bRetry = false;
     }
     catch(SQLFatalErrorException e)
     {
       Trace.out("got exception, while trying to drop current log=" +
                             e.getMessage());

       // On the same error code it forces a log switch and global checkpoint, then retries; other
       // errors propagate.
       if (e.getMessage().indexOf("ORA-01623")  != -1)
       {
         bRetry = true;
         new_sql_engine.executeSql("alter system switch logfile");
         new_sql_engine.executeSql("alter system checkpoint global");
       }
       else
         throw e;
     }
    }
  }


  /**
   * createTempFiles - will create the temp files
   *
   * @param storage   - Storage Object
   * @param rac       - RAC object
   */

  public static void createTempFiles(Storage storage, RAC rac)
    throws StorageCreationException
  {
      DBInstance new_dbinstance = null;

      try {
             // New database instance
             new_dbinstance = rac.getNewDBInstance();
             StepSQLInterface new_sql_engine = new_dbinstance.getSQLEngine();
             // Opened fully because the tempfile views and dictionary joined below are read from
             // an open database.
             new_sql_engine.startup();

             // Information about temp files in same order;
             // FILENAME, FILESIZE, TABLESPACE, AUTOEXTEND, NEXTSIZE,
             // MAXSIZE

             String[][] tempfiles = new_sql_engine.getResultFromQuery(
              "SELECT v.name AS filename, " +
              "(d.bytes/1024) AS filesize, " +
              "d.tablespace_name AS tbs, " +
              "d.autoextensible AS autoexend, " +
              "(d.increment_by * v.block_size/1024 ) AS nextsize, " +
              "(d.maxblocks * v.block_size/1024) AS maxsize " +
              "FROM v$tempfile v, sys.dba_temp_files d " +
              "WHERE v.file# = d.file_id and v.status='ONLINE' " +
              "ORDER BY v.file# ");

             // Only after a copy: each online tempfile is dropped and a new one of the same size
             // added to its tablespace without a name, so it is created under the
             // db_create_file_dest set in createBaseStorage; no rows means no changes.
             if (storage.isDataTransferRequired())
             {
               for (int i = 0; i < tempfiles.length; i++ )
               {
                 String filename =  tempfiles[i][0];
                 String filesize =  tempfiles[i][1];
                 String tbsName  =  tempfiles[i][2];
                 String autoExtend = tempfiles[i][3];
                 String nextSize   = tempfiles[i][4];
                 // Sizes are in KB: nextsize is increment_by blocks times block size over 1024,
                 // e.g. 80 blocks of 8192 bytes give 640 K.
                 String maxSize    = tempfiles[i][5];

                 // The autoextend clause is added only when the column reads yes, in any case;
                 // otherwise the new tempfile has a fixed size.
                 new_sql_engine.executeSql("alter database tempfile " +
                               XMLHelper.getQuotedValue(filename) + " drop");

                 new_sql_engine.executeSql("alter tablespace " +
                                            tbsName + " add tempfile size " +
                                            filesize + " K " +
                                           (autoExtend.equalsIgnoreCase("yes") ?
                                            " AUTOEXTEND ON " +
                                            "NEXT " + nextSize + "K" +
                                            " MAXSIZE " + maxSize + "K " : ""));
               }

             }
             new_sql_engine.shutdown(0);
         }
         catch( Exception e)
         {
           Trace.out(e);
           throw new StorageCreationException(e);
         }
         finally
             {
            done(new_dbinstance);
            }

  }



  /**
   * createUndoTablespaces - will create the undo tablespaces
   *
   * @param storage   - Storage Object
   * @param rac       - RAC object
   */


  static void createUndoTablespaces(Storage storage, RAC rac)
    throws StorageCreationException
  {
     DBInstance new_dbinstance = null;

     try {
          // Get information on undo logs being used

          String[][] logs = storage.getUndoLogs();

          // Defaults used when storage reports no undo logs: 20M with autoextend, placed in the
          // database directory, or with no file name for ASM.
          String autoextend = "YES";
          String filesize =  "20M";
          String filename =  storage.getType().equals("ASM")? null :
                             InstanceManagement.getDatabaseDir(rac.getOraHome().getHome());

          // Only the first row is used: column 0 is the size in KB, e.g. "102400" becomes "102400K
          // ", column 1 the tablespace, 2 the autoextend flag, 3 the file name.
          if (logs != null)
          {
            filesize = logs[0][0] + "K ";

            autoextend = logs[0][2];
            filename   = logs[0][3];

            Trace.out("Original undo log filesize=" + filesize +
                       " filename=" + filename  );

          }

          Trace.out("Set undo log filesize=" + filesize +
                       " filename=" + filename );


          // Get Instances
          new_dbinstance  = rac.getNewDBInstance();

          // New database instance
          StepSQLInterface new_sql_engine = new_dbinstance.getSQLEngine();
          new_sql_engine.startup();

          String[] instances = rac.getInstanceNames();

          // Now create new undo tablespace for all instances

          String undoLoc = null;

          // For OMF undoLoc stays null and the datafile clause is left without a name; otherwise
          // it is the ASM disk group or the directory of filename.
          if (!storage.isOMF())
          {
             if (storage.getType().equals("ASM"))
                undoLoc   = Storage.extractDiskGroup(filename, true);
             else
             {
               File file = new File(filename);
               undoLoc = file.getParent(); // Dir where the filename is
             }
          }

          // Rename the old logs to the new Format
          if (logs != null)
          {
             // Renaming the old undo tablespace frees the UNDOTBS1, UNDOTBS2 names created in the
             // loop below.
             new_sql_engine.executeSql("alter tablespace " + logs[0][1] +
                                        " rename to UNDOTBS_OLD");
          }

          // One tablespace per instance: index 0 creates UNDOTBS1 and binds it to the first
          // instance's sid in the spfile.
          for (int i = 0; i < instances.length; i++)
          {
               String undotbsName =  addUndoTablespace(new_sql_engine,
                               new Integer(i+1).toString(), undoLoc,
                               filesize, autoextend, storage.getType());

               new_sql_engine.executeSql("alter system set undo_tablespace=" +
                                      undotbsName +
                                     " scope=spfile" +
                                    " sid=" +
                               XMLHelper.getQuotedValue(instances[i]));

               // The same spfile value is written on every pass, so it ends up set once instance
               // names exist.
               new_sql_engine.executeSql("alter system set undo_management=auto" +
                                     " scope=spfile");

          }


          // Removing the "*" entry leaves only the per-sid undo_tablespace values set in the loop.
          new_sql_engine.executeSql("alter system reset undo_tablespace "+
                                    " scope=spfile sid=" +
                                    XMLHelper.getQuotedValue("*"));

          new_sql_engine.shutdown(0);

    }
     catch( Exception e)
         {
           Trace.out(e);
           throw new StorageCreationException(e);
         }
     finally
         {
            done(new_dbinstance);
         }
   }


   private static String addUndoTablespace(StepSQLInterface sql_engine,
                            String instance_number,
                            String undotbsLoc,
                            String filesize,
                            String autoextend,
                            String storageType

                            )
      throws SQLFatalErrorException, InterruptedException
   {


      // instance_number "2" gives UNDOTBS2 and, for a non-ASM directory "/u02/data", the file
      // "/u02/data/undotbs2.dbf".
      String undotbsName = "UNDOTBS" + instance_number;

      // A null location becomes empty, so the statement reads "datafile  size ..." and the
      // database names the file itself.
      if (undotbsLoc == null)
         undotbsLoc = "";
      else
      {
         // in case of ASM, the undotbs loc is only the diskgroup
         if (!storageType.equals("ASM"))
           undotbsLoc += File.separator + "undotbs" + instance_number + ".dbf";
          
         undotbsLoc = XMLHelper.getQuotedValue(undotbsLoc);
      }

      // An autoextend value of YES, in any case, adds unlimited growth; any other value leaves a
      // fixed-size file.
      sql_engine.executeSql("create undo tablespace " + undotbsName +
                            " datafile " + undotbsLoc +
                            " size " + filesize +
                            (autoextend.equalsIgnoreCase("YES")
                            ? " AUTOEXTEND ON" +
                              " MAXSIZE UNLIMITED "
                            : ""));


      return undotbsName;

  }



  // Migrate flash recovery area
  public static void migrateRecoveryArea (Storage storage, RAC rac)
       throws StorageCreationException
  {
    // Returns at once when no recovery area transfer was requested, without touching any instance.
    if (!storage.isRecoveryAreaTransferRequired())
        return;

    Trace.out("Recovery area Migration required");

    DBInstance new_dbinstance = null;
    StepSQLInterface new_sqlEngine = null;

    try {
         new_dbinstance = rac.getNewDBInstance();
         new_sqlEngine  = new_dbinstance.getSQLEngine();
         // The new destination and size are written to the spfile and the instance is restarted in
         // mount so they take effect before anything is backed up into the area.
         new_sqlEngine.startup("mount");

         // Now alter system command is used to change
         // the recovery parameters


         new_sqlEngine.executeSql("alter system set "
                                 + "db_recovery_file_dest="
                                 + XMLHelper.getQuotedValue(
                                   storage.getRecoveryAreaLocation()) +
                                 " scope=spfile");

         new_sqlEngine.executeSql("alter system set db_recovery_file_dest_size="
                                  + XMLHelper.getQuotedValue(rac.getRecoverySize())+
                                  " scope=spfile" );

         new_sqlEngine.shutdown(0);
         new_sqlEngine.startup("mount");

         // Cross check
         RMANEngine new_rman_engine = new_dbinstance.getRMANEngine();
         // Crosscheck marks archived logs that are missing, so the query below counts only those
         // with status A.
         new_rman_engine.executeRman("crosscheck archivelog all");
  
         // Each check returns the string 'true' or 'false'; new Boolean gives true only for "true"
         // in any case, so a zero count skips the backup.
         String[] check = new_sqlEngine.executeQuery(
               "select decode( count(*), 0, 'false', 'true') " +
               " from v$archive_dest where DESTINATION='USE_DB_RECOVERY_FILE_DEST'");

         String[] archivedLogsExist = new_sqlEngine.executeQuery(
               "select decode( count(*), 0, 'false', 'true') as archiveLogExists " +
               " from v$archived_log where status = 'A'");

         // Archived logs are copied, and their inputs deleted, only when some archive destination
         // uses the recovery area and available logs exist.
         if (new Boolean(check[0]).booleanValue()  && new Boolean(archivedLogsExist[0]).booleanValue()) 
         {
           new_rman_engine.executeRman("backup as copy " +
                                       "archivelog all delete input");
         }

         // Backup sets, datafile copies (file# not 0) and control file copies (file# 0) are each
         // crosschecked or counted, then backed up with delete input only when an available one
         // exists.
         new_rman_engine.executeRman("crosscheck backup device type disk");
         check = new_sqlEngine.executeQuery(
               "select decode( count(*), 0, 'false', 'true') as bkpPieceExists " +
               " from v$backup_piece p, v$backup_set s where p.set_stamp = s.set_stamp and p.set_count = s.set_count " +
               "and status = 'A'");


         if (new Boolean(check[0]).booleanValue())
         {
          new_rman_engine.executeRman("backup as backupset " +
                                      "device type disk backupset all delete input");
         }

         new_rman_engine.executeRman("crosscheck copy device type disk");
         check = new_sqlEngine.executeQuery(
               "select decode( count(*), 0, 'false', 'true') as dataCopyExists " +
               " from v$datafile_copy where status = 'A' and file# != 0");


         if (new Boolean(check[0]).booleanValue())
         {
           new_rman_engine.executeRman("backup as copy " +
                                       "datafilecopy all delete input");
         }


         check = new_sqlEngine.executeQuery(
               "select decode( count(*), 0, 'false', 'true') as ctrlCopyExists " +
               " from v$datafile_copy where status = 'A' and file# = 0");


         if (new Boolean(check[0]).booleanValue())
         {
           new_rman_engine.executeRman("backup as copy " +
                                       "controlfilecopy all delete input");
         }


         // The RMAN engine is released before the SQL shutdown; done in finally then releases the
         // instance.
         new_rman_engine.done();

         new_sqlEngine.shutdown(0);

    }
    catch( Exception e)
    {
       Trace.out(e);
       throw new StorageCreationException(e);
    }
    finally
    {
        done(new_dbinstance);
    }
 }


  /**
   * createTraceFiles - will create the trace and dump directories
   * and point the spfile parameters to them
   *
   */ 

   public static void createTraceFiles (RAC rac, Storage storage)
          throws StorageCreationException 
   {

      String aDump = null;
      String bDump = null;
      String cDump = null;
      String uDump = null;
      String basePath = null;

      DBInstance dbinstance = rac.getExistingDBInstance();

      aDump = dbinstance.getAuditFileDest();
      bDump = dbinstance.getBackgroundDumpDest();
      cDump = dbinstance.getCoreDumpDest();
      uDump = dbinstance.getUserDumpDest(); 

      // In place, the base is the parent of the first non-null dump destination in audit,
      // background, core, user order, e.g. "/u01/admin/orcl/bdump" gives "/u01/admin/orcl".
      if (rac.inPlaceConv())
      {
        if (aDump != null)
        {
          basePath = new File(aDump).getParent();
        }
        else if (bDump != null)
        {
          basePath = new File(bDump).getParent();
        }
        else if (cDump != null)
        {
          basePath = new File(cDump).getParent();
        }
        else if (uDump != null)
        {
          basePath = new File(uDump).getParent();
        } 
      }
      else 
      {
        // Right now we are taking ORACLE_BASE and putting the trace 
        // directories beneath that directory
        OsUtils osUtils = OsUtilsBase.getOsUtils();
        // Otherwise the base is "<ORACLE_BASE>/admin/<db unique name>" and the four dump
        // directories are named adump, bdump, cdump and udump beneath it.
        String oracleBase = osUtils.getOracleBase(rac.getNewDBInstance().getOraHome().getHome());

        basePath = oracleBase + File.separator + "admin"  
           + File.separator + rac.getNewDBInstance().getDBUniqueName();

        aDump = basePath + File.separator + "adump";
        bDump = basePath + File.separator + "bdump";
        cDump = basePath + File.separator + "cdump";
        uDump = basePath + File.separator + "udump";
      }

      // Create other directories
      String pFileDest    = null;
      String dpDumpFolder = null;
      String haDumpFolder = null;

      // basePath stays null only in place when all four destinations are null; the folders then
      // stay null and mkdir and the remote checks skip them.
      if (basePath != null)
      {
        pFileDest    = basePath + File.separator + "pfile";
        dpDumpFolder = basePath + File.separator + "dpdump";
        haDumpFolder = basePath + File.separator + "hadump";
      }

      // For in-place conversion, create the haDump folder
      if (rac.inPlaceConv())
      {
        // In place only the hadump folder is created locally; the existing dump directories are
        // kept.
        mkdir(haDumpFolder);
      }


      // A shared home converted in place returns here, before the new instance is started or any
      // remote directory is made.
      if (rac.isSharedHome() && rac.inPlaceConv())
        return;

      DBInstance    new_dbinstance = null;

      try
      {
       // New database instance
         new_dbinstance  = rac.getNewDBInstance();
         // Nomount is enough for alter system with scope=spfile, and it is the started instance's
         // spfile that gets the new dump paths.
         StepSQLInterface new_sql_engine =  new_dbinstance.getSQLEngine();

         // Startup nomount of the database using the new SPFile
         new_sql_engine.startup("nomount");

         // Don't make the dirs if we are inPlaceConv 
         if (!rac.inPlaceConv())
         {

           // Create all the dirs  

           mkdir(pFileDest);
           mkdir(aDump);
           mkdir(bDump);
           mkdir(cDump);
           mkdir(uDump);
           mkdir(dpDumpFolder);
           mkdir(haDumpFolder);
                                                   
           // Now update all the above dir params in the spfile
           updateParamInSPFile(new_sql_engine, "audit_file_dest", aDump);
           updateParamInSPFile(new_sql_engine, "background_dump_dest", bDump);
           updateParamInSPFile(new_sql_engine, "core_dump_dest", cDump);
           updateParamInSPFile(new_sql_engine, "user_dump_dest", uDump);

         }

        // Remote directories are created for every node except the first in the node list, both
        // for in-place and for copied setups.
        if (!rac.isSharedHome())
        {
          // Create all the dirs on remote nodes
          String[] remoteNodes = new String[rac.getNodeList().length - 1];
          // Node list {a, b, c} gives remoteNodes {b, c}; a single-node list gives an empty array.
          System.arraycopy(rac.getNodeList(), 1, remoteNodes, 0,
                          remoteNodes.length);

          if (pFileDest != null)
             OsUtilsBaseOPS.getOsUtilsOPS().createDirectory(remoteNodes, pFileDest);

          if (aDump != null)
             OsUtilsBaseOPS.getOsUtilsOPS().createDirectory(remoteNodes, aDump);

          if (bDump != null)
             OsUtilsBaseOPS.getOsUtilsOPS().createDirectory(remoteNodes, bDump);

          if (cDump != null)
             OsUtilsBaseOPS.getOsUtilsOPS().createDirectory(remoteNodes, cDump);

          if (uDump != null)
             OsUtilsBaseOPS.getOsUtilsOPS().createDirectory(remoteNodes, uDump);

          if (haDumpFolder != null)
             OsUtilsBaseOPS.getOsUtilsOPS().createDirectory(remoteNodes, haDumpFolder);

          if (dpDumpFolder != null)
             OsUtilsBaseOPS.getOsUtilsOPS().createDirectory(remoteNodes, dpDumpFolder);

        }

        new_sql_engine.shutdown(0);

      }
      catch(ClusterException e)
      {
          // Cluster failures from remote directory creation get the same trace-and-wrap handling
          // as any other exception.
          Trace.out(e);
          throw new StorageCreationException(e);
      }
      catch( Exception e)
      {
           Trace.out(e);
           throw new StorageCreationException(e);
      }

      finally
      {
          done(new_dbinstance);
      }

 }

 /**
  * Null-safe release, so callers can pass an instance that was never fetched.
  */
 private static void done(Instance instance)
 {
   if (instance != null)
      instance.done();
 }


 // Create the directory if it doesnt exist
 private static void mkdir(String dest)
 {
   // Null destinations are ignored; mkdirs creates missing parents, an existing directory is left
   // alone, and the result is not checked.
   if (dest != null)
   {
     File dir = new File(dest);

     if (!dir.isDirectory())
        dir.mkdirs();
   }
 }

 // Update the dir parameters in SPFile
 private static void updateParamInSPFile(StepSQLInterface sql_engine,
                             String name,
                             String value)
  throws SQLFatalErrorException, InterruptedException
 {
   // Null or empty values are skipped so no parameter is set to an empty path.
   if (value == null || value.length() == 0)
      return;

   sql_engine.executeSql("alter system set "  +
                    name + "=" +
                    XMLHelper.getQuotedValue(value) +
                    " scope=spfile");

 }

  /**
   *  createLogArchiveDest - points the log archive destination to the
   *  db recovery area if the existing destination is not accessible
   */

  public static void createLogArchiveDest(RAC rac)
   throws SQLFatalErrorException, InterruptedException
  {

    // Modify the Spfile to use the 10th logArchiveDest to be the db recovery area

    DBInstance dbinstance  = rac.getExistingDBInstance();
    DBInstance new_dbinstance = rac.getNewDBInstance();

    try {
           // This returns early while still releasing both instances in the finally block.
           // InterruptedException propagates; a SQL failure shuts the new instance down and is
           // rethrown.
           if (dbinstance.isLogArchiveDestAccessible())
           return;

          StepSQLInterface new_sqlEngine = new_dbinstance.getSQLEngine();

          new_sqlEngine.startup();

          // Destinations 1 to 9 are reset for all sids, then destination 10 is set to the recovery
          // area, so archiving goes only there.
          for (int n = 1; n < 10; n++)
          {
            new_sqlEngine.executeSql("alter system reset log_archive_dest_" +
                                     n + " scope=spfile" +
                                     " sid=" + XMLHelper.getQuotedValue("*"));
          }

         new_sqlEngine.executeSql("alter system set log_archive_dest_10=USE_DB_RECOVERY_FILE_DEST scope=spfile sid="
                                  + XMLHelper.getQuotedValue("*"));

         new_sqlEngine.shutdown(0);
       }

        catch(SQLFatalErrorException se)
        {
          try
          {
            // Attempts to stop the new instance after a SQL failure, ignoring any error so the
            // original SQL exception is the one rethrown.
            new_dbinstance.getSQLEngine().shutdown(0);
          }
          catch(Exception e)
          {
          }
          throw se;
        }

        finally
        {
         done(dbinstance);
         done(new_dbinstance);
        }

  }


   public static void deleteDataArea(RAC rac, Storage storage,
                           ASMInstance asminstance)
   {
    // Only a copy created a data area, so nothing is deleted in place.
    if (!storage.isDataTransferRequired())
           return;

     // delete the dataarea
     StepSQLInterface asm_sql_engine = null;

     try {
            // The ASM engine is needed only for ASM storage; other types delete through the file
            // system.
            if (storage.getType().equals("ASM"))
               asm_sql_engine = asminstance.getSQLEngine();

            OsUtils osUtils =  OsUtilsBase.getOsUtils();

            DBInstance  dbinstance = rac.getExistingDBInstance();

            // The copied data sits in a directory named after the database under the data
            // location, e.g. "<dataLocation>/ORCL".
            String dataDir = storage.getDataFilesLocation()+
                             File.separator + dbinstance.getDBName();

            Trace.out("Deleting new Storage Location:" + dataDir );

            if (storage.getType().equals("ASM"))
            {
              try
               {
                 // Each ASM drop has its own try, so a failure is traced and the spfile backup and
                 // spfile deletions are still attempted.
                 asm_sql_engine.executeSql("alter diskgroup " +
                       Storage.extractDiskGroup(dataDir, false) +
                         " drop directory " + XMLHelper.getQuotedValue(dataDir));
               }
               catch(Exception e)
               {
                  Trace.out(e);
               }
            }
            else
              osUtils.recDelete(new File(dataDir));

        // Same path as the spfile backup piece written in createBaseStorage, built here with
        // File.separator.
        String spformat =   storage.getDataFilesLocation()+ File.separator +
                                      "sp_" + dbinstance.getName() + "_backup" ;

            if (storage.getType().equals("ASM"))
            {
              try
              {
                  asm_sql_engine.executeSql("alter diskgroup " +
                                Storage.extractDiskGroup(dataDir, false) +
                                 " drop file " + XMLHelper.getQuotedValue(spformat));
              }
              catch(Exception e)
              {
                Trace.out(e);
              }
            }
            else
              osUtils.deleteFile(spformat);

            // Same path as the spfile restored in createBaseStorage.
            String spfile =  storage.getDataFilesLocation() +
                               File.separator + "spfile" + dbinstance.getName()
                             + ".ora";

            if (storage.getType().equals("ASM"))
            {
              try
              {
                 asm_sql_engine.executeSql("alter diskgroup " +
                                  Storage.extractDiskGroup(dataDir, false) +
                                  " drop file " + XMLHelper.getQuotedValue(spfile));
              }
              catch(Exception e)
              {
                Trace.out(e);
              }
            }
            else
              osUtils.deleteFile(spfile);
     }
     catch(Exception e)
     {
       // Any other failure is only traced; this method never throws.
       Trace.out(e);
     }
     finally
     {
       // The ASM instance is released even for non-ASM storage; done ignores null.
       done(asminstance);
     }
  }


  public static void deleteRecoveryArea(Storage storage, RAC rac,
                                ASMInstance asminstance)

  {
    // Only a recovery area transfer created a new area, so otherwise nothing is deleted.
    if (!storage.isRecoveryAreaTransferRequired())
       return;

     StepSQLInterface asm_sql_engine = null;

     // delete the recovery area
     try {

            if (storage.getType().equals("ASM"))
               asm_sql_engine = asminstance.getSQLEngine();


            OsUtils osUtils =  OsUtilsBase.getOsUtils();

            DBInstance  dbinstance = rac.getExistingDBInstance();
            // The area to remove is the database-named directory under the new recovery area
            // location, e.g. "<recoveryArea>/ORCL".
            String recDir = storage.getRecoveryAreaLocation() +
                           File.separator +
                           dbinstance.getDBName();

            Trace.out("Deleting new RecoveryArea Location:" + recDir );

            if (storage.getType().equals("ASM"))
            {
              // The disk group is taken from the path itself, and the built statement is traced
              // before it runs.
              String sql = "alter diskgroup " +
                                    Storage.extractDiskGroup(recDir, false) +
                            " drop directory " + XMLHelper.getQuotedValue(recDir);

              Trace.out("SQL executed=" + sql);

              try
              {
               asm_sql_engine.executeSql(sql);
              }
              catch(Exception e)
              {
                 Trace.out(e);
              }
            }
            else
              osUtils.recDelete(new File(recDir));

   }
   catch(Exception e)
   {
    Trace.out(e);
   }
   finally
   {
     // Unlike deleteDataArea, the ASM instance is released only when storage is ASM.
     if (storage.getType().equals("ASM"))
       done(asminstance);
   }
  }
}
