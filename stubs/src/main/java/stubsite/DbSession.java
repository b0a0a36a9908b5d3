/*
 * Stand-in infrastructure, not part of the program: one session of the SQL or RMAN engine
 * stand-ins with the simulated database server (see Site). It checks the logon against dba_users,
 * writes the spool file and hands the server's errors to the program's ErrorListener.
 */
package stubsite;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.step.ErrorListener;
import oracle.sysman.assistants.util.step.StepErrorHandler;

public final class DbSession
{
  private final String _sid;
  private boolean _connected = false;
  private File _spool = null;
  private boolean _echo = false;
  private StepErrorHandler _errorHandler = null;

  public DbSession(String sid)
  {
    _sid = sid;
  }

  public String sid()
  {
    return _sid;
  }

  /**
   * Logs on: null when the user is in dba_users (name in any case) with exactly this password,
   * else the server's error message. No site means no server answers.
   */
  public String connect(String user, String password)
  {
    Site site = Site.get();
    if (site == null)
      return "ORA-12560: TNS:protocol adapter error";
    try
    {
      String known = user == null ? null
          : site.value("select password from dba_users where upper(username) = upper(?)", user);
      if (known == null || !known.equals(password))
        return "ORA-01017: invalid username/password; logon denied";
    }
    catch (SQLException e)
    {
      return e.getMessage();
    }
    _connected = true;
    Trace.out("Connected to " + _sid + " as " + user);
    return null;
  }

  /** The site while the session lasts, else null (not connected, ended, or no site). */
  public Site site()
  {
    return _connected ? Site.get() : null;
  }

  /** Ends the session; the site's connection stays open for the others. */
  public void end()
  {
    _connected = false;
  }

  /** Spool to this file from now on, making it (and its folder) when it is not there. */
  public void setSpool(String path)
    throws IOException
  {
    File file = new File(path);
    if (file.getAbsoluteFile().getParentFile() != null)
      file.getAbsoluteFile().getParentFile().mkdirs();
    file.createNewFile();
    _spool = file;
  }

  public void setEcho(boolean echo)
  {
    _echo = echo;
  }

  /** Writes a statement's text to the spool file when echo is on. */
  public void echo(String text)
  {
    if (_echo)
      spool(text);
  }

  /** Appends a line to the spool file, if one is set. */
  public void spool(String text)
  {
    if (_spool == null)
      return;
    try (Writer out = new FileWriter(_spool, true))
    {
      out.write(text + System.lineSeparator());
    }
    catch (IOException e)
    {
      Trace.out(e);
    }
  }

  public void setErrorHandler(StepErrorHandler errorHandler)
  {
    _errorHandler = errorHandler;
  }

  /**
   * Reports an error: it is spooled and handed to the ErrorListener. True when the listener
   * answers to ignore it; otherwise the listener has been told it is fatal and the caller throws.
   */
  public boolean ignore(String message)
  {
    spool(message);
    Trace.out("Database server error: " + message);
    ErrorListener listener = _errorHandler == null ? null : _errorHandler.getErrorListener();
    if (listener == null)
      return false;
    String[] errors = { message };
    listener.gotError();
    if (listener.handleNonIgnorableError(errors))
      return true;
    listener.handleFatalError(errors);
    return false;
  }
}
