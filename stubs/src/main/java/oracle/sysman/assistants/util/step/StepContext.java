/*
 * Stand-in for the step framework's context: the base of the program's engine Context, which
 * hands the SQL interface of one instance to the stand-ins that need it (ASM, listeners).
 */
package oracle.sysman.assistants.util.step;

import java.io.IOException;

import oracle.sysman.assistants.util.DatabaseValidator;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.attributes.CommonAttributes;

public abstract class StepContext
{
  protected CommonAttributes m_commonAttr;

  public StepContext(String oracleHome)
  {
    m_commonAttr = new CommonAttributes(oracleHome, null);
  }

  public abstract String getScriptName();

  public abstract String getLoggingFolder();

  public abstract MessageHandler getMessageHandler();

  public abstract DatabaseValidator getDatabaseValidator();

  public abstract Step[] getSteps()
    throws StepCreationException;

  public abstract StepSQLInterface getStepSQLInterface()
    throws IOException;

  public abstract void resetStepSQLInterface()
    throws IOException;
}
