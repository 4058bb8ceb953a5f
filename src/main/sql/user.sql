-- User records (ybjk_user.sqlite): practice answers, mock exams, wrong-question book, key/values,
-- bookmarks, tips and messages. Ships empty; the build turns this text into raw/ybjk_user.
PRAGMA user_version = 1;

CREATE TABLE app_exam_lx(id INTEGER PRIMARY KEY AUTOINCREMENT, SQH INTEGER DEFAULT 0, DriveType TEXT, TikuID TEXT,
  SortID INTEGER DEFAULT 0, BaseID TEXT, BaseDa TEXT, UserDa TEXT DEFAULT '', ServerTime TEXT DEFAULT '0',
  RC INTEGER DEFAULT 0, EC INTEGER DEFAULT 0, RCC INTEGER DEFAULT 0, DT INTEGER, TotalTime INTEGER DEFAULT 0);
CREATE TABLE app_exam_ks(id INTEGER PRIMARY KEY AUTOINCREMENT, SQH INTEGER DEFAULT 0, DriveType TEXT, TikuID TEXT,
  ExamPoint INTEGER, ExamID TEXT, SortID TEXT, ExamDa TEXT, UserDa TEXT, BeginDT TEXT, EndDT TEXT,
  tag TEXT DEFAULT '', ServerTime TEXT DEFAULT '0', Status INTEGER DEFAULT 1);
CREATE TABLE app_exam_ctj(id INTEGER PRIMARY KEY AUTOINCREMENT, SQH INTEGER DEFAULT 0, DriveType TEXT, TikuID TEXT,
  SortID INTEGER DEFAULT 0, BaseID TEXT, DT INTEGER, ErrCount INTEGER DEFAULT 0, RightCount INTEGER DEFAULT 0,
  Status INTEGER DEFAULT 1, ServerTime TEXT DEFAULT '0');
CREATE TABLE app_kv(id INTEGER PRIMARY KEY AUTOINCREMENT, app_key TEXT, app_val TEXT, app_exp TEXT, app_cdt TEXT,
  app_udt TEXT);
CREATE TABLE app_collection(id INTEGER PRIMARY KEY AUTOINCREMENT, sqh INTEGER, type TEXT, title TEXT, url TEXT,
  pic TEXT, pkg TEXT, tag TEXT, extinfo TEXT, status INTEGER, action TEXT, cdt INTEGER, ddt INTEGER);
CREATE TABLE app_tip(id INTEGER PRIMARY KEY AUTOINCREMENT, pca TEXT DEFAULT '', sex TEXT DEFAULT '',
  age TEXT DEFAULT '', content TEXT, expStart TEXT, expEnd TEXT, location TEXT, rank TEXT, tag TEXT);
CREATE TABLE app_message(id INTEGER PRIMARY KEY AUTOINCREMENT, sqh INTEGER, code TEXT, title TEXT, content TEXT,
  image TEXT, url TEXT, type TEXT, status INTEGER, cdt TEXT, edt TEXT);
