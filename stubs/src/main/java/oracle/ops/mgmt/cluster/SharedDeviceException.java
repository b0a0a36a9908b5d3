/*
 * Stand-in for the clusterware's error when a shared-storage check cannot be made (see stubsite.Site).
 */
package oracle.ops.mgmt.cluster;

public class SharedDeviceException extends ClusterException
{
  public SharedDeviceException(String message)
  {
    super(message);
  }
}
