-- An account whose session the Weibo stand-in accepts (see data/sessions.json).
INSERT INTO weibo_user_info(weibo_uid, weibo_username, weibo_password, weibo_type, SUE, SUP, SUS, USRHAWB, enable)
VALUES ('2000000001', 'crawler', 'secret', '1', 'sue', 'sup', 'sus-fresh-account', 'usrhawb', 'Y');
