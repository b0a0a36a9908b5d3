/*
 * Stand-in for the cluster file helpers' base: hands out the helpers (OsUtilsOPS) that act on
 * files of the cluster's nodes, which are all this machine.
 */
package oracle.sysman.assistants.util;

public class OsUtilsBaseOPS
{
  protected OsUtilsBaseOPS()
  {
  }

  public static OsUtilsOPS getOsUtilsOPS()
  {
    return new OsUtilsOPS();
  }
}
