package oracle.sysman.assistants.rconfig.engine;

import java.io.FileWriter;
import java.io.IOException;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.RConfigException;
import oracle.sysman.assistants.rconfig.util.Log;
import oracle.sysman.assistants.rconfig.util.XMLHelper;

/**
* The engine incorporating the set of steps neccessary for the execution of conversion process.  
* This engine is in charge of receiving requests and delegating processing to the corresponding steps.
*/
public class RConfigEngine{
  
  private static RConfigEngine _engine=null;
  
  private RConfigEngine(){
  }

  /**
   * Created lazily on first call. Every later call returns the same engine.
   */
  public static RConfigEngine getInstance(){
    if(_engine == null)
      _engine= new RConfigEngine();
    return _engine;
  }

  /**
  Executes the steps of the request and prints the result as XML, or as text for an async job.
  */
  public void execute(Request request,String outputFile, boolean bAsyncJob)
  throws RConfigException{
      
      //Prepare and run the request
      request.execute(bAsyncJob);
      
      String result="";
      Trace.out("bAsyncJob="+bAsyncJob);
      // The return value of request.execute is ignored, so output is printed whether or not every
      // step succeeded. bAsyncJob is also passed as the throw-exception flag, and async jobs get
      // plain text with no XML header.
      if (!bAsyncJob)
        result = createOutputXML(request.toXML());
      else
        result = request.toText();
      
      Trace.out("Result="+result);

      printOutput(outputFile,result);
   }

   public static void outputException(String message,Request request)
    {
      StringBuffer buf = new StringBuffer(8192);
      buf.append(XMLHelper.createXMLHeader());
      buf.append(XMLHelper.createStartNode("RConfig"));
      // With a null request the Response sits directly under RConfig, with no request element
      // around it.
      if (request!=null)
           buf.append(XMLHelper.createStartNode(request.getName()));
       Response response = new Response(Step.EXCEPTION,message,null);
       buf.append(response.toXML());
       if (request!=null)
           buf.append(XMLHelper.createEndNode(request.getName()));
       buf.append(XMLHelper.createEndNode("RConfig"));
       // Passes a null file, so exception output always goes to the log.
       printOutput(null,buf.toString().trim());
   }
    
    /**
    Print exception thrown
    */
    public static void outputException(Throwable t,Request request)
    {
       // The message reads class name, a colon, then the message, for example
       // "java.io.IOException:disk full". A null message prints as "null".
       outputException(t.getClass().getName() + ":" + t.getMessage(),request);
    }

    /**
    * Prints the result to the log, or to the output file if one is given. When the file cannot
    * be written, the error goes to standard error and the result to the log.
    * @param outputFile file to write to, or null for the log
    * @param resultXML the result to print
    */    

    private static void printOutput(String outputFile, String resultXML){            
		    if(outputFile == null ){
              Log.printResult(resultXML);
              }
            else{
            // Without the append flag, FileWriter replaces any existing content of the file.
            try(FileWriter fout=new FileWriter(outputFile)){
              fout.write(resultXML,0,resultXML.length());
	          }
              catch(IOException io){
                System.err.println("Cannot write the output file: " + io.getMessage());
                Log.printResult(resultXML);
	      }
	  }
    }
    
    private static String createOutputXML(String requestXML)
    {

       StringBuffer buf = new StringBuffer(8192);
       buf.append(XMLHelper.createXMLHeader());
       buf.append(XMLHelper.createStartNode("RConfig"));
       
       // A null request XML still produces a header and an empty RConfig root.
       if (requestXML!=null)
           buf.append(requestXML);
       
       buf.append(XMLHelper.createEndNode("RConfig"));
       return buf.toString().trim();
    }
}
