package oracle.sysman.assistants.rconfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: a site of the test's own in a temporary folder (the example site's site.sql plus
 * the test's own rows), set through rconfig.site, and runs of the program on it.
 */
public class TestSite
{
  public static final String HOST = shortHostName();

  public final File dir;
  public String out = "";

  public TestSite(String extraSql) throws Exception
  {
    dir = Files.createTempDirectory("site").toFile();
    String sql = new String(Files.readAllBytes(Paths.get("stubs/example-site/site.sql")), StandardCharsets.UTF_8);
    Files.write(new File(dir, "site.sql").toPath(), (sql + "\n" + extraSql).getBytes(StandardCharsets.UTF_8));
    System.setProperty("rconfig.site", dir.getPath());
  }

  private static String shortHostName()
  {
    try
    {
      return InetAddress.getLocalHost().getHostName().split("\\.")[0];
    }
    catch (Exception e)
    {
      throw new IllegalStateException(e);
    }
  }

  /** A request of the given form around the step element; @SITE@ and @HOST@ are filled in. */
  public String request(String request, String step, String attrs, String body)
  {
    return ("<RConfig xmlns=\"http://www.example.org/rconfig\"><" + request + "><" + step + " " + attrs + ">"
        + "<SourceDBHome>@SITE@/db_1</SourceDBHome><SourceDBInfo SID=\"orcl\"><Credentials><User>sys</User>"
        + "<Password>change_on_install</Password><Role>sysdba</Role></Credentials></SourceDBInfo>" + body
        + "</" + step + "></" + request + "></RConfig>").replace("@SITE@", dir.getPath()).replace("@HOST@", HOST);
  }

  /** A ConvertToRAC request on this host and localhost into the site's own areas. */
  public String convert(String verify, String extra)
  {
    return request("ConvertToRAC", "Convert", "verify=\"" + verify + "\"", "<NodeList><Node name=\"@HOST@\"/>"
        + "<Node name=\"localhost\"/></NodeList><InstancePrefix>orcl</InstancePrefix><Listener port=\"1551\"/>"
        + "<SharedStorage type=\"CFS\"><TargetDatabaseArea>@SITE@/oradata</TargetDatabaseArea>"
        + "<TargetFlashRecoveryArea>@SITE@/flash_recovery_area</TargetFlashRecoveryArea></SharedStorage>" + extra);
  }

  /** Runs the program on the request from a file; returns the output file, and keeps what it printed in out. */
  public String run(String xml) throws Throwable
  {
    File in = new File(dir, "in.xml");
    File result = new File(dir, "out.xml");
    Files.write(in.toPath(), xml.getBytes(StandardCharsets.UTF_8));
    result.delete();
    capture(() -> new RConfig(in.getPath(), result.getPath()), null);
    return result.exists() ? new String(Files.readAllBytes(result.toPath()), StandardCharsets.UTF_8) : "";
  }

  public interface Run
  {
    void run() throws Throwable;
  }

  /** Runs with standard output caught in out and standard input, when given, from the text. */
  public void capture(Run run, String stdin) throws Throwable
  {
    PrintStream oldOut = System.out;
    InputStream oldIn = System.in;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true, "UTF-8"));
    if (stdin != null)
      System.setIn(new ByteArrayInputStream(stdin.getBytes(StandardCharsets.UTF_8)));
    try
    {
      run.run();
    }
    finally
    {
      System.setOut(oldOut);
      System.setIn(oldIn);
      out = buf.toString("UTF-8");
    }
  }

  /** The first column of a query on the site's rows. */
  public List<String> column(String sql) throws Exception
  {
    List<String> col = new ArrayList<String>();
    try (Connection c = DriverManager.getConnection("jdbc:h2:" + dir.getPath() + "/site;MODE=Oracle;NON_KEYWORDS=VALUE;AUTO_SERVER=TRUE;IFEXISTS=TRUE", "sa", "");
         Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql))
    {
      while (rs.next())
        col.add(rs.getString(1));
    }
    return col;
  }
}
