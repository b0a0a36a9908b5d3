/*
 * Stand-in for the factory of instance entry helpers of a cluster database's database home (oratab
 * entries, registry entries and password file names in the simulated site, see stubsite.Site).
 */
package oracle.sysman.assistants.util;

public class InstanceEntryManagerOPS
{
  private InstanceEntryManagerOPS()
  {
  }

  public static InstanceEntryManipulatorOPS getInstanceEntryManipulator(String home, boolean shared)
  {
    return new InstanceEntryManipulatorOPS(home, shared);
  }
}
