/*
 * Stand-in for the clusterware's error when a cluster database's configuration cannot be read (see stubsite.Site).
 */
package oracle.ops.mgmt.database;

public class ConfigurationException extends Exception
{
  public ConfigurationException(String message)
  {
    super(message);
  }
}
