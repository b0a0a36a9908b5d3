/*
 * Stand-in for the SQL engine that runs statements as a script in a database home against one
 * instance; answers from the simulated site (see SiteSQLEngine).
 */
package oracle.sysman.assistants.util.step;

public class SQLScript
  extends SiteSQLEngine
{
  public SQLScript(String scriptName, String oracleHome, String sid)
  {
    super(sid);
  }
}
