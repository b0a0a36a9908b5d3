package oracle.sysman.assistants.rconfig.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The program's log: results are printed on standard output and appended to rconfig.log in the
 * logging folder, cfgtoollogs/rconfig under the database home named by ORACLE_HOME (or under the
 * current folder when it is not set).
 */
public class Log
{
  private static String _loggingFolder = null;

  public static void initialize()
  {
    String home = System.getenv("ORACLE_HOME");
    if (home == null || home.trim().length() == 0)
      home = System.getProperty("user.dir");
    _loggingFolder = getLoggingFolder(home);
    createFolder(_loggingFolder);
  }

  public static String getLoggingFolder()
  {
    if (_loggingFolder == null)
      initialize();
    return _loggingFolder;
  }

  public static String getLoggingFolder(String home)
  {
    return home + File.separator + "cfgtoollogs" + File.separator + "rconfig";
  }

  public static synchronized void printResult(String result)
  {
    System.out.println(result);
    try
    {
      FileWriter log = new FileWriter(getLoggingFolder() + File.separator + "rconfig.log", true);
      log.write(result + System.getProperty("line.separator"));
      log.close();
    }
    catch (IOException e)
    {
      System.err.println("Cannot write the log: " + e.getMessage());
    }
  }

  public static void createFolder(String folder)
  {
    new File(folder).mkdirs();
  }

  public static void createFile(String file) throws IOException
  {
    File f = new File(file);
    if (f.getParentFile() != null)
      f.getParentFile().mkdirs();
    f.createNewFile();
  }
}
