/*
 * Runs whole ConvertToRAC requests from the program's start and checks both the result XML and the
 * rows left in the site's database. Each test builds a TestSite, then edits the request text from
 * site.convert with plain string replacements to set up its case. It runs the request and reads
 * the output, mostly through parseXML and text. The cases are verify YES and ONLY, prechecks run
 * as separate steps, failing prechecks, a missing listener, the GRIDCONTROL caller and an
 * encrypted password.
 */
package oracle.sysman.assistants.rconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * ConvertToRAC from the program's start, on sites of the tests' own.
 */
public class ConvertTest
{
  /**
   * Parsing also proves that the output is well-formed XML, because malformed text makes the test
   * throw here.
   */
  static Document parseXML(String xml) throws Exception
  {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
  }

  /**
   * Finds the i-th element with this tag anywhere in the document, in document order. If there are
   * fewer matches, item returns null and the call throws.
   */
  static String text(Document doc, String tag, int i)
  {
    return doc.getElementsByTagName(tag).item(i).getTextContent().trim();
  }

  @Test
  public void verifyYesConvertsTheDatabase() throws Throwable
  {
    // The extra row registers the db_2 home on both the local host and localhost, so the
    // conversion can target that home on two nodes.
    TestSite site = new TestSite("insert into inv_home (oracle_home, node_name) values ('${SITE}/db_2', '${HOSTNAME}'), ('${SITE}/db_2', 'localhost');");
    new File(site.dir, "shared").mkdir();
    // Only the data files location ends in "/oradata<", so only that element moves to the new
    // shared folder. The expected spfile path under shared depends on this.
    Document doc = parseXML(site.run(site.convert("YES", "<TargetDBHome>" + site.dir + "/db_2</TargetDBHome>")
      .replace(site.dir + "/oradata<", site.dir + "/shared<")));
    assertEquals("0", doc.getElementsByTagName("Result").item(0).getAttributes().getNamedItem("code").getNodeValue());
    assertEquals(site.dir + "/db_2", text(doc, "Oracle_Home", 0));
    assertEquals(Arrays.asList(site.dir + "/db_2"), site.column("select oracle_home from crs_database"));
    assertEquals(Arrays.asList(site.dir + "/shared/spfileorcl.ora"), site.column("select spfile from crs_database"));
    assertEquals("orcl1", text(doc, "SID", 0));
    assertEquals("orcl2", text(doc, "SID", 1));
    // Ordering by inst_id ties each instance to its node: orcl1 runs on the test host and orcl2 on
    // localhost, with threads 1 and 2.
    assertEquals(Arrays.asList("orcl1", "orcl2"), site.column("select instance_name from gv$instance order by inst_id"));
    assertEquals(Arrays.asList(TestSite.HOST, "localhost"), site.column("select host_name from gv$instance order by inst_id"));
    assertEquals(Arrays.asList("1", "2"), site.column("select thread# from v$thread order by 1"));
  }

  @Test
  public void verifyOnlyChangesNothing() throws Throwable
  {
    TestSite site = new TestSite("");
    // With verify ONLY, the result is code 0 but has no ReturnValue. The checks below show that
    // the parameters, listeners, instances and clusterware records stay as a single instance
    // database.
    Document doc = parseXML(site.run(site.convert("ONLY", "")));
    assertEquals("0", doc.getElementsByTagName("Result").item(0).getAttributes().getNamedItem("code").getNodeValue());
    assertEquals(0, doc.getElementsByTagName("ReturnValue").getLength());
    assertEquals(Arrays.asList("*"), site.column("select distinct sid from v$spparameter"));
    assertEquals(Arrays.asList("FALSE"), site.column("select value from v$spparameter where name = 'cluster_database'"));
    assertEquals(0, site.column("select listener_name from crs_listener").size());
    assertEquals(Arrays.asList("orcl"), site.column("select instance_name from gv$instance"));
    assertEquals(0, site.column("select db_unique_name from crs_database").size());
  }

  @Test
  public void prechecksAsStepsGiveTheirValues() throws Throwable
  {
    TestSite site = new TestSite("");
    String xml = "";
    for (String step : new String[] { "LocalNodeCheck", "ClusterCheck", "OptionsCheck", "SharedStorageCheck" })
    {
      // Turns the Convert element into the precheck element, keeping the request's body. The
      // substring keeps everything from that step's start tag up to ConvertToRAC's end tag, so
      // four such pieces join into one request.
      String one = site.convert("YES", "").replace("Convert verify=\"YES\"", step).replace("</Convert>", "</" + step + ">");
      xml += one.substring(one.indexOf("<" + step + ">"), one.indexOf("</ConvertToRAC>"));
    }
    Document doc = parseXML(site.run("<RConfig><ConvertToRAC>" + xml + "</ConvertToRAC></RConfig>"));
    // Each step writes its own Result, in request order, and all four must succeed.
    for (int i = 0; i < 4; i++)
      assertEquals("0", doc.getElementsByTagName("Result").item(i).getAttributes().getNamedItem("code").getNodeValue());
    assertEquals("Software Installed", text(doc, "Node", 0));
    assertEquals(TestSite.HOST, doc.getElementsByTagName("Node").item(0).getAttributes().getNamedItem("name").getNodeValue());
    assertEquals("", text(doc, "ExistingListenerPort", 0));
    assertEquals("CFS", text(doc, "LocalStorageType", 0));
    assertEquals("true", doc.getElementsByTagName("LocalStorageStateForDBArea").item(0).getAttributes().getNamedItem("shared").getNodeValue());
    assertEquals(site.dir + "/flash_recovery_area", text(doc, "ExistingRecoveryArea", 0));
    assertTrue(text(doc, "SharedStorageCheck", 0).endsWith("There is no return value for this step"));
  }

