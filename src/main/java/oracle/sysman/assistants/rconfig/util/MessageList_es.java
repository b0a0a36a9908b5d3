/*
 * Supplies the Spanish texts for the same assistant messages as a ListResourceBundle, using the
 * same keys in the same order as the German bundle. ResourceBundle.getBundle selects this class
 * for a Spanish locale under the MessageList base name. When the first lookup is made,
 * ListResourceBundle calls getContents, turns the returned contents table into a map, and answers
 * every later getString or getObject from that map. Keys absent here are looked up in the parent
 * bundle chain. Placeholders such as {0} are returned literally, so the caller must substitute
 * values, for example by formatting with java.text.MessageFormat.
 */
package oracle.sysman.assistants.rconfig.util;

import java.util.ListResourceBundle;

/**
 * Adds nothing to ListResourceBundle except the table, so locale fallback, key enumeration through
 * getKeys and MissingResourceException for unknown keys all come from the superclass. Every value
 * is a String, so getString can be used for any key without a ClassCastException.
 */
public class MessageList_es extends ListResourceBundle {

    static final Object[][] contents = {
        {"ASM_DISKGROUP_NOT_MOUNTED_FOR_DBAREA","El grupo de discos de ASM especificado para los archivos de datos no est\u00E1 montado."},

	    {"DISKGROUP_NOT_MOUNTED","El grupo de discos especificado no est\u00E1 montado."},

	    {"RECOVERY_AREA_NOT_SHARED","El \u00E1rea de recuperaci\u00F3n de flash no est\u00E1 en un almacenamiento compartido."},

	    {"DATAFILES_LOCATION_NOT_SHARED","La ubicaci\u00F3n de los archivos de datos no est\u00E1 en un almacenamiento compartido."},

	    {"DATAFILES_LOCATION_NOT_WRITABLE","No se puede escribir en la ubicaci\u00F3n de archivo de datos especificada."},

	    {"RECOVERY_AREA_NOT_WRITABLE","No se escribir en el \u00E1rea de recuperaci\u00F3n de flash especificada."},

	    {"INSUFFICIENT_DATAFILES_AREA","La ubicaci\u00F3n de los archivos de datos especificada para el almacenamiento compartido no tiene suficiente espacio. Especifique otra ubicaci\u00F3n de almacenamiento."},

	    {"INSUFFICIENT_RECOVERY_AREA","La ubicaci\u00F3n del \u00E1rea de recuperaci\u00F3n de flash no tiene suficiente espacio. Especifique otra ubicaci\u00F3n de almacenamiento."},

	    {"LOCAL_STORAGE_SHARED","El almacenamiento actual utilizado para la base de datos de instancia \u00FAnica est\u00E1 compartido entre los nodos seleccionados."},

	    {"LOCAL_STORAGE_RECOVERY_NOT_SHARED","El almacenamiento actual utilizado para el \u00E1rea de recuperaci\u00F3n de flash no est\u00E1 compartido entre todos los nodos. Especifique una ubicaci\u00F3n compartida accesible desde todos los nodos del cluster."},

	    {"LOCAL_STORAGE_DATAFILES_NOT_SHARED","El almacenamiento actual utilizado para los archivos de datos no est\u00E1 compartido entre todos los nodos. Especifique una ubicaci\u00F3n compartida accesible desde todos los nodos del cluster."},

	    {"ASM_INSTANCE_NOT_EXIST","No existe la instancia de ASM."},

	    {"ASM_INSTANCE_NOT_ENABLED","La instancia de ASM no est\u00E1 activada."},

	    {"ASM_INSTANCE_NOT_RUNNING","La instancia de ASM no se est\u00E1 ejecutando."},

	    {"ASM_INSTANCE_NOT_RUNNING_NODE","La instancia de ASM no se est\u00E1 ejecutando o no est\u00E1 configurada en el nodo: "},

	    {"UNDO_MGMT_FAILURE","Defina el par\u00E1metro Undo_Management en AUTO."},

	    {"CRS_DB_VERSION_CHECK_FAILED","La versi\u00F3n de CRS y de la base de datos no es v\u00E1lida. Se necesitaba la versi\u00F3n 10.2.0.0."},

	    {"CLUSTER_NOT_CONFIGURED_ON_NODE","El cluster no est\u00E1 configurado o no se est\u00E1 ejecutando en el nodo: "},

	    {"CSS_NOT_CONFIGURED_FOR_RAC","CSS no est\u00E1 configurado en el nodo: "},

	    {"CANNOT_ACCESS_NODE","No se puede acceder al nodo: "},

	    {"CRS_VERSION_NOT_VALID","La versi\u00F3n de CRS no es v\u00E1lida. Se necesitaba la versi\u00F3n 10.2.0.0."},

	    {"CLUSTER_CREATED","El cluster ya est\u00E1 creado."},

	    {"INSTANCE_ALREADY_EXISTS"," La instancia {0} ya existe. Utilice un prefijo diferente."},

	    {"ALL_LISTENERS_UP","Todos los nodos tienen los listeners de CRS configurados y en ejecuci\u00F3n."},

	    {"LISTENER_NOT_RUNNING_ON_NODES","El listener de CRS no est\u00E1 configurado o no est\u00E1 en ejecuci\u00F3n en los nodos: "},

	    {"LISTENER_DOWN","El recurso de listener de CRS no se est\u00E1 ejecutando en el nodo: "},

	    {"LISTENER_NOT_CONFIGURED","El recurso de listener de CRS no est\u00E1 configurado en todos los nodos del cluster."},

	    {"PORT_NOT_AVAILABLE","El puerto {0} no est\u00E1 disponible en todos los nodos del cluster."},

	{"NODES_NOT_ALIVE","Algunos nodos de la lista de nodos no est\u00E1n disponibles."},

	{"LOCALNODE_FIRST","Especifique el nodo local {0} como primer nodo de la lista de nodos."},

	{"EMPTY_NODELIST","La lista de nodos est\u00E1 vac\u00EDa."},

	{"LOCALNODE_NOT_PRESENT","El nodo que tenga una base de datos de instancia \u00FAnica en ejecuci\u00F3n se debe especificar en la lista de nodos. Especifique el nodo {0} como parte de la lista de nodos."},

    {"ONLY_ONE_NODE_SUPPORTED","S\u00F3lo un nodo est\u00E1 soportado para agregar o suprimir la instancia de base de datos."},

    {"CANNOT_DELETE_LAST_INSTANCE","No se puede suprimir la \u00FAltima instancia de base de datos para RAC. Suprima la base de datos."},

    {"INSTANCE_DOES_NOT_EXIST","La instancia de base de datos {0} que desea suprimir no existe."},

    {"SPECIFY_INSTANCE TO BE DELETED","Especifique el nombre de la instancia de base de datos que desea suprimir en el nodo {0}."},

        {"SAME INSTANCES","La instancia de base de datos no se puede suprimir. Especifique otro valor para la instancia de base de datos existente utilizada para la operaci\u00F3n de supresi\u00F3n y la instancia que desea suprimir."},

        {"INSTANCE_ADDED","La instancia de base de datos {0} se ha agregado a la base de datos de cluster."},

        {"INSTANCE_DELETED","La instancia de base de datos {0} se ha suprimido de la base de datos de cluster."},

        {"ASM_DISKGROUP_NOT_MOUNTED_FOR_RECOVERYAREA","El grupo de discos de ASM no est\u00E1 montado para el \u00E1rea de recuperaci\u00F3n de flash."},

        {"DISKGROUP_NAME_NOT_VALID","El nombre del grupo de discos no es v\u00E1lido. Especifique una cadena que empiece por '+' como nombre de grupo de discos v\u00E1lido."},

        {"INVALID_PREFIX","El prefijo de la instancia no es v\u00E1lido. Proporcione un prefijo con un m\u00E1ximo de 5 caracteres. Puede ser diferente del SID de la base de datos de instancia \u00FAnica existente."},

        {"INVALID_ROLE","El rol de usuario de base de datos utilizado para esta operaci\u00F3n no es v\u00E1lido. S\u00F3lo los usuarios con el rol SYSDBA pueden realizar esta operaci\u00F3n."},

        {"EM_CONFIG_FAILURE","Fallo de configuraci\u00F3n de EM con la siguiente excepci\u00F3n:"},

            {"EMCA_SCRIPT_SUGGESTION","Puede intentar la configuraci\u00F3n de la base de datos de cluster convertida en Enterprise Manager ejecutando el archivo de comandos {0}."},

            {"ASM_INSTANCE_NOT_EXIST","No se ha encontrado la instancia de ASM de cluster en el nodo {0}. Aseg\u00FArese de que tiene instancias de ASM de cluster en ejecuci\u00F3n en todos los hosts."},

            {"CONVERT_MSG","Convirtiendo la base de datos {0} en base de datos de cluster. Directorio ra\u00EDz de Oracle de destino: {1}."},

            {"ADD_DATA_CONTROL_FILES","Definiendo archivos de datos y archivos de control"},

            {"ADD_INSTANCES","Agregando instancias de base de datos"},

            {"ADD_REDO_LOGS","Agregando redo logs"},

            {"ENABLE_THREADS","Activando threads para todas las instancias de base de datos"},

            {"SET_TEMP_TABLESPACE","Definiendo el tablespace TEMP"},

            {"ADD_UNDO_TBS","Agregando tablespaces UNDO"},

            {"ADD_TRACE_FILES","Agregando archivos de rastreo"},

            {"SET_FLASH_RECOVERY","Definiendo el \u00E1rea de recuperaci\u00F3n de flash"},

            {"UPDATE_ORATAB","Actualizando Oratab"},

            {"UPDATE_REGISTRY","Actualizando el registro"},

            {"CREATE_PWD_FILES","Creando archivos de contrase\u00F1a"},

            {"CONFIGURE_LISTENERS","Configurando listeners"},

            {"CONFIGURE_CRS_RESOURCE","Configurando recursos de CRS relacionados"},

            {"ADD_NET_SERVICES","Agregando entradas de NetService"},

            {"START_CLUSTER_DB","Iniciando la base de datos de cluster"},

            {"START_LISTENERS","Iniciando listeners"},

            {"CONFIGURE_EM","Configurando la base de datos convertida para su gesti\u00F3n con Grid Control"},

		{"CLUSTER_NOT_CONFIGURED","El cluster no est\u00E1 configurado"},

		{"CLUSTER_NOT_RUNNING","El cluster no se est\u00E1 ejecutando"},

		{"DB_SOFTWARE_NOT_PRESENT","El software de la base de datos no est\u00E1 presente"},

		{"CONFIGURED_FOR_INSTANCES","Configurado para instancias de base de datos: "}
    };

    /**
     * Returns the shared static array itself. ListResourceBundle reads it once, on the first
     * lookup, and keeps its own map after that, so later lookups do not call this method again.
     */
    public Object[][] getContents() { return contents; }
}
