/*
 * Stand-in infrastructure, not part of the program: the one simulated site that every stand-in
 * (database server, clusterware, ASM, listeners, inventory, enterprise manager, dbca) answers from.
 *
 * The site is the folder named by the system property rconfig.site, else by the environment
 * variable RCONFIG_SITE. It holds an H2 database (H2 in its compatibility mode for the database server, AUTO_SERVER so that the dbca
 * stand-in, a second process, can open it too). On first open the database is made from the
 * resource stubsite/schema.sql and then the site's own site.sql, in which ${SITE} is replaced by
 * the site folder and ${HOSTNAME} by this machine's short host name; the files and folders that
 * its rows name (data, temp, log and control files, the spfile, the recovery area and LOCATION=
 * archive destinations) are then made real.
 */
package stubsite;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.h2.tools.RunScript;

public final class Site
{
  private static final Map<String, Site> OPEN = new HashMap<String, Site>();

  private final File _folder;
  private final Connection _conn;

  private Site(File folder, Connection conn)
  {
    _folder = folder;
    _conn = conn;
  }

  /** The site folder as set, or null when none is set or the folder does not exist. */
  public static File folderSetting()
  {
    String path = System.getProperty("rconfig.site");
    if (path == null || path.trim().length() == 0)
      path = System.getenv("RCONFIG_SITE");
    if (path == null || path.trim().length() == 0)
      return null;
    File folder = new File(path.trim()).getAbsoluteFile();
    return folder.isDirectory() ? folder : null;
  }

  /** The current site, made on first open; null when no site is set. */
  public static synchronized Site get()
  {
    File folder = folderSetting();
    if (folder == null)
      return null;
    Site site = OPEN.get(folder.getPath());
    if (site != null)
      return site;
    try
    {
      boolean isNew = !new File(folder, "site.mv.db").exists();
      Connection conn = DriverManager.getConnection("jdbc:h2:" + new File(folder, "site").getPath()
          + ";MODE=Oracle;NON_KEYWORDS=VALUE;AUTO_SERVER=TRUE", "sa", "");
      site = new Site(folder, conn);
      if (isNew)
        site.make();
      site.writeHomeTools();
      OPEN.put(folder.getPath(), site);
      return site;
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Cannot open the site at " + folder + ": " + e.getMessage(), e);
    }
  }

  public File folder()
  {
    return _folder;
  }

  public Connection connection()
  {
    return _conn;
  }

  /** This machine's host name, without its domain. */
  public static String hostName()
  {
    try
    {
      String name = InetAddress.getLocalHost().getHostName();
      int dot = name.indexOf('.');
      return dot == -1 ? name : name.substring(0, dot);
    }
    catch (IOException e)
    {
      return "localhost";
    }
  }

  /** Every row of a query, each column as a string (null stays null). */
  public List<String[]> rows(String sql, Object... params) throws SQLException
  {
    List<String[]> rows = new ArrayList<String[]>();
    try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery())
    {
      int n = rs.getMetaData().getColumnCount();
      while (rs.next())
      {
        String[] row = new String[n];
        for (int i = 0; i < n; i++)
          row[i] = rs.getString(i + 1);
        rows.add(row);
      }
    }
    return rows;
  }

  /** The first column of every row. */
  public String[] column(String sql, Object... params) throws SQLException
  {
    List<String[]> rows = rows(sql, params);
    String[] col = new String[rows.size()];
    for (int i = 0; i < col.length; i++)
      col[i] = rows.get(i)[0];
    return col;
  }

  /** The first column of the first row, or null when there is no row. */
  public String value(String sql, Object... params) throws SQLException
  {
    String[] col = column(sql, params);
    return col.length == 0 ? null : col[0];
  }

  public int update(String sql, Object... params) throws SQLException
  {
    try (PreparedStatement ps = prepare(sql, params))
    {
      return ps.executeUpdate();
    }
  }

  private PreparedStatement prepare(String sql, Object... params) throws SQLException
  {
    PreparedStatement ps = _conn.prepareStatement(sql);
    for (int i = 0; i < params.length; i++)
      ps.setObject(i + 1, params[i]);
    return ps;
  }

  private void make() throws IOException, SQLException
  {
    try (InputStream in = Site.class.getResourceAsStream("schema.sql"))
    {
      RunScript.execute(_conn, new StringReader(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
    }
    File siteSql = new File(_folder, "site.sql");
    if (siteSql.isFile())
    {
      String text = new String(Files.readAllBytes(siteSql.toPath()), StandardCharsets.UTF_8)
          .replace("${SITE}", _folder.getPath()).replace("${HOSTNAME}", hostName());
      RunScript.execute(_conn, new StringReader(text));
    }
    for (String[] f : rows("select name, bytes from v$datafile union all select name, bytes from v$tempfile"
        + " union all select lf.member, l.bytes from v$logfile lf left join v$log l on l.group# = lf.group#"
        + " union all select name, 0 from v$controlfile union all select value, 0 from v$parameter where name = 'spfile'"))
      makeFile(f[0], f[1] == null ? 0 : Long.parseLong(f[1]));
    for (String dir : column("select name from v$recovery_file_dest"))
      makeFolder(dir);
    for (String dest : column("select value from v$parameter where name like 'log_archive_dest_%'"
        + " and upper(value) like 'LOCATION=%'"))
    {
      String path = dest.substring("LOCATION=".length()).trim();
      makeFolder(path.indexOf(' ') == -1 ? path : path.substring(0, path.indexOf(' ')));
    }
  }

  /** Paths that do not start with a folder separator (ASM names such as +DATA/x) stay unmade. */
  private static void makeFile(String path, long bytes) throws IOException
  {
    if (path == null || !path.startsWith(File.separator))
      return;
    File file = new File(path);
    if (file.exists())
      return;
    file.getParentFile().mkdirs();
    try (RandomAccessFile raf = new RandomAccessFile(file, "rw"))
    {
      raf.setLength(bytes);
    }
  }

  private static void makeFolder(String path)
  {
    if (path != null && path.startsWith(File.separator))
      new File(path).mkdirs();
  }

  /**
   * Every database home of the site gets bin/sqlplus, bin/rman and bin/dbca, and a dbs folder. The
   * first two only mark that the tool is there; dbca runs the dbca stand-in with this machine's java
   * on the class path of the process that opened the site.
   */
  private void writeHomeTools() throws IOException, SQLException
  {
    StringBuilder cp = new StringBuilder();
    for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
    {
      if (entry.length() == 0)
        continue;
      if (cp.length() > 0)
        cp.append(File.pathSeparator);
      cp.append(new File(entry).getAbsolutePath());
    }
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    String dbca = "#!/bin/sh\n# Stand-in for the dbca program, written by the site stand-in.\n"
        + "exec '" + java + "' -cp '" + cp + "' -Drconfig.site='" + _folder.getPath() + "' stubsite.Dbca \"$@\"\n";
    String marker = "#!/bin/sh\n# Stand-in: marks that the tool is installed in this home.\nexit 0\n";
    for (String home : column("select oracle_home from inv_home union select oracle_home from asm_instance"))
    {
      if (home == null || !home.startsWith(File.separator))
        continue;
      File bin = new File(home, "bin");
      bin.mkdirs();
      new File(home, "dbs").mkdirs();
      writeScript(new File(bin, "sqlplus"), marker);
      writeScript(new File(bin, "rman"), marker);
      writeScript(new File(bin, "dbca"), dbca);
    }
  }

  private static void writeScript(File file, String text) throws IOException
  {
    if (file.isFile() && new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).equals(text))
      return;
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    file.setExecutable(true);
  }
}
