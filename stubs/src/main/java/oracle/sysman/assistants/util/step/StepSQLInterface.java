/*
 * Stand-in for the step framework's SQL interface to one instance of the database server; the
 * engines that implement it (StepSQLPlusEngine, StepSvrMgrEngine, SQLScript) answer from the
 * simulated site (see stubsite.Site).
 */
package oracle.sysman.assistants.util.step;

import java.io.IOException;

import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

public interface StepSQLInterface
{
  /** Logs on; a wrong user or password, or no server, throws with the server's message. */
  void connect(String user, String password, String role)
    throws SQLFatalErrorException, InterruptedException;

  void setSQLErrorHandler(StepErrorHandler errorHandler);

  void setEchoOn();

  void setSpool(String spoolFile)
    throws IOException;

  void executeSql(String sql)
    throws SQLFatalErrorException, InterruptedException;

  /** The first column of every row, an empty array for none. */
  String[] executeQuery(String sql)
    throws SQLFatalErrorException, InterruptedException;

  /** Every row with all its columns, an empty array for none. */
  String[][] getResultFromQuery(String sql)
    throws SQLFatalErrorException, InterruptedException;

  void startup()
    throws SQLFatalErrorException, InterruptedException;

  void startup(String mode)
    throws SQLFatalErrorException, InterruptedException;

  void shutdown(int mode)
    throws SQLFatalErrorException, InterruptedException;

  /** Ends the session. */
  void done()
    throws IOException;
}
