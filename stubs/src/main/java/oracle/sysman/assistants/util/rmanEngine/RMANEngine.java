/*
 * Stand-in for the backup tool engine of a database home against one instance: logs on to the simulated
 * site's database server (see stubsite.Site); every command is written to the spool file and
 * changes nothing else.
 */
package oracle.sysman.assistants.util.rmanEngine;

import java.io.IOException;

import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.step.StepErrorHandler;

import stubsite.DbSession;

public class RMANEngine
{
  private final DbSession _session;

  public RMANEngine(OracleHome oracleHome, String sid)
  {
    _session = new DbSession(sid);
    _session.setEcho(true);
  }

  /** Logs on; a wrong user or password, or no server, throws with the server's message. */
  public void connect(String user, String password, String role)
    throws RMANFatalErrorException, InterruptedException
  {
    String error = _session.connect(user, password);
    if (error != null)
      throw new RMANFatalErrorException(error);
  }

  public void setSQLErrorHandler(StepErrorHandler errorHandler)
  {
    _session.setErrorHandler(errorHandler);
  }

  public void setSpool(String spoolFile)
    throws IOException
  {
    _session.setSpool(spoolFile);
  }

  public void executeRman(String command)
    throws RMANFatalErrorException, InterruptedException
  {
    if (Thread.interrupted())
      throw new InterruptedException("Interrupted before the command ran");
    _session.echo("RMAN> " + (command == null ? "" : command.trim()));
    if (_session.site() == null)
    {
      String message = "RMAN-06171: not connected to target database";
      if (!_session.ignore(message))
        throw new RMANFatalErrorException(message);
    }
  }

  public void startup(String mode)
    throws RMANFatalErrorException, InterruptedException
  {
    executeRman(mode == null || mode.trim().length() == 0 ? "startup" : "startup " + mode.trim());
  }

  /** Ends the session. */
  public void done()
    throws IOException
  {
    _session.end();
  }
}
