package oracle.sysman.assistants.rconfig.engine;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.RConfigException;
import oracle.sysman.assistants.rconfig.util.XMLHelper;

/**
 Abstract class that executes a request from the parser, invoking all the steps for that request
*/

public abstract class Request {
  /**
   * The list order is the execution order. Subclasses append steps while the request is parsed.
   */
  protected List _steps = new LinkedList();
  protected Step _step = null;
  private String _requestName = null;
  private String _requester  = null;
  public static final String RAC_CONVERSION          = "ConvertToRAC";
  public static final String ADD_INSTANCE            = "AddInstanceToRAC"; 
  public static final String DELETE_INSTANCE         = "DeleteInstanceFromRAC";
  public static final String GRIDCONTROL = "GRIDCONTROL";
  public static final String DBCONTROL = "DBCONTROL";
  public static final String STANDALONE = "STANDALONE";
  
  public Request(String name){
    _requestName = name;
  }
  
  public List getSteps(){
    return _steps;
  }
  
  
  /*
   *@return true if all steps have succeeded, else false
   */
  public boolean execute(boolean bThrowException)
  throws RConfigException{
    List steps = getSteps();
    Iterator iter = steps.iterator();      
    // Steps run in list order. The loop stops at the first result that is not SUCCESS, compared
    // case-insensitively, and later steps are not executed.
    while (iter.hasNext()){
  Step step = (Step)iter.next();
  String result = step.execute(bThrowException);          
  if (!result.equalsIgnoreCase(Step.SUCCESS))
      return false;
    }
    return true;
  }
  
  /**
   * Builds the XML of this request, wrapping the XML of each step in the request node.
   */
  public String toXML(){
    StringBuffer buf = new StringBuffer(8192);      
    buf.append("  " + XMLHelper.createStartNode(_requestName));
    List steps = getSteps();
    if(steps != null){
  // Steps that never ran, because an earlier one failed, add nothing; the failing step is last.
  for(Iterator iter = steps.iterator(); iter.hasNext(); ){        
      Step step = (Step) iter.next();            
      buf.append(step.toXML());
  }
    }
    buf.append("  " + XMLHelper.createEndNode(_requestName));
    return buf.toString().trim();
  }
  
  public String toText(){
    StringBuffer buf = new StringBuffer(8192);      
    Trace.out("Appending toText for each step");
    List steps = getSteps();
    Trace.out("steps.size="+steps.size());
    if(steps != null){
  for(Iterator iter = steps.iterator(); iter.hasNext(); ){        
      Step step = (Step) iter.next();            
      Trace.out("Step.toText()="+step.toText());
      buf.append(step.toText());
  }
    }
    return buf.toString().trim();
  }
  
  public String getName(){
    return _requestName;
  }
  
  /**
   * Only steps already in the list receive the requester. A step added after this call keeps
   * whatever requester it had.
   */
  public void setCaller(String requester){
    _requester = requester;
    List steps = getSteps();
    for(Iterator iter = steps.iterator(); iter.hasNext(); ){        
  Step step = (Step) iter.next();            
  step.setRequester(_requester);
    }
 }        
}
