package oracle.sysman.assistants.rconfig.engine;

import oracle.sysman.assistants.rconfig.parser.ConfigElement;

import org.xml.sax.Attributes;

/**
 * The AddInstanceToRAC request: its steps are created from the step elements in document order.
 */
public class RACInstanceAddition extends Request implements ConfigElement{

  public RACInstanceAddition(){
    super(ADD_INSTANCE);
  }

  public ConfigElement startChild(
    String uri,
    String localName,
    String qName,
    Attributes attributes,
    String chData)
  {
    if(localName.equals("LocalNodeCheck")){
  _step = new LocalNodeCheck(getName());
  _steps.add(_step);
    }else if (localName.equals("ClusterCheck")){
  _step = new ClusterCheck(getName());
  _steps.add(_step);
    }else if (localName.equals("AddInstance")){
  // AddInstance is named by its first attribute, the verify option.
  _step = new AddInstance(attributes.getValue(0));
  _steps.add(_step);
    }
  return _step;
  }

  public void endChild(
    String uri,
    String localName,
    String name,
    String chData)
    {}
}
