/*
 * Covers entries other than a plain file-to-file conversion. It runs the EMRCONFIG form in the
 * same JVM and as a child JVM, and checks the output of an unknown request, an output file that
 * cannot be written, a failing step and a run without arguments. It also checks the locale
 * fallback of the message bundles.
 */
package oracle.sysman.assistants.rconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import oracle.sysman.assistants.rconfig.util.RConfigResource;

import org.junit.Test;

/**
 * The program's other entries: the EMRCONFIG form, failures, usage and the message bundles.
 */
public class RConfigTest
{
  @Test
  public void emrconfigReadsStandardInputAndWritesText() throws Throwable
  {
    TestSite site = new TestSite("");
    // The request comes from standard input through capture. The output is a one-line text
    // summary, not XML.
    site.capture(() -> new RConfig(true, true, "STANDALONE"), site.convert("YES", ""));
    assertTrue(site.out, site.out.contains("Operation Succeeded. Instance(s) orcl1, orcl2 are configured and running."));
    assertTrue(site.out, !site.out.contains("<?xml"));

    String wrongPassword = site.convert("YES", "").replace("change_on_install", "wrong");
    try
    {
      site.capture(() -> new RConfig(true, true, "STANDALONE"), wrongPassword);
      fail("an async job rethrows its failure");
    }
    catch (RConfigException e)
    {
      // The database's rejection of the wrong password reaches the caller as an RConfigException,
      // with ORA-01017 in its message.
      assertTrue(e.getMessage(), e.getMessage().contains("ORA-01017"));
    }
  }

  @Test
  public void failingRequestWritesTheExceptionAndNoArgumentsPrintUsage() throws Throwable
  {
    TestSite site = new TestSite("");
    // ConfigParser rejects a request element under RConfig that it does not know with "Unknown
    // request: MoveToCloud". The output is then code 1 and names the element.
    site.run("<RConfig><MoveToCloud/></RConfig>");
    assertTrue(site.out, site.out.contains("<Result code=\"1\">") && site.out.contains("MoveToCloud"));

    // An output file that cannot be written leaves the result in the log.
    File in = new File(site.dir, "only.xml");
    Files.write(in.toPath(), site.convert("ONLY", "").getBytes(StandardCharsets.UTF_8));
    site.capture(() -> new RConfig(in.getPath(), new File(site.dir, "no/such/out.xml").getPath()), null);
    assertTrue(site.out, site.out.contains("<Result code=\"0\">"));

    // The EMRCONFIG form runs without its caller argument.
    Process em = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
        "-Drconfig.site=" + site.dir, "-cp", System.getProperty("java.class.path"), RConfig.class.getName(), "EMRCONFIG", "-")
        .redirectInput(in).redirectErrorStream(true).start();
    // Reads all output before waitFor, so a full pipe cannot block the child JVM.
    String emPrinted = new String(em.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(emPrinted, 0, em.waitFor());
    assertTrue(emPrinted, emPrinted.contains("Operation Succeeded"));

    // With no arguments, the program prints its usage and still exits with 0.
    Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
        "-cp", System.getProperty("java.class.path"), RConfig.class.getName()).redirectErrorStream(true).start();
    String printed = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(0, p.waitFor());
    assertTrue(printed, printed.contains("Usage: rconfig input.xml output.xml"));
  }

  @Test
  public void aFailingStepIsReportedLastByItsMessage() throws Throwable
  {
    TestSite site = new TestSite(InstanceTest.CLUSTER_DB + InstanceTest.SECOND_INSTANCE);
    String check = site.request("DeleteInstanceFromRAC", "DeleteCheck", "", "<NodeList><Node name=\"localhost\"/></NodeList>");
    String delete = site.request("DeleteInstanceFromRAC", "DeleteInstance", "verify=\"YES\"",
      "<NodeList><Node name=\"localhost\" instance=\"orcl2\"/></NodeList>");
    // Puts the DeleteInstance step after the DeleteCheck step in one request. The check fails
    // because the node has no instance attribute, so its message comes last and no DeleteInstance
    // element is written.
    String xml = check.replace("</DeleteInstanceFromRAC>",
      delete.substring(delete.indexOf("<DeleteInstance "), delete.indexOf("</DeleteInstanceFromRAC>")) + "</DeleteInstanceFromRAC>");
    String message = "Specify the name of the database instance to be deleted on node localhost.";
    String out = site.run(xml);
    assertTrue(out, out.contains(message) && !out.contains("Exception") && !out.contains("<DeleteInstance>"));
    site.capture(() -> new RConfig(true, true, "STANDALONE"), xml);
    // In the EMRCONFIG form, the failing request prints only this summary line.
    assertEquals("Operation Failed.", site.out.trim());
  }

  @Test
  public void messagesComeFromTheDefaultLocalesBundle()
  {
    Locale old = Locale.getDefault();
    try
    {
      Locale.setDefault(Locale.ENGLISH);
      assertEquals("The clusterware is not configured", RConfigResource.getString("CLUSTER_NOT_CONFIGURED"));
      Locale.setDefault(Locale.GERMAN);
      // The German bundle holds EMPTY_NODELIST but not ASM_INSTANCES_NOT_CONFIGURED, so that key
      // falls back to the English text. The default locale is restored in finally because it is
      // shared by the whole JVM.
      assertEquals("NodeList ist leer.", RConfigResource.getString("EMPTY_NODELIST"));
      assertEquals("No ASM instances are configured on the cluster.", RConfigResource.getString("ASM_INSTANCES_NOT_CONFIGURED"));
    }
    finally
    {
      Locale.setDefault(old);
    }
  }
}
