/*
 * Stand-in for ASM's instance lookup: the ASM instances per node and their homes, from
 * asm_instance of the simulated site (see stubsite.Site). The site holds one release of ASM, so
 * the version asked for does not change the answer.
 */
package oracle.ops.mgmt.asm;

import oracle.ops.mgmt.cluster.Version;
import stubsite.Crs;

public class ASM
{
  private ASM()
  {
  }

  /** The ASM instance names on a node; none when it has no ASM instance. */
  public static String[] getInstances(String node, Version version) throws ASMConfigurationException
  {
    if (Crs.node(node) == null)
      throw new ASMConfigurationException(node + " is not a node of the cluster");
    return Crs.column("select sid from asm_instance where node_name = ? order by sid", Crs.nodeName(node));
  }

  public static String getOracleHome(String sid, String node, Version version)
      throws ASMInstanceNotExistException, ASMConfigurationException
  {
    if (Crs.node(node) == null)
      throw new ASMConfigurationException(node + " is not a node of the cluster");
    String[] row = Crs.row("select oracle_home from asm_instance where sid = ? and node_name = ?", sid,
        Crs.nodeName(node));
    if (row == null)
      throw new ASMInstanceNotExistException("ASM instance " + sid + " does not exist on node " + node);
    return row[0];
  }

  /** The cluster nodes that have an ASM instance, in node order. */
  public static String[] getNodes(Version version) throws ASMConfigurationException
  {
    if (Crs.cluster() == null)
      return new String[0];
    String[] stray = Crs.column("select distinct node_name from asm_instance"
        + " where node_name not in (select node_name from crs_node)");
    if (stray.length > 0)
      throw new ASMConfigurationException("ASM instances are configured on " + stray[0]
          + ", which is not a node of the cluster");
    return Crs.column("select node_name from crs_node where node_name in (select node_name from asm_instance)"
        + " order by node_number, node_name");
  }
}
