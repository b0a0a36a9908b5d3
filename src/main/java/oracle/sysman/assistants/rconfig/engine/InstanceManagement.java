package oracle.sysman.assistants.rconfig.engine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.util.XMLHelper;
import oracle.sysman.assistants.util.CommonUtils;
import oracle.sysman.assistants.util.InstanceAccessException;
import oracle.sysman.assistants.util.InstanceEntryManagerOPS;
import oracle.sysman.assistants.util.InstanceEntryManipulatorOPS;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.OsUtilsBaseOPS;
import oracle.sysman.assistants.util.OsUtilsOPS;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.step.StepSQLInterface;

/**
 * Static steps that turn a single-instance database into a RAC one: spfile parameters, threads,
 * pfiles, registry entries and password files.
 */
public class InstanceManagement
{

  /**
   * Sets the cluster parameters in the spfile, with instance number and thread
   * for each instance of the RAC database.
   *
   * @param RAC rac - the RAC configuration.
   */
  static void createDBInstances(RAC rac)
    throws InstanceCreationException
  {
    DBInstance new_dbinstance = null;
    try
    {
      new_dbinstance=rac.getNewDBInstance();
      StepSQLInterface new_sql_engine = new_dbinstance.getSQLEngine();

      //Set database compatible to 10.2.0.1.0.
      new_sql_engine.startup("mount");
      // Compatible is set alone and followed by a restart, so the new value is in force before the
      // cluster parameters are written.
      new_sql_engine.executeSql("alter system set compatible='10.2.0.1.0' scope=spfile");
      new_sql_engine.shutdown(0);

      new_sql_engine.startup("mount");
      new_sql_engine.executeSql("alter system set cluster_database=true scope=spfile");

      // Set instance number and thread for all instances
      String[] instances = rac.getInstanceNames();

      Trace.out("Number of instances to be created="+instances.length);

      // Instance i in the array gets instance_number and thread i+1. For example, {"db1","db2"}
      // gives db1 1/1 and db2 2/2; enableInstances relies on threads being numbered 1..n.
      for(int i = 0 ; i <  instances.length; i++)
      {
        new_sql_engine.executeSql("alter system set instance_number="+(i+1)
          +" scope=spfile"+ " sid="+XMLHelper.getQuotedValue(instances[i]));
        Trace.out("setting instance_number="+(i+1)+" for instance="+instances[i]);
        new_sql_engine.executeSql("alter system set thread="+(i+1)
          +" scope=spfile"+" sid="+XMLHelper.getQuotedValue(instances[i]));
        Trace.out("setting thread="+(i+1)+" for instance="+instances[i]);
      }
      // The sid='*' entries are reset so only the per-SID values above apply. A missing entry
      // raises ORA-32010, which the error listener lets through.
      new_sql_engine.executeSql("alter system reset instance_name "
          +" scope=spfile"+" sid="+XMLHelper.getQuotedValue("*"));
      new_sql_engine.executeSql("alter system reset instance_number "
          +" scope=spfile"+" sid="+XMLHelper.getQuotedValue("*"));
      // All changes here are spfile-only and take effect at the next startup.
      new_sql_engine.shutdown(0);
    }catch(Exception e)
    {
      Trace.out(e);
      throw new InstanceCreationException(e);
    } finally
    {
      // Closes the engines on failure as well as on success.
      if (new_dbinstance != null)
        new_dbinstance.done();
    }
  }

  /**
   * For 'Multi-Instance Database Creation', a new thread is added for each instance added
   * and this thread has to be enabled.
   *
   * @param RAC rac - the RAC configuration.
   */
  static void enableInstances(RAC rac)
    throws InstanceCreationException
  {
    DBInstance new_dbinstance = null;
    try
    {
      new_dbinstance=rac.getNewDBInstance();
      StepSQLInterface new_sql_engine = new_dbinstance.getSQLEngine();
      new_sql_engine.startup();
      String[] instances = rac.getInstanceNames();
      // Enable thread of ALL instances except first one that is historically added

      for(int i = 2 ; i <=  instances.length; i++)
      {
        new_sql_engine.executeSql("alter database enable thread "+i);
      }
      new_sql_engine.shutdown(0);
    }catch(Exception e)
    {
      Trace.out(e);
      throw new InstanceCreationException(e);
    } finally
    {
      if (new_dbinstance != null)
        new_dbinstance.done();
    }
  }

