/*
 * Stand-in for the assistants' cluster attributes: the nodes of the cluster database and the
 * local node, as set by the program's step context.
 */
package oracle.sysman.assistants.util.attributes;

public class CommonOPSAttributes
{
  private String[] _nodeNames = new String[0];
  private String _localNodeName;

  CommonOPSAttributes()
  {
  }

  public void setNodeNames(String[] nodeNames)
  {
    _nodeNames = nodeNames;
  }

  public void setLocalNodeName(String localNodeName)
  {
    _localNodeName = localNodeName;
  }
}
