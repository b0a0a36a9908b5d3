/*
 * Stand-in for ASM's cluster-wide view: disk groups (asm_diskgroup), which instance mounts which
 * group (asm_mount) and the ASM instances per node (asm_instance) of the simulated site (see
 * stubsite.Site).
 */
package oracle.sysman.assistants.util.asm;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ops.mgmt.asm.ASMConfigurationException;
import oracle.ops.mgmt.asm.ASMInstanceException;
import oracle.ops.mgmt.asm.ASMInstanceNotExistException;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import stubsite.Crs;
import stubsite.NetRows;

public class ASMInstanceRAC
{
  private final Map<String, DiskGroup> _diskGroups = new HashMap<String, DiskGroup>();

  /** The context names the ASM instance's home and nodes; the site answers for all of them. */
  public ASMInstanceRAC(StepContext context)
  {
  }

  public void initialize()
  {
    _diskGroups.clear();
  }

  public void loadDiskGroups()
  {
    _diskGroups.clear();
    for (String[] row : Crs.rows("select name, free_mb from asm_diskgroup"))
      _diskGroups.put(row[0].toUpperCase(), new DiskGroup(row[1] == null ? 0 : Long.parseLong(row[1])));
  }

  /** A loaded disk group by name (any case), or null when there is none. */
  public DiskGroup getDiskGroupByName(String name)
  {
    return name == null ? null : _diskGroups.get(name.toUpperCase());
  }

  public boolean isDiskGroupMounted(String diskGroup, String asmSid) throws ASMConfigurationException
  {
    if (Crs.row("select sid from asm_instance where sid = ?", asmSid) == null)
      throw new ASMConfigurationException("There is no ASM instance " + asmSid);
    return Crs.row("select sid from asm_mount where upper(diskgroup) = upper(?) and sid = ?", diskGroup,
        asmSid) != null;
  }

  /** True when the node has an ASM instance. */
  public boolean isASMPresent(String node) throws ASMConfigurationException
  {
    if (Crs.node(node) == null)
      throw new ASMConfigurationException(node + " is not a node of the cluster");
    return Crs.row("select sid from asm_instance where node_name = ?", Crs.nodeName(node)) != null;
  }

  /**
   * True when an ASM instance of the node is running. A running instance is asked through its
   * database home, so a home that does not exist here fails like a failed connection.
   */
  public boolean isASMRunning(String node) throws ASMInstanceException, SQLFatalErrorException
  {
    List<String[]> rows = Crs.rows("select sid, oracle_home, running from asm_instance where node_name = ?"
        + " order by sid", Crs.nodeName(node));
    if (rows.isEmpty())
      throw new ASMInstanceNotExistException("There is no ASM instance on node " + node);
    for (String[] row : rows)
    {
      if (!NetRows.isTrue(row[2]))
        continue;
      if (row[1] == null || !new File(row[1]).isDirectory())
        throw new SQLFatalErrorException("Cannot connect to ASM instance " + row[0] + ": its database home "
            + row[1] + " does not exist");
      return true;
    }
    return false;
  }
}
