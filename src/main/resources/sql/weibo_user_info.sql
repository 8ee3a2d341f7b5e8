-- Weibo login accounts and their session cookie values; enable='Y' marks an account that
-- WeiboUserInfoDaoImpl.selectUserInfo may draw.
CREATE TABLE IF NOT EXISTS weibo_user_info (
  weibo_uid VARCHAR(32),
  weibo_username VARCHAR(128),
  weibo_password VARCHAR(128),
  weibo_type VARCHAR(16),
  SUE VARCHAR(1024),
  SUP VARCHAR(1024),
  SUS VARCHAR(1024),
  USRHAWB VARCHAR(1024) NOT NULL DEFAULT '',
  enable CHAR(1) NOT NULL DEFAULT 'Y'
) DEFAULT CHARSET=utf8mb4;
