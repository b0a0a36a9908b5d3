/*
 * Stand-in for the enterprise-manager setup's parameters: flags, named values and the node list
 * that EMConfig.perform() reads.
 */
package oracle.sysman.emcp;

import java.util.HashMap;
import java.util.Map;

public class ParamsManager
{
  private static final Map<String, Boolean> FLAGS = new HashMap<String, Boolean>();
  private static final Map<String, String> PARAMS = new HashMap<String, String>();
  private static String[] _nodes = new String[0];
  private static String[] _instances = new String[0];

  private ParamsManager()
  {
  }

  public static synchronized void setFlag(String name, boolean value)
  {
    FLAGS.put(name, value);
  }

  public static synchronized void setParam(String name, String value)
  {
    PARAMS.put(name, value);
  }

  /** The cluster database's nodes and their instances, in the same order. */
  public static synchronized void setNodeList(String[] nodes, String[] instances)
  {
    _nodes = nodes == null ? new String[0] : nodes.clone();
    _instances = instances == null ? new String[0] : instances.clone();
  }

  static synchronized boolean flag(String name)
  {
    Boolean value = FLAGS.get(name);
    return value != null && value;
  }

  static synchronized String param(String name)
  {
    return PARAMS.get(name);
  }

  static synchronized String[] nodes()
  {
    return _nodes.clone();
  }

  static synchronized String[] instances()
  {
    return _instances.clone();
  }
}
