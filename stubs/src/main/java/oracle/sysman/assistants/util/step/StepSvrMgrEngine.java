/*
 * Stand-in for the SQL engine used when an Oracle home has no SQL*Plus tool; answers from the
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
