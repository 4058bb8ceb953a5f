-- VIP and user-relation data (ybjk_vip.sqlite): VIP practice and exams by Mode, and key/values.
-- Ships empty; the build turns this text into raw/ybjk_vip.
PRAGMA user_version = 1;

CREATE TABLE app_exam_lx(id INTEGER PRIMARY KEY AUTOINCREMENT, SQH INTEGER DEFAULT 0, DriveType TEXT, TikuID TEXT,
  SortID INTEGER DEFAULT 0, BaseID TEXT, BaseDa TEXT, UserDa TEXT DEFAULT '', Mode TEXT DEFAULT '',
  ServerTime TEXT DEFAULT '0', RC INTEGER DEFAULT 0, EC INTEGER DEFAULT 0, RCC INTEGER DEFAULT 0, DT INTEGER,
  TotalTime INTEGER DEFAULT 0);
CREATE TABLE app_exam_ks(id INTEGER PRIMARY KEY AUTOINCREMENT, SQH INTEGER DEFAULT 0, DriveType TEXT, TikuID TEXT,
  ExamPoint INTEGER, ExamID TEXT, SortID TEXT, ExamDa TEXT, UserDa TEXT, BeginDT TEXT, EndDT TEXT,
  Mode TEXT DEFAULT '', tag TEXT DEFAULT '', ServerTime TEXT DEFAULT '0', Status INTEGER DEFAULT 1);
CREATE TABLE app_kv(id INTEGER PRIMARY KEY AUTOINCREMENT, app_key TEXT, app_val TEXT, app_exp TEXT, app_cdt TEXT,
  app_udt TEXT);
