/*
 * Validates a request to remove instances from a cluster database before anything is deleted.
 * checkDeleteEnv asks the running database through gv$instance which instances exist. It refuses
 * the request when only one instance is running, when a node has no instance name, or when a node
 * names an instance that gv$instance does not list; otherwise it hands the unqualified node names
 * to ClusterCheck. Problems are returned as a resource message, and only errors raised while
 * querying become InvalidConfigurationException. runStep applies it to the step's stored home,
 * nodes and database, and DeleteInstance calls the same static method for its prechecks.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.sysman.assistants.rconfig.util.RConfigResource;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public class DeleteCheck extends ClusterStep
{
  private String _instanceToDelete = null;

  public DeleteCheck()
  {
    super("DeleteInstanceFromRAC");
  }

  protected String runStep(List warnings) throws InvalidConfigurationException
  {
    return checkDeleteEnv(_oldOrahome.getOracleHome(), _nodes, _dbinstance);
  }

  public static String checkDeleteEnv(OracleHome oracle_home, ArrayList nodes,
                                          DBInstance dbinstance)
    throws InvalidConfigurationException
  {
    try
    {
      StepSQLInterface sql_engine = dbinstance.getSQLEngine();

      // check instance against gv$instance here
      String[] instances = sql_engine.executeQuery("select instance_name from gv$instance");
      // With exactly one running instance, deletion is refused before any node is examined.
      if (instances.length == 1)
        return RConfigResource.getString("CANNOT_DELETE_LAST_INSTANCE");

      // check that for each node, it is an active instance
      for (int i = 0; i < nodes.size(); i++)
      {
        Node node = (Node) nodes.get(i);
        if ( node.getInstance() == null )
        {
          String[] value = { node.getNonQualifiedName() };
          return RConfigResource.getString("SPECIFY_INSTANCE TO BE DELETED", value);
        }

        // now see if the instance is in the gv$instance
        List inst = Arrays.asList(instances);
        // contains uses equals, so the instance name must match a gv$instance row exactly,
        // including case.
        if (!inst.contains(node.getInstance()))
        {
          String[] values = { node.getInstance() };
          return RConfigResource.getString("INSTANCE_DOES_NOT_EXIST", values);
        }
      }
    }
    catch (Exception se)
    {
      throw new InvalidConfigurationException(se);
    }
    finally
    {
      // The engine is released before the cluster check runs, on both the success and the failure
      // paths.
      dbinstance.done();
    }

    // now ready to do cluster check
    String[] nodeList = new String[nodes.size()];
    for (int i = 0; i < nodes.size(); i++)
    {
      nodeList[i] = ((Node)nodes.get(i)).getNonQualifiedName();
    }
    return ClusterCheck.checkCluster(oracle_home, nodeList,
                                     dbinstance);

  }

  protected String returnValueInXML() throws Exception
  {
    return Step.NO_RETURN_VALUE;
  }

  protected void checkNodeList()
    throws InvalidConfigurationException
  {
    // Exactly one node is accepted; an empty list and a list of two or more are both rejected.
    if ( _nodeList.length == 0)
      throw new InvalidConfigurationException (RConfigResource.getString("EMPTY_NODELIST"));

    if ( _nodeList.length > 1)
      throw new InvalidConfigurationException (RConfigResource.getString("ONLY_ONE_NODE_SUPPORTED"));
  }
}
