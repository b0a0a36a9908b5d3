/*
 * Keeps one home path together with the OracleHome built from it, and creates SQL and RMAN engines
 * for a given SID in that home. getSQLEngine returns a script engine when asked, otherwise
 * SQL*Plus when it is present, and otherwise the server manager engine.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.io.IOException;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.rmanEngine.RMANEngine;
import oracle.sysman.assistants.util.step.SQLScript;
import oracle.sysman.assistants.util.step.StepSQLInterface;
import oracle.sysman.assistants.util.step.StepSQLPlusEngine;
import oracle.sysman.assistants.util.step.StepSvrMgrEngine;

/**
  This class wraps an Oracle home path and its OracleHome object,
  and hands out the SQL and RMAN engines for that home.
*/

public class OraHome {
  private OracleHome _oracleHome=null;
  private String _shome=null;
    
  protected OraHome(String oraclehome){
    _shome=oraclehome;
    Trace.out("Path to Oracle Home="+_shome);
    _oracleHome= new OracleHome(_shome);
  }
  
  public String getHome(){
    return _shome;
  }

  protected OracleHome getOracleHome(){
    return _oracleHome;
  }

  
  StepSQLInterface getSQLEngine(String sid, boolean bScript) throws IOException{
   StepSQLInterface engine;
   if(bScript){
     engine  = new SQLScript("scriptName",_shome,sid);
   }else{
     // A null sqlplus path makes the older server manager engine the fallback.
     if(_oracleHome.getSqlplus() == null){
       engine = new StepSvrMgrEngine(_oracleHome,sid);
     }else{
       engine = new StepSQLPlusEngine(_oracleHome,sid);
     }
   }
  return engine;
  }
    

  RMANEngine getRMANEngine(String sid) throws IOException{
    // Callers get null instead of an engine when no rman executable is found, so they must check
    // the result.
    if(_oracleHome.getRman() == null){
    Trace.out("RMAN not Available");
      return null;
    }else
     return (new RMANEngine(_oracleHome,sid));
  }
}
