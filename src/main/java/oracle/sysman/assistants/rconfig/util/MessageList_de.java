/*
 * Supplies the German texts for the assistant's checks, errors and conversion progress steps as a
 * ListResourceBundle, so a lookup by key returns a German string. The static contents table holds
 * the key/text pairs, and getContents hands that table to ListResourceBundle, which builds its
 * lookup map from it on first use. When ResourceBundle.getBundle is asked for the MessageList base
 * name with a German locale, it picks this class, and keys not found here are searched for in the
 * parent bundle chain. Texts with {0} or {1} come back unformatted, so filling in instance names,
 * nodes, ports or paths is left to the caller.
 */
package oracle.sysman.assistants.rconfig.util;

import java.util.ListResourceBundle;

/**
 * Declares no constructor and no state of its own, so all lookup behaviour comes from
 * ListResourceBundle. getString casts the stored value to String, which works for each entry here
 * because every value is a string literal. If a key is missing both here and in every parent
 * bundle, getString throws MissingResourceException rather than returning null.
 */
public class MessageList_de extends ListResourceBundle {

    static final Object[][] contents = {
        {"ASM_DISKGROUP_NOT_MOUNTED_FOR_DBAREA","Die ASM-Plattengruppe, die für die Datendateien angegeben wurde, ist nicht gemountet."},

	    {"DISKGROUP_NOT_MOUNTED","Die angegebene Plattengruppe ist nicht gemountet."},

	    {"RECOVERY_AREA_NOT_SHARED","Der Flash Recovery-Bereich ist nicht in einem Shared Storage enthalten."},

	    {"DATAFILES_LOCATION_NOT_SHARED","Der Speicherort der Datendateien ist nicht in einem Shared Storage enthalten."},

	    {"DATAFILES_LOCATION_NOT_WRITABLE","In den angegebenen Speicherort für Datendateien kann nicht geschrieben werden."},

	    {"RECOVERY_AREA_NOT_WRITABLE","In den angegebenen Flash Recovery-Bereich kann nicht geschrieben werden."},

	    {"INSUFFICIENT_DATAFILES_AREA","In dem Speicherort der Datendateien, der für Shared Storage angegeben wurde, ist nicht genügend Platz vorhanden. Geben Sie einen anderen Speicherort an."},

	    {"INSUFFICIENT_RECOVERY_AREA","In dem Speicherort für den Flash Recovery-Bereich ist nicht genügend Platz vorhanden. Geben Sie einen anderen Speicherort an."},

	    {"LOCAL_STORAGE_SHARED","Der aktuelle Speicher, der für die Single Instance-Datenbank benutzt wird, wird über die ausgewählten Knoten hinweg gemeinsam benutzt."},

	    {"LOCAL_STORAGE_RECOVERY_NOT_SHARED","Der aktuelle Speicher, der für den Flash Recovery-Bereich benutzt wird, wird nicht über alle Knoten hinweg gemeinsam benutzt. Geben Sie einen gemeinsamen Speicherort an, auf den von allen Knoten des Clusters zugegriffen werden kann."},

	    {"LOCAL_STORAGE_DATAFILES_NOT_SHARED","Der aktuelle Speicher, der für Datendateien benutzt wird, wird nicht über alle Knoten hinweg gemeinsam benutzt. Geben Sie einen gemeinsamen Speicherort an, auf den von allen Knoten des Clusters zugegriffen werden kann."},

	    {"ASM_INSTANCE_NOT_EXIST","ASM Instance ist nicht vorhanden."},

	    {"ASM_INSTANCE_NOT_ENABLED","ASM Instance ist nicht aktiviert."},

	    {"ASM_INSTANCE_NOT_RUNNING","ASM Instance ist nicht gestartet."},

	    {"ASM_INSTANCE_NOT_RUNNING_NODE","ASM Instance ist auf dem folgenden Knoten nicht gestartet oder konfiguriert: "},

	    {"UNDO_MGMT_FAILURE","Legen Sie den Parameter Undo_Management auf AUTO fest."},

	    {"CRS_DB_VERSION_CHECK_FAILED","Die CRS- und Datenbank-Version ist ungültig. Version 10.2.0.0 ist erforderlich."},

	    {"CLUSTER_NOT_CONFIGURED_ON_NODE","Das Cluster ist auf dem folgenden Knoten nicht konfiguriert oder gestartet:"},

	    {"CSS_NOT_CONFIGURED_FOR_RAC","CSS ist auf dem folgenden Knoten nicht konfiguriert: "},

	    {"CANNOT_ACCESS_NODE","Kein Zugriff auf Knoten:"},

	    {"CRS_VERSION_NOT_VALID","CRS-Version ist ungültig. Version 10.2.0.0 ist erforderlich."},

	    {"CLUSTER_CREATED","Das Cluster ist schon erstellt."},

	    {"INSTANCE_ALREADY_EXISTS"," {0} Instance ist schon vorhanden. Verwenden Sie ein anderes Präfix."},

	    {"ALL_LISTENERS_UP","Auf ALLEN Knoten sind CRS Listener konfiguriert und gestartet."},

	    {"LISTENER_NOT_RUNNING_ON_NODES","CRS Listener ist auf folgenden Knoten nicht konfiguriert oder gestartet: "},

	    {"LISTENER_DOWN","Die CRS Listener-Ressource ist auf dem folgenden Knoten nicht gestartet: "},

	    {"LISTENER_NOT_CONFIGURED","Die CRS Listener-Ressource ist auf allen Knoten des Clusters nicht konfiguriert. "},

	    {"PORT_NOT_AVAILABLE","{0} Port ist auf allen Knoten des Clusters nicht verfügbar."},

	{"NODES_NOT_ALIVE","Einige Knoten in der Knotenliste sind nicht verf\u00FCgbar."},

	{"LOCALNODE_FIRST","Geben Sie localNode {0} als ersten Knoten in der NodeList an."},

	{"EMPTY_NODELIST","NodeList ist leer."},

	{"LOCALNODE_NOT_PRESENT","Ein Knoten, auf dem eine Single Instance-Datenbank gestartet ist, muss in der NodeList angegeben werden. Geben Sie Knoten {0} als Bestandteil der NodeList an."},

    {"ONLY_ONE_NODE_SUPPORTED","Nur ein Knoten wird f\u00FCr das Hinzuf\u00FCgen oder L\u00F6schen der Datenbank-Instance unterst\u00FCtzt."},

    {"CANNOT_DELETE_LAST_INSTANCE","Die letzte Datenbank-Instance f\u00FCr die RAC-Datenbank kann nicht gel\u00F6scht werden. L\u00F6schen Sie die Datenbank selbst."},

    {"INSTANCE_DOES_NOT_EXIST","Die zu l\u00F6schende Datenbank-Instance {0} ist nicht vorhanden."},

    {"SPECIFY_INSTANCE TO BE DELETED","Geben Sie den Namen der Datenbank-Instance an, die auf Knoten {0} gel\u00F6scht werden soll."},

        {"SAME INSTANCES","Die Datenbank-Instance kann sich nicht selbst l\u00F6schen. Geben Sie einen anderen Wert f\u00FCr Bestehende Datenbank-Instance f\u00FCr den L\u00F6schenvorgang und die zu l\u00F6schende Instance an."},

        {"INSTANCE_ADDED","Die Datenbank-Instance {0} wurde zu der Cluster-Datenbank hinzugef\u00FCgt."},

        {"INSTANCE_DELETED","Die Datenbank-Instance {0} wurde aus der Cluster-Datenbank gel\u00F6scht."},

        {"ASM_DISKGROUP_NOT_MOUNTED_FOR_RECOVERYAREA","Die ASM-Plattengruppe ist f\u00FCr den Flash Recovery-Bereich nicht gemountet."},

        {"DISKGROUP_NAME_NOT_VALID","Der Plattengruppenname ist nicht g\u00FCltig. Geben Sie eine Zeichenfolge, die mit '+' beginnt, als g\u00FCltigen Plattengruppennamen an."},

        {"INVALID_PREFIX","Das Instance-Pr\u00E4fix ist ung\u00FCltig. Geben Sie ein Pr\u00E4fix mit maximal 5 Zeichen an. Es kann sich von der SID der bestehenden Single Instance-Datenbank unterscheiden."},

        {"INVALID_ROLE","Die Datenbankbenutzerrolle zur Ausf\u00FChrung dieses Vorgangs ist ung\u00FCltig. Nur Benutzer mit SYSDBA-Rolle k\u00F6nnen diesen Vorgang ausf\u00FChren. "},

        {"EM_CONFIG_FAILURE","EM-Konfiguration mit folgender Exception nicht erfolgreich:"},

            {"EMCA_SCRIPT_SUGGESTION","Sie k\u00F6nnen versuchen, die konvertierte Cluster-Datenbank in Enterprise Manager zu konfigurieren, indem Sie das {0} Skript ausf\u00FChren."},

            {"ASM_INSTANCE_NOT_EXIST","Geclusterte ASM Instance konnte auf Knoten{0} nicht gefunden werden. Stellen Sie sicher, dass geclusterte ASM Instances auf allen Hosts gestartet sind."},

            {"CONVERT_MSG","Datenbank {0} wird in Cluster-Datenbank konvertiert. Oracle-Zielstandardverzeichnis: {1}."},

            {"ADD_DATA_CONTROL_FILES","Datendateien und Kontrolldateien werden festgelegt"},

            {"ADD_INSTANCES","Datenbank-Instances werden hinzugef\u00FCgt"},

            {"ADD_REDO_LOGS","Redo Logs werden hinzugef\u00FCgt"},

            {"ENABLE_THREADS","Threads f\u00FCr alle Datenbank-Instances werden aktiviert"},

            {"SET_TEMP_TABLESPACE","TEMP Tablespace wird festgelegt"},

            {"ADD_UNDO_TBS","UNDO Tablespaces werden hinzugef\u00FCgt"},

            {"ADD_TRACE_FILES","Trace-Dateien werden hinzugef\u00FCgt"},

            {"SET_FLASH_RECOVERY","Flash Recovery-Bereich wird festgelegt"},

            {"UPDATE_ORATAB","Oratab wird aktualisiert"},

            {"UPDATE_REGISTRY","Registrierung wird aktualisiert"},

            {"CREATE_PWD_FILES","Kennwortdateien werden erstellt"},

            {"CONFIGURE_LISTENERS","Listener werden konfiguriert"},

            {"CONFIGURE_CRS_RESOURCE","Zugeh\u00F6rige CRS-Ressourcen werden konfiguriert"},

            {"ADD_NET_SERVICES","NetService-Eintr\u00E4ge werden hinzugef\u00FCgt"},

            {"START_CLUSTER_DB","Cluster-Datenbank wird gestartet"},

            {"START_LISTENERS","Listener werden gestartet"},

            {"CONFIGURE_EM","Konvertierte Datenbank wird so konfiguriert, dass sie von Grid Control verwaltet wird"},

		{"CLUSTER_NOT_CONFIGURED","Clusterware ist nicht konfiguriert"},

		{"CLUSTER_NOT_RUNNING","Clusterware ist nicht gestartet"},

		{"DB_SOFTWARE_NOT_PRESENT","Datenbank-Software ist nicht vorhanden"},

		{"CONFIGURED_FOR_INSTANCES","F\u00FCr Datenbank-Instances konfiguriert: "}
    };

    /**
     * Returns the same static array on every call rather than a copy. ListResourceBundle reads it
     * when the first lookup is made and answers later lookups from its own map, so the array's
     * contents matter only at that point.
     */
    public Object[][] getContents() { return contents; }
}
