/*
 * Stand-in for the clusterware's release marker: new Version() is the installed clusterware's
 * version (crs_cluster.version of the simulated site, see stubsite.Site), or none without one.
 */
package oracle.ops.mgmt.cluster;

import stubsite.Crs;

public class Version
{
  private final String _version;

  public Version()
  {
    String[] cluster = Crs.cluster();
    _version = cluster == null ? null : cluster[1];
  }

  private Version(String version)
  {
    _version = version;
  }

  public static Version get101Version()
  {
    return new Version("10.1");
  }

  public static Version get92Version()
  {
    return new Version("9.2");
  }

  public String toString()
  {
    return String.valueOf(_version);
  }
}
