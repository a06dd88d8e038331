CREATE TABLE IF NOT EXISTS eartag_raw (
  id INT AUTO_INCREMENT PRIMARY KEY,
  cmd_header VARCHAR(16),
  cmd VARCHAR(16),
  device VARCHAR(64),
  ask TEXT,
  add_time DATETIME,
  create_date DATE
);

CREATE TABLE IF NOT EXISTS eartag_heartbeat (
  id INT AUTO_INCREMENT PRIMARY KEY,
  device_code VARCHAR(64),
  add_time DATETIME,
  create_date DATE
);

CREATE TABLE IF NOT EXISTS eartag_env (
  id INT AUTO_INCREMENT PRIMARY KEY,
  device_code VARCHAR(64),
  temp1 INT,
  temp2 FLOAT,
  ask_time DATETIME,
  add_time DATETIME,
  create_date DATE,
  ask_date DATE
);

CREATE TABLE IF NOT EXISTS eartag_data (
  id INT AUTO_INCREMENT PRIMARY KEY,
  cmd_header VARCHAR(16),
  device VARCHAR(64),
  earmark VARCHAR(64),
  bat INT,
  ear_temp INT,
  ear_temp1 FLOAT,
  env_temp INT,
  env_temp1 FLOAT,
  act INT,
  act1 INT,
  signal1 INT,
  ask_time DATETIME,
  other VARCHAR(255),
  add_time DATETIME,
  create_date DATE,
  farm_id VARCHAR(64),
  ask_date DATE
);

CREATE TABLE IF NOT EXISTS eartag_device_register (
  id INT AUTO_INCREMENT PRIMARY KEY,
  device_code VARCHAR(64),
  chip_id VARCHAR(64),
  county_code VARCHAR(64),
  county_name VARCHAR(128),
  farm_id VARCHAR(64),
  farm_name VARCHAR(128),
  type_f INT,
  stage INT,
  pigpen_id INT,
  unit_id INT,
  register_time DATETIME,
  last_time DATETIME,
  active_status INT,
  active_time DATETIME,
  device_status INT NOT NULL,
  device_alias VARCHAR(128),
  location VARCHAR(255),
  remark VARCHAR(255),
  create_date DATE,
  update_type VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS eartag_device_online (
  id INT AUTO_INCREMENT PRIMARY KEY,
  device_code VARCHAR(64),
  alias VARCHAR(128),
  heartbeat_total INT,
  envtemp_total INT,
  eartag_total INT,
  first_time DATETIME,
  last_time DATETIME,
  last_envtemp VARCHAR(32),
  last_eartag VARCHAR(32),
  add_date DATE,
  farm_id VARCHAR(64),
  heartbeat_first_time DATETIME,
  heartbeat_last_time DATETIME,
  envtemp_first_time DATETIME,
  envtemp_last_time DATETIME,
  eartag_first_time DATETIME,
  eartag_last_time DATETIME,
  live_status INT
);

CREATE TABLE IF NOT EXISTS eartag_eartag_register (
  id INT AUTO_INCREMENT PRIMARY KEY,
  earmark VARCHAR(64),
  first_time DATETIME,
  last_time DATETIME,
  first_device VARCHAR(64),
  belong_device VARCHAR(64),
  last_device VARCHAR(64),
  register_time DATETIME,
  register_type INT,
  remark VARCHAR(255),
  farm_id VARCHAR(64),
  active_status INT,
  active_time DATETIME,
  live_status INT,
  create_date DATE,
  bat INT
);

CREATE TABLE IF NOT EXISTS eartag_eartag_online (
  id INT AUTO_INCREMENT PRIMARY KEY,
  earmark VARCHAR(64),
  total INT,
  first_time DATETIME,
  last_time DATETIME,
  env_temp VARCHAR(32),
  eartag_temp VARCHAR(32),
  add_date DATE,
  farm_id VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS eartag_device_eartag_count (
  id INT AUTO_INCREMENT PRIMARY KEY,
  device_code VARCHAR(64),
  earmark VARCHAR(64),
  total INT,
  create_date DATE,
  farm_id VARCHAR(64),
  update_time DATETIME
);

CREATE TABLE IF NOT EXISTS eartar_farm_all_status (
  id INT AUTO_INCREMENT PRIMARY KEY,
  device_total INT,
  device_online INT,
  device_offline INT,
  device_rate FLOAT,
  device_cancel INT,
  eartag_total INT,
  eartag_online INT,
  eartag_rate FLOAT,
  farm_id VARCHAR(64),
  update_time DATETIME,
  create_date DATE
);

CREATE TABLE IF NOT EXISTS eartag_config_properties (
  id INT AUTO_INCREMENT PRIMARY KEY,
  farm_id VARCHAR(64),
  pro_key VARCHAR(64),
  pro_val1 VARCHAR(64),
  pro_sort VARCHAR(64) NOT NULL,
  pro_val2 VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS feed_build (
  id INT AUTO_INCREMENT PRIMARY KEY,
  build_code VARCHAR(64),
  stage_code VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS feed_stage (
  id INT AUTO_INCREMENT PRIMARY KEY,
  stage_code VARCHAR(64),
  stage_name VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS feed_fowl_record (
  id INT AUTO_INCREMENT PRIMARY KEY,
  build_code VARCHAR(64),
  earmark VARCHAR(64),
  ave_temp FLOAT,
  ear_temp FLOAT,
  env_temp FLOAT
);

CREATE TABLE IF NOT EXISTS feed_build_count (
  id INT AUTO_INCREMENT PRIMARY KEY,
  build_code VARCHAR(64),
  abnormity INT,
  ave_temp FLOAT,
  env_temp FLOAT,
  fowl_gender INT,
  fowl_type VARCHAR(128),
  update_date DATETIME
);

CREATE TABLE IF NOT EXISTS feed_ancestry (
  id INT AUTO_INCREMENT PRIMARY KEY,
  earmark VARCHAR(64)
);
