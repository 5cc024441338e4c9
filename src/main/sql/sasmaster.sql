-- Master database of super-app-server (OPERATION_MODE=master), schema sasmaster, for MariaDB started with
-- lower_case_table_names=1; the server's sessions run in sql_mode=ORACLE (see stubs/, the Tibero driver stand-in).
-- Only the tables and columns the master's SQL uses. Ids of the RETURNING inserts are generated here
-- (AUTO_INCREMENT, or one sequence shared by binaries and libraries, whose contents share binary_content).

CREATE SEQUENCE binary_content_seq;

CREATE TABLE node (node_id INT AUTO_INCREMENT PRIMARY KEY, hostname VARCHAR(255), ip VARCHAR(64), pool_id VARCHAR(255),
    type VARCHAR(32), created_at BIGINT);
CREATE TABLE port_mapping (node_id INT, ip VARCHAR(64), port INT, port_type VARCHAR(16));
CREATE TABLE node_info (node_id INT PRIMARY KEY, default_timeout INT);

CREATE TABLE application (app_id INT AUTO_INCREMENT PRIMARY KEY, app_name VARCHAR(255), pool_id VARCHAR(255),
    data_source_id INT, status VARCHAR(32), description VARCHAR(4000), created_at BIGINT, updated_at BIGINT,
    desired_replicas INT DEFAULT 0, current_replicas INT DEFAULT 0);
CREATE TABLE application_binary (app_id INT, binary_id BIGINT);
CREATE TABLE application_instance (app_id INT, node_id INT);
CREATE TABLE service (service_id INT AUTO_INCREMENT PRIMARY KEY, app_id INT, service_class VARCHAR(255),
    UNIQUE (app_id, service_class));

CREATE TABLE application_message (resource_id VARCHAR(64), exceptionMessage TEXT, stacktrace TEXT, saved_at BIGINT);
CREATE TABLE binary_message (resource_id VARCHAR(64), exceptionMessage TEXT, stacktrace TEXT, saved_at BIGINT);
CREATE TABLE controller_message (resource_id VARCHAR(64), exceptionMessage TEXT, stacktrace TEXT, saved_at BIGINT);
CREATE TABLE sms_broker_message (resource_id VARCHAR(64), exceptionMessage TEXT, stacktrace TEXT, saved_at BIGINT);

CREATE TABLE binary_group (binary_group_id INT AUTO_INCREMENT PRIMARY KEY, binary_group_name VARCHAR(255),
    type VARCHAR(32) DEFAULT 'application', created_at BIGINT);
CREATE TABLE binary_meta (binary_id BIGINT DEFAULT NEXTVAL(binary_content_seq) PRIMARY KEY, binary_group_id INT,
    version VARCHAR(255), description VARCHAR(4000), file_name VARCHAR(255), status VARCHAR(32), binary_size INT,
    created_at BIGINT);
CREATE TABLE binary_content (binary_id BIGINT PRIMARY KEY, `binary` LONGBLOB, deleted_at BIGINT);
CREATE TABLE library_meta (lib_id BIGINT DEFAULT NEXTVAL(binary_content_seq) PRIMARY KEY, lib_name VARCHAR(255),
    description VARCHAR(4000), file_name VARCHAR(255), library_size INT, created_at BIGINT);
CREATE TABLE library_deployed (lib_dep_id INT AUTO_INCREMENT PRIMARY KEY, lib_id BIGINT, pool_id VARCHAR(255),
    deployed_at BIGINT);

CREATE TABLE schedule (schedule_id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(255), node_id INT, delay BIGINT,
    started_at VARCHAR(32), `interval` BIGINT, timeunit VARCHAR(16), app_name VARCHAR(255), service_name VARCHAR(255),
    service_payload TEXT, running_count INT, created_at BIGINT, status VARCHAR(32), description VARCHAR(4000));
-- custom routing ids are SVC_CRR-###### and SVC_CRT-###### (DeleteServiceRoutingRule tells them apart by prefix)
CREATE SEQUENCE custom_routing_seq;
CREATE TABLE custom_routing_rule (custom_routing_rule_id VARCHAR(32)
    DEFAULT (CONCAT('SVC_CRR-', LPAD(NEXTVAL(custom_routing_seq), 6, '0'))) PRIMARY KEY, service_id INT,
    routing_rule VARCHAR(32), strategy VARCHAR(32), jsonpath VARCHAR(1000));
CREATE TABLE custom_routing_target (custom_routing_target_id VARCHAR(32)
    DEFAULT (CONCAT('SVC_CRT-', LPAD(NEXTVAL(custom_routing_seq), 6, '0'))) PRIMARY KEY,
    custom_routing_rule_id VARCHAR(32), target_node_id INT, routing_key VARCHAR(1000));
CREATE TABLE url_routing_info (routing_id INT AUTO_INCREMENT PRIMARY KEY, url VARCHAR(1000), app_name VARCHAR(255),
    service_class VARCHAR(255));

