/*
 * Configures the step framework for one database instance, rooted at that instance's Oracle home.
 * It supplies a logging folder and a message handler that only traces messages. It also hands out
 * a SQL interface that is fetched from the instance on first use and then cached.
 * resetStepSQLInterface closes the cached interface and fetches a new one. The script name,
 * database validator and step list are all null, so steps must be supplied elsewhere.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.io.IOException;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.util.Log;
import oracle.sysman.assistants.util.DatabaseValidator;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepCreationException;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public class Context
    extends StepContext
{
    StepSQLInterface _sqlInterface = null;
    private Instance _instance = null;

    public Context(Instance instance, String[] nodeList)
    {
        super(instance.getOraHome().getHome());

        // The node names are written into the OPS attributes of the common attributes inherited
        // from StepContext.
        CommonOPSAttributes opsAttr = m_commonAttr.getOPSAttributes();

        opsAttr.setNodeNames(nodeList);
        // The first entry becomes the local node, so nodeList must hold at least one name or this
        // throws.
        opsAttr.setLocalNodeName(nodeList[0]);

        _instance = instance;
    }

    /**
     * Leaves the node and local-node attributes as the superclass set them.
     */
    public Context(Instance instance)
    {
        super(instance.getOraHome().getHome());

        _instance = instance;
    }

    public String getScriptName()
    {
        return null;
    }

    public String getLoggingFolder()
    {
        return Log.getLoggingFolder();
    }

    public MessageHandler getMessageHandler()
    {
        // Builds a new handler on each call.
        return new RConfigMessageHandler(this);
    }

    public DatabaseValidator getDatabaseValidator()
    {
        return null;
    }

    public oracle.sysman.assistants.util.step.Step[] getSteps()
        throws StepCreationException
    {
        return null;
    }

    public StepSQLInterface getStepSQLInterface()
        throws IOException
    {
        // If fetching the engine fails, the field stays null, so the next call tries again; the
        // SQLFatalErrorException reaches callers only as an IOException with its message.
        if (_sqlInterface == null)
        {
            try
            {
                _sqlInterface = _instance.getSQLEngine();
            }
            catch (SQLFatalErrorException se)
            {
                Trace.out(se);
                throw new IOException(se.getMessage());
            }
        }
        return _sqlInterface;
    }

    public void resetStepSQLInterface()
        throws IOException
    {
        if (_sqlInterface != null)
        {
            try
            {
                // An IOException from closing the old interface is ignored, so a failed close does
                // not block getting a new engine.
                _sqlInterface.done();
            }
            catch (IOException e)
            {
            }
        }
        try
        {
            _sqlInterface = _instance.getSQLEngine();
        }
        catch (SQLFatalErrorException se)
        {
            Trace.out(se);
            throw new IOException(se.getMessage());
        }
    }

    public static class RConfigMessageHandler
        extends MessageHandler
    {
        private final Context context;

        public RConfigMessageHandler(Context context)
        {
            super("");
            this.context = context;
        }

        /**
         * Traces the error text and returns 1 whatever the type or choices, so no prompt is ever
         * shown.
         */
        public int showMessage(String error, String subTitle, int messageType, int msgChoice,
                               int defChoice)
        {
            Trace.out("ShowMessage="+error);
            return 1;
        }
    }
}
