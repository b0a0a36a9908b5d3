package oracle.sysman.assistants.rconfig.engine;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.parser.ConfigElement;
import oracle.sysman.assistants.rconfig.util.RConfigResource;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

import org.xml.sax.Attributes;

/**
 * This class represents a "AddInstance" step. We call dbca to add instances for
 * the specified database to the hosts.
 */
public class AddInstance extends ExternalStep
{
  // Parses the option elements and supplies the new instance prefix.
  private OptionsCheck _optionsCheck = new OptionsCheck(
      "AddInstanceToRAC");

  /**
   * Taken from the options block in doPreChecks. When non-null, getInstanceName builds the name
   * from it instead of using the node's instance.
   */
  private String _instancePrefix;

  /** The instance name given to dbca, reported once the instance is added. */
  private String _instanceName;

  /**
   * Constructor that takes a doCheck option and constructs the super class.
   * 
   * @param doCheck the option to indicate if it should do pre-checks
   */
  public AddInstance(String doCheck)
  {
    super("AddInstanceToRAC", doCheck);
  }

  /**
   *  Starts a child element. If the sub-element is found not to be parseable by
   *  the current step, then, check if it can be parsed by the _optionsCheck
   *  step.
   */
  public ConfigElement startChild(String uri, String localName, String qName,
      Attributes attributes, String chData)
  {
    // Reset so that super.startChild can report whether it consumed this element.
    _isParsed = false;
    ConfigElement ret = super.startChild(uri, localName, qName, attributes,
        chData);
    if (!_isParsed)
    {
      // So, try to get its sub element parsed by the options block.
      _optionsCheck.setParsed(false);// set it again as if it never parsed before
      // Elements the step does not recognise go to the options block, and its result replaces the
      // one from super.
      ret = _optionsCheck.startChild(uri, localName, qName, attributes, chData);
      if (!_optionsCheck.isParsed())
        _optionsCheck.setParsed(false);
    }
    return ret;
  }

  /**
   * Does pre-checks if necessary
   * 
   * @throws InvalidConfigurationException Configuration is wrong
   * @param warnings, a set of WARNING or INFORMATION status tags 
   * @return Step.SUCCESS if it should go ahead, otherwise the failure message
   */
  protected String doPreChecks(List warnings) throws InvalidConfigurationException
  {
    String port = null;
    // Captured before the pre-check test, so getInstanceName sees the prefix even when pre-checks
    // are off.
    _instancePrefix = _optionsCheck.getNewPrefix();
    if (_doPrechecks.equalsIgnoreCase("YES")
        || _doPrechecks.equalsIgnoreCase("ONLY"))
    {
    	String result = ClusterCheck.checkCluster(_oldOrahome.getOracleHome(), _nodeList, _dbinstance);
    	// Checks stop at the first failure and return its message.
    	if (result != Step.SUCCESS)
    		return result;
    	
      if (_instancePrefix != null)
      {
        //get default value
        port = "1521";

        result = OptionsCheck.checkOptions(_nodeList, port, _instancePrefix, _dbinstance, _oldOrahome, warnings);
        if (result != Step.SUCCESS)
        	return result;
      }
    }
    return Step.SUCCESS;
  }

  /**
   * Gets the command string and option parameters to be used to execute by dbca. 
   *  
   * @return an array of command string and option parameters
   * @throws InvalidConfigurationException Configuration is wrong
   */
  protected String[] getCmd() throws InvalidConfigurationException
  {
    // Sixteen slots fit the longest command: 12 fixed entries plus the instance-name pair and the
    // mapping-file pair.
    String[] cmd = new String[16];
    int i = 0;
    cmd[i++] = getDBCA();
    // -silent
    cmd[i++] = "-silent";
    // -addInstance
    cmd[i++] = "-addInstance";
    // -nodeList node
    cmd[i++] = "-nodeList";
    // Only the first node of the list is passed to dbca.
    cmd[i++] = _nodeList[0];

    //-gdbName gdbname
    cmd[i++] = "-gdbName";
    cmd[i++] = _dbinstance.getDBUniqueName();

    // -instanceName instname
    if ((_instanceName = getInstanceName()) != null)
    {
      cmd[i++] = "-instanceName";
      cmd[i++] = _instanceName;
    }

    //-sysDBAUserName user -sysDBAPassword password
    cmd[i++] = "-sysDBAUserName";
    cmd[i++] = _dbinstance.getCredentials().getUser();
    cmd[i++] = "-sysDBAPassword";
    cmd[i++] = _dbinstance.getCredentials().getPassword();

    cmd[i++] = "-logToStdOut";

    // -datafileMappingLoc is only passed if the storage is RAW
    try
    {
      if (_dbinstance.getLocalStorageType().equals("RAW"))
      {
        cmd[i++] = "-datafileMappingLoc";
        cmd[i++] = _dbinstance.getOraHome().getHome()
            + "/assistants/rconfig/rawMapping.txt";
      }
    } catch (SQLFatalErrorException se)
    {
      se.printStackTrace();
      throw new InvalidConfigurationException(se);
    }
    // Trimmed to the entries actually filled; for example 12 when neither optional pair applies.
    String[] trimmedCmd = new String[i];
    System.arraycopy(cmd, 0, trimmedCmd, 0, i);
    return trimmedCmd;
  }

  /**
   * Gets an instance name
   * 
   * @return an instance name
   * @throws InvalidConfigurationException an exception
   */
  private String getInstanceName() throws InvalidConfigurationException
  {
    // Assumes the node list has at least one entry.
    String instance = ((Node) _nodes.get(0)).getInstance();
    if (_instancePrefix != null)
    {
      try
      {
        // The new instance takes the next thread number; for example, max thread 2 and prefix
        // "orcl" give "orcl3".
        int newThread = Integer.parseInt(_dbinstance.getMaxThreadNumber()) + 1;
        return _instancePrefix + newThread;
      } catch (SQLFatalErrorException se)
      {
        throw new InvalidConfigurationException(se);
      }
    }
    else if (instance != null)
      return instance;
    return null;
  }

  protected String returnValueInText() throws Exception
  {
    // A failed step reports an empty string, not a message.
    if (!_isSuccess) // Failure
    {
      return "";
    }
    
    return RConfigResource.getString("INSTANCE_ADDED",
        new String[] { _instanceName });
  }

  protected List getErrors(List lines)
  {
    LinkedList errors = new LinkedList();

    Iterator iter = lines.iterator();
    while (iter.hasNext())
    {
      String line = (String) iter.next();
      // Any line containing '%' counts as progress; every other output line is returned as an
      // error.
      if (line.indexOf("%") != -1)
      {
        continue; // job progress line - not error
      }
      Trace.out("Got error on output=" + line);
      errors.add(line);
    }
    return errors;
  }

  /**
   * This step leaves nothing to undo.
   */
  void cleanup()
  {
  }

}
