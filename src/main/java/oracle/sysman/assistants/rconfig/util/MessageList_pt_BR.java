/*
 * Supplies the Brazilian Portuguese texts of the rconfig messages, which callers look up by key
 * through Java's ResourceBundle mechanism. The class holds only one fixed static table.
 * ListResourceBundle reads that table through getContents and copies each pair into its own
 * key-to-text map. It then answers getString and getObject from that map. The class keeps no other
 * state, and callers need no setup beyond getting the bundle from ResourceBundle.getBundle for a
 * Brazilian Portuguese locale.
 */
package oracle.sysman.assistants.rconfig.util;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class only by its name, which is the family base name
 * followed by _pt_BR. For a Locale of pt_BR it tries the _pt_BR class first, then a _pt one, then
 * the bare base name. A key missing here is looked up in whichever of those less specific bundles
 * were loaded. getString throws MissingResourceException only when no bundle in that chain has the
 * key. The class must stay public with a no-argument constructor, here the implicit one, because
 * getBundle creates it by reflection.
 */
public class MessageList_pt_BR extends ListResourceBundle
{

    /**
     * Returns the static array itself on every call, with no copy made, so every instance of this
     * bundle sees the same rows. ListResourceBundle builds its lookup map from this result, which
     * is why the null and duplicate rules on the table matter here. getKeys then lists the keys
     * found here together with those of the parent bundles. A key that appears both here and in a
     * parent resolves to the text in this class. For example, getString("EMPTY_NODELIST") on this
     * bundle yields "A Lista de Nós está vazia." without consulting any parent.
     */
    public Object[][] getContents()
    {
        // Every value in the table is a String, so getString and getObject return the same text
        // for a given key. The order of rows matters only for a key that is listed twice. For
        // example, getString("PORT_NOT_AVAILABLE") returns the raw text with {0} still in it. The
        // caller then puts the port value into it. Texts with no placeholders, such as
        // "ADD_REDO_LOGS", are meant to be shown as they stand. Some texts begin or end with a
        // space, such as INSTANCE_ALREADY_EXISTS and ASM_INSTANCE_NOT_RUNNING_NODE. That space is
        // part of the value and sits next to whatever the caller joins to it.
        return contents;
    }

