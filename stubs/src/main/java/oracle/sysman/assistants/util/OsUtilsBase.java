/*
 * Stand-in for the operating-system helpers' base: tells the platform from this machine's
 * os.name and hands out the file helpers (OsUtils) that act on this machine's files.
 */
package oracle.sysman.assistants.util;

public class OsUtilsBase
{
  protected OsUtilsBase()
  {
  }

  public static boolean isWindows()
  {
    return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
  }

  public static boolean isUnix()
  {
    return !isWindows();
  }

  public static OsUtils getOsUtils()
  {
    return new OsUtils();
  }
}
