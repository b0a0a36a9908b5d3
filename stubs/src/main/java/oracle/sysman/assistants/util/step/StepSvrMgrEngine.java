/*
 * Stand-in for the SQL engine used when a database home has no command-line SQL tool; answers from the
 * simulated site (see SiteSQLEngine).
 */
package oracle.sysman.assistants.util.step;

import oracle.sysman.assistants.util.OracleHome;

public class StepSvrMgrEngine
  extends SiteSQLEngine
{
  public StepSvrMgrEngine(OracleHome oracleHome, String sid)
  {
    super(sid);
  }
}
