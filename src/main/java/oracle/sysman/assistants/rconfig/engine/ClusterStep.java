package oracle.sysman.assistants.rconfig.engine;

import java.util.ArrayList;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.parser.ConfigElement;
import oracle.sysman.assistants.rconfig.util.RConfigResource;

import org.xml.sax.Attributes;

/**
 * This class represents a "ClusterStep" step. It is the superclass of the
 * steps that work on a node list, such as ClusterCheck.
 */
public abstract class ClusterStep extends Step
{
  
  /**
   * Constructor that takes a request name and construct the superclass.
   * 
   * @param requestName a request name
   */
  public ClusterStep(String requestName)
  {
    super(requestName);
  }

  /**
   * Starts a child element.
   * 
   * @param uri an uniform resource identifier
   * @param localName a local name
   * @param qName a qualified name
   * @param attributes a set of attribute names and values
   * @param chData character data string representation
   * @return a ConfigElement object
   */
  public ConfigElement startChild(String uri, String localName, String qName,
      Attributes attributes, String chData)
  {
    // Returning this routes the nested Node elements back to this step.
    if (localName.equals("NodeList"))
    {
      _isParsed = true;
      // initialized here so that an empty node list still yields a list
      _nodes = new ArrayList();
      return this;
    }
    else if (localName.equals("Node"))
    {
      _isParsed = true;
      // Attributes are read by position. Index 0 is the node name and must be present; index 1, if
      // present, is the instance name.
      String instance = attributes.getValue(1) != null 
          ? attributes.getValue(1).trim() : null;
      String name = attributes.getValue(0).trim();
      _nodes.add(new Node(name, instance));
      // A Node element has no children to parse.
      return null;
    }
    return super.startChild(uri, localName, qName, attributes, chData);
  }

  /**
   * Ends a child element.
   * 
   * @param uri an uniform resource identifier
   * @param localName a local name
   * @param name a name
   * @param chData character data string representation
   */
  public void endChild(String uri, String localName, String name, String chData)
  {
    Trace.out("Calling endChild for ClusterStep");
    if (localName.equals("NodeList"))
    {
      Trace.out("Nodes.length=" + _nodes.size());
      // Holds the non-qualified names in the same order as _nodes.
      _nodeList = new String[_nodes.size()];
      for (int i = 0; i < _nodes.size(); i++)
      {
        String nodeName = ((Node) _nodes.get(i)).getNonQualifiedName();
        _nodeList[i] = nodeName;
      }
    }
    else
    {
      super.endChild(uri, localName, name, chData);
    }
  }

  /**
   * This method is called in case of convert to rac. This method checks the
   * nodelist to conform to standards prescribed for ConvertToRAC. 
   * 
   * @throws InvalidConfigurationException a runtime exception
   */
  protected void checkNodeList() throws InvalidConfigurationException
  {
    // Only ConvertToRAC requests are checked; other requests pass unchanged.
    if (_requestName.equals("ConvertToRAC"))
    {
      if (_nodes.size() == 0) //emptyNodeList,
      {
        throw new InvalidConfigurationException("EMPTY_NODELIST");
      }

      // If this host is not the first node in the node list, move it to the
      // first position and repopulate _nodeList
      int localNodeIndex = -1;
      for (int i = 0; i < _nodes.size(); i++)
      {
        if (((Node) _nodes.get(i)).getNonQualifiedName().equals(_localNode))
        {
          localNodeIndex = i;
          break;
        }
      }
      Trace.out("Index of localNode in HostItemlist=" + localNodeIndex);
      if (localNodeIndex == -1) // localnode not in node list
      {
        throw new InvalidConfigurationException(RConfigResource.getString(
            "LOCALNODE_NOT_PRESENT", new String[] { _localNode }));

      }
      if (localNodeIndex > 0)
      {
        // The local node moves to the front and _nodeList is rebuilt to match; for example, [n2,
        // local, n3] becomes [local, n2, n3].
        _nodes.add(0, (Node) _nodes.remove(localNodeIndex));
        _nodeList = new String[_nodes.size()];
        for (int i = 0; i < _nodes.size(); i++)
        {
          String nodeName = ((Node) _nodes.get(i)).getNonQualifiedName();
          _nodeList[i] = nodeName;
        }
      }

      // If the first item in the node list is not the local node, we won't
      // do it
      String nodeName = ((Node) _nodes.get(0)).getNonQualifiedName();
      if (!_localNode.equals(nodeName))
      {
        throw new InvalidConfigurationException(RConfigResource.getString(
            "LOCALNODE_FIRST", new String[] { _localNode }));
      }
    }
  }
}
