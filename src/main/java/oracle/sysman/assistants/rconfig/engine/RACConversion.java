/*
 * Builds the ordered step list for a RAC conversion request as the parser reports child elements.
 * Each recognised element name adds one new step to the inherited list and returns it as the
 * handler for that element's contents.
 */
package oracle.sysman.assistants.rconfig.engine;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.parser.ConfigElement;

import org.xml.sax.Attributes;

/**
Highly abstracted factory class. This class handles the process of creating instances of different steps
before proceeding with execution.
@see Request
@see Step

*/
public class RACConversion extends Request implements ConfigElement{

  public RACConversion(){
    super(RAC_CONVERSION);

  }

  public ConfigElement startChild(
    String uri,
    String localName,
    String qName,
    Attributes attributes,
    String chData)
  {
    // Each check step is named after this request; an unrecognised element creates nothing and
    // returns the previous step, or null if there is none.
    if(localName.equals("LocalNodeCheck")){
  _step = new LocalNodeCheck(getName());
  _steps.add(_step);       
    }else if (localName.equals("ClusterCheck")){
  _step = new ClusterCheck(getName());
  _steps.add(_step);
    }else if (localName.equals("OptionsCheck")){
  _step = new OptionsCheck(getName());
  _steps.add(_step);
    }else if (localName.equals("SharedStorageCheck")){
  Trace.out("Returning SharedStorageCheck");
  _step = new SharedStorageCheck(getName());
  _steps.add(_step);
    }else if (localName.equals("Convert")){
  // The Convert step is named from the element's first attribute instead of the request name.
  _step = new Convert(attributes.getValue(0));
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