  /**
   * Writes a pfile holding only "spfile=<spfileLocation>", with no trailing newline. Any existing
   * file at that path is overwritten.
   */
  static String createInitFile(String oraclehome, String sid, String spfileLocation)
    throws IOException
  {
    String initFileLoc  = getStdLocationForPFiles(oraclehome, sid);

    try (FileOutputStream fout = new FileOutputStream(initFileLoc))
    {
      String writeLine = "spfile="+ spfileLocation;
      fout.write(writeLine.getBytes());
    }

    return initFileLoc;
  }

  /**
   * Returns the standard location of the pfile for the given sid.
   */
  public static String getStdLocationForPFiles(String oraclehome, String sid)
  {
    return getStdLocationForStartupFiles(oraclehome, sid, false, true, null);
  }

  /**
   * Returns the standard location of the pfile or spfile for the given sid.
   * An spfile stays in the current data area when no data transfer is required.
   */
  public static String getStdLocationForStartupFiles(String oraclehome, String sid, boolean bSPFile, boolean dataTransferRequired, String currentDataArea)
  {
    String initDir = null;
    // The current data area is used only for an spfile that does not have to move; everything else
    // goes to the home's database directory.
    if (bSPFile && !dataTransferRequired && (currentDataArea != null))
      initDir = currentDataArea;
    else
      initDir = getDatabaseDir(oraclehome);

    String initFileLoc = null;

    // For example, SID "orcl1" gives spfileorcl1.ora or initorcl1.ora.
    if (bSPFile)
      initFileLoc = initDir +File.separator+"spfile" +sid +".ora";
    else
      initFileLoc = initDir +File.separator+"init" +sid +".ora";

    return initFileLoc;
  }

  public static String getDatabaseDir(String oraclehome)
  {
    String initDir = null;
    // Windows keeps startup files in <home>\database, other systems in <home>/dbs.
    if (OsUtilsBase.isWindows())
      initDir = oraclehome+File.separator+"database";
    else
      initDir = oraclehome+File.separator+"dbs";
    return initDir;
  }

  /**
   * creates pfile for each node and copies to various nodes.
   *
   *
   * @param RAC rac - the RAC configuration.
   */
  public static void createPFiles(RAC rac)
    throws FileNotFoundException, IOException, ClusterException
  {
    String[] instances = rac.getInstanceNames();
    Trace.out("Create pfiles for "+instances.length+" instances");
    String racOrahome = rac.getOraHome().getHome();
    // The pfile is written for instances[0] and then copied for nodes 1..n-1. This assumes
    // nodes[0] is the local node and runs instances[0].
    String initFileLoc  = createInitFile(racOrahome, instances[0],
        rac.getSPFileLocation());

    ArrayList nodes = rac.getNodes();

    //copy to remaining nodes.
    OsUtils osUtls = OsUtilsBase.getOsUtils();
    OsUtilsOPS osUtilsOPS = OsUtilsBaseOPS.getOsUtilsOPS();
    for(int i = 1; i < nodes.size(); i++)
    {
      Node node = (Node)nodes.get(i);
      String destInitFileLoc = getStdLocationForPFiles(racOrahome, node.getInstance());

      // Without a shared home, each node gets its own copy over the cluster. With a shared home, a
      // local copy lands in the directory every node reads.
      if (!rac.isSharedHome())
        osUtilsOPS.copyFileToNode(node.getNonQualifiedName(), initFileLoc, destInitFileLoc);
      else
        osUtls.copyFile(initFileLoc, destInitFileLoc);
    }
  }

  /**
   * This method adds the sid to registry on each node.
   *
   *
   * @param RAC rac - the RAC configuration.
   */
  public static void addSidsToRegistry(RAC rac)
    throws InstanceCreationException
  {
    try
    {
      InstanceEntryManipulatorOPS instanceEntryObjOPS =
        InstanceEntryManagerOPS.getInstanceEntryManipulator(rac.getOraHome().getOracleHome().getHome(),
            rac.isSharedHome());
      ArrayList nodes = rac.getNodes();
      for(int i = 0; i < nodes.size(); i++)
      {
        Node node = (Node)nodes.get(i);
        Trace.out("adding sid="+node.getInstance()+" to registry of node="+node.getNonQualifiedName());

        // nodes[0] is passed as the local node, which addEntry treats differently on Unix.
        addEntry(instanceEntryObjOPS, node.getInstance(), node.getNonQualifiedName(),
            ((Node)nodes.get(0)).getNonQualifiedName(),
            rac.getNewDBInstance().getDBUniqueName());
        //Enter entry into the registry
        instanceEntryObjOPS.addSidToRegistry(node.getNonQualifiedName(), node.getInstance());
      }
    } catch(InstanceAccessException e)
    {
      throw new InstanceCreationException(e);
    }
  }