    /**
     * Each row is a {key, text} pair. Keys must be Strings, and neither a key nor a text may be
     * null, or ListResourceBundle throws when it builds its table. Lookup goes by key; a key
     * listed twice, as ASM_INSTANCE_NOT_EXIST is, keeps its later row, the text naming node {0}.
     * Callers find a message only by its exact key, with case, underscores and spaces all
     * counted, so a renamed key here stops matching. Placeholders such as {0} and
     * {1} must keep the same numbers as in the other language bundles, because callers supply the
     * arguments by position. Texts that end in a colon, or a colon and a space, have a node name
     * or a list added after them. Keep that trailing punctuation so the added text still reads
     * correctly.
     */
    static final Object[][] contents = 
    {
        { "ASM_DISKGROUP_NOT_MOUNTED_FOR_DBAREA", "O grupo de discos ASM especificado para os arquivos de dados não está montado." },
        { "DISKGROUP_NOT_MOUNTED", "O grupo de discos especificado não está montado." },
        { "RECOVERY_AREA_NOT_SHARED",  "A Área de Recuperação Flash não está na área de armazenamento compartilhado." },
        { "DATAFILES_LOCATION_NOT_SHARED", "A localização dos arquivos de dados não está em uma área de armazenamento compartilhado." },
        { "DATAFILES_LOCATION_NOT_WRITABLE", "Não é possível gravar na localização especificada para os arquivos de dados." },
        { "RECOVERY_AREA_NOT_WRITABLE", "Não é possível gravar na Área de Recuperação Flash especificada." },
        { "INSUFFICIENT_DATAFILES_AREA", "A localização dos arquivos de dados especificada para a área de armazenamento compartilhado tem espaço insuficiente. Especifique outra localização para a área de armazenamento." },
        { "INSUFFICIENT_RECOVERY_AREA", "A localização da Área de Recuperação Flash tem espaço insuficiente. Especifique outra localização para a área de armazenamento." },
        { "LOCAL_STORAGE_SHARED", "A área de armazenamento atual utilizada para o banco de dados de uma única instância é compartilhada entre os nós selecionados." },
        { "LOCAL_STORAGE_RECOVERY_NOT_SHARED", "A área de armazenamento atual utilizada para a área de recuperação flash não é compartilhada entre todos os nós. Especifique uma localização compartilhada que seja acessível a partir de todos os nós do cluster." },
        { "LOCAL_STORAGE_DATAFILES_NOT_SHARED", "A área de armazenamento atual utilizada para arquivos de dados não é compartilhada entre todos os nós. Especifique uma localização compartilhada que seja acessível a partir de todos os nós do cluster." },
        { "ASM_INSTANCE_NOT_EXIST", "A Instância ASM não existe." },
        { "ASM_INSTANCE_NOT_ENABLED", "A Instância ASM não está ativada." },
        { "ASM_INSTANCE_NOT_RUNNING", "A Instância ASM não em execução." },
        { "ASM_INSTANCE_NOT_RUNNING_NODE", "A Instância ASM não está em execução ou não está configurada no nó: " },
        { "UNDO_MGMT_FAILURE", "Defina o Parâmetro Undo_Management como AUTO." },
        { "CRS_DB_VERSION_CHECK_FAILED", "A Versão do Banco de Dados e do CRS é inválida. A Versão Necessária é 10.2.0.0." },
        { "CLUSTER_NOT_CONFIGURED_ON_NODE", "O cluster não está configurado ou não está em execução no nó: " },
        { "CSS_NOT_CONFIGURED_FOR_RAC", "O CSS não está configurado no nó:" },
        { "CANNOT_ACCESS_NODE", "Não é possível acessar o nó." },
        { "CRS_VERSION_NOT_VALID", "A Versão do CRS é inválida. A Versão Necessária é 10.2.0.0." },
        { "CLUSTER_CREATED", "O cluster já foi criado." },
        { "INSTANCE_ALREADY_EXISTS", " a instância de {0} já existe. Utilize outro Prefixo." },
        { "ALL_LISTENERS_UP", "TODOS os Nós têm Listeners CRS Configurados e em Execução." },
        { "LISTENER_NOT_RUNNING_ON_NODES", "O Listener CRS não está configurado ou não está em execução nos nós:" },
        { "LISTENER_DOWN", "O recurso de Listener CRS não está sendo executado no nó: " },
        { "LISTENER_NOT_CONFIGURED", "O recurso de Listener CRS não está configurado em todos os nós do cluster." },
        { "PORT_NOT_AVAILABLE", "A porta {0} não está disponível em todos os nós do cluster." },
        { "NODES_NOT_ALIVE", "Alguns Nós da lista de nós não estão disponíveis." },
        { "LOCALNODE_FIRST", "Especifique o Nó Local {0} como o primeiro nó da Lista de Nós." },
        { "EMPTY_NODELIST", "A Lista de Nós está vazia." },
        { "LOCALNODE_NOT_PRESENT", "Um nó que tem apenas uma instância de banco de dados em execução precisa ser especificado na Lista de Nós. Especifique o nó {0} como parte da Lista de Nós." },
        { "ONLY_ONE_NODE_SUPPORTED", "Apenas um nó é suportado para adição ou deleção da instância de banco de dados." },
        { "CANNOT_DELETE_LAST_INSTANCE", "A última instância do Banco de dados RAC não pode ser deletada. Delete o próprio banco de dados." },
        { "INSTANCE_DOES_NOT_EXIST", "A instância de banco de dados {0} a ser deletada não existe." },
        { "SPECIFY_INSTANCE TO BE DELETED", "Especifique o nome da instância de banco de dados a ser deletada do nó {0}." },
        { "SAME INSTANCES", "A instância de banco de dados não pode deletar ela mesma. Especifique outro valor para a Instância de Banco de Dados Existente utilizada para executar a operação de deleção e determine a instância a ser deletada."   },
        { "INSTANCE_ADDED", "A instância {0} foi adicionada ao Banco de Dados do Cluster." },
        { "INSTANCE_DELETED", "A instância {0} foi deletada do Banco de Dados do Cluster." },
        { "ASM_DISKGROUP_NOT_MOUNTED_FOR_RECOVERYAREA", "O grupo de discos ASM não está montado para a área de recuperação flash." },
        { "DISKGROUP_NAME_NOT_VALID", "O nome do grupo de discos não é Válido. Especifique uma string começando com '+' como nome de grupo de discos válido." },
        { "INVALID_PREFIX", "O prefixo da instância é inválido. Especifique um prefixo de 5 caracteres no máximo. Ele pode ser diferente do SID para um banco de dados com uma única instância existente. " },
        { "INVALID_ROLE", "A atribuição de usuário do banco de dados utilizada para executar esta operação é inválida. Apenas os usuários com Atribuição de SYSDBA podem executar esta operação." },
        { "EM_CONFIG_FAILURE", "A configuração do EM falhou com a seguinte exceção:" },
        { "EMCA_SCRIPT_SUGGESTION", "Você pode tentar configurar o banco de dados de cluster convertido no Enterprise Manager executando o script {0}." },
        { "ASM_INSTANCE_NOT_EXIST", "Não foi possível encontrar a instância ASM Clusterizada no nó {0}. Certifique-se de ter Instâncias ASM clusterizadas em execução em todos os hosts. " },

        { "CONVERT_MSG", "Convertendo o Banco de Dados {0} em um Banco de Dados de Cluster. Oracle Home do Alvo : {1}." },
        { "ADD_DATA_CONTROL_FILES", "Definindo Arquivos de Dados e Arquivos de Controle" },
        { "ADD_INSTANCES", "Adicionando Instâncias de Banco de Dados" },
        { "ADD_REDO_LOGS", "Adicionando Redo Logs" },
        { "ENABLE_THREADS", "Ativando threads para todas as Instâncias do Banco de Dados" },
        { "SET_TEMP_TABLESPACE", "Definindo tablespace TEMP" },
        { "ADD_UNDO_TBS", "Adicionando tablespaces de UNDO" },
        { "ADD_TRACE_FILES", "Adicionando Arquivos de rastreamento" },
        { "SET_FLASH_RECOVERY", "Definindo a Área de Recuperação Flash" },
        { "UPDATE_ORATAB", "Atualizando Oratab" },
        { "UPDATE_REGISTRY", "Atualizando Registro" },
        { "CREATE_PWD_FILES", "Criando Arquivo(s) de senha" },
        { "CONFIGURE_LISTENERS", "Configurando Listeners" },
        { "CONFIGURE_CRS_RESOURCE", "Configurando recursos relacionados a CRS" },
        { "ADD_NET_SERVICES", "Adicionando entradas ao NetService" },
        { "START_CLUSTER_DB", "Iniciando Banco de Dados do Cluster" },
        { "START_LISTENERS", "Iniciando Listeners" },
        { "CONFIGURE_EM", "Configurando o banco de dados convertido a ser gerenciado pelo Grid Control" },

        { "CLUSTER_NOT_CONFIGURED", "O clusterware não está configurado" },
        { "CLUSTER_NOT_RUNNING", "O clusterware não está sendo executado" },
        { "DB_SOFTWARE_NOT_PRESENT", "O Software de Banco de Dados não está presente" },
        { "CONFIGURED_FOR_INSTANCES", "Configurado para as instâncias do banco de dados:" }
    };
}
