-- The example site: one single-instance database (orcl, version 10.2) in the database home
-- ${SITE}/db_1 on this host, on file-system storage; a cluster of this host and localhost with
-- the clusterware installed in ${SITE}/crs and the database home installed on both nodes.
insert into v$database (name, db_unique_name, dbid) values ('orcl', 'orcl', '1192318766');
insert into v$instance (instance_name, host_name, version) values ('orcl', '${HOSTNAME}', '10.2.0.1.0');
insert into gv$instance (inst_id, instance_name, host_name) values (1, 'orcl', '${HOSTNAME}');
insert into v$thread (thread#, instance) values (1, 'orcl');
insert into v$parameter (name, value) values
  ('db_name', 'orcl'), ('db_unique_name', 'orcl'), ('db_domain', null), ('instance_name', 'orcl'),
  ('undo_management', 'AUTO'), ('undo_tablespace', 'UNDOTBS1'), ('cluster_database', 'FALSE'),
  ('compatible', '10.2.0.1.0'), ('dispatchers', '(PROTOCOL=TCP) (SERVICE=orclXDB)'),
  ('spfile', '${SITE}/db_1/dbs/spfileorcl.ora'),
  ('control_files', '${SITE}/oradata/orcl/control01.ctl'),
  ('db_create_file_dest', '${SITE}/oradata'),
  ('db_recovery_file_dest', '${SITE}/flash_recovery_area'), ('db_recovery_file_dest_size', '2147483648'),
  ('log_archive_dest_1', 'LOCATION=${SITE}/arch'),
  ('audit_file_dest', '${SITE}/admin/orcl/adump'), ('background_dump_dest', '${SITE}/admin/orcl/bdump'),
  ('core_dump_dest', '${SITE}/admin/orcl/cdump'), ('user_dump_dest', '${SITE}/admin/orcl/udump'),
  ('local_listener', null), ('remote_listener', null);
insert into v$spparameter (sid, name, value)
  select '*', name, value from v$parameter where name not in ('spfile') and value is not null;
insert into v$controlfile (name) values ('${SITE}/oradata/orcl/control01.ctl');
insert into v$datafile (file#, name, bytes) values
  (1, '${SITE}/oradata/orcl/system01.dbf', 104857600), (2, '${SITE}/oradata/orcl/undotbs01.dbf', 26214400),
  (3, '${SITE}/oradata/orcl/sysaux01.dbf', 52428800), (4, '${SITE}/oradata/orcl/users01.dbf', 5242880);
insert into dba_data_files (file_id, file_name, tablespace_name, bytes, autoextensible) values
  (1, '${SITE}/oradata/orcl/system01.dbf', 'SYSTEM', 104857600, 'YES'),
  (2, '${SITE}/oradata/orcl/undotbs01.dbf', 'UNDOTBS1', 26214400, 'YES'),
  (3, '${SITE}/oradata/orcl/sysaux01.dbf', 'SYSAUX', 52428800, 'YES'),
  (4, '${SITE}/oradata/orcl/users01.dbf', 'USERS', 5242880, 'YES');
insert into dba_undo_extents (tablespace_name, segment_name) values ('UNDOTBS1', '_SYSSMU1$');
insert into v$tempfile (file#, name, bytes) values (1, '${SITE}/oradata/orcl/temp01.dbf', 20971520);
insert into dba_temp_files (file_id, file_name, tablespace_name, bytes, autoextensible, increment_by, maxblocks)
  values (1, '${SITE}/oradata/orcl/temp01.dbf', 'TEMP', 20971520, 'YES', 80, 4194302);
insert into v$log (group#, thread#, bytes, status) values (1, 1, 10485760, 'CURRENT'), (2, 1, 10485760, 'INACTIVE'),
  (3, 1, 10485760, 'INACTIVE');
insert into v$logfile (group#, member) values (1, '${SITE}/oradata/orcl/redo01.log'),
  (2, '${SITE}/oradata/orcl/redo02.log'), (3, '${SITE}/oradata/orcl/redo03.log');
insert into v$recovery_file_dest (name, space_limit, space_used) values ('${SITE}/flash_recovery_area', 2147483648, 0);
insert into v$archive_dest (dest_id, dest_name, destination) values (1, 'LOG_ARCHIVE_DEST_1', '${SITE}/arch');
insert into dba_users (username, password) values ('sys', 'change_on_install'), ('system', 'manager'),
  ('sysman', 'sysman'), ('dbsnmp', 'dbsnmp');

insert into crs_cluster (name, version, crs_home) values ('crs', '10.2.0.1.0', '${SITE}/crs');
insert into crs_node (node_name, node_number) values ('${HOSTNAME}', 1), ('localhost', 2);
insert into inv_home (oracle_home, node_name) values ('${SITE}/db_1', '${HOSTNAME}'), ('${SITE}/db_1', 'localhost'),
  ('${SITE}/crs', '${HOSTNAME}'), ('${SITE}/crs', 'localhost');
