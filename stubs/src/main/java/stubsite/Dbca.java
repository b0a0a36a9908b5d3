/*
 * Stand-in for the dbca program, run by the bin/dbca script that Site writes into every database
 * home of the simulated site: adds (-addInstance) or removes (-deleteInstance) an instance of a
 * cluster database, i.e. its crs_instance, gv$instance and v$thread rows, and prints progress lines
 * naming the instance and node, ending with "100% complete". A wrong call: message on stderr,
 * exit code 1.
 *
 *   -silent -addInstance|-deleteInstance [-nodeList node] -gdbName name [-instanceName name[,name]]
 *   -sysDBAUserName user -sysDBAPassword password [-logToStdOut] [-datafileMappingLoc file]
 */
package stubsite;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds or removes instances of a cluster database by editing the simulated site's rows, not by
 * starting or stopping anything. main parses the arguments, then run looks up the database in
 * crs_database, maps the first -nodeList entry to a cluster node and checks the sysdba logon
 * through DbSession before calling add or delete. add picks a thread number above both the highest
 * v$thread row and the instance count, names the instance from the existing names if none is
 * given, and inserts v$thread, crs_instance and gv$instance rows. delete first checks every named
 * instance exists on the given node and that one instance would remain, then removes the three
 * kinds of rows per instance. Any failure prints a message to stderr and exits with code 1.
 */
public final class Dbca
{
  private static final List<String> FLAGS = Arrays.asList("-silent", "-logToStdOut", "-addInstance", "-deleteInstance");
  private static final List<String> OPTIONS = Arrays.asList("-nodeList", "-gdbName", "-instanceName",
      "-sysDBAUserName", "-sysDBAPassword", "-datafileMappingLoc");

  private final Map<String, String> _args = new HashMap<String, String>();
  private final List<String> _flags = new ArrayList<String>();

  private Dbca()
  {
  }

  public static void main(String[] args)
  {
    int rc;
    try
    {
      Dbca dbca = new Dbca();
      dbca.parse(args);
      dbca.run();
      rc = 0;
    }
    catch (IllegalArgumentException e)
    {
      System.err.println(e.getMessage());
      rc = 1;
    }
    catch (SQLException e)
    {
      System.err.println("The site cannot be read or written: " + e.getMessage());
      rc = 1;
    }
    System.out.flush();
    System.err.flush();
    System.exit(rc);
  }

  private void parse(String[] args)
  {
    for (int i = 0; i < args.length; i++)
    {
      if (FLAGS.contains(args[i]))
        _flags.add(args[i]);
      else if (OPTIONS.contains(args[i]))
      {
        if (i + 1 >= args.length || FLAGS.contains(args[i + 1]) || OPTIONS.contains(args[i + 1]))
          throw new IllegalArgumentException("Option " + args[i] + " needs a value");
        _args.put(args[i], args[++i]);
      }
      else
        throw new IllegalArgumentException("Unknown argument: " + args[i]);
    }
    boolean add = _flags.contains("-addInstance");
    if (add == _flags.contains("-deleteInstance"))
      throw new IllegalArgumentException("Give one of -addInstance or -deleteInstance");
    // The dbca tool runs its graphical assistant when -silent is absent; this stub rejects such a
    // call instead.
    if (!_flags.contains("-silent"))
      throw new IllegalArgumentException("Only -silent operation is supported");
    List<String> required = new ArrayList<String>(Arrays.asList("-gdbName", "-sysDBAUserName", "-sysDBAPassword"));
    required.add(add ? "-nodeList" : "-instanceName");
    for (String option : required)
      if (_args.get(option) == null || _args.get(option).trim().length() == 0)
        throw new IllegalArgumentException("Missing argument " + option);
  }

  private void run()
    throws SQLException
  {
    Site site = Site.get();
    if (site == null)
      throw new IllegalArgumentException("No site is set (-Drconfig.site): no cluster database can be reached");
    String gdbName = _args.get("-gdbName");
    String dbName = gdbName.indexOf('.') == -1 ? gdbName : gdbName.substring(0, gdbName.indexOf('.'));
    String db = site.value("select db_unique_name from crs_database where upper(db_unique_name) = upper(?)", dbName);
    if (db == null)
      throw new IllegalArgumentException("Database " + gdbName + " is not configured in the clusterware");
    String node = null;
    if (_args.get("-nodeList") != null)
    {
      String given = _args.get("-nodeList").split(",")[0].trim();
      node = NetRows.clusterNode(site, given);
      if (node == null)
        throw new IllegalArgumentException("Node " + given + " is not a node of the cluster");
    }
    String error = new DbSession(db).connect(_args.get("-sysDBAUserName"), _args.get("-sysDBAPassword"));
    if (error != null)
      throw new IllegalArgumentException(error);
    String mapping = _args.get("-datafileMappingLoc");
    if (mapping != null && !new File(mapping).isFile())
      throw new IllegalArgumentException("The datafile mapping file " + mapping + " does not exist");
    if (_flags.contains("-addInstance"))
      add(site, db, node);
    else
      delete(site, db, node);
  }

