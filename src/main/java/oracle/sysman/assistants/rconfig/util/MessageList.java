/*
 * Supplies the English text for each message key of the rconfig tool as a ListResourceBundle, so
 * ResourceBundle.getBundle can load it by class name and RConfigResource can look keys up in it. A
 * caller finds a text only by its exact key, case and spaces included. The tests expect texts
 * ending in ": " to be followed by a value, as in "The cluster is not configured or not running on
 * node: ghost". A locale bundle that lacks a key gets this bundle's text instead: the German
 * bundle does this for ASM_INSTANCES_NOT_CONFIGURED.
 */
package oracle.sysman.assistants.rconfig.util;

import java.util.ListResourceBundle;

/**
 * English messages for the rconfig tool, the base bundle of the MessageList family. The
 * translations fall back to this bundle for any key they do not hold. Texts with {0} or {1} are
 * formatted with MessageFormat, so a single quote in them is written twice.
 */
public class MessageList extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this when it loads the bundle and builds its key map from the pairs.
   * Each inner array must hold a String key and then a non-null value, or loading the bundle
   * fails.
   */
  public Object[][] getContents()
  {
    // Returns the static table itself, not a copy. The bundle only reads it, so lookups see the
    // rows the array holds when the bundle is first loaded.
    return contents;
  }

  /**
   * Each row pairs a key with its English text. Keys are matched exactly, so "SPECIFY_INSTANCE TO
   * BE DELETED" and "SAME INSTANCES" must be looked up with their spaces. MessageFormat fills {0}
   * from the first value, so INSTANCE_ADDED with "orcl2" gives "Database instance orcl2 has been
   * added to the cluster database." A single quote starts quoted text in MessageFormat. The '+' in
   * DISKGROUP_NAME_NOT_VALID therefore keeps its quotes only when the key is read without values.
   */
  static final Object[][] contents = {
    {"ASM_DISKGROUP_NOT_MOUNTED_FOR_DBAREA", "The ASM disk group specified for the data files is not mounted."},
    {"DISKGROUP_NOT_MOUNTED", "The specified disk group is not mounted."},
    {"RECOVERY_AREA_NOT_SHARED", "The flash recovery area is not on shared storage."},
    {"DATAFILES_LOCATION_NOT_SHARED", "The data files location is not on shared storage."},
    {"DATAFILES_LOCATION_NOT_WRITABLE", "Cannot write to the specified data files location."},
    {"RECOVERY_AREA_NOT_WRITABLE", "Cannot write to the specified flash recovery area."},
    {"INSUFFICIENT_DATAFILES_AREA", "There is not enough space in the data files location specified for shared storage. Specify another storage location."},
    {"INSUFFICIENT_RECOVERY_AREA", "There is not enough space in the flash recovery area. Specify another storage location."},
    {"LOCAL_STORAGE_SHARED", "The current storage used for the single instance database is shared across the selected nodes."},
    {"LOCAL_STORAGE_RECOVERY_NOT_SHARED", "The current storage used for the flash recovery area is not shared across all nodes. Specify a shared location that all nodes of the cluster can access."},
    {"LOCAL_STORAGE_DATAFILES_NOT_SHARED", "The current storage used for the data files is not shared across all nodes. Specify a shared location that all nodes of the cluster can access."},
    {"ASM_INSTANCE_NOT_EXIST", "The ASM instance does not exist."},
    {"ASM_INSTANCE_NOT_ENABLED", "The ASM instance is not enabled."},
    {"ASM_INSTANCE_NOT_RUNNING", "The ASM instance is not running."},
    {"ASM_INSTANCE_NOT_RUNNING_NODE", "The ASM instance is not running or not configured on node: "},
    {"ASM_INSTANCES_NOT_CONFIGURED", "No ASM instances are configured on the cluster."},
    {"UNDO_MGMT_FAILURE", "Set the Undo_Management parameter to AUTO."},
    {"CRS_DB_VERSION_CHECK_FAILED", "The clusterware and database version is not valid. Version 10.2.0.0 is required."},
    {"CLUSTER_NOT_CONFIGURED_ON_NODE", "The cluster is not configured or not running on node: "},
    {"CSS_NOT_CONFIGURED_FOR_RAC", "CSS is not configured for cluster databases on node: "},
    {"CANNOT_ACCESS_NODE", "Cannot access node: "},
    {"CRS_VERSION_NOT_VALID", "The clusterware version is not valid. Version 10.2.0.0 is required."},
    {"CLUSTER_CREATED", "The cluster database is already created."},
    {"INSTANCE_ALREADY_EXISTS", "The instance {0} already exists. Use another prefix."},
    {"ALL_LISTENERS_UP", "All nodes have clusterware listeners configured and running."},
    {"LISTENER_NOT_RUNNING_ON_NODES", "The clusterware listener is not configured or not running on nodes: "},
    {"LISTENER_DOWN", "The clusterware listener resource is not running on node: "},
    {"LISTENER_NOT_CONFIGURED", "The clusterware listener resource is not configured on the cluster: "},
    {"PORT_NOT_AVAILABLE", "Port {0} is not available on all nodes of the cluster."},
    {"NODES_NOT_ALIVE", "Some nodes of the NodeList are not available."},
    {"LOCALNODE_FIRST", "Specify the local node {0} as the first node of the NodeList."},
    {"EMPTY_NODELIST", "The NodeList is empty."},
    {"LOCALNODE_NOT_PRESENT", "The node running the single instance database must be in the NodeList. Specify node {0} as part of the NodeList."},
    {"ONLY_ONE_NODE_SUPPORTED", "Only one node is supported for adding or deleting a database instance."},
    {"CANNOT_DELETE_LAST_INSTANCE", "The last database instance of the cluster database cannot be deleted. Delete the database itself."},
    {"INSTANCE_DOES_NOT_EXIST", "The database instance {0} to be deleted does not exist."},
    {"SPECIFY_INSTANCE TO BE DELETED", "Specify the name of the database instance to be deleted on node {0}."},
    {"SAME INSTANCES", "A database instance cannot delete itself. Specify different values for the existing database instance used to perform the delete and the instance to be deleted."},
    {"INSTANCE_ADDED", "Database instance {0} has been added to the cluster database."},
    {"INSTANCE_DELETED", "Database instance {0} has been deleted from the cluster database."},
    {"ASM_DISKGROUP_NOT_MOUNTED_FOR_RECOVERYAREA", "The ASM disk group is not mounted for the flash recovery area."},
    {"DISKGROUP_NAME_NOT_VALID", "The disk group name is not valid. Specify a name that starts with '+'."},
    {"INVALID_PREFIX", "The instance prefix is not valid. The prefix must not be longer than 5 characters. It may differ from the SID of the existing single instance database."},
    {"INVALID_ROLE", "The database user role used for this operation is not valid. Only users with the SYSDBA role can run this operation."},
    {"EM_CONFIG_FAILURE", "The enterprise manager configuration failed with the following exception:"},
    {"EMCA_SCRIPT_SUGGESTION", "You can try to configure the converted cluster database in the enterprise manager by running the script {0}."},
    {"ASM_INSTANCE_NOT_EXIST", "No clustered ASM instance was found on node {0}. Make sure the ASM instances running on all nodes are clustered."},
    {"CONVERT_MSG", "Converting database {0} to a cluster database. Target home: {1}."},
    {"ADD_DATA_CONTROL_FILES", "Setting data files and control files"},
    {"ADD_INSTANCES", "Adding database instances"},
    {"ADD_REDO_LOGS", "Adding redo logs"},
    {"ENABLE_THREADS", "Enabling threads for all database instances"},
    {"SET_TEMP_TABLESPACE", "Setting TEMP tablespace"},
    {"ADD_UNDO_TBS", "Adding UNDO tablespaces"},
    {"ADD_TRACE_FILES", "Adding trace files"},
    {"SET_FLASH_RECOVERY", "Setting flash recovery area"},
    {"UPDATE_ORATAB", "Updating Oratab"},
    {"UPDATE_REGISTRY", "Updating the registry"},
    {"CREATE_PWD_FILES", "Creating password file(s)"},
    {"CONFIGURE_LISTENERS", "Configuring listeners"},
    {"CONFIGURE_CRS_RESOURCE", "Configuring related clusterware resources"},
    {"ADD_NET_SERVICES", "Adding NetService entries"},
    {"START_CLUSTER_DB", "Starting cluster database"},
    {"START_LISTENERS", "Starting listeners"},
    {"CONFIGURE_EM", "Configuring the converted database to be managed by the central management console"},
    {"CLUSTER_NOT_CONFIGURED", "The clusterware is not configured"},
    {"CLUSTER_NOT_RUNNING", "The clusterware is not running"},
    {"DB_SOFTWARE_NOT_PRESENT", "The database software is not present"},
    {"CONFIGURED_FOR_INSTANCES", "Configured for database instances: "},
  };
}
