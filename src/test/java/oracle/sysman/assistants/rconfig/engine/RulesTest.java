/*
 * Checks the engine's rules: node-list checks on cluster steps, filtering of external tool output,
 * response XML, disk group names taken from ASM paths, archive log destinations, request parsing
 * and resource messages. The helpers convertStep and failure build a ClusterCheck straight from a
 * list of names and turn the InvalidConfigurationException of checkNodeList into its message text.
 * Only the archive log test builds a TestSite, which also sets rconfig.site for the rest of the
 * run.
 */
package oracle.sysman.assistants.rconfig.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.sysman.assistants.rconfig.TestSite;
import oracle.sysman.assistants.rconfig.parser.ConfigParser;
import oracle.sysman.assistants.rconfig.util.RConfigResource;

import org.junit.Test;

/**
 * The rules that the requests rest on.
 */
public class RulesTest
{
  /**
   * Sets the fields directly, without parsing: the local node is always "local", and _nodes holds
   * one Node per name in the order given.
   */
  private static ClusterStep convertStep(String... nodes)
  {
    ClusterStep step = new ClusterCheck("ConvertToRAC");
    step._localNode = "local";
    step._nodes = new ArrayList();
    for (String n : nodes)
      step._nodes.add(new Node(n));
    return step;
  }

  /**
   * Returns null when the check passes and the exception's message otherwise, so tests compare
   * message text.
   */
  private static String failure(ClusterStep step)
  {
    try
    {
      step.checkNodeList();
      return null;
    }
    catch (InvalidConfigurationException e)
    {
      return e.getMessage();
    }
  }

  @Test
  public void convertNodeListNeedsTheLocalNodeFirst() throws Exception
  {
    // An empty list fails with the bare key EMPTY_NODELIST, while a list without the local node
    // fails with the formatted resource text that carries the local node's name.
    assertEquals("EMPTY_NODELIST", failure(convertStep()));
    assertEquals(RConfigResource.getString("LOCALNODE_NOT_PRESENT", new String[] { "local" }), failure(convertStep("n1", "n2")));
    // From n1.example.com, local, n3 the check builds _nodeList local, n1, n3: the local node
    // moves to the front and each name loses its domain part.
    ClusterStep step = convertStep("n1.example.com", "local", "n3");
    step.checkNodeList();
    assertArrayEquals(new String[] { "local", "n1", "n3" }, step._nodeList);
    // For AddInstanceToRAC the empty node list passes without an exception.
    ClusterStep other = new ClusterCheck("AddInstanceToRAC");
    other._nodes = new ArrayList();
    other.checkNodeList();
  }

  @Test
  public void dbcaNoiseIsFilteredAndOneNodeIsAllowed()
  {
    // " only " is stored as "ONLY" in _doPrechecks. Stack trace lines and DBCA_PROGRESS lines
    // count as noise, but a plain percentage line does not.
    ExternalStep step = new AddInstance(" only ");
    assertTrue(step.isNoise("at oracle.Main.main(Main.java)"));
    assertTrue(step.isNoise("DBCA_PROGRESS : 10%"));
    assertFalse(step.isNoise("33% complete"));
    assertEquals("ONLY", step._doPrechecks);
    step._nodeList = new String[] { "a", "b" };
    try
    {
      step.checkNodeList();
      fail();
    }
    catch (InvalidConfigurationException e)
    {
      assertEquals(RConfigResource.getString("ONLY_ONE_NODE_SUPPORTED"), e.getMessage());
    }
  }

  @Test
  public void responseAndNodeAsTheOutputUsesThem()
  {
    String ok = new Response(Step.SUCCESS, Arrays.asList("w1"), Arrays.asList("d1")).toXML();
    assertTrue(ok, ok.contains("<Result code=\"0\">") && ok.contains("<Warning>w1</Warning>") && ok.contains("d1"));
    // A Response built from a message alone is a failure. Its XML shows the angle brackets of the
    // message as spaces and has no Warnings element.
    Response failed = new Response("bad <value>");
    assertEquals(Step.FAILURE, failed.getResult());
    String xml = failed.toXML();
    assertTrue(xml, xml.contains("<Result code=\"1\">") && xml.contains("bad  value ") && !xml.contains("Warnings"));

    // The short name is the text before the first dot. With an empty second argument, getInstance
    // returns null.
    Node node = new Node("rac1.example.com", "");
    assertEquals("rac1", node.getNonQualifiedName());
    assertEquals("rac1.example.com", node.getQualifiedName());
    assertNull(node.getInstance());
  }