CREATE TABLE data_source (data_source_id INT AUTO_INCREMENT PRIMARY KEY, data_source_name VARCHAR(255),
    type VARCHAR(32) DEFAULT 'tibero', user_name VARCHAR(255), password VARCHAR(1000), jdbc_url VARCHAR(1000),
    secondary_db_url VARCHAR(1000), driver_class_name VARCHAR(255), max_total INT, max_idle INT, min_idle INT,
    test_while_idle BOOLEAN, test_on_borrow BOOLEAN, test_on_create BOOLEAN, test_on_return BOOLEAN,
    time_between_eviction_runs_millis BIGINT, validation_query VARCHAR(1000), validation_query_timeout_seconds INT,
    connection_init_sqls TEXT, disconnection_sql_codes TEXT, fast_fail_validation BOOLEAN, default_read_only BOOLEAN,
    default_auto_commit BOOLEAN, auto_commit_on_return BOOLEAN, rollback_on_return BOOLEAN,
    default_transaction_isolation INT, cache_state BOOLEAN, pool_prepared_statements BOOLEAN,
    clear_statement_pool_on_return BOOLEAN, max_open_prepared_statements INT, default_query_timeout_seconds INT,
    lifo BOOLEAN, max_wait_millis BIGINT, min_evictable_idle_time_millis BIGINT,
    soft_min_evictable_idle_time_millis BIGINT, num_tests_per_eviction_run INT, trace_monitoring BOOLEAN,
    created_at BIGINT);

CREATE TABLE controller_internal (controller_internal_id INT AUTO_INCREMENT PRIMARY KEY, app_id INT,
    controller_name VARCHAR(255), pool_id VARCHAR(255), status VARCHAR(32), replicas INT, deployed_at BIGINT);
CREATE TABLE controller_external (controller_external_id INT AUTO_INCREMENT PRIMARY KEY, app_id INT, node_id INT,
    controller_name VARCHAR(255), controller_ip VARCHAR(64), controller_port INT, status VARCHAR(32), replicas INT,
    deployed_at BIGINT);
CREATE TABLE sms_broker (broker_id INT AUTO_INCREMENT PRIMARY KEY, app_id INT, node_id INT, status VARCHAR(32),
    created_at BIGINT);

CREATE TABLE sag_config (group_id VARCHAR(255) PRIMARY KEY, config TEXT);
CREATE TABLE sag_ssl (ssl_name VARCHAR(255) PRIMARY KEY, private_key BLOB, certificate BLOB, certificate_chain BLOB);
CREATE TABLE proxy_node (cluster_name VARCHAR(255), ip VARCHAR(64), port INT, description VARCHAR(4000));
CREATE TABLE proxy_routing (service_name VARCHAR(255), jsonpath VARCHAR(1000), field_value VARCHAR(1000),
    cluster_name VARCHAR(255));
CREATE TABLE timeout (timeout_id VARCHAR(64) PRIMARY KEY, node_id INT, request_id INT, service_id INT,
    response_time DATETIME, response TEXT);

CREATE TABLE spans (sid VARCHAR(64), parent_sid VARCHAR(64), tid VARCHAR(64), start_time BIGINT, end_time BIGINT);
CREATE TABLE span_attributes (sid VARCHAR(64), tid VARCHAR(64), attribute_name VARCHAR(255), attribute_value TEXT);
CREATE TABLE log (time BIGINT, value TEXT, op_mode VARCHAR(32), trace_id VARCHAR(64), app_name VARCHAR(255),
    svc_name VARCHAR(255));
CREATE TABLE label_metric (label_id INT, `key` VARCHAR(255), value VARCHAR(1000));
CREATE TABLE series_label_metric (series_id INT, labels VARCHAR(4000));

-- Tibero helpers the SQL calls
CREATE VIEW all_tables AS SELECT UPPER(table_schema) AS owner, UPPER(table_name) AS table_name
    FROM information_schema.tables;
CREATE VIEW user_tables AS SELECT UPPER(table_name) AS table_name FROM information_schema.tables
    WHERE table_schema = DATABASE();

CREATE FUNCTION TO_DATE(str VARCHAR(64), fmt VARCHAR(64)) RETURNS DATETIME DETERMINISTIC
    RETURN STR_TO_DATE(str, REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(LOWER(fmt),
        'yyyy', '%Y'), 'hh24', '%H'), 'mi', '%i'), 'mm', '%m'), 'dd', '%d'), 'ss', '%s'));

DELIMITER //
CREATE AGGREGATE FUNCTION AGGR_CONCAT(val VARCHAR(4000), sep VARCHAR(16)) RETURNS VARCHAR(4000)
BEGIN
    DECLARE result VARCHAR(4000) DEFAULT NULL;
    DECLARE CONTINUE HANDLER FOR NOT FOUND RETURN result;
    LOOP
        FETCH GROUP NEXT ROW;
        IF val IS NOT NULL THEN
            SET result = IF(result IS NULL, val, CONCAT(result, sep, val));
        END IF;
    END LOOP;
END //
DELIMITER ;
