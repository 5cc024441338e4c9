-- Server messaging (SMS) schema: the topic tables a broker application's data source must hold before
-- sms.responsehandler.DeployBroker (InitiateBroker refuses a database without them: MUST_DEPLOY_SMS_DB_SCHEMA).
-- Written for MariaDB behind the Tibero driver stand-in (stubs/); ids are generated for the RETURNING inserts.
CREATE TABLE IF NOT EXISTS sms_topic (topic_id INT AUTO_INCREMENT PRIMARY KEY, topic VARCHAR(255), created_at BIGINT, message_number INT);
CREATE TABLE IF NOT EXISTS sms_subscriber (subscriber_id INT AUTO_INCREMENT PRIMARY KEY, topic_id INT, subscriber VARCHAR(1000),
    subscribed_at BIGINT);
-- the Tibero view InitiateBroker reads to find those tables (a Tibero schema has it; sasmaster.sql makes it too)
CREATE OR REPLACE VIEW user_tables AS SELECT UPPER(table_name) AS table_name FROM information_schema.tables
    WHERE table_schema = DATABASE();
