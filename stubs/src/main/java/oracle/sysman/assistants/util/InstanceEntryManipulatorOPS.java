/*
 * Stand-in for the instance entries of a cluster database's database home. Oratab entries are lines
 * "name:home:N" in the one file <site folder>/oratab (every node is this machine, so all nodes
 * share it; N: the clusterware, not the machine's start-up, starts the database). The registry of
 * a node is that same file: a SID put in it is the line "sid:home:N".
 */
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.ops.mgmt.trace.Trace;
import stubsite.NetRows;
import stubsite.Site;

public class InstanceEntryManipulatorOPS
{
  private final String _home;

  /** The shared flag changes nothing: there is one oratab for all nodes. */
  InstanceEntryManipulatorOPS(String home, boolean shared)
  {
    _home = new File(home).getAbsolutePath();
  }

  /** The oratab entry of the database as the node reads it. */
  public void addEntry(String dbUniqueName, String sid, String node)
    throws InstanceAccessException
  {
    checkNode(node);
    Trace.out("oratab entry of " + dbUniqueName + " (instance " + sid + ") on node " + node);
    put(dbUniqueName);
  }

  /** The oratab entry of the database on the local node; the node list flag changes nothing. */
  public void addEntry(String dbUniqueName, boolean updateNodeList)
    throws InstanceAccessException
  {
    put(dbUniqueName);
  }

  public void addSidToRegistry(String node, String sid)
    throws InstanceAccessException
  {
    checkNode(node);
    put(sid);
  }

  /** Takes the SID's line out; nothing happens when there is no site or no such line. */
  public void deleteSidFromRegistry(String node, String sid)
  {
    Site site = Site.get();
    if (site == null)
      return;
    try
    {
      File oratab = oratab(site);
      List<String> lines = read(oratab);
      if (lines.removeIf(line -> sid.equals(entryName(line))))
        write(oratab, lines);
      Trace.out("Removed " + sid + " from the oratab read by node " + node);
    }
    catch (IOException e)
    {
      Trace.out(e);
    }
  }

  /** The password file of an instance, as a template the program resolves: %ORACLE_HOME%/dbs/orapw<sid>. */
  public String getPasswordFile(String sid)
  {
    return "%ORACLE_HOME%" + File.separator + "dbs" + File.separator + "orapw" + sid;
  }

  /** Writes the line name:home:N, in place of any line of that name. */
  private void put(String name)
    throws InstanceAccessException
  {
    Site site = Site.get();
    if (site == null)
      throw new InstanceAccessException("No oratab: the clusterware is not installed");
    File oratab = oratab(site);
    try
    {
      List<String> lines = read(oratab);
      String entry = name + ":" + _home + ":N";
      boolean replaced = false;
      for (int i = 0; i < lines.size(); i++)
      {
        if (name.equals(entryName(lines.get(i))))
        {
          lines.set(i, replaced ? null : entry);
          replaced = true;
        }
      }
      lines.removeIf(line -> line == null);
      if (!replaced)
        lines.add(entry);
      write(oratab, lines);
      Trace.out("oratab: " + entry);
    }
    catch (IOException e)
    {
      throw new InstanceAccessException("Cannot write " + oratab + ": " + e.getMessage(), e);
    }
  }

  private static void checkNode(String node)
    throws InstanceAccessException
  {
    Site site = Site.get();
    if (site == null)
      throw new InstanceAccessException("No oratab: the clusterware is not installed");
    try
    {
      if (NetRows.clusterNode(site, node) == null)
        throw new InstanceAccessException("Node " + node + " is not a node of the cluster");
    }
    catch (SQLException e)
    {
      throw new InstanceAccessException("Cannot read the nodes of the cluster: " + e.getMessage(), e);
    }
  }

  private static File oratab(Site site)
  {
    return new File(site.folder(), "oratab");
  }

  /** The name of an entry line, or null for a comment or blank line. */
  private static String entryName(String line)
  {
    String text = line.trim();
    if (text.length() == 0 || text.startsWith("#") || text.indexOf(':') == -1)
      return null;
    return text.substring(0, text.indexOf(':'));
  }

  private static List<String> read(File file)
    throws IOException
  {
    if (!file.exists())
      return new ArrayList<String>();
    return new ArrayList<String>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
  }

  private static void write(File file, List<String> lines)
    throws IOException
  {
    Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
  }
}
