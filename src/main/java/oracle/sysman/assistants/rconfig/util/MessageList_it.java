/*
 * Holds the Italian texts for the same message keys: error and warning strings about shared
 * storage, ASM disk groups and instances, CRS and clusterware checks, node lists and instance add
 * or delete, followed by the step labels of the cluster conversion. The class name ends in _it, so
 * ResourceBundle.getBundle resolves it for Italian locales. Lookups go through the inherited
 * ListResourceBundle methods, which read the pairs exposed by getContents. A key this table lacks
 * falls through to the parent bundle.
 */
package oracle.sysman.assistants.rconfig.util;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden. Everything else a ResourceBundle offers, such as getString,
 * getKeys and containsKey, works from the rows that method returns.
 */
public class MessageList_it extends ListResourceBundle
{
  /**
   * Hands out the static table directly, without copying, so every instance of this bundle serves
   * identical rows. For example, getString("START_LISTENERS") on this bundle returns "Avvio dei
   * listener", and a key that is absent here and in every parent ends in MissingResourceException.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Rows are {key, value} String pairs, and a key is matched character for character, so
   * "SPECIFY_INSTANCE TO BE DELETED" keeps its spaces. Texts with {0} or {1} are MessageFormat
   * patterns and write apostrophes as '': formatting INSTANCE_DELETED with "ORCL2" yields
   * "L'istanza di database ORCL2 è stata eliminata dal database cluster." MessageFormat applies
   * locale grouping to a number, so formatting PORT_NOT_AVAILABLE with the Integer 1521 under an
   * Italian locale prints "1.521", while the String "1521" gives "La porta 1521 non è disponibile
   * su tutti i nodi del cluster." Texts ending in ": " take no argument.
   */
  static final Object[][] contents = {
    {"ASM_DISKGROUP_NOT_MOUNTED_FOR_DBAREA", "Mount del gruppo di dischi ASM specificato per i file di dati non eseguito."},

    {"DISKGROUP_NOT_MOUNTED", "Mount del gruppo di dischi specificato non eseguito."},

    {"RECOVERY_AREA_NOT_SHARED", "L\'area di recupero flash non è su una memoria condivisa."},

    {"DATAFILES_LOCATION_NOT_SHARED", "La posizione dei file di dati non è su una memoria condivisa."},

    {"DATAFILES_LOCATION_NOT_WRITABLE", "Impossibile scrivere nella posizione dei file di dati specificata."},

    {"RECOVERY_AREA_NOT_WRITABLE", "Impossibile scrivere nell\'area di recupero flash specificata."},

    {"INSUFFICIENT_DATAFILES_AREA", "Lo spazio della posizione dei file di dati specificata per la memoria condivisa è insufficiente. Specificare un\'altra posizione di memorizzazione."},

    {"INSUFFICIENT_RECOVERY_AREA", "Lo spazio della posizione per l\'area di recupero flash è insufficiente. Specificare un\'altra posizione di memorizzazione."},

    {"LOCAL_STORAGE_SHARED", "La memoria corrente utilizzata per i database a istanza singola è condivisa tra i nodi selezionati."},

    {"LOCAL_STORAGE_RECOVERY_NOT_SHARED", "La memoria corrente utilizzata per l\'area di recupero flash non è condivisa tra tutti i nodi. Specificare una posizione condivisa accessibile da tutti i nodi del cluster."},

    {"LOCAL_STORAGE_DATAFILES_NOT_SHARED", "La memoria corrente utilizzata per i file di dati non è condivisa tra tutti i nodi. Specificare una posizione condivisa che sia accessibile da tutti i nodi del cluster."},

    {"ASM_INSTANCE_NOT_EXIST", "L\'istanza ASM non esiste"},

    {"ASM_INSTANCE_NOT_ENABLED", "L\'istanza ASM non è abilitata"},

    {"ASM_INSTANCE_NOT_RUNNING", "L\'istanza ASM non è in esecuzione."},

    {"ASM_INSTANCE_NOT_RUNNING_NODE", "L\'istanza ASM non è in esecuzione o configurata nel nodo: "},

    {"UNDO_MGMT_FAILURE", "Impostare il parametro Undo_Management su AUTO."},

    {"CRS_DB_VERSION_CHECK_FAILED", "Versione di CRS e database non valida. La versione richiesta è la 10.2.0.0."},

    {"CLUSTER_NOT_CONFIGURED_ON_NODE", "Cluster non configurato o non in esecuzione sul nodo: "},

    {"CSS_NOT_CONFIGURED_FOR_RAC", "CSS non è configurato nel nodo: "},

    {"CANNOT_ACCESS_NODE", "Impossibile accedere al nodo: "},

    {"CRS_VERSION_NOT_VALID", "Versione CRS non valida. La versione richiesta è la 10.2.0.0."},

    {"CLUSTER_CREATED", "Cluster già creato."},

    {"INSTANCE_ALREADY_EXISTS", " L\'\'istanza {0} esiste già. Scegliere un prefisso diverso."},

    {"ALL_LISTENERS_UP", "I listener CRS di TUTTI i nodi sono configurati e in esecuzione."},

    {"LISTENER_NOT_RUNNING_ON_NODES", "Listener CRS non configurato o non in esecuzione sui nodi: "},

    {"LISTENER_DOWN", "Risorsa listener CRS non in esecuzione sul nodo: "},

    {"LISTENER_NOT_CONFIGURED", "La risorsa listener CRS non è configurata su tutti i nodi del cluster."},

    {"PORT_NOT_AVAILABLE", "La porta {0} non è disponibile su tutti i nodi del cluster."},

    {"NODES_NOT_ALIVE", "Alcuni nodi nella lista di nodi non sono disponibili."},

    {"LOCALNODE_FIRST", "Specificare localNode {0} come primo nodo in NodeList."},

    {"EMPTY_NODELIST", "NodeList vuoto."},

    {"LOCALNODE_NOT_PRESENT", "Il nodo con il database a istanza singola in esecuzione deve essere specificato in NodeList. Specificare il nodo {0} come parte di NodeList."},

    {"ONLY_ONE_NODE_SUPPORTED", "Per l\'aggiunta o l\'eliminazione dell\'istanza di database è supportato un solo nodo."},

    {"CANNOT_DELETE_LAST_INSTANCE", "Impossibile eliminare l\'ultima istanza di database per il database RAC. Eliminare il database stesso."},

    {"INSTANCE_DOES_NOT_EXIST", "L\'\'istanza di database {0} da eliminare non esiste."},

    {"SPECIFY_INSTANCE TO BE DELETED", "Specificare il nome dell\'\'istanza di database da eliminare sul nodo {0}."},

    {"SAME INSTANCES", "L\'istanza di database non può eliminare se stessa. Specificare valori diversi per l\'istanza di database esistente utilizzata per eseguire l\'operazione di eliminazione e l\'istanza da eliminare."},

    {"INSTANCE_ADDED", "L\'\'istanza di database {0} è stata aggiunta al database cluster."},

    {"INSTANCE_DELETED", "L\'\'istanza di database {0} è stata eliminata dal database cluster."},

    {"ASM_DISKGROUP_NOT_MOUNTED_FOR_RECOVERYAREA", "Mount del gruppo di dischi ASM per l\'area di recupero flash non eseguito."},

    {"DISKGROUP_NAME_NOT_VALID", "Il nome del gruppo di dischi non è valido. Specificare una stringa che inizi con \'+\' come nome di gruppo di dischi valido."},

    {"INVALID_PREFIX", "Il prefisso dell\'istanza non è valido. Fornire un prefisso che non superi i 5 caratteri. Può essere diverso dal SID del database a istanza singola esistente."},

    {"INVALID_ROLE", "Il ruolo utente del database utilizzato per eseguire questa operazione non è valido. Solo gli utenti con ruolo SYSDBA possono eseguire questa operazione."},

    {"EM_CONFIG_FAILURE", "Configurazione di EM non riuscita con la seguente eccezione:"},

    {"EMCA_SCRIPT_SUGGESTION", "È possibile provare a configurare in Enterprise Manager il database cluster convertito, eseguendo lo script {0}."},

    {"ASM_INSTANCE_NOT_EXIST", "Impossibile trovare l\'\'istanza ASM in cluster sul nodo {0}. Assicurarsi di aver configurato in cluster le istanze ASM in esecuzione su tutti gli host."},

    {"CONVERT_MSG", "Conversione del database {0} in database cluster. Oracle home di destinazione: {1}."},

    {"ADD_DATA_CONTROL_FILES", "Impostazione di file di dati e control file"},

    {"ADD_INSTANCES", "Aggiunta delle istanze di database"},

    {"ADD_REDO_LOGS", "Aggiunta dei redo log"},

    {"ENABLE_THREADS", "Abilitazione dei thread per tutte le istanze di database"},

    {"SET_TEMP_TABLESPACE", "Impostazione della tablespace TEMP"},

    {"ADD_UNDO_TBS", "Aggiunta delle tablespace di UNDO"},

    {"ADD_TRACE_FILES", "Aggiunta dei file di trace"},

    {"SET_FLASH_RECOVERY", "Impostazione dell\'area di recupero flash"},

    {"UPDATE_ORATAB", "Aggiornamento di Oratab"},

    {"UPDATE_REGISTRY", "Aggiornamento del registro"},

    {"CREATE_PWD_FILES", "Creazione di password file"},

    {"CONFIGURE_LISTENERS", "Configurazione dei listener"},

    {"CONFIGURE_CRS_RESOURCE", "Configurazione delle risorse CRS correlate"},

    {"ADD_NET_SERVICES", "Aggiunta delle voci NetService"},

    {"START_CLUSTER_DB", "Avvio del database cluster"},

    {"START_LISTENERS", "Avvio dei listener"},

    {"CONFIGURE_EM", "Configurazione del database convertito per la gestione da parte di Grid Control"},

    {"CLUSTER_NOT_CONFIGURED", "Clusterware non configurato"},

    {"CLUSTER_NOT_RUNNING", "Clusterware non in esecuzione"},

    {"DB_SOFTWARE_NOT_PRESENT", "Software del database non presente"},

    {"CONFIGURED_FOR_INSTANCES", "Configurato per le istanze di database: "},

  };

}
