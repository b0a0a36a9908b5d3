/*
 * Stand-in for ASM's disk group: a row of asm_diskgroup of the simulated site (see stubsite.Site).
 */
package oracle.sysman.assistants.util.asm;

public class DiskGroup
{
  private final long _freeMb;

  DiskGroup(long freeMb)
  {
    _freeMb = freeMb;
  }

  /** Free space in MB. */
  public Long getFreeSize()
  {
    return Long.valueOf(_freeMb);
  }
}
