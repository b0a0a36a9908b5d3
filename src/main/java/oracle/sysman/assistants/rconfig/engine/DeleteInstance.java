/*
 * Runs the external delete-instance command for the nodes and database held by the step.
 * doPreChecks can reuse DeleteCheck.checkDeleteEnv, getCmd builds the silent command line, and
 * returnValueInText reports the deleted instances after success. getInstanceName supplies the same
 * comma-separated instance list to both the command and the message.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.util.Iterator;
import java.util.List;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.parser.ConfigElement;
import oracle.sysman.assistants.rconfig.util.RConfigResource;

import org.xml.sax.Attributes;

/**
 * Implements the external step to delete an instance
 *
 */
public class DeleteInstance extends ExternalStep
{
  /**
   * Constructor
   *
   * @param  doCheck   whether prechecks are to be done
   */
  public DeleteInstance(String doCheck)
  {
    super ("DeleteInstanceFromRAC", doCheck);
  }

  public ConfigElement startChild(String uri, String localName,
                                 String qName, Attributes attributes, String chData)
  {
    // The flag is cleared for each child element before the superclass handles it.
    _isParsed = false;
    return super.startChild(uri, localName, qName, attributes, chData);
  }

  protected String doPreChecks(List warnings) throws InvalidConfigurationException
  {
    // Prechecks run when the flag is YES or ONLY in any case; any other value skips them and
    // returns success.
    if (_doPrechecks.equalsIgnoreCase("YES") || _doPrechecks.equalsIgnoreCase("ONLY"))
    {
      return DeleteCheck.checkDeleteEnv(_oldOrahome.getOracleHome(),
                                       _nodes, _dbinstance);
    }
    else 
      return Step.SUCCESS;
  }


  protected String[] getCmd() throws InvalidConfigurationException
  {
    int i = 0;
    // Fourteen slots fit the longest command: three fixed arguments, -nodeList with its value,
    // four more name and value pairs, and -logToStdOut. Without a node list only twelve are
    // filled, and the array is trimmed to that count below.
    String[] cmd = new String[14];
    cmd[i++] = getDBCA ();
    cmd[i++] = "-silent";
    cmd[i++] = "-deleteInstance";

    // only the first node is passed per invocation
    if (_nodeList.length != 0)
    {
      cmd[i++] = "-nodeList";
      cmd[i++] = _nodeList[0];
    }

    cmd[i++] = "-gdbName";
    cmd[i++] = _dbinstance.getDBUniqueName();
    cmd[i++] = "-instanceName";
    cmd[i++] = getInstanceName();
    cmd[i++] = "-sysDBAUserName";
    cmd[i++] = _dbinstance.getCredentials().getUser();
    cmd[i++] = "-sysDBAPassword";
    cmd[i++] = _dbinstance.getCredentials().getPassword();
    cmd[i++] = "-logToStdOut";

    String[] trimmedCmd = new String[i];
    System.arraycopy(cmd, 0, trimmedCmd, 0, i);
    return trimmedCmd;
  }

  private String getInstanceName() throws InvalidConfigurationException
  {
    String instances = "";

    Iterator iter = _nodes.iterator();
    while (iter.hasNext()) 
    {
      Node node = (Node) iter.next();
      // With instances a1 and a2 the loop builds a1,a2, and the substring below then drops the
      // trailing comma, giving a1,a2.
      instances = instances + node.getInstance() + ",";
    }
    instances = instances.substring(0, instances.length()-1);
    Trace.out("instances to delete =" + instances);

    return instances;
  }

  protected String returnValueInText() throws Exception
  {
    // nothing to report if the step failed
    if (!_isSuccess)
      return "";
    return RConfigResource.getString("INSTANCE_DELETED",
               new String[]{ getInstanceName() });
  }

  void cleanup()
  {
    
  }

}
