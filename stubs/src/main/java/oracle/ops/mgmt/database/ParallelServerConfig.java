/*
 * Stand-in for the clusterware's configuration of one cluster database: its instances and their
 * nodes, as read from crs_instance of the simulated site when the configuration was fetched.
 */
package oracle.ops.mgmt.database;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ParallelServerConfig
{
  private final String _dbUniqueName;
  private final List<String[]> _instances;

  ParallelServerConfig(String dbUniqueName, List<String[]> instances)
  {
    _dbUniqueName = dbUniqueName;
    _instances = instances;
  }

  /** The instance names in the order they were configured. */
  public String[] enumerateInstances()
  {
    String[] names = new String[_instances.size()];
    for (int i = 0; i < names.length; i++)
      names[i] = _instances.get(i)[0];
    return names;
  }

  /** The nodes that hold an instance, each once, in instance order. */
  public String[] enumerateNodes()
  {
    Set<String> nodes = new LinkedHashSet<String>();
    for (String[] instance : _instances)
      nodes.add(instance[1]);
    return nodes.toArray(new String[0]);
  }

  public String getNode(String instanceName) throws ConfigurationException
  {
    for (String[] instance : _instances)
      if (instance[0].equals(instanceName))
        return instance[1];
    throw new ConfigurationException("Instance " + instanceName + " is not configured for database "
        + _dbUniqueName);
  }
}