  private void add(Site site, String db, String node)
    throws SQLException
  {
    // The new thread comes after every thread in v$thread and after one thread per instance the
    // database already has (a thread the conversion enabled may not be a row of v$thread).
    String maxThread = site.value("select max(thread#) from v$thread");
    int count = Integer.parseInt(site.value("select count(*) from crs_instance where db_unique_name = ?", db));
    int thread = Math.max(maxThread == null ? 0 : Integer.parseInt(maxThread), count) + 1;
    while (site.value("select thread# from v$thread where thread# = ?", thread) != null)
      thread++;
    String instance = _args.get("-instanceName");
    if (instance == null)
    {
      String prefix = instancePrefix(site, db);
      while (instanceNode(site, db, prefix + thread) != null)
        thread++;
      instance = prefix + thread;
    }
    else if (instanceNode(site, db, instance) != null)
      throw new IllegalArgumentException("Instance " + instance + " of database " + db + " already exists");
    System.out.println("Adding instance " + instance + " on node " + node);
    System.out.println("Creating thread " + thread + " for instance " + instance);
    site.update("insert into v$thread (thread#, status, enabled, instance) values (?, 'OPEN', 'PUBLIC', ?)", thread,
        instance);
    System.out.println("33% complete");
    System.out.println("Registering instance " + instance + " on node " + node + " with the clusterware");
    site.update("insert into crs_instance (db_unique_name, instance_name, node_name, running) values (?, ?, ?, true)",
        db, instance, node);
    System.out.println("66% complete");
    System.out.println("Starting instance " + instance + " on node " + node);
    String maxId = site.value("select max(inst_id) from gv$instance");
    site.update("insert into gv$instance (inst_id, instance_name, host_name, status) values (?, ?, ?, 'OPEN')",
        maxId == null ? 1 : Integer.parseInt(maxId) + 1, instance, node);
    System.out.println("100% complete");
    System.out.println("Instance " + instance + " is running on node " + node);
  }

  /**
   * The name stem of the new instance: the existing instances' names without their trailing
   * digits when these agree (orcl1, orcl2 give orcl), else the longest common start of those
   * stems; the database's name when it has no instance or nothing is common.
   */
  private static String instancePrefix(Site site, String db)
    throws SQLException
  {
    String prefix = null;
    for (String name : site.column("select instance_name from crs_instance where db_unique_name = ?", db))
    {
      String stem = name.replaceAll("[0-9]+$", "");
      if (prefix == null)
        prefix = stem;
      int n = 0;
      while (n < prefix.length() && n < stem.length() && prefix.charAt(n) == stem.charAt(n))
        n++;
      prefix = prefix.substring(0, n);
    }
    if (prefix == null || prefix.length() == 0)
      prefix = site.value("select db_name from crs_database where db_unique_name = ?", db);
    return prefix == null || prefix.length() == 0 ? db : prefix;
  }

  private void delete(Site site, String db, String node)
    throws SQLException
  {
    String[] instances = _args.get("-instanceName").split(",");
    for (int i = 0; i < instances.length; i++)
    {
      instances[i] = instances[i].trim();
      String where = instanceNode(site, db, instances[i]);
      if (where == null)
        throw new IllegalArgumentException("Instance " + instances[i] + " of database " + db + " does not exist");
      if (node != null && !NetRows.sameNode(where, node))
        throw new IllegalArgumentException("Instance " + instances[i] + " is on node " + where + ", not on node " + node);
    }
    int count = Integer.parseInt(site.value("select count(*) from crs_instance where db_unique_name = ?", db));
    if (count - instances.length < 1)
      throw new IllegalArgumentException("The last instance of database " + db + " cannot be deleted");
    for (int i = 0; i < instances.length; i++)
    {
      String where = instanceNode(site, db, instances[i]);
      System.out.println("Deleting instance " + instances[i] + " from node " + where);
      site.update("delete from gv$instance where instance_name = ?", instances[i]);
      System.out.println((100 * (3 * i + 1) / (3 * instances.length)) + "% complete");
      site.update("delete from crs_instance where db_unique_name = ? and instance_name = ?", db, instances[i]);
      System.out.println((100 * (3 * i + 2) / (3 * instances.length)) + "% complete");
      site.update("delete from v$thread where instance = ?", instances[i]);
      System.out.println((100 * (3 * i + 3) / (3 * instances.length)) + "% complete");
      System.out.println("Instance " + instances[i] + " is deleted from node " + where);
    }
  }

  /** The node of an instance of the database, or null when there is no such instance. */
  private static String instanceNode(Site site, String db, String instance)
    throws SQLException
  {
    return site.value("select node_name from crs_instance where db_unique_name = ? and instance_name = ?", db,
        instance);
  }
}
