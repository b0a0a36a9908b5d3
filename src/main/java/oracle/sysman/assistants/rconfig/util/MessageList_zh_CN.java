/*
 * Supplies Simplified Chinese (China) text for the rconfig utility's message keys, covering
 * storage, ASM, cluster, listener, node-list and instance checks, plus labels for the steps of
 * converting a database to a cluster database. ResourceBundle picks this class by its zh_CN suffix
 * when a bundle is requested for that locale, then calls getContents once to build its key lookup.
 * The class keeps no state beyond the static contents table.
 */
package oracle.sysman.assistants.rconfig.util;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means getString and getObject are inherited, and they resolve keys
 * against the pairs from getContents; a key missing here falls back to the parent bundle through
 * the usual ResourceBundle lookup.
 */
public class MessageList_zh_CN extends ListResourceBundle
{
  /**
   * Called by ListResourceBundle when it first loads its lookup table, so the pairs are read
   * lazily rather than at class load.
   */
  public Object[][] getContents()
  {
    // Hands back the shared static array itself, so each call sees the same key-value pairs.
    return contents;
  }

  /**
   * Each row is a key-value pair: the key string is matched exactly, including the spaces in keys
   * such as "SPECIFY_INSTANCE TO BE DELETED". Entries with {0} or {1} are java.text.MessageFormat
   * patterns, so callers must format them with arguments; for example, CONVERT_MSG needs the
   * database name as {0} and the target Oracle home as {1}. Entries ending in ": " leave room for
   * the caller to append text such as a node list.
   */
  static final Object[][] contents =
    {
      {"ASM_DISKGROUP_NOT_MOUNTED_FOR_DBAREA",
       "未装载为数据文件指定的 ASM 磁盘组。"},
      {"DISKGROUP_NOT_MOUNTED", "未装载指定的磁盘组。"},
      {"RECOVERY_AREA_NOT_SHARED", "快速恢复区不在共享存储上。"},
      {"DATAFILES_LOCATION_NOT_SHARED", "数据文件位置不在共享存储上。"},
      {"DATAFILES_LOCATION_NOT_WRITABLE", "无法写入指定的数据文件位置。"},
      {"RECOVERY_AREA_NOT_WRITABLE", "无法写入指定的快速恢复区。"},
      {"INSUFFICIENT_DATAFILES_AREA",
       "为共享存储指定的数据文件位置没有足够的空间。请指定另一个存储位置。"},
      {"INSUFFICIENT_RECOVERY_AREA",
       "用于快速恢复区的位置没有足够的空间。请指定另一个存储位置。"},
      {"LOCAL_STORAGE_SHARED", "用于单实例数据库的当前存储可供所选节点共享。"},
      {"LOCAL_STORAGE_RECOVERY_NOT_SHARED",
       "用于快速恢复区的当前存储并非供所有节点共享。请指定可从集群的所有节点访问的共享位置。"},
      {"LOCAL_STORAGE_DATAFILES_NOT_SHARED",
       "用于数据文件的当前存储并非供所有节点共享。请指定可从集群的所有节点访问的共享位置。"},


      {"ASM_INSTANCE_NOT_EXIST", "ASM 实例不存在。"},
      {"ASM_INSTANCE_NOT_ENABLED", "ASM 实例未启用。"},
      {"ASM_INSTANCE_NOT_RUNNING", "ASM 实例未运行。"},
      {"ASM_INSTANCE_NOT_RUNNING_NODE",
       "ASM 实例未在以下节点上运行或配置: "},
      {"UNDO_MGMT_FAILURE", "将 Undo_Management 参数设置为 AUTO。"},
      {"CRS_DB_VERSION_CHECK_FAILED",
       "CRS 和数据库版本无效。要求 10.2.0.0 版。"},
      {"CLUSTER_NOT_CONFIGURED_ON_NODE",
       "集群未在以下节点上配置或运行: "},
      {"CSS_NOT_CONFIGURED_FOR_RAC", "CSS 未在以下节点上配置: "},
      {"CANNOT_ACCESS_NODE", "无法访问节点: "},
      {"CRS_VERSION_NOT_VALID", "CRS 版本无效。要求 10.2.0.0 版。"},
      {"CLUSTER_CREATED", "该集群已创建。"},
      {"INSTANCE_ALREADY_EXISTS",
       " {0} 实例已存在。请使用其它前缀。"},
      {"ALL_LISTENERS_UP",
       "所有节点都已配置并运行 CRS 监听程序。"},
      {"LISTENER_NOT_RUNNING_ON_NODES",
       "CRS 监听程序未在以下节点上配置或运行: "},
      {"LISTENER_DOWN", "CRS 监听程序资源未在以下节点上运行: "},
      {"LISTENER_NOT_CONFIGURED",
       "CRS 监听程序资源并未在集群的所有节点上配置。"},
      {"PORT_NOT_AVAILABLE",
       "{0} 端口并非在集群的所有节点上都可用。"},
      {"NODES_NOT_ALIVE", "节点列表中的某些节点不可用。"},
      {"LOCALNODE_FIRST",
       "请指定本地节点 {0} 作为节点列表中的第一个节点。"},
      {"EMPTY_NODELIST", "节点列表为空。"},
      {"LOCALNODE_NOT_PRESENT",
       "应在节点列表中指定具有正在运行的单实例数据库的节点。请指定节点 {0} 作为节点列表的一部分。"},
      {"ONLY_ONE_NODE_SUPPORTED",
       "仅支持一个要添加或删除数据库实例的节点。"},
      {"CANNOT_DELETE_LAST_INSTANCE",
       "RAC 数据库的最后一个数据库实例无法删除。请删除数据库本身。"},
      {"INSTANCE_DOES_NOT_EXIST",
       "要删除的数据库实例 {0} 不存在。"},
      {"SPECIFY_INSTANCE TO BE DELETED",
       "请指定节点 {0} 上要删除的数据库实例的名称。"},
      {"SAME INSTANCES",
       "数据库实例无法删除其自身。请为用于执行删除操作的现有数据库实例和要删除的实例指定不同的值。"},
      {"INSTANCE_ADDED", "数据库实例 {0} 已添加到集群数据库。"},
      {"INSTANCE_DELETED",
       "已从集群数据库中删除数据库实例 {0}。"},

      {"ASM_DISKGROUP_NOT_MOUNTED_FOR_RECOVERYAREA",
       "没有为快速恢复区装载 ASM 磁盘组。"},
      {"DISKGROUP_NAME_NOT_VALID",
       "磁盘组名称无效。请指定以 '+' 开头的字符串作为有效的磁盘组名称。"},
      {"INVALID_PREFIX",
       "实例前缀无效。请指定最长为 5 个字符的前缀。该前缀不能是现有的单实例数据库的 SID。"},
      {"INVALID_ROLE",
       "用于执行此操作的数据库用户角色无效。只有具有 SYSDBA 角色的用户才能执行此操作。"},
      {"EM_CONFIG_FAILURE",
       "EM 配置失败, 出现以下异常错误:"},
      {"EMCA_SCRIPT_SUGGESTION",
       "您可以通过运行 {0} 脚本尝试在 Enterprise Manager 中配置已转换的集群数据库。"},
      {"ASM_INSTANCE_NOT_EXIST",
       "在节点 {0} 上找不到集群 ASM 实例。请确保存在正在所有主机上运行的集群 ASM 实例。"},
      {"CONVERT_MSG",
       "将数据库 {0} 转换为集群数据库。目标 Oracle 主目录: {1}。"},
      {"ADD_DATA_CONTROL_FILES", "设置数据文件和控制文件"},
      {"ADD_INSTANCES", "添加数据库实例"},
      {"ADD_REDO_LOGS", "添加重做日志"},
      {"ENABLE_THREADS", "为所有数据库实例启用线程"},
      {"SET_TEMP_TABLESPACE", "设置 TEMP 表空间"},
      {"ADD_UNDO_TBS", "添加 UNDO 表空间"}, {"ADD_TRACE_FILES",
       "添加跟踪文件"},

      {"SET_FLASH_RECOVERY", "设置快速恢复区"},
      {"UPDATE_ORATAB", "更新 Oratab"}, {"UPDATE_REGISTRY", "更新注册表"},
      {"CREATE_PWD_FILES", "创建口令文件"},
      {"CONFIGURE_LISTENERS", "配置监听程序"},
      {"CONFIGURE_CRS_RESOURCE", "配置相关的 CRS 资源"},
      {"ADD_NET_SERVICES", "添加 NetService 条目"},
      {"START_CLUSTER_DB", "启动集群数据库"},
      {"START_LISTENERS", "启动监听程序"},
      {"CONFIGURE_EM",
       "将已转换的数据库配置为由 Grid Control 管理"},
      {"CLUSTER_NOT_CONFIGURED", "集群件未配置"},
      {"CLUSTER_NOT_RUNNING", "集群件未运行"},
      {"DB_SOFTWARE_NOT_PRESENT", "数据库软件不存在"},
      {"CONFIGURED_FOR_INSTANCES", "已为以下数据库实例配置: "}
    };
}
