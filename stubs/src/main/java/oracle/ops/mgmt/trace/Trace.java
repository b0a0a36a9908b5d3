/*
 * Stand-in for the clusterware's trace facility: writes trace lines to stderr, but only when the
 * system property TRACING.ENABLED is "true".
 */
package oracle.ops.mgmt.trace;

public final class Trace
{
  private Trace()
  {
  }

  public static void out(String message)
  {
    if (enabled())
      System.err.println("[trace] " + message);
  }

  /** The level is shown but not filtered on: every level is written when tracing is on. */
  public static void out(int level, String message)
  {
    if (enabled())
      System.err.println("[trace " + level + "] " + message);
  }

  public static void out(Throwable t)
  {
    if (enabled())
    {
      System.err.print("[trace] ");
      t.printStackTrace(System.err);
    }
  }

  private static boolean enabled()
  {
    return "true".equals(System.getProperty("TRACING.ENABLED"));
  }
}
