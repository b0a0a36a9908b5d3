package oracle.sysman.assistants.rconfig.engine;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.RConfigException;
import oracle.sysman.assistants.rconfig.parser.ConfigElement;
import oracle.sysman.assistants.rconfig.util.XMLHelper;

import org.xml.sax.Attributes;

/**
 represents an atomic step, such as "CloneDB" or "CreateASMAttribute".  This is the main
 vehicle of the rconfig engine.
 */
public abstract class Step implements ConfigElement
{
  protected abstract void checkNodeList() throws InvalidConfigurationException;
  /** result of executing this step */
  protected Response _response = null;

  /** local Node */
  protected String _localNode = null;

  /** OracleHome of the source instance */
  protected OraHome _oldOrahome = null;

  /** target Oracle Home */
  protected OraHome _newOrahome = null;

  /** the source database instance */
  protected DBInstance _dbinstance = null;

  /** the ASM instance (if applicable - otherwise null) */
  protected ASMInstance _asminstance = null;

  /** keeps track of whether we're finished parsing all appropriate XML instructions */
  protected boolean _isParsed = false;

  /** used to track info, as various substeps complete */
  protected LinkedList _executionDetails = null;

  protected String _requester = null;
   
  protected String[] _nodeList = null;
  
  protected ArrayList _nodes = null;

  /** return values of a step */
  public static String SUCCESS = "Operation Succeeded";
  public static String FAILURE = "Operation Failed";
  public static String EXCEPTION = "Got Exception";
  public static String UNKNOWN_FAILURE = "Unknown Failure";
  public static String NO_RETURN_VALUE = "There is no return value for this step";
  
  protected String _requestName = null;
  /**
   * This holds the hint pointing to the log files. It is appended to every exception message once
   * execute has started.
   */
  private String _strLog = ""; 

  protected Step(String requestName) 
  {
    _requestName = requestName;
  }


  public ConfigElement startChild(
    String uri,
    String localName,
    String qName,
    Attributes attributes,
    String chData)
  {
    if (localName.equals("SourceDBHome"))
    {
      _isParsed = true;
      return this;
    }
    else if (localName.equals("TargetDBHome"))
    {
      _isParsed = true;

      return this;
    }
    else if (localName.equals("SourceDBInfo"))
    {
      _isParsed = true;
      //register a new DBInstance class here to represent the source DB. 
      _dbinstance = new DBInstance(attributes.getValue(0).trim(),_oldOrahome);
      return _dbinstance;
    }
    else if (localName.equals("ASMInfo"))
    {
      _isParsed = true;
      //register a new ASMInstance class here to represent the ASM instance. 
      _asminstance = new ASMInstance(null, null);
      return _asminstance;
    }
    return null;
  }
  
  protected boolean isParsed()
  {
    return _isParsed;
  }
  
  protected void setParsed(boolean parsed)
  {
    _isParsed = parsed;
  }

  /**
   * called when parsing of the current node is finished.
   *
   */
  public void endChild(
    String uri,
    String localName,
    String name,
    String chData)
  {
    if (localName.equals("SourceDBHome"))
    {
      // The target home defaults to the source home. A later TargetDBHome replaces it.
      _oldOrahome = new OraHome(chData);
      _newOrahome = new OraHome(chData);
    }
    else if (localName.equals("TargetDBHome"))
    {
      _newOrahome = new OraHome(chData);
    }
  }

  /** report the results of executing this step in XML; a step that never ran reports nothing */
  public String toXML()
  {
    if (_response == null)
      return "";
    StringBuffer buf = new StringBuffer(8192);
    // This drops the package prefix, so oracle.sysman.assistants.rconfig.engine.SharedStorageCheck
    // becomes SharedStorageCheck.
    String stepName = 
    	getClass().getName().replaceFirst(getClass().getPackage().getName() + ".","");
    buf.append("    " + XMLHelper.createStartNode(stepName));
    buf.append(_response.toXML());

    if (_response.getResult().equals(SUCCESS))
    {
      try
      {
        String retVal = returnValueInXML();

        // A null return value omits the element. A thrown exception is reported as a ReturnValue
        // of type "exception" carrying the log hint.
        if (retVal != null)
        {
          buf.append("      <ReturnValue type=\"object\">\n");
          buf.append(retVal);
          buf.append("     " + XMLHelper.createEndNode("ReturnValue"));
        }
      } catch (Exception e) {
        Trace.out(e);

        buf.append("      <ReturnValue type=\"exception\">\n");
        buf.append("        " + e.getMessage() + _strLog + "\n");
        buf.append("      " + XMLHelper.createEndNode("ReturnValue"));
      }
    }
    buf.append("    " + XMLHelper.createEndNode(stepName));

    return buf.toString();
  }