  @Test
  public void diskGroupIsExtractedFromAsmPaths() throws Exception
  {
    // With false the leading + is dropped, and with true it is kept. Either / or \ ends the group
    // name, and null gives null.
    assertEquals("DATA", Storage.extractDiskGroup("+DATA/orcl/system01.dbf", false));
    assertEquals("+DATA", Storage.extractDiskGroup("+DATA", true));
    assertEquals("RECO", Storage.extractDiskGroup("+RECO\\orcl", false));
    assertNull(Storage.extractDiskGroup(null, false));
    try
    {
      // A path without a leading + throws, and the message starts with the path and a space.
      Storage.extractDiskGroup("/u01/oradata", false);
      fail();
    }
    catch (InvalidConfigurationException e)
    {
      assertTrue(e.getMessage().startsWith("/u01/oradata "));
    }
  }

  @Test
  public void archiveLogDestinationsAreReadByPosition() throws Throwable
  {
    // Each destination lands at its number minus one in a nine-slot array. LOCATION gives its path
    // without any trailing attributes such as VALID_FOR, ${SITE} becomes the site folder, and
    // SERVICE or null values give null.
    TestSite site = new TestSite("delete from v$parameter where name like 'log_archive_dest_%';\n"
      + "insert into v$parameter (name, value) values ('log_archive_dest_1', 'LOCATION=${SITE}/arch'),"
      + " ('log_archive_dest_2', 'SERVICE=standby'), ('log_archive_dest_3', 'LOCATION=/u03/arch VALID_FOR=(ALL_LOGFILES,ALL_ROLES)'),"
      + " ('log_archive_dest_4', null), ('log_archive_dest_5', null), ('log_archive_dest_6', null), ('log_archive_dest_7', null),"
      + " ('log_archive_dest_8', null), ('log_archive_dest_9', 'LOCATION=${SITE}/arch9');");
    File in = new File(site.dir, "in.xml");
    Files.write(in.toPath(), site.convert("YES", "").getBytes(StandardCharsets.UTF_8));
    Step step = (Step) ConfigParser.parse(in.getPath()).getSteps().get(0);
    String[] dests = step._dbinstance.getArchiveLogDests();
    assertArrayEquals(new String[] { site.dir + "/arch", null, "/u03/arch", null, null, null, null, null, site.dir + "/arch9" }, dests);
  }

  @Test
  public void parserPicksTheRequestAndRefusesUnknownOnes() throws Exception
  {
    File in = File.createTempFile("req", ".xml");
    String body = "<SourceDBHome>/h</SourceDBHome><SourceDBInfo SID=\"s\"/><NodeList><Node name=\"n\"/></NodeList>";
    // Elements under any namespace prefix are read. The steps map to classes by element name, in
    // document order.
    Files.write(in.toPath(), ("<r:RConfig xmlns:r=\"urn:x\"><r:AddInstanceToRAC><r:LocalNodeCheck>" + body + "</r:LocalNodeCheck>"
      + "<r:ClusterCheck>" + body + "</r:ClusterCheck><r:AddInstance verify=\"NO\">" + body
      + "</r:AddInstance></r:AddInstanceToRAC></r:RConfig>").getBytes(StandardCharsets.UTF_8));
    Request req = ConfigParser.parse(in.getPath());
    assertEquals("AddInstanceToRAC", req.getName());
    List steps = req.getSteps();
    assertEquals(Arrays.asList(LocalNodeCheck.class, ClusterCheck.class, AddInstance.class),
      Arrays.asList(steps.get(0).getClass(), steps.get(1).getClass(), steps.get(2).getClass()));
    assertArrayEquals(new String[] { "n" }, ((Step) steps.get(2))._nodeList);

    // Both an unknown request and a wrong root element fail with a message ending in ": " and the
    // name of that element.
    String[][] bad = { { "<RConfig><ResizeRAC/></RConfig>", "ResizeRAC" }, { "<Config><ConvertToRAC/></Config>", "Config" } };
    for (int i = 0; i < bad.length; i++)
    {
      Files.write(in.toPath(), bad[i][0].getBytes(StandardCharsets.UTF_8));
      try
      {
        ConfigParser.parse(in.getPath());
        fail(bad[i][0]);
      }
      catch (Exception e)
      {
        assertTrue(e.getMessage(), e.getMessage().endsWith(": " + bad[i][1]));
      }
    }
  }

  @Test
  public void resourceMessagesAreFormattedAndShared()
  {
    assertEquals("Port 1551 is not available on all nodes of the cluster.",
      RConfigResource.getString("PORT_NOT_AVAILABLE", new String[] { "1551" }));
    // Two lookups of the same key without arguments return the very same String instance.
    assertSame(RConfigResource.getString("LOCAL_STORAGE_SHARED"), RConfigResource.getString("LOCAL_STORAGE_SHARED"));
  }
}
