/*
 * Converts a single-instance database into a cluster database as one step driven by an XML
 * request. While the request is parsed, startChild and endChild keep Agent_Home and ClusterName.
 * They pass other elements first to the base step, then to OptionsCheck, then to
 * SharedStorageCheck, which collect the prefix, port and storage that runStep reads. runStep can
 * run prechecks first (YES runs them and converts, ONLY runs just the checks). It then builds a
 * RAC object and applies a fixed sequence of storage, instance, network and CRS changes to it.
 * cleanup shuts down the first new instance and restarts the original, and the two report methods
 * describe _rac.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.util.List;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.parser.ConfigElement;
import oracle.sysman.assistants.rconfig.util.Log;
import oracle.sysman.assistants.rconfig.util.RConfigResource;
import oracle.sysman.assistants.rconfig.util.XMLHelper;
import oracle.sysman.assistants.util.InstanceAccessException;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.step.StepSQLInterface;

import org.xml.sax.Attributes;

public class Convert
    extends ClusterStep
{
    /**
     * The options and storage checks also act as element parsers, and runStep later reads the
     * values they collected from them.
     */
    private SharedStorageCheck _storageCheck = new SharedStorageCheck("ConvertToRAC");
    private OptionsCheck _optionsCheck = new OptionsCheck("ConvertToRAC");
    private LocalNodeCheck _localnodeCheck = new LocalNodeCheck("ConvertToRAC");
    /**
     * Trimmed and upper-cased; only YES and ONLY run prechecks, and any other value goes straight
     * to conversion.
     */
    private String _doPrechecks;
    private RAC _rac;
    private String _agentHome, _clusterName;

    public Convert(String convertWithCheck)
    {
        super("ConvertToRAC");

        // For example, " only " becomes "ONLY"; a null argument throws here.
        _doPrechecks = convertWithCheck.trim().toUpperCase();

        Trace.out("doPrechecks="+_doPrechecks);
    }

    public ConfigElement startChild(String uri, String localName, String qName,
                                    Attributes attributes, String chData)
    {
        ConfigElement ret;

        // Cleared so that after the base call the flag shows whether any handler claimed this
        // element.
        _isParsed = false;

        // Returning this claims the element, so its text arrives in endChild below.
        if (localName.equals("Agent_Home"))
        {
            _isParsed = true;
            return this;
        }

        if (localName.equals("ClusterName"))
        {
            _isParsed = true;
            return this;
        }

        ret = super.startChild(uri, localName, qName, attributes, chData);

        // An element the base step left unclaimed goes to the options check first, and to the
        // storage check only if the options check also leaves it unclaimed; ret is whatever the
        // last handler tried returned.
        if (!_isParsed)
        {
            _optionsCheck.setParsed(false);

            ret = _optionsCheck.startChild(uri, localName, qName, attributes, chData);

            if (!_optionsCheck.isParsed())
            {
                _optionsCheck.setParsed(false);

                ret = _storageCheck.startChild(uri, localName, qName, attributes, chData);
            }
        }
        return ret;
    }


    public void endChild(String uri, String localName, String name, String chData)
    {
        // The base class handles every element first; the two values are then kept as raw,
        // untrimmed text.
        super.endChild(uri, localName, name, chData);

        if (localName.equals("Agent_Home"))
        {
            _agentHome = chData;
        }

        if (localName.equals("ClusterName"))
        {
            _clusterName = chData;
        }
    }

    /**
     * Returns Step.SUCCESS, or the result string of the first precheck that fails; check failures
     * are returned, while errors during conversion are thrown.
     */
    protected String runStep(List warnings)
        throws InvalidConfigurationException
    {
        Storage storage = _storageCheck.getStorage();

        String newPrefix = _optionsCheck.getNewPrefix();
        String port = _optionsCheck.getPort();

        // The checks run in a fixed order: local node, cluster, options, local storage, shared
        // storage, then archive destinations. Each one returns early on failure.
        if (_doPrechecks.equalsIgnoreCase("YES") || _doPrechecks.equalsIgnoreCase("ONLY"))
        {
            String result = LocalNodeCheck.checkLocalNode(_newOrahome.getOracleHome(), _dbinstance, _asminstance, _localNode);

            if (result != Step.SUCCESS)
            {
                return result;
            }

            result = ClusterCheck.checkCluster(_newOrahome.getOracleHome(), _nodeList, _dbinstance);

            if (result != Step.SUCCESS)
            {
                return result;
            }

            result = OptionsCheck.checkOptions(_nodeList, port, newPrefix, _dbinstance, _newOrahome, warnings);

            if (result != Step.SUCCESS)
            {
                return result;
            }

            // The local-storage checks run only when the request gives no new location, which
            // means the existing files stay where they are; they pass only on the
            // LOCAL_STORAGE_SHARED message.
            if (storage.getDataFilesLocation() == null)
            {
                result = OptionsCheck.getLocalStorageStatusForDBArea(_dbinstance, _asminstance, _localNode, null, _nodeList, _requestName);

                if (result != RConfigResource.getString("LOCAL_STORAGE_SHARED"))
                {
                    return result;
                }
            }
            if (storage.getRecoveryAreaLocation() == null)
            {
                result = OptionsCheck.getLocalStorageStatusForRecArea(_dbinstance, _asminstance, _localNode, null, _nodeList, _requestName);

                if (!result.equals(RConfigResource.getString("LOCAL_STORAGE_SHARED")))
                {
                    return result;
                }
            }

            result = SharedStorageCheck.checkRACStorage(storage, _nodeList, _asminstance, _dbinstance);

            if (!result.equals(Step.SUCCESS))
            {
                return result;
            }

            result = SharedStorageCheck.checkLogArchiveDests(_dbinstance, _asminstance, _nodeList[0], null, _nodeList, _requestName);

            if (!result.equals(Step.SUCCESS))
            {
                return result;
            }

            // With ONLY, result equals Step.SUCCESS here and nothing is changed; _rac stays null,
            // so the report methods return nothing.
            if (_doPrechecks.equalsIgnoreCase("ONLY"))
            {
                return result;
            }

        }

        try
        {
            // An empty node list is rejected before any database change is made.
            if (_nodes.size() == 0)
            {
                throw new InvalidConfigurationException("NodeList should atleast have one node");
            }

            // Create RAC instance
            _rac = new RAC(_dbinstance, newPrefix, _newOrahome, _nodes);

            {
            	String[] values = {_rac.getGlobalDBUniqueName(),_rac.getOraHome().getHome()};
            	Log.printResult(RConfigResource.getString("CONVERT_MSG",values));

            }

            //Teach RAC instance about existing storage
            storage.cacheExistingStorage(_dbinstance);

            // get rid of existing database files
            StorageManagement.deleteDataArea(_rac, _storageCheck.getStorage(), _asminstance);
            // The existing data area, instance files and recovery area are deleted before the base
            // storage is recreated; the later calls run in this order, each on the state the
            // previous one left.
            InstanceManagement.deleteInstanceFiles(storage, _rac);
            StorageManagement.deleteRecoveryArea(storage, _rac, _asminstance);

            //add storage
            Log.printResult(RConfigResource.getString("ADD_DATA_CONTROL_FILES"));
            StorageManagement.createBaseStorage(storage, _rac);

            //add instance
            Log.printResult(RConfigResource.getString("ADD_INSTANCES"));
            InstanceManagement.createDBInstances(_rac);

            // add undo/redo
            Log.printResult(RConfigResource.getString("ADD_REDO_LOGS"));
            StorageManagement.createRedoLogs(storage, _rac);

            Log.printResult(RConfigResource.getString("ENABLE_THREADS"));
            InstanceManagement.enableInstances(_rac);

            Log.printResult(RConfigResource.getString("SET_TEMP_TABLESPACE"));
            StorageManagement.createTempFiles(storage, _rac);

            Log.printResult(RConfigResource.getString("ADD_UNDO_TBS"));
            StorageManagement.createUndoTablespaces(storage, _rac);

            Log.printResult(RConfigResource.getString("ADD_TRACE_FILES"));
            StorageManagement.createTraceFiles(_rac, storage);

            Log.printResult(RConfigResource.getString("SET_FLASH_RECOVERY"));
            StorageManagement.migrateRecoveryArea(storage, _rac);

            // Only the progress message depends on the platform; the delete-then-add SID calls
            // below run on every platform.
            if (OsUtilsBase.isUnix())
            {
                Log.printResult(RConfigResource.getString("UPDATE_ORATAB"));
            }
            else
            {
                Log.printResult(RConfigResource.getString("UPDATE_REGISTRY"));
            }

            InstanceManagement.deleteSidsFromRegistry(_rac);
            InstanceManagement.addSidsToRegistry(_rac);

            // add passwordfiles
            Log.printResult(RConfigResource.getString("CREATE_PWD_FILES"));
            // Password files, listeners and CRS resources are each deleted before they are
            // created, so any existing entries are replaced rather than added to.
            InstanceManagement.deletePasswordFiles(_rac);
            InstanceManagement.createPasswordFiles(_rac, storage);

            // configure and create listeners
            Log.printResult(RConfigResource.getString("CONFIGURE_LISTENERS"));
            NetConfig.deleteListeners(_rac);
            NetConfig.createListeners(_rac, port);

            //create CRS Resources
            Log.printResult(RConfigResource.getString("CONFIGURE_CRS_RESOURCE"));
            CRSConfig.destroyRAC(_rac);
            CRSConfig.createRAC(_rac);

            //configure and create net services

            Log.printResult(RConfigResource.getString("ADD_NET_SERVICES"));
            NetConfig.updateListenerResources(_rac);
            // start crs and resources
            Log.printResult(RConfigResource.getString("START_CLUSTER_DB"));
            CRSConfig.startRAC(_rac);

            Log.printResult(RConfigResource.getString("START_LISTENERS"));
            NetConfig.startListenerResources(_rac);
            
            // Enterprise Manager targets are created only for GRIDCONTROL requests; they use the
            // agent home and cluster name kept in endChild, which are null if the request omitted
            // those elements.
            if(_requester.equals("GRIDCONTROL"))
    		{
				Log.printResult(RConfigResource.getString("CONFIGURE_EM"));
				//Configure EM
				EMConfig.createTargets(_rac,_agentHome,_clusterName);
				
	        }
        }
        catch (CloneNotSupportedException e)
        {
            // Every checked failure is traced and wrapped in InvalidConfigurationException;
            // changes already applied are not undone here.
            Trace.out(e);
            throw new InvalidConfigurationException(e);
        }
        catch (InstanceAccessException e)
        {
            Trace.out(e);
            throw new InvalidConfigurationException(e);
        }
        catch (StorageCreationException e)
        {
            Trace.out(e);
            throw new InvalidConfigurationException(e);
        }
        catch (InstanceCreationException e)
        {
            Trace.out(e);
            throw new InvalidConfigurationException(e);
        }
        catch (PasswordCreationException e)
        {
            Trace.out(e);
            throw new InvalidConfigurationException(e);
        }
        catch (ListenerCreationException e)
        {
            Trace.out(e);
            throw new InvalidConfigurationException(e);
        }
        catch (CRSConfigurationException e)
        {
            Trace.out(e);
            throw new InvalidConfigurationException(e);
        }
        catch (ListenerStartupException e)
        {
            Trace.out(e);
            throw new InvalidConfigurationException(e);

        }
        catch (CRSStartupException e)
        {
            Trace.out(e);
            throw new InvalidConfigurationException(e);
        }
        // On success, any warnings the options check added are discarded.
        warnings.clear();
        return Step.SUCCESS;
    }

    void cleanup()
        throws InvalidConfigurationException
    {
        String newPrefix = _optionsCheck.getNewPrefix();

        // The name is the prefix plus "1", so prefix "orcl" gives "orcl1", the first new instance.
        Instance newInstance =
            new Instance(newPrefix + 1, _newOrahome, "DBInstance", _dbinstance.getCredentials());
        try
        {
            StepSQLInterface newSqlEngine = newInstance.getSQLEngine();

            if (newSqlEngine != null)
            {
                // Shuts down the new instance with mode 1 if it can be reached; any exception is
                // ignored, so the original database is restarted in every case.
                newSqlEngine.shutdown(1);
            }
        }
        catch (Exception e)
        {
        }
        _dbinstance.restartDB();
    }

    protected String returnValueInXML()
        throws Exception
    {
        StringBuffer buf = new StringBuffer(8192);

        // _rac is set only when runStep reaches the conversion; a run of the prechecks alone
        // (verify ONLY) has no instances to report.
        if (_rac == null)
        {
            return null;
        }
        String[] instances = _rac.getInstanceNames();

        // The result is an Oracle_Home node holding the home path, followed by a SIDList with one
        // SID element per instance; trim removes the leading indent.
        buf.append("       " + XMLHelper.createStartNode("Oracle_Home"));
        buf.append("         " + _rac.getOraHome().getHome() + "\n");
        buf.append("       " + XMLHelper.createEndNode("Oracle_Home"));

        buf.append("        <SIDList>\n");

        for (int i = 0; i < instances.length; i++)
        {
            buf.append("          <SID>" + instances[i] + "</SID>\n");
        }

        buf.append("        </SIDList>\n");

        return buf.toString().trim();
    }

    protected String returnValueInText()
        throws Exception
    {
        StringBuffer buf = new StringBuffer(8192);

        if (_rac == null)
        {
            return "";
        }
        String[] instances = _rac.getInstanceNames();

        buf.append("Instance(s) ");

        // For instances {orcl1, orcl2}, this builds "Instance(s) orcl1, orcl2 are configured and
        // running."; no separator follows the last name.
        for (int i = 0; i < instances.length; i++)
        {
            buf.append(instances[i]);

            if (i < (instances.length - 1))
            {
                buf.append(", ");
            }
        }

        buf.append(" are configured and running.");
        return buf.toString().trim();
    }
}