  /**
   * Creates password files .
   *
   *
   * @param RAC rac - the RAC configuration.
   * @param Storage storage - the storage of the database.
   */
  public static void createPasswordFiles(RAC rac, Storage storage)
    throws PasswordCreationException
  {
    DBInstance new_dbinstance = null;
    try
    {
      String racOrahome = rac.getOraHome().getOracleHome().getHome();
      InstanceEntryManipulatorOPS instanceEntryObjOPS =
        InstanceEntryManagerOPS.getInstanceEntryManipulator(racOrahome,
            rac.isSharedHome());

      //Get the local node
      ArrayList nodes = rac.getNodes();
      // The first node in the list is treated as the local node.
      Node localNode = (Node) nodes.get(0);

      //Set file location in common attributes
      CommonAttributes comnAtr = new CommonAttributes(racOrahome, rac.getNewDBInstance());
      comnAtr.setOPS(true);
      String localPwdFileLocation = null;

      // With a shared home, the password file is named after the existing instance; otherwise it
      // is named after the local node's instance.
      if (rac.isSharedHome())
        localPwdFileLocation = comnAtr.replaceVariables(instanceEntryObjOPS.getPasswordFile(
              rac.getExistingDBInstance().getName()));
      else
        localPwdFileLocation = comnAtr.replaceVariables(instanceEntryObjOPS.getPasswordFile(
              localNode.getInstance()));

      comnAtr.setPasswordFile(localPwdFileLocation);

      Trace.out("localPwdFileLocation=" + localPwdFileLocation);
      String password = rac.getNewDBInstance().getCredentials().getPassword();
      String user = rac.getNewDBInstance().getCredentials().getUser();

      CommonUtils.createPasswordFile(rac.getOraHome().getOracleHome(), localPwdFileLocation, password);
      // Raw-device detection runs only on Unix with raw storage; everywhere else the flag is
      // false.
      boolean isRawPwdFile = OsUtilsBase.isUnix() && storage.isRaw()
        && rac.getClusterUtils().isRaw(comnAtr.getPasswordFile());
      // Copy password file to other nodes
      CommonUtils.createOPSPasswordFiles(racOrahome, rac.isSharedHome(), rac.getNodeList(),
          rac.getInstanceNames(), comnAtr, rac.getClusterUtils(), isRawPwdFile, false);

      new_dbinstance=rac.getNewDBInstance();
      StepSQLInterface new_sql_engine = new_dbinstance.getSQLEngine();
      new_sql_engine.startup();
      new_sql_engine.executeSql("alter system set remote_login_passwordfile=shared scope=spfile");
      // The user's password is set to the one just written into the password file, so both agree
      // after restart. User and password are checked before being joined into the SQL text.
      new_sql_engine.executeSql("alter user "+toUserIdentifier(user)+" identified by "
          +toQuotedPassword(password));
      new_sql_engine.shutdown(0);
    }catch(Exception e)
    {
      Trace.out(e);
      throw new PasswordCreationException(e);
    } finally
    {
      done(new_dbinstance);
    }
  }

  /**
   * Setup the db entry - on unix for the local node the entry is added
   * with bUpdateNodeList as false, otherwise with sid and node.
   *
   *
   */
  public static void addEntry(InstanceEntryManipulatorOPS instanceEntryObj, String sid, String node,
      String localnode, String dbUniqueName)
    throws InstanceAccessException
  {
    //Enter entry with sid and node unless on unix for the local node.
    if (OsUtilsBase.isWindows() || !node.equalsIgnoreCase(localnode))
      instanceEntryObj.addEntry(dbUniqueName, sid, node);
    else
      instanceEntryObj.addEntry(dbUniqueName, false);
  }

  /**
   * This method deletes the pfiles of the instances.
   *
   *
   * @param Storage storage - the storage of the database.
   * @param RAC rac - the RAC configuration.
   */
  public static void deleteInstanceFiles(Storage storage, RAC rac)
  {
    // Only the pfiles are removed here.
    deletePFiles(rac);
  }