  /** generates the report output, as plain text */ 
  public String toText() 
  {
    if (_response == null)
      return "";
    StringBuffer buf = new StringBuffer(8192);
    Trace.out("Inside toText()");
    buf.append(_response.getResult() + ". ");
    Trace.out("response.getResult()=" + _response.getResult());
    
    // Output is the result followed by ". ", plus the step's text only on success, then trimmed.
    if (_response.getResult().equals(Step.SUCCESS))
    {
      try
      { 
    	  Trace.out("Calling returnValueInText");
        buf.append(returnValueInText());
      } catch (Exception e) {
        Trace.out(e);
        buf.append(e.getMessage() + _strLog + "\n");
      } 
    }
    return buf.toString().trim();
  }
 
  /** run the step */
  public String execute(boolean bAsyncJob) throws RConfigException
  {
    // This runs before the try, so _newOrahome must already be parsed. The two instance requests
    // also need _oldOrahome for the trace log path.
    _strLog = "\nOperation Failed. Refer logs at " + _newOrahome.getHome() + File.separator +
              "cfgtoollogs" + File.separator + "rconfig" + File.separator + "rconfig.log";
    if(_requestName.equals("AddInstanceToRAC") || _requestName.equals("DeleteInstanceFromRAC") )
    {
        _strLog = _strLog + "\n and " + _oldOrahome.getHome() + File.separator +
                  "cfgtoollogs" + File.separator + "dbca"+ File.separator + "trace.log";
    }
    _strLog = _strLog + " for more details.\n\n";
    try
    {
      //Use InetAddress class to get local hostname
      String localnodename = InetAddress.getLocalHost().getHostName();
      Trace.out("InetAddress.getLocalHost=" + localnodename);
   
      Node node = new Node(localnodename);
      _localNode = node.getNonQualifiedName();
      Trace.out("Value of _localNode=" + _localNode);
      // The node list is checked before cleanup and initialisation, so a bad list stops the step
      // before any work is done.
      this.checkNodeList();
      
      this.cleanup();
      
      /* initialize the objects that will be used by this step */
      _dbinstance.initialize();
      if(_asminstance != null)
      {
        _asminstance.initialize(_localNode);
        // The ASM setup needs _localNode and _nodeList, so it follows the node resolution and
        // check.
        _asminstance.createUtilASMInstanceRAC(_nodeList);
      }

      /* run the step! */
      List warnings = new LinkedList();
      String resultString = runStep(warnings);
      Trace.out(3, "STEP Result=" + resultString);
      
      /* create a response - which will be reported to the client */
      _response = new Response(resultString, warnings, _executionDetails);
    }
    catch (Exception e)
    {
      Trace.out(e);
      // Asynchronous jobs get the exception rethrown with the log hint. Otherwise the exception
      // becomes an EXCEPTION response and the method returns normally.
      if(bAsyncJob)
        throw new RConfigException(e.getMessage() + _strLog, e);
      _response = new Response(EXCEPTION, e.getMessage() + _strLog, null, _executionDetails);
    }
    finally
    {
    	// The ASM instance is released on every path, including the asynchronous rethrow.
    	if(_asminstance != null)
    	{
    		_asminstance.done();
    	}
    }
    Trace.out("Returning result:" + _response.getResult());
    return _response.getResult();
  }
  
  /** accessor */
  public ASMInstance getASMInstance()
  {
    return _asminstance;
  }
    
  /** for subclasses -- specific implementation of the step */
  protected abstract String runStep(List warnings)
    throws Exception;

  /** for subclasses */
  protected abstract String returnValueInXML()
    throws Exception;
  void cleanup()throws InvalidConfigurationException 
  {
  }
  
  
  protected String returnValueInText() 
  	throws Exception 
  {
	  return "";
  }
  
  public void setRequester(String requester)
  {
    _requester = requester;
  }	
}
