package oracle.sysman.assistants.rconfig.engine;

import java.util.Iterator;
import java.util.List;

import oracle.sysman.assistants.rconfig.util.XMLHelper;

/**
 * the result of the execution of a Step: it contains the return
 * code and optional execution details or error message.
 */
public class Response
{
  /**
   * The result is always one of Step.SUCCESS, Step.EXCEPTION or Step.FAILURE. Any other return
   * value is stored as the error text instead.
   */
  private String _result;
  private String _errorDetails;
  private List _warnings;
  private List _executionDetails;


  /**
   * constructor of a Response - no warnings or execution details
   */
  public Response(String returnVal)
  {
    this(returnVal, null, null, null);
  }
 

  /**
   * constructor of a successful Response - with warnings and execution details
   */
  public Response(String returnVal, List warnings, List executionDetails)
  {
    this(returnVal, null, warnings, executionDetails);
  }

  /**
   * constructor of an error/exception Response - no warnings
   */
  public Response(String returnVal, String details, List executionDetails)
  {
    this(returnVal, details, null, executionDetails);
   
  }
  
  /**
   * Constructor of a Response
   */
  public Response(
    String returnVal,
    String errorDetails,
    List warnings,
    List executionDetails)
  {

    // returnVal must not be null. Warnings are kept only on success, and error details only on
    // exception or failure.
    if (returnVal.equals(Step.SUCCESS))
    {
      _result = returnVal;
      _warnings = warnings;
    }
    else if (returnVal.equals(Step.EXCEPTION))
    {
      _result = returnVal;
      // An EXCEPTION response needs non-null details, because they are filtered here.
      _errorDetails = this.filterInvalidChars(errorDetails);
    }
    else // this is a failure, not an exception so no 'details' are provided or warnings
    {
      // A failure passes its message as returnVal, so the message becomes the error details and
      // the result is normalised to FAILURE.
      _result = Step.FAILURE;
      _errorDetails = this.filterInvalidChars(returnVal);

    }

    _executionDetails = executionDetails;
  }

  /**
   * replace invalid chars such as < or >.
   */
  private String filterInvalidChars(String text)
  {
    // The angle brackets become spaces so the text can sit inside an XML element without opening a
    // tag.
    return text.replace('<', ' ').replace('>', ' ');
  }

  public String getResult()
  {
    return _result;
  }
  /**
   * output the results of executing a step in an XML format
   */
  public String toXML()
  {
    StringBuffer buf = new StringBuffer(8192);

    buf.append(
      "      " + XMLHelper.createStartNode("Response"));

    // Success is code 0. Exception and failure both map to code 1.
    if (_result.equalsIgnoreCase(Step.SUCCESS))
    {
      buf.append(
        "        "
          + XMLHelper.createStartNode("Result", "code", "0"));
    }
    else
    {
   
      buf.append(
        "        "
          + XMLHelper.createStartNode("Result", "code", "1"));
    }

    if ((_executionDetails != null)
      && (_executionDetails.size() != 0))
    {
      buf.append("    <ExecutionDetails>");
      Iterator iter = _executionDetails.iterator();

      while (iter.hasNext())
      {
        // Execution details are written as given, without filtering.
        buf.append("     " + iter.next() + "\n");
      }

      buf.append(
        "     "
          + XMLHelper.createEndNode("ExecutionDetails"));
    }

    buf.append("          " + _result + "\n");
    buf.append(
      "        "
        + XMLHelper.createEndNode("Result"));

    // Error details and warnings exclude each other: a failed step reports no warnings.
    if (!_result.equals(Step.SUCCESS))
    {
      buf.append(
        "       "
          + XMLHelper.createStartNode("ErrorDetails"));
      buf.append(
        "             " + _errorDetails + "\n");
      buf.append(
        "       "
          + XMLHelper.createEndNode("ErrorDetails"));
    }
    else
    {
      if ((_warnings != null) && (_warnings.size() > 0))
      {
        buf.append("       " + XMLHelper.createStartNode("Warnings"));
        Iterator iter = _warnings.iterator();

        while (iter.hasNext())
        {
          buf.append("         <Warning>" + iter.next() + "</Warning>\n");
        }
        buf.append("       " + XMLHelper.createEndNode("Warnings"));
      }
    }

    buf.append("      " + XMLHelper.createEndNode("Response"));

    return buf.toString();
  }

}
