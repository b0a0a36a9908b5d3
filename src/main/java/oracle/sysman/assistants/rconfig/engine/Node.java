/*
 * Holds one cluster node's name in both domain-qualified and short form, plus the instance and
 * listener alias that the configuration steps attach to it.
 */
package oracle.sysman.assistants.rconfig.engine;

import oracle.ops.mgmt.trace.Trace;

/* Represents a node in the RAC Cluster,
 * with an optional instance and listener name.
 */
public class Node {
  //// Private Attribute Declarations /////////////////////////////

  private String _qName = null;

  private String _nqName = null;

  private String _instance = null;
  
  private String _listener = null;


  // Constructor /////////////////////
  public Node(String name) {

    this(name, null);

  }

  // Constructor /////////////////////
  public Node(String name, String instance) {

    Trace.out("Name as obtained in inputXML=" + name);
    // Splits at the first dot: "n1.dom.x" gives short name n1 and qualified name n1.dom.x; a name
    // with no dot is used for both.
    int idomain = name.indexOf(".");

    if (idomain != -1) {

      _qName = name;
      _nqName = name.substring(0, idomain);

    } else {

      _nqName = name;
      _qName = name;

    }

    Trace.out("Qualified Node name=" + _qName
        + ", Non-qualified Node name=" + _nqName);

    // An empty instance name is left as null; setInstance does no such check.
    if (instance != null && instance.length() != 0) {

      _instance = instance;

    }

  }

  public String getNonQualifiedName() {

    return _nqName;

  }

  public String getQualifiedName() {

    return _qName;

  }

  public String getInstance() {

    return _instance;
  }
  
  public void setInstance(String instance) {
    _instance = instance;
  }
  
  public String getListenerName() {
    return _listener;
  }

  /**
   * Set by NetConfig.createListeners to the node's local listener alias.
   */
  public void setListenerName(String listener) {

    _listener = listener;

  }


}
