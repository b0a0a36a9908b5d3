/*
 * Supplies the Korean texts for a message catalog used while converting a single-instance database
 * into a cluster database. The texts cover validation errors about shared storage, ASM disk groups
 * and instances, clusterware, listeners, ports and node lists, results of adding or deleting
 * instances, and labels for each conversion step. The class hands a fixed key-to-text table to
 * Java's ListResourceBundle, which reads it through getContents the first time the bundle is
 * queried and answers every later lookup from its own map. Keys absent here are looked up in the
 * parent bundles of the ResourceBundle chain.
 */
package oracle.sysman.assistants.rconfig.util;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by the _ko suffix on the base name, so it serves
 * requests for the Korean locale, and renaming the class or moving its package detaches it from
 * that lookup. The bundle is created by reflection through the implicit public no-argument
 * constructor, so adding a constructor that takes arguments without also keeping a no-argument one
 * stops the bundle from loading.
 */
public class MessageList_ko extends ListResourceBundle
{

    /**
       * Translation for messages
     */     
  public Object [][]getContents()
  {
    // Hands back the shared static table itself rather than a copy, so a row changed through the
    // returned array is seen by every bundle instance that loads it afterwards. ListResourceBundle
    // walks the rows in order and stores each text under its key, which is why a repeated key ends
    // up with its last row's text. A null key or null text in any row makes that loading throw a
    // NullPointerException. Every text here is a String, so getString works for all keys, while
    // getStringArray would fail with a ClassCastException.
    return contents;
  }
  /**
   * Each row is a {key, text} pair. Lookups match keys exactly as spelled, spaces included, as in
   * "SAME INSTANCES". A key listed twice, as ASM_INSTANCE_NOT_EXIST is, keeps its later row, the
   * text naming node {0}. {0} and {1} are positional arguments the caller fills in. For example,
   * CONVERT_MSG takes the database name as {0} and the target Oracle home as {1}. Keep each
   * placeholder when editing a text, or that argument is no longer shown.
   */
  static final Object [][]contents=
   {
    {"ASM_DISKGROUP_NOT_MOUNTED_FOR_DBAREA",              "데이터 파일에 대해 지정한 ASM 디스크 그룹이 마운트되지 않았습니다."},
    {"DISKGROUP_NOT_MOUNTED",              "지정한 디스크 그룹이 마운트되지 않았습니다."},
    {"RECOVERY_AREA_NOT_SHARED",              "플래시 복구 영역이 공유 저장 영역에 없습니다."},
    {"DATAFILES_LOCATION_NOT_SHARED",              "데이터 파일 위치가 공유 저장 영역에 없습니다."},
    {"DATAFILES_LOCATION_NOT_WRITABLE",              "지정한 데이터 파일 위치에 쓸 수 없습니다."},
    {"RECOVERY_AREA_NOT_WRITABLE",              "지정한 플래시 복구 영역에 쓸 수 없습니다."},
    {"INSUFFICIENT_DATAFILES_AREA",              "공유 저장 영역에 대해 지정한 데이터 파일 위치에 공간이 부족합니다. 다른 저장 영역 위치를 지정하십시오."},
    {"INSUFFICIENT_RECOVERY_AREA",              "플래시 복구 영역에 대한 위치에 공간이 부족합니다. 다른 저장 영역 위치를 지정하십시오."},
    {"LOCAL_STORAGE_SHARED",              "단일 인스턴스 데이터베이스에 사용된 현재 저장 영역이 선택된 노드에서 공유됩니다."},
    {"LOCAL_STORAGE_RECOVERY_NOT_SHARED",              "플래시 복구 영역에 사용된 현재 저장 영역이 일부 노드에서 공유되지 않습니다. 클러스터의 모든 노드에서 액세스할 수 있는 공유 위치를 지정하십시오."},
    {"LOCAL_STORAGE_DATAFILES_NOT_SHARED",              "데이터 파일에 사용된 현재 저장 영역이 일부 노드에서 공유되지 않습니다. 클러스터의 모든 노드에서 액세스할 수 있는 공유 위치를 지정하십시오."},
    {"ASM_INSTANCE_NOT_EXIST",              "ASM 인스턴스가 존재하지 않습니다."},
    {"ASM_INSTANCE_NOT_ENABLED",              "ASM 인스턴스가 활성화되지 않았습니다."},
    {"ASM_INSTANCE_NOT_RUNNING",              "ASM 인스턴스가 실행 중이 아닙니다."},
    {"ASM_INSTANCE_NOT_RUNNING_NODE",              "ASM 인스턴스가 노드에서 실행 중이 아니거나 구성되지 않았습니다."},
    {"UNDO_MGMT_FAILURE",              "Undo_Management 매개변수를 AUTO로 설정하십시오."},
    {"CRS_DB_VERSION_CHECK_FAILED",              "CRS 및 데이터베이스 버전이 부적합합니다. 10.2.0.0 버전이 필요합니다."},
    {"CLUSTER_NOT_CONFIGURED_ON_NODE",              "클러스터가 노드에 구성되지 않았거나 실행 중이 아닙니다."},
    {"CSS_NOT_CONFIGURED_FOR_RAC",              "CSS가 노드에 구성되지 않았습니다."},
    {"CANNOT_ACCESS_NODE",              "노드에 액세스할 수 없습니다."},
    {"CRS_VERSION_NOT_VALID",              "CRS 버전이 부적합합니다. 10.2.0.0 버전이 필요합니다."},
    {"CLUSTER_CREATED",               "클러스터가 이미 생성되었습니다."},
    {"INSTANCE_ALREADY_EXISTS",                          " {0} 인스턴스가 존재합니다. 다른 접두어를 사용하십시오."},
    {"ALL_LISTENERS_UP",               "모든 노드에 구성되어 실행 중인 CRS 리스너가 있습니다."},
    {"LISTENER_NOT_RUNNING_ON_NODES",               "CRS 리스너가 노드에 구성되지 않았거나 실행 중이 아닙니다."},
    {"LISTENER_DOWN",               "CRS 리스너 리소스가 노드에서 실행 중이 아닙니다."},
    {"LISTENER_NOT_CONFIGURED",               "CRS 리스너 리소스가 클러스터의 일부 노드에 구성되지 않았습니다."},
    {"PORT_NOT_AVAILABLE",               "{0} 포트를 클러스터의 일부 노드에서 사용할 수 없습니다."},
    {"NODES_NOT_ALIVE",                "노드 목록에 있는 일부 노드를 사용할 수 없습니다."},
    {"LOCALNODE_FIRST",                "노드 목록에 있는 첫번째 노드로 localNode {0}을(를) 지정하십시오."},
    {"EMPTY_NODELIST",               "노드 목록이 비어 있습니다."},
    {"LOCALNODE_NOT_PRESENT",               "실행 중인 단일 인스턴스 데이터베이스가 있는 노드는 노드 목록에서 지정되어야 합니다. 노드 목록의 일부로 {0} 노드를 지정하십시오."},
    {"ONLY_ONE_NODE_SUPPORTED",                "데이터베이스 인스턴스 추가 또는 삭제에 대해 하나의 노드만 지원됩니다."},
    {"CANNOT_DELETE_LAST_INSTANCE",                "RAC 데이터베이스에 대한 마지막 데이터베이스 인스턴스를 삭제할 수 없습니다. 데이터베이스 자체를 삭제하십시오."},
    {"INSTANCE_DOES_NOT_EXIST",                "삭제할 데이터베이스 인스턴스 {0}이(가) 존재하지 않습니다."},
    {"SPECIFY_INSTANCE TO BE DELETED",                "{0} 노드에서 삭제할 데이터베이스 인스턴스의 이름을 지정하십시오."},
    {"SAME INSTANCES",                "데이터베이스 인스턴스 자체를 삭제할 수 없습니다. 삭제 작업을 수행하는 데 사용된 기존 데이터베이스 인스턴스 및 삭제할 인스턴스에 대해 다른 값을 지정하십시오."},
    {"INSTANCE_ADDED",                "데이터베이스 인스턴스 {0}이(가) 클러스터 데이터베이스에 추가되었습니다."},
    {"INSTANCE_DELETED",                "클러스터 데이터베이스에서 데이터베이스 인스턴스 {0}이(가) 삭제되었습니다."},
    {"ASM_DISKGROUP_NOT_MOUNTED_FOR_RECOVERYAREA",               "ASM 디스크 그룹이 플래시 복구 영역에 대해 마운트되지 않았습니다."},
    {"DISKGROUP_NAME_NOT_VALID",               "디스크 그룹 이름이 부적합합니다. 적합한 디스크 이름으로 '+'로 시작하는 문자열을 지정하십시오."},
    {"INVALID_PREFIX",                "인스턴스 접두어가 부적합합니다. 최대 5자의 접두어를 제공하십시오. 기존 단일 인스턴스 데이터베이스의 SID와 다를 수 있습니다."},
    {"INVALID_ROLE", "이 작업을 수행하는 데 사용된 데이터베이스 사용자 롤이 부적합합니다. SYSDBA 롤을 가진 사용자만 이 작업을 수행할 수 있습니다."},          
    {"EM_CONFIG_FAILURE", "다음 예외 사항으로 인해 EM 구성을 실패했습니다."},    
    {"EMCA_SCRIPT_SUGGESTION", "{0} 스크립트를 실행하여 Enterprise Manager에서 변환된 클러스터 데이터베이스 구성을 재시도할 수 있습니다."},    
    {"ASM_INSTANCE_NOT_EXIST", "{0} 노드에서 클러스터화된 ASM 인스턴스를 찾을 수 없습니다. 모든 호스트에서 실행 중인 클러스터화된 ASM 인스턴스가 있는지 확인하십시오."},    
    {"CONVERT_MSG","{0} 데이터베이스를 클러스터 데이터베이스로 변환하는 중입니다. 대상 Oracle 홈: {1}."},    
    {"ADD_DATA_CONTROL_FILES","데이터 파일 및 제어 파일 설정 중"},
    {"ADD_INSTANCES","데이터베이스 인스턴스 추가 중"}, 
    {"ADD_REDO_LOGS","리두 로그 추가 중"},
    {"ENABLE_THREADS","모든 데이터베이스 인스턴스에 대한 스레드 활성화 중"},
    {"SET_TEMP_TABLESPACE","TEMP 테이블스페이스 설정 중"},
    {"ADD_UNDO_TBS","UNDO 테이블스페이스 추가 중"},
    {"ADD_TRACE_FILES","추적 파일 추가 중"},
    {"SET_FLASH_RECOVERY","플래시 복구 영역 설정 중"},
    {"UPDATE_ORATAB","Oratab 갱신 중"},
    {"UPDATE_REGISTRY","레지스트리 갱신 중"},
    {"CREATE_PWD_FILES","암호 파일 생성 중"},
    {"CONFIGURE_LISTENERS","리스너 구성 중"},
    {"CONFIGURE_CRS_RESOURCE","관련 CRS 리소스 구성 중"},
    {"ADD_NET_SERVICES","NetService 항목 추가 중"},
    {"START_CLUSTER_DB","클러스터 데이터베이스 시작 중"},
    {"START_LISTENERS","리스너 시작 중"},
    {"CONFIGURE_EM","그리드 컨트롤을 사용하여 관리할 변환된 데이터베이스 구성 중"}, 
    {"CLUSTER_NOT_CONFIGURED","클러스터웨어가 구성되지 않았습니다."},
    {"CLUSTER_NOT_RUNNING","클러스터웨어가 실행 중이 아닙니다."},
    {"DB_SOFTWARE_NOT_PRESENT","데이터베이스 소프트웨어가 존재하지 않습니다."},
    {"CONFIGURED_FOR_INSTANCES","데이터베이스 인스턴스에 대해 구성되었습니다."},
   };
}