  @Test
  public void failedPrechecksAreReportedByTheirMessages() throws Throwable
  {
    // The added data file is 8796093022208 bytes, which is 2^43 or 8 TiB, large enough for the
    // space check to fail.
    TestSite site = new TestSite("insert into v$datafile (file#, name, bytes) values (5, '${SITE}/oradata/orcl/big01.dbf', 8796093022208);");
    String outside = site.run(site.convert("YES", "").replace("<Node name=\"localhost\"/>", "<Node name=\"ghost\"/>"));
    assertTrue(outside, outside.contains("The cluster is not configured or not running on node: ghost"));
    String space = site.run(site.convert("YES", ""));
    assertTrue(space, space.contains("There is not enough space in the data files location"));
    File notAFolder = new File(site.dir, "plainfile");
    notAFolder.createNewFile();
    // A plain file given as the data files location fails the writability check.
    String unwritable = site.run(site.convert("YES", "").replace(site.dir + "/oradata<", notAFolder + "<"));
    assertTrue(unwritable, unwritable.contains("Cannot write to the specified data files location."));
  }

  @Test
  public void noListenerToReuseFailsTheConversion() throws Throwable
  {
    TestSite site = new TestSite("");
    // With an empty port and verify NO, the conversion must fail with code 1 before local_listener
    // is set on any instance.
    String out = site.run(site.convert("NO", "").replace("<Listener port=\"1551\"/>", "<Listener port=\"\"/>"));
    assertTrue(out, out.contains("<Result code=\"1\">") && out.contains("The clusterware listener resource is not configured"));
    assertEquals(0, site.column("select value from v$spparameter where name = 'local_listener' and value is not null").size());
  }

  @Test
  public void gridControlCallerRecordsTheTarget() throws Throwable
  {
    TestSite site = new TestSite("");
    File in = new File(site.dir, "grid.xml");
    Files.write(in.toPath(), site.convert("NO", "<Agent_Home>" + site.dir + "</Agent_Home><ClusterName>crs1</ClusterName>")
      .getBytes(StandardCharsets.UTF_8));
    // Calls the constructor with explicit input and output files and the GRIDCONTROL caller. The
    // ClusterName from the request must then appear in em_target for that agent home.
    site.capture(() -> new RConfig(in.getPath(), new File(site.dir, "grid.out").getPath(), false, false, "GRIDCONTROL"), null);
    assertEquals(Arrays.asList("crs1"), site.column("select cluster_name from em_target where agent_home = '" + site.dir + "'"));
  }

  @Test
  public void encryptedPasswordConvertsAndAWrongKeyFails() throws Throwable
  {
    TestSite site = new TestSite("");
    SecretKey key = KeyGenerator.getInstance("AES").generateKey();
    File keyFile = new File(site.dir, "key");
    Files.write(keyFile.toPath(), key.getEncoded());
    // With the SunJCE provider, "AES" means ECB mode with PKCS5 padding. The request names the
    // same algorithm and provider, so SecurityUtil decrypts with a matching cipher.
    Cipher cipher = Cipher.getInstance("AES", "SunJCE");
    cipher.init(Cipher.ENCRYPT_MODE, key);
    String encrypted = Base64.getEncoder().encodeToString(cipher.doFinal("change_on_install".getBytes(StandardCharsets.UTF_8)));
    String xml = site.convert("YES", "").replace("<Password>change_on_install</Password>",
      "<Password encrypted=\"true\">" + encrypted + "</Password><PasswordKeyFile>" + keyFile
      + "</PasswordKeyFile><Algorithm>AES</Algorithm><Provider>SunJCE</Provider>");
    Document doc = parseXML(site.run(xml));
    assertEquals("orcl2", text(doc, "SID", 1));

    // Overwrites the key file with a fresh random key, so decrypting the same password text with
    // it throws. The run then reports code 1 with the exception text.
    Files.write(keyFile.toPath(), KeyGenerator.getInstance("AES").generateKey().getEncoded());
    String failed = site.run(xml);
    assertTrue(failed, failed.contains("<Result code=\"1\">") && failed.contains("Got Exception"));
  }
}
