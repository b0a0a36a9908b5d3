/*
 * Supplies the French wording for this package's messages: validation errors about storage, ASM,
 * clusterware, listeners, node lists and instances, plus the step labels shown while a database is
 * converted to a cluster database. ResourceBundle.getBundle picks this class for a French locale
 * because its name ends in the _fr suffix after the shared base name. A caller asks for a text by
 * key, and ListResourceBundle answers from the rows returned by getContents. A key missing here is
 * looked up in the parent bundle, and getString throws MissingResourceException when no bundle in
 * the chain has it.
 */
package oracle.sysman.assistants.rconfig.util;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means getContents is the only member this class must supply; key
 * lookup, key enumeration and parent fallback all come from the base class.
 * ResourceBundle.getBundle needs a public no-argument constructor to create the bundle, and the
 * implicit default constructor of this public class provides it.
 */
public class MessageList_fr extends ListResourceBundle
{
  /**
   * Returns the shared static table itself, not a copy, so every instance hands back the same
   * rows. ListResourceBundle builds its key-to-value map from this array the first time the bundle
   * is searched, so the rows fix exactly which keys this locale answers. For example,
   * getString("ADD_INSTANCES") on this bundle yields "Ajout des instances de base de données".
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row is a two-element {key, value} pair of Strings. A null key or value makes
   * ListResourceBundle throw NullPointerException when it builds its map, and a value that is not
   * a String would make getString throw ClassCastException. Keys are compared as exact strings,
   * spaces included, so "SAME INSTANCES" must be requested with its space. Values holding {0} or
   * {1} double their apostrophes, as java.text.MessageFormat requires: formatting INSTANCE_ADDED
   * with "ORCL2" gives "L'instance de base de données ORCL2 a été ajoutée à la base de données de
   * cluster.", whereas a single apostrophe would open a quoted run and leave {0} unreplaced.
   * Values ending in ": " have no placeholder, so any detail is appended after them.
   */
  static final Object[][] contents = {
    {"ASM_DISKGROUP_NOT_MOUNTED_FOR_DBAREA", "Le groupe de disques ASM indiqué pour les fichiers de données n\'est pas monté."},

    {"DISKGROUP_NOT_MOUNTED", "Le groupe de disques indiqué n\'est pas monté."},

    {"RECOVERY_AREA_NOT_SHARED", "La zone de récupération rapide n\'est pas sur un stockage partagé."},

    {"DATAFILES_LOCATION_NOT_SHARED", "L\'emplacement de fichiers de données n\'est pas sur un stockage partagé."},

    {"DATAFILES_LOCATION_NOT_WRITABLE", "Ecriture impossible dans l\'emplacement de fichiers de données indiqué."},

    {"RECOVERY_AREA_NOT_WRITABLE", "Ecriture impossible dans la zone de récupération rapide indiquée."},

    {"INSUFFICIENT_DATAFILES_AREA", "L\'espace de l\'emplacement de fichiers de données pour le stockage partagé est insuffisant. Indiquez un autre emplacement de stockage."},

    {"INSUFFICIENT_RECOVERY_AREA", "L\'espace de la zone de récupération rapide est insuffisant. Indiquez un autre emplacement de stockage."},

    {"LOCAL_STORAGE_SHARED", "Le stockage en cours utilisé pour la base de données à instance unique est partagé entre les noeuds sélectionnés."},

    {"LOCAL_STORAGE_RECOVERY_NOT_SHARED", "Le stockage en cours utilisé pour la zone de récupération rapide n\'est pas partagé entre tous les noeuds. Indiquez un emplacement partagé accessible à partir de tous les noeuds du cluster."},

    {"LOCAL_STORAGE_DATAFILES_NOT_SHARED", "Le stockage en cours utilisé pour les fichiers de données n\'est pas partagé entre tous les noeuds. Indiquez un emplacement partagé accessible à partir de tous les noeuds du cluster."},

    {"ASM_INSTANCE_NOT_EXIST", "L\'instance ASM n\'existe pas."},

    {"ASM_INSTANCE_NOT_ENABLED", "L\'instance ASM n\'est pas activée."},

    {"ASM_INSTANCE_NOT_RUNNING", "L\'instance ASM n\'est pas en cours d\'exécution."},

    {"ASM_INSTANCE_NOT_RUNNING_NODE", "L\'instance ASM n\'est pas en cours d\'exécution ou n\'est pas configurée sur le noeud : "},

    {"UNDO_MGMT_FAILURE", "Affectez la valeur AUTO au paramètre Undo_Management."},

    {"CRS_DB_VERSION_CHECK_FAILED", "La version CRS et de base de données n\'est pas valide. 10.2.0.0 est la version requise."},

    {"CLUSTER_NOT_CONFIGURED_ON_NODE", "Le cluster n\'est pas configuré ou n\'est pas en cours d\'exécution sur le noeud : "},

    {"CSS_NOT_CONFIGURED_FOR_RAC", "CSS n\'est pas configuré sur le noeud : "},

    {"CANNOT_ACCESS_NODE", "Impossible d\'accéder au noeud : "},

    {"CRS_VERSION_NOT_VALID", "La version CRS n\'est pas valide. 10.2.0.0 est la version requise."},

    {"CLUSTER_CREATED", "Le cluster est déjà créé."},

    {"INSTANCE_ALREADY_EXISTS", " L\'\'instance {0} existe déjà. Utilisez un autre préfixe."},

    {"ALL_LISTENERS_UP", "Tous les noeuds ont des processus d\'écoute CRS configurés et en cours d\'exécution."},

    {"LISTENER_NOT_RUNNING_ON_NODES", "Le processus d\'écoute CRS n\'est pas configuré ou en cours d\'exécution sur les noeuds : "},

    {"LISTENER_DOWN", "La ressource du processus d\'écoute CRS n\'est pas en cours d\'exécution sur le noeud : "},

    {"LISTENER_NOT_CONFIGURED", "La ressource du processus d\'écoute CRS n\'est pas configurée sur le cluster : "},

    {"PORT_NOT_AVAILABLE", "Le port {0} n\'\'est pas disponible sur tous les noeuds du cluster."},

    {"NODES_NOT_ALIVE", "Certains noeuds de la liste de noeuds (NodeList) ne sont pas disponibles."},

    {"LOCALNODE_FIRST", "Indiquez le noeud local (LocalNode) {0} comme premier noeud de la liste de noeuds (NodeList)."},

    {"EMPTY_NODELIST", "La liste de noeuds (NodeList) est vide."},

    {"LOCALNODE_NOT_PRESENT", "Un noeud ayant une base de données à instance unique en cours d\'\'exécution doit être indiqué dans la liste de noeuds (NodeList). Indiquez le noeud {0} comme faisant partie de cette liste."},

    {"ONLY_ONE_NODE_SUPPORTED", "Un noeud seulement est pris en charge pour l\'ajout ou la suppression de l\'instance de base de données."},

    {"CANNOT_DELETE_LAST_INSTANCE", "La dernière instance de base de données de la base de données RAC ne peut pas être supprimée. Supprimez la base de données elle-même."},

    {"INSTANCE_DOES_NOT_EXIST", "L\'\'instance de base de données {0} à supprimer n\'\'existe pas."},

    {"SPECIFY_INSTANCE TO BE DELETED", "Indiquez le nom de l\'\'instance de base de données à supprimer sur le noeud {0}."},

    {"SAME INSTANCES", "L\'instance de base de données ne peut pas se supprimer elle-même. Indiquez une autre valeur pour l\'instance de base de données existante utilisée pour effectuer l\'opération de suppression, et l\'instance à supprimer."},

    {"INSTANCE_ADDED", "L\'\'instance de base de données {0} a été ajoutée à la base de données de cluster."},

    {"INSTANCE_DELETED", "L\'\'instance de base de données {0} a été supprimée de la base de données de cluster."},

    {"ASM_DISKGROUP_NOT_MOUNTED_FOR_RECOVERYAREA", "Le groupe de disques ASM n\'est pas monté pour la zone de récupération rapide."},

    {"DISKGROUP_NAME_NOT_VALID", "Le nom du groupe de disques n\'est pas valide. Indiquez un nom commençant par le signe \'+\'."},

    {"INVALID_PREFIX", "Le préfixe d\'instance n\'est pas valide. Le préfixe ne doit pas comporter plus de 5 caractères. Il peut être différent du SID d\'une base de données à instance unique existante."},

    {"INVALID_ROLE", "Le rôle d\'utilisateur de base de données utilisé pour effectuer cette opération n\'est pas valide. Seuls les utilisateurs ayant le rôle SYSDBA peuvent exécuter cette opération."},

    {"EM_CONFIG_FAILURE", "La configuration d\'Entreprise Manager a échoué avec l\'exception suivante :"},

    {"EMCA_SCRIPT_SUGGESTION", "Vous pouvez essayer de configurer la base de données de cluster convertie dans Enterprise Manager en exécutant le script {0}."},

    {"ASM_INSTANCE_NOT_EXIST", "L\'\'instance ASM mise en cluster est introuvable sur le noeud {0}. Assurez-vous que vous avez mis en cluster les instances ASM en cours d\'\'exécution sur tous les noeuds."},

    {"CONVERT_MSG", "Conversion de la base de données {0} en base de données de cluster. Répertoire d\'\'origine Oracle Home cible : {1}."},

    {"ADD_DATA_CONTROL_FILES", "Définition des fichiers de données et des fichiers de contrôle"},

    {"ADD_INSTANCES", "Ajout des instances de base de données"},

    {"ADD_REDO_LOGS", "Ajout des fichiers de journalisation"},

    {"ENABLE_THREADS", "Activation des threads pour toutes les instances de base de données"},

    {"SET_TEMP_TABLESPACE", "Définition du tablespace TEMP"},

    {"ADD_UNDO_TBS", "Ajout des tablespaces UNDO"},

    {"ADD_TRACE_FILES", "Ajout des fichiers trace"},

    {"SET_FLASH_RECOVERY", "Définition de la zone de récupération rapide"},

    {"UPDATE_ORATAB", "Mise à jour de Oratab"},

    {"UPDATE_REGISTRY", "Mise à jour de la base de registres"},

    {"CREATE_PWD_FILES", "Création du ou des fichiers de mots de passe"},

    {"CONFIGURE_LISTENERS", "Configuration des processus d\'écoute"},

    {"CONFIGURE_CRS_RESOURCE", "Configuration des ressources CRS associées"},

    {"ADD_NET_SERVICES", "Ajout des entrées NetService"},

    {"START_CLUSTER_DB", "Démarrage de la base de données de cluster"},

    {"START_LISTENERS", "Démarrage des processus d\'écoute"},

    {"CONFIGURE_EM", "Configuration de la base de données convertie qui doit être gérée par le contrôle de grille"},

    {"CLUSTER_NOT_CONFIGURED", "Le clusterware n\'est pas configuré"},

    {"CLUSTER_NOT_RUNNING", "Le clusterware n\'est pas en cours d\'exécution"},

    {"DB_SOFTWARE_NOT_PRESENT", "Le logiciel de base de données est absent"},

    {"CONFIGURED_FOR_INSTANCES", "Configuré(s) pour les instances de base de données : "},

  };

}
