/*
 * Stand-in for the SQL engine that drives a database home's command-line SQL tool against one instance;
 * answers from the simulated site (see SiteSQLEngine).
 */
package oracle.sysman.assistants.util.step;

import oracle.sysman.assistants.util.OracleHome;

public class StepSQLPlusEngine
  extends SiteSQLEngine
{
  public StepSQLPlusEngine(OracleHome oracleHome, String sid)
  {
    super(sid);
  }
}