  /**
   * This method deletes pfiles on all nodes.
   *
   *
   * @param RAC rac - the RAC configuration.
   */
  private static void deletePFiles(RAC rac)
  {
    String[] instances = rac.getInstanceNames();
    Trace.out("Delete pfiles for "+instances.length+" instances");
    String racOrahome = rac.getOraHome().getHome();

    //delete from local node.
    OsUtils osUtls = OsUtilsBase.getOsUtils();
    OsUtilsOPS osUtilsOPS = OsUtilsBaseOPS.getOsUtilsOPS();
    // The local pfile is named after instances[0] and the remote ones after each node's instance,
    // matching createPFiles.
    osUtls.deleteFile(getStdLocationForPFiles(racOrahome, instances[0]));

    //delete on remaining nodes.
    ArrayList nodes = rac.getNodes();
    for(int i = 1; i < nodes.size(); i++)
    {
      Node node = (Node)nodes.get(i);
      String destInitFileLoc = getStdLocationForPFiles(racOrahome, node.getInstance());

      if (!rac.isSharedHome())
        osUtilsOPS.deleteFile(node.getNonQualifiedName(), destInitFileLoc);
      else
        osUtls.deleteFile(destInitFileLoc);
    }
  }

  /**
   * This method deletes the sid from registry on each node.
   *
   *
   * @param RAC rac - the RAC configuration.
   */
  public static void deleteSidsFromRegistry(RAC rac)
  {
    InstanceEntryManipulatorOPS instanceEntryObjOPS =
      InstanceEntryManagerOPS.getInstanceEntryManipulator(rac.getOraHome().getOracleHome().getHome(),
          rac.isSharedHome());
    ArrayList nodes = rac.getNodes();
    for(int i = 0; i < nodes.size(); i++)
    {
      Node node = (Node)nodes.get(i);
      Trace.out("deleting sid="+node.getInstance()+" to registry of node="+node.getNonQualifiedName());

      //delete entry of registry
      instanceEntryObjOPS.deleteSidFromRegistry(node.getNonQualifiedName(), node.getInstance());
    }
  }

  /**
   * This method deletes the password files that createPasswordFiles writes for the instances.
   *
   *
   * @param RAC rac - the RAC configuration.
   */
  public static void deletePasswordFiles(RAC rac)
  {
    String racOrahome = rac.getOraHome().getOracleHome().getHome();
    InstanceEntryManipulatorOPS instanceEntryObjOPS =
      InstanceEntryManagerOPS.getInstanceEntryManipulator(racOrahome, rac.isSharedHome());
    CommonAttributes comnAtr = new CommonAttributes(racOrahome, rac.getNewDBInstance());
    OsUtils osUtls = OsUtilsBase.getOsUtils();
    OsUtilsOPS osUtilsOPS = OsUtilsBaseOPS.getOsUtilsOPS();
    // As in deletePFiles: the local node's file here, the other nodes' files on their node unless
    // the home is shared.
    ArrayList nodes = rac.getNodes();
    for(int i = 0; i < nodes.size(); i++)
    {
      Node node = (Node)nodes.get(i);
      String pwdFile = comnAtr.replaceVariables(instanceEntryObjOPS.getPasswordFile(node.getInstance()));
      if (i == 0 || rac.isSharedHome())
        osUtls.deleteFile(pwdFile);
      else
        osUtilsOPS.deleteFile(node.getNonQualifiedName(), pwdFile);
    }
  }

  private static String toUserIdentifier(String user)
  {
    // Accepts only a letter followed by letters, digits, _, $ or #, such as SYS. Null or anything
    // else throws IllegalArgumentException.
    if (user == null || !user.matches("[A-Za-z][A-Za-z0-9_$#]*"))
      throw new IllegalArgumentException("Invalid user name: " + user);
    return user;
  }

  private static String toQuotedPassword(String password)
  {
    // Rejects null and any password containing a double quote or NUL, since the value is wrapped
    // in double quotes inside the SQL. For example, abc becomes "abc".
    if (password == null || password.indexOf('"') != -1 || password.indexOf('\0') != -1)
      throw new IllegalArgumentException("Invalid password");
    return "\"" + password + "\"";
  }

  /**
   * Null check lets the finally block run when getNewDBInstance failed before assignment.
   */
  private static void done(DBInstance dbinstance)
  {
    if(dbinstance != null)
      dbinstance.done();
  }
}
