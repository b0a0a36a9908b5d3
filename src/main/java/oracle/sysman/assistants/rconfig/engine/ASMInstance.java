package oracle.sysman.assistants.rconfig.engine;

import oracle.ops.mgmt.asm.ASM;
import oracle.ops.mgmt.asm.ASMConfigurationException;
import oracle.ops.mgmt.asm.ASMInstanceNotExistException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.util.RConfigResource;
import oracle.sysman.assistants.util.asm.ASMInstanceRAC;
import oracle.sysman.assistants.util.asm.DiskGroup;

/**
 * This class represents an ASM instance.
 */
public class ASMInstance extends Instance
{

  //A helper class for the ASM command.
  private ASMInstanceRAC _asmInstanceRAC = null;

  /**
   * Constructor that takes an instance name, an oracle home.
   * 
   * @param name an instance name
   * @param orahome an oracle home 
   */
  public ASMInstance(String name, OraHome orahome)
  {
    this(name, orahome, null);
  }

  /**
   * Constructor that takes an instance name, an oracle home, a credential.
   * 
   * @param name an instance name
   * @param orahome an oracle home
   * @param creds a credential
   */
  public ASMInstance(String name, OraHome orahome, Credentials creds)
  {
    // "ASMInstance" is the type tag handed to Instance.
    super(name, orahome, "ASMInstance", creds);
  }

  /**
   * Gets ASM home.
   * 
   * @return ASM home
   */
  public String getASMHome()
  {
    return _orahome.getHome();
  }

  /**
   * Initialize ASM instance.
   * 
   * @param localnode a local node
   * @throws ASMInstanceNotExistException an exception
   * @throws ASMConfigurationException an exception
   * @throws InvalidConfigurationException InvalidConfigurationException
   */
  public void initialize(String localnode)
    throws ASMInstanceNotExistException, ASMConfigurationException,
    InvalidConfigurationException
  {
    Version version = new Version();
    // Only values not already supplied are discovered: the SID first, then its home.
    if (_sid == null)
    {
      String[] instances = ASM.getInstances(localnode, version);
      if (instances == null || instances.length == 0)
      {
        String[] values = { localnode };
        throw new InvalidConfigurationException(RConfigResource
            .getString("ASM_INSTANCE_NOT_EXIST", values));
      }
      // Only the first instance returned for the node is used; any others are ignored.
      _sid = instances[0]; // Assume only one ASM instance on a node
      Trace.out("All asm instances on this node=" + instances.toString());
    }
    if (_orahome == null)
    {
      // The home lookup needs _sid, so the SID block above must run first.
      _orahome = new OraHome(ASM.getOracleHome(_sid, localnode, version));
    }
  }

  /**
   * Gets ASM instance name.
   * 
   * @return an ASM instance name
   */
  public String getSID()
  {
    return _sid;
  }

  /**
   * Creates ASMInstanceRAC object
   * 
   * @param nodeNames a set of node names
   */
  public void createUtilASMInstanceRAC(String[] nodeNames)
  {
    // Built once and then reused; later calls with different node names change nothing.
    if (_asmInstanceRAC == null)
    {
      Trace.out("Create new ASMInstanceRAC object");
      _asmInstanceRAC = new ASMInstanceRAC(new Context(this, nodeNames));
      _asmInstanceRAC.initialize();
      Trace.out("Loading DiskGroups..");
      _asmInstanceRAC.loadDiskGroups();
      Trace.out("Diskgroups loaded");
    }
  }

  /**
   * Gets free disk space on the file destination.
   * 
   * @param location a file destination
   * @return free disk space on the file destination
   * @throws InvalidConfigurationException an exception
   */
  public long getFreeDiskSpace(String location) 
  throws InvalidConfigurationException
  {
    // Requires createUtilASMInstanceRAC to have run. The location is reduced to its disk group
    // name before the lookup.
    DiskGroup dg = _asmInstanceRAC.getDiskGroupByName(Storage
        .extractDiskGroup(location, false));
    return dg.getFreeSize().longValue();
  }

  /**
   * Checks if the disk group is mounted by the ASM instances on all nodes.
   * 
   * @param diskgroup a disk group to check
   * @param nodeList a node list
   * @return "TRUE", or a message naming the disk group that is not mounted
   * @throws ASMConfigurationException an exception
   */
  public String isDiskGroupMountedOnAllNodes(String diskgroup,
      String[] nodeList) throws ASMConfigurationException
  {
    Trace.out("Checking isDiskGroupMountedOnAllNodes, diskgroup=" + diskgroup);
    String[] asminstances = null;
    // Every ASM instance on every listed node must have the group mounted, and a node without one
    // does not have it mounted. The first miss returns a message. A null diskgroup skips all
    // checks and yields "TRUE".
    for (int n = 0; n < nodeList.length; n++)
    {
      asminstances = ASM.getInstances(nodeList[n], new Version());
      if (diskgroup != null && (asminstances == null || asminstances.length == 0))
      {
        return diskgroup + " " + RConfigResource.getString("DISKGROUP_NOT_MOUNTED");
      }
      for (int i = 0; i < asminstances.length; i++)
      {
        if (diskgroup != null
            && !_asmInstanceRAC.isDiskGroupMounted(diskgroup, asminstances[i]))
        {
          return diskgroup + " "
              + RConfigResource.getString("DISKGROUP_NOT_MOUNTED");
        }
      }
    }
    // A string rather than a boolean, so that a failure carries its message.
    return "TRUE";
  }

}
