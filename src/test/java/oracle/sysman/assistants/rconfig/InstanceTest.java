/*
 * Runs AddInstanceToRAC and DeleteInstanceFromRAC against a site set up as a cluster database.
 * Each test checks the printed message, dbca's output and the rows left in the clusterware and
 * instance tables.
 */
package oracle.sysman.assistants.rconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

/**
 * AddInstanceToRAC and DeleteInstanceFromRAC through the dbca program, on a cluster database.
 */
public class InstanceTest
{
  /**
   * Turns the site's database into a one-instance cluster database: cluster_database is TRUE, and
   * orcl1 on the local host is the only instance, with matching clusterware records.
   */
  static final String CLUSTER_DB = "update v$parameter set value = 'TRUE' where name = 'cluster_database';\n"
    + "delete from gv$instance;\n"
    + "insert into gv$instance (inst_id, instance_name, host_name) values (1, 'orcl1', '${HOSTNAME}');\n"
    + "insert into crs_database (db_unique_name, db_name, oracle_home, version, running)"
    + " values ('orcl', 'orcl', '${SITE}/db_1', '10.2.0.1.0', true);\n"
    + "insert into crs_instance (db_unique_name, instance_name, node_name, running) values ('orcl', 'orcl1', '${HOSTNAME}', true);\n";

  /**
   * Appended after CLUSTER_DB, this adds orcl2 on localhost with thread 2 and a clusterware
   * record, giving the delete test an instance that is not the last one.
   */
  static final String SECOND_INSTANCE = "insert into gv$instance (inst_id, instance_name, host_name) values (2, 'orcl2', 'localhost');\n"
    + "insert into v$thread (thread#, instance) values (2, 'orcl2');\n"
    + "insert into crs_instance (db_unique_name, instance_name, node_name, running) values ('orcl', 'orcl2', 'localhost', true);\n";

  @Test
  public void addInstanceRunsDbca() throws Throwable
  {
    TestSite site = new TestSite(CLUSTER_DB);
    String out = site.run(site.request("AddInstanceToRAC", "AddInstance", "verify=\"YES\"",
      "<NodeList><Node name=\"localhost\" instance=\"orcl2\"/></NodeList>"));
    assertTrue(out, out.contains("Database instance orcl2 has been added to the cluster database."));
    assertTrue(site.out, site.out.contains("100% complete"));
    assertEquals(Arrays.asList("localhost"), site.column("select node_name from crs_instance where instance_name = 'orcl2'"));

    // A dbca whose error comes on stderr after its output has ended fails the step.
    Files.write(Paths.get(site.dir.getPath(), "db_1", "bin", "dbca"),
      "#!/bin/sh\necho '100% complete'\nexec 1>&-\nsleep 1\necho 'dbca failed late' >&2\n".getBytes(StandardCharsets.UTF_8));
    // The replaced dbca prints a complete progress line, closes its output, and then writes an
    // error on stderr. The step must still fail, and orcl3 must not be reported as added.
    out = site.run(site.request("AddInstanceToRAC", "AddInstance", "verify=\"NO\"",
      "<NodeList><Node name=\"localhost\" instance=\"orcl3\"/></NodeList>"));
    assertTrue(out, out.contains("dbca failed late") && !out.contains("orcl3 has been added"));
  }

  @Test
  public void deleteInstanceRunsDbca() throws Throwable
  {
    TestSite site = new TestSite(CLUSTER_DB + SECOND_INSTANCE);
    String out = site.run(site.request("DeleteInstanceFromRAC", "DeleteInstance", "verify=\"YES\"",
      "<NodeList><Node name=\"localhost\" instance=\"orcl2\"/></NodeList>"));
    assertTrue(out, out.contains("Database instance orcl2 has been deleted from the cluster database."));
    // After the delete, orcl1 is the only instance left in both the clusterware records and
    // gv$instance.
    assertEquals(Arrays.asList("orcl1"), site.column("select instance_name from crs_instance"));
    assertEquals(Arrays.asList("orcl1"), site.column("select instance_name from gv$instance"));
  }
}
