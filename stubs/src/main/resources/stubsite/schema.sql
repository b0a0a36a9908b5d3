-- Stand-in site schema: the tables that the stand-ins for the database server, the clusterware,
-- ASM, the listeners, the inventory and the enterprise-manager setup answer from. Run once when a
-- site is made, before the site's own site.sql.

-- The database server's views, for the one database of the site.
create table v$database (name varchar(64), db_unique_name varchar(64), dbid varchar(32),
  database_role varchar(32) default 'PRIMARY', log_mode varchar(16) default 'NOARCHIVELOG');
create table v$instance (instance_name varchar(64), host_name varchar(64), version varchar(32),
  database_status varchar(32) default 'ACTIVE', status varchar(16) default 'OPEN');
create table gv$instance (inst_id int, instance_name varchar(64), host_name varchar(64),
  status varchar(16) default 'OPEN');
create table v$parameter (name varchar(64), value varchar(1024));
create table v$spparameter (sid varchar(64) default '*', name varchar(64), value varchar(1024));
create table v$thread (thread# int, status varchar(16) default 'OPEN', enabled varchar(16) default 'PUBLIC',
  instance varchar(64));
create table v$controlfile (name varchar(1024), status varchar(16));
create table v$datafile (file# int, name varchar(1024), bytes bigint, block_size bigint default 8192,
  status varchar(16) default 'ONLINE');
create table v$log (group# int, thread# int, bytes bigint, members int default 1, status varchar(16) default 'INACTIVE');
create table v$logfile (group# int, member varchar(1024), type varchar(16) default 'ONLINE', status varchar(16));
create table v$tempfile (file# int, name varchar(1024), bytes bigint, block_size bigint default 8192,
  status varchar(16) default 'ONLINE');
create table v$recovery_file_dest (name varchar(1024), space_limit bigint, space_used bigint default 0);
create table v$archive_dest (dest_id int, dest_name varchar(64), destination varchar(1024), status varchar(16) default 'VALID');
create table v$archived_log (name varchar(1024), thread# int, sequence# int, status varchar(1) default 'A');
create table v$backup_set (set_stamp int, set_count int);
create table v$backup_piece (set_stamp int, set_count int, handle varchar(1024), status varchar(1) default 'A');
create table v$datafile_copy (file# int, name varchar(1024), status varchar(1) default 'A');
create table v$asm_client (group_number int, instance_name varchar(64), db_name varchar(64));
create table dba_data_files (file_id int, file_name varchar(1024), tablespace_name varchar(64), bytes bigint,
  autoextensible varchar(3) default 'NO', increment_by bigint default 0, maxblocks bigint default 0);
create table dba_temp_files (file_id int, file_name varchar(1024), tablespace_name varchar(64), bytes bigint,
  autoextensible varchar(3) default 'NO', increment_by bigint default 0, maxblocks bigint default 0);
create table dba_undo_extents (tablespace_name varchar(64), segment_name varchar(64));
create table dba_users (username varchar(64), password varchar(128), account_status varchar(32) default 'OPEN');

create schema sys;
create view sys.v_$controlfile as select * from public.v$controlfile;
create view sys.v_$datafile as select * from public.v$datafile;
create view sys.v_$recovery_file_dest as select * from public.v$recovery_file_dest;
create view sys.dba_data_files as select * from public.dba_data_files;
create view sys.dba_temp_files as select * from public.dba_temp_files;

-- The clusterware: the cluster, its nodes, and the databases, instances and listeners it holds.
create table crs_cluster (name varchar(64), version varchar(32), crs_home varchar(1024),
  alias_supported boolean default false);
create table crs_node (node_name varchar(64) primary key, node_number int, alive boolean default true,
  accessible boolean default true, local_only boolean default false);
create table crs_database (db_unique_name varchar(64) primary key, db_name varchar(64), oracle_home varchar(1024),
  spfile varchar(1024), version varchar(32), enabled boolean default true, running boolean default false);
create table crs_instance (db_unique_name varchar(64), instance_name varchar(64), node_name varchar(64),
  running boolean default false);
create table crs_listener (listener_name varchar(64), node_name varchar(64), oracle_home varchar(1024),
  port int, running boolean default false, in_crs boolean default true);
create table net_service (alias varchar(128), oracle_home varchar(1024), description varchar(4000));

-- ASM: instances per node, disk groups with their free space, and which instance mounts which group.
create table asm_instance (sid varchar(64), node_name varchar(64), oracle_home varchar(1024),
  running boolean default true);
create table asm_diskgroup (name varchar(64) primary key, total_mb bigint, free_mb bigint);
create table asm_mount (diskgroup varchar(64), sid varchar(64));

-- The install inventory: which database homes are installed on which nodes, and its lock.
create table inv_home (oracle_home varchar(1024), node_name varchar(64), cluster_installed boolean default true);
create table inv_lock (name varchar(64) primary key, holder varchar(128));

-- The enterprise-manager setup: the cluster database targets it records.
create table em_target (target_name varchar(128), target_type varchar(64), agent_home varchar(1024),
  cluster_name varchar(64), oracle_home varchar(1024), node_list varchar(1024), instances varchar(1024));

-- The clusterware: which nodes have joined which database cluster alias.
create table crs_alias_member (alias varchar(128), node_name varchar(64));
