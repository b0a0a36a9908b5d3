package oracle.sysman.assistants.rconfig;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.engine.RConfigEngine;
import oracle.sysman.assistants.rconfig.engine.Request;
import oracle.sysman.assistants.rconfig.parser.ConfigParser;
import oracle.sysman.assistants.rconfig.util.Log;

/**
 * This is basically the class with entry point, simple main routine. 
 * It takes arguments of i/p, o/p xml 
 * - Carries out the overall driving logic of the command line utility
 *   1. calls up the parser (creates request)
 *   2. sends request to engine to execute
 *   3. on failure, lets RConfigEngine output the exception
 */
 
public class RConfig
{

  /**
   * Default constructor to be called from command line.
   * 
   * @param sInputFilePath an input file path
   * @param soutputFilePath an output file path
   * @throws Throwable an exception
   */
  public RConfig(String sInputFilePath, String soutputFilePath) throws Throwable
  {
    // Standalone command-line form: EM is off, so a failure is written by
    // RConfigEngine.outputException and is not rethrown.
    this(sInputFilePath, soutputFilePath, false, false, "STANDALONE");
  }

  /**
   * Constructor to be called from EM command line.
   * 
   * @param bEMConfigured a flag. if EM is configured. 
   * @param bAsyncJob a flag. see if it is an asynchronous job
   * @param sCaller the caller of RConfig 
   * @throws Throwable an exception
   */
  public RConfig(boolean bEMConfigured, boolean bAsyncJob,
      String sCaller) throws Throwable
  {
    // Used for the EMRCONFIG form from main; both file paths are passed as null.
    this(null, null, bEMConfigured, bAsyncJob, sCaller);
  }

  /**
   * The constructor takes arguments of i/p, o/p xml and calls up the parser and
   * engine
   * 
   * @param sInputFilePath an input file path
   * @param soutputFilePath an output file path
   * @param bEMConfigured a flag. if EM is configured.  
   * @param bAsyncJob a flag. see if it is an asynchronous job
   * @param sCaller  the caller of RConfig
   * @throws Throwable an exception
   */
  public RConfig(String sInputFilePath, String soutputFilePath,
      boolean bEMConfigured, boolean bAsyncJob, String sCaller) throws Throwable
  {
    // Stays null if parsing throws, so outputException can receive a null request.
    Request req = null;
    try
    {
      Trace
          .out("java.class.path=" + System.getProperty("java.class.path"));
      Trace.out("java.home=" + System.getProperty("java.home"));
      req = ConfigParser.parse(sInputFilePath);
      Trace.out("Request object is=" + req);
      req.setCaller(sCaller);
      RConfigEngine rce = RConfigEngine.getInstance(); 
      // The engine's last flag is true only for an EM async job, matching the rethrow test in the
      // catch below.
      rce.execute(req, soutputFilePath, bEMConfigured && bAsyncJob);
    }
    catch (Throwable t)
    {
      Trace.out(t);
      // Only an EM async job propagates the failure, so main exits with status 1. Otherwise the
      // error is written and the constructor returns normally.
      if (bEMConfigured && bAsyncJob) // only for async job rethrow the throwable
      {
        Log.printResult(t.getMessage());
        throw t;
      }
      RConfigEngine.outputException(t, req);
    }
  }

  /**
   * Entry routine for RConfig, called from command line.
   * 
   * @param args
   * 	the parameter list from command line
   */
  public static void main(String[] args)
  {
    try
    {
      Log.initialize();
      if (args == null || args.length == 0)
      {
        Log.printResult("Usage: rconfig input.xml output.xml");
      }
      else
      {
        // EMRCONFIG form: the third argument selects async mode and the fourth is the caller name,
        // STANDALONE when it is not given.
        if (args[0].trim().equals("EMRCONFIG"))
        {
          boolean bThrow = (args.length > 2 && args[2].trim().equals(
              "ASYNCJOB"));
          Trace.out("Exception will be thrown to stdout=" + bThrow);
          new RConfig(true, bThrow, args.length > 3 ? args[3] : "STANDALONE");
        }
        else if (args.length == 1)
        {
          // A single argument is the input file; the output path is null.
          new RConfig(args[0], null);
        }
        else if (args.length == 2)
		    {			
          new RConfig(args[0], args[1]);
		    }
		    else
		    {
            Log.printResult("Usage: rconfig input.xml output.xml");
		    }
      }
    }
    catch (Throwable t)
    {
      t.printStackTrace();
      System.exit(1);
    }
    // Reached whenever no Throwable escaped, including usage errors, so those also exit with
    // status 0.
    System.exit(0);
  }
}
