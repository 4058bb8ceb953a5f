-- Question bank (ybjk_base.sqlite): questions, chapters, special categories, analyses,
-- knowledge points, regions and the bank version. The build turns this text into raw/ybjk_base.
PRAGMA user_version = 1;

CREATE TABLE app_exam_base(id INTEGER PRIMARY KEY AUTOINCREMENT, BaseID TEXT NOT NULL, TikuID TEXT NOT NULL,
  SortID INTEGER NOT NULL, DriveType TEXT NOT NULL, Taxi INTEGER NOT NULL DEFAULT 0, PCA INTEGER NOT NULL DEFAULT 0,
  tm TEXT NOT NULL, tp TEXT NOT NULL DEFAULT '', da TEXT NOT NULL, tx INTEGER NOT NULL, EasyRank INTEGER NOT NULL DEFAULT 1,
  SpecialID TEXT NOT NULL DEFAULT '', fx TEXT DEFAULT '', know TEXT DEFAULT '', tpb TEXT DEFAULT '',
  themeId INTEGER DEFAULT 0, ErrRate REAL DEFAULT 0, tags TEXT DEFAULT '');
CREATE INDEX idx_base_baseid ON app_exam_base(BaseID);
CREATE TABLE app_exam_sort(id INTEGER PRIMARY KEY, TikuID TEXT, SortID INTEGER, SortName TEXT, DriveType TEXT,
  pca INTEGER DEFAULT 0);
CREATE TABLE app_exam_zx(id INTEGER PRIMARY KEY, SpeID INTEGER, SpeName TEXT, ParentID INTEGER);
CREATE TABLE app_exam_fx(id INTEGER PRIMARY KEY, baseId TEXT, content TEXT, userSQH INTEGER DEFAULT 0,
  userNick TEXT DEFAULT '', userPhoto TEXT DEFAULT '', taxi INTEGER DEFAULT 0, baseIdTaxi TEXT DEFAULT '', type INTEGER);
CREATE TABLE app_exam_know(id INTEGER PRIMARY KEY, pid INTEGER, name TEXT, km TEXT, cx TEXT, intro TEXT, taxi INTEGER);
CREATE TABLE app_pca(id INTEGER PRIMARY KEY, PCA INTEGER, DiquName TEXT, PinYin TEXT, PY TEXT, URL TEXT, Names TEXT,
  PCAs TEXT, Layer INTEGER, ABC TEXT);
CREATE TABLE app_exam_img(id INTEGER PRIMARY KEY, tp TEXT, url TEXT);
CREATE TABLE app_kv(strKey TEXT, strVal TEXT, udt TEXT);

-- chapters
INSERT INTO app_exam_sort(id,TikuID,SortID,SortName,DriveType,pca) VALUES
 (1,'kmy',1,'道路交通安全法律、法规和规章','xc,hc,kc',0),
 (2,'kmy',2,'交通信号','xc,hc,kc',0),
 (3,'kmy',3,'安全行车、文明驾驶基础知识','xc,hc,kc',0),
 (4,'kmy',4,'机动车驾驶操作相关基础知识','xc,hc,kc',0),
 (5,'kms',11,'违法行为综合判断与案例分析','xc,hc,kc',0),
 (6,'kms',12,'安全行车常识','xc,hc,kc',0),
 (7,'kms',13,'恶劣气候和复杂道路条件下驾驶常识','xc,hc,kc',0),
 (8,'kms',14,'紧急情况下避险常识','xc,hc,kc',0),
 (9,'ky',21,'道路旅客运输法规','zgz',0),
 (10,'ky',22,'客运安全驾驶与应急处置','zgz',0);

-- special categories: 100 difficulty, 200 topics, 300 question kind, 400 media, 500 answer
INSERT INTO app_exam_zx(id,SpeID,SpeName,ParentID) VALUES
 (1,101,'简单',100),(2,102,'一般',100),(3,103,'较难',100),(4,104,'易错题',100),(5,105,'争议题',100),
 (6,201,'法规题',200),(7,202,'速度题',200),(8,203,'距离题',200),(9,204,'罚款题',200),(10,205,'记分题',200),
 (11,206,'标志题',200),(12,207,'灯光题',200),(13,208,'手势题',200),
 (14,301,'判断题',300),(15,302,'单选题',300),(16,303,'多选题',300),
 (17,401,'文字题',400),(18,402,'图片题',400),
 (19,501,'答案A',500),(20,502,'答案B',500),(21,503,'答案C',500),(22,504,'答案D',500),
 (23,505,'答案正确',500),(24,506,'答案错误',500);

-- questions: tx 1 true/false (da 正确/错误), 2 single choice, 3 multiple choice (letters in A→F order)
INSERT INTO app_exam_base(BaseID,TikuID,SortID,DriveType,Taxi,PCA,tm,tp,da,tx,EasyRank,SpecialID,fx,know,tpb,themeId,ErrRate,tags) VALUES
 ('a1001','kmy',1,'xc,hc,kc',1,0,'驾驶机动车上路时，驾驶人应当随身携带机动车驾驶证。','','正确',1,1,'201','驾驶人上路必须随身携带驾驶证，以便交警查验。','1','',0,0.03,''),
 ('a1002','kmy',1,'xc,hc,kc',2,0,'饮酒后驾驶机动车的，会受到以下哪种处罚？<br/>A、口头警告<br/>B、暂扣驾驶证6个月，并处罚款<br/>C、只记3分<br/>D、不予处罚','','B',2,4,'201,204','饮酒后驾驶机动车，暂扣六个月机动车驾驶证，并处一千元以上二千元以下罚款。','1,2','',0,0.42,''),
 ('a1003','kmy',1,'xc,hc,kc',3,0,'机动车驾驶人在一个记分周期内累计记分达到12分的，应当怎样处理？<br/>A、继续驾驶<br/>B、扣留驾驶证，参加学习和考试<br/>C、延长实习期<br/>D、只需缴纳罚款','','B',2,2,'205','一个记分周期内累计记分达到12分，公安机关交通管理部门扣留其驾驶证，驾驶人应参加道路交通安全法律法规的学习并接受考试。','2','',0,0.12,''),
 ('a1004','kmy',1,'xc,hc,kc',4,0,'以下哪些行为会被记分？<br/>A、驾驶时拨打手持电话<br/>B、不按规定使用安全带<br/>C、超速行驶<br/>D、按规定停车让行','','ABC',3,3,'201,205','接打手持电话、不系安全带、超速都属于记分的违法行为；按规定让行是正确做法。','2','',0,0.35,''),
 ('a1005','kmy',1,'xc,hc,kc',5,32,'在江苏省内高速公路上行驶，遇到团雾时应当开启雾灯和危险报警闪光灯，降低车速。','','正确',1,2,'207','地方题：遇团雾要开启雾灯、示廓灯和危险报警闪光灯，降低车速，必要时驶离高速公路。','3','',0,0.08,''),
 ('a2001','kmy',2,'xc,hc,kc',1,0,'路口红灯亮时，车辆不得通过，但右转弯的车辆在不妨碍被放行的车辆和行人通行的情况下可以通行。','','正确',1,5,'206','红灯亮时禁止通行，但右转弯车辆在不妨碍放行车辆和行人通行时可以通行。','3','',0,0.51,''),
 ('a2002','kmy',2,'xc,hc,kc',2,0,'如图所示，这个标志表示什么意思？<br/>A、禁止通行<br/>B、禁止驶入<br/>C、限制速度<br/>D、停车让行','aq_t_tp2002.jpg','D',2,2,'206','八角形红底白字的“停”是停车让行标志，车辆必须停车观察，确认安全后再通过。','3','t_tp2002_b.jpg',0,0.15,''),
 ('a2003','kmy',2,'xc,hc,kc',3,0,'交通警察打出左转弯手势信号时，左转弯车辆可以通行。','','正确',1,3,'208','交通警察的左转弯信号表示准许车辆左转弯，在不妨碍被放行车辆通行的情况下可以掉头。','3','',0,0.22,''),
 ('a2004','kmy',2,'xc,hc,kc',4,0,'下列关于交通信号灯的说法，哪些是正确的？<br/>A、绿灯亮时准许车辆通行<br/>B、黄灯亮时已越过停止线的车辆可以继续通行<br/>C、红灯亮时禁止车辆通行<br/>D、黄灯闪烁时可以不减速直接通过','','ABC',3,4,'206','黄灯闪烁警示车辆注意瞭望，确认安全后通过，不能不减速直接通过。','3','',0,0.46,''),
 ('a3001','kmy',3,'xc,hc,kc',1,0,'在没有道路中心线的城市道路上，机动车的最高时速为多少公里？<br/>A、30公里<br/>B、40公里<br/>C、50公里<br/>D、70公里','','A',2,3,'202','没有道路中心线的道路，城市道路最高时速30公里，公路最高时速40公里。','4','',0,0.28,''),
 ('a3002','kmy',3,'xc,hc,kc',2,0,'同车道行驶的机动车，后车应当与前车保持足以采取紧急制动措施的安全距离。','','正确',1,1,'203','保持安全距离可以在前车紧急制动时留有反应和制动的空间。','4','',0,0.02,''),
 ('a4001','kmy',4,'xc,hc,kc',1,0,'车辆在行驶中发动机突然熄火，应当立即重新启动发动机。','','错误',1,5,'','行驶中熄火应先握稳方向、开启危险报警闪光灯，将车辆停到安全地点后再检查，不可贸然重新启动。','5','',0,0.55,''),
 ('a4002','kmy',4,'xc,hc,kc',2,0,'驾驶人连续驾驶机动车超过多长时间应当停车休息？<br/>A、2小时<br/>B、4小时<br/>C、6小时<br/>D、8小时','','B',2,2,'201','连续驾驶机动车超过4小时，应当停车休息，停车休息时间不少于20分钟。','5','',0,0.1,''),
 ('b1101','kms',11,'xc,hc,kc',1,0,'驾驶人王某驾车在高速公路上以每小时150公里的速度行驶，他的违法行为是什么？<br/>A、超速行驶<br/>B、疲劳驾驶<br/>C、违法停车<br/>D、未按规定让行','','A',2,2,'202','高速公路最高车速不得超过每小时120公里，王某属于超速行驶。','6','',0,0.09,''),
 ('b1102','kms',11,'xc,hc,kc',2,0,'驾驶人李某饮酒后驾驶一辆载有8人的小客车，他有哪些违法行为？<br/>A、饮酒后驾驶<br/>B、客车超员<br/>C、超速行驶<br/>D、疲劳驾驶','','AB',3,4,'201','小客车核载人数一般不超过7人，载8人属于超员；饮酒后驾驶属于酒驾。题中没有超速和疲劳驾驶的信息。','6','',0,0.48,''),
 ('b1201','kms',12,'xc,hc,kc',1,0,'驾驶机动车通过没有信号灯的人行横道时，应当减速行驶，遇行人正在通过时应当停车让行。','','正确',1,1,'201','机动车行经人行横道应减速行驶，遇行人正在通过人行横道，应当停车让行。','6','',0,0.04,''),
 ('b1202','kms',12,'xc,hc,kc',2,0,'夜间在没有路灯的道路上会车时，应当怎样使用灯光？<br/>A、一直使用远光灯<br/>B、在距相对方向来车150米以外改用近光灯<br/>C、关闭所有灯光<br/>D、交替使用远近光灯到会车结束','','B',2,3,'207','夜间会车应当在距相对方向来车150米以外改用近光灯。','7','',0,0.2,''),
 ('b1301','kms',13,'xc,hc,kc',1,0,'雨天路面湿滑，车辆制动距离会变长，应当怎样行驶？<br/>A、降低车速<br/>B、加大跟车距离<br/>C、紧急制动<br/>D、避免急转方向','','ABD',3,3,'203','雨天附着力降低，要降低车速、加大车距，避免急刹车和急转方向。','7','',0,0.33,''),
 ('b1302','kms',13,'xc,hc,kc',2,0,'如图所示，在这种冰雪路面上行驶，可以正常制动和转向。','aq_t_tp1302.jpg','错误',1,2,'','冰雪路面附着力很小，应低速行驶，轻踏制动，缓转方向。','7','t_tp1302_b.jpg',0,0.11,''),
 ('b1401','kms',14,'xc,hc,kc',1,0,'行车中前轮突然爆胎，驾驶人应当紧握方向盘，松抬加速踏板，使车辆平稳减速。','','正确',1,4,'','前轮爆胎时车辆会跑偏，应双手紧握方向盘控制方向，松抬加速踏板，不要急踩制动。','8','',0,0.4,''),
 ('b1402','kms',14,'xc,hc,kc',2,0,'车辆落水后，车内人员应当怎样逃生？<br/>A、立即打开车门<br/>B、解开安全带，待水快充满车厢时打开车门或砸开侧窗逃生<br/>C、在车内等待救援<br/>D、拨打电话后不动','','B',2,5,'','车辆落水后内外压差大，车门难以打开，应解开安全带，等水充满车厢内外压力平衡时开门或破窗逃生。','8','',0,0.6,''),
 ('c2101','ky',21,'zgz',1,0,'道路客运驾驶员应当按照规定的线路、站点和班次行驶，不得随意停靠。','','正确',1,1,'201','客运班车应按核定的线路、班次和站点运行，不得擅自改变。','9','',0,0.05,''),
 ('c2102','ky',21,'zgz',2,0,'客运车辆允许载客人数以哪项为准？<br/>A、驾驶员自行决定<br/>B、行驶证核定的载客人数<br/>C、乘客人数<br/>D、车站要求','','B',2,2,'201','客运车辆载客不得超过行驶证核定的载客人数。','9','',0,0.07,''),
 ('c2201','ky',22,'zgz',1,0,'客车在行驶中发生火灾，驾驶员应当采取哪些措施？<br/>A、立即靠边停车<br/>B、打开车门疏散乘客<br/>C、使用灭火器灭火<br/>D、继续行驶到下一站','','ABC',3,3,'','发生火灾应立即停车、疏散乘客并使用灭火器扑救，继续行驶会使火势扩大。','9','',0,0.25,''),
 ('c2202','ky',22,'zgz',2,0,'客运驾驶员在长下坡路段可以空挡滑行以节省燃油。','','错误',1,2,'','下坡空挡滑行会失去发动机制动，容易导致制动器过热失效，严禁空挡滑行。','9','',0,0.12,'');

-- analyses: type 1 official, type 2 from users, type 3 answer tip
INSERT INTO app_exam_fx(id,baseId,content,userSQH,userNick,userPhoto,taxi,baseIdTaxi,type) VALUES
 (1,'a1002','饮酒后驾驶机动车的，处暂扣六个月机动车驾驶证，并处一千元以上二千元以下罚款。',0,'','',1,'a1002_1',1),
 (2,'a1002','记住：喝酒不开车，开车不喝酒。',10001,'学车的小王','',2,'a1002_2',2),
 (3,'a1002','答题技巧：题目问“饮酒后”，选项中有“暂扣”的就是答案。',0,'','',3,'a1002_3',3),
 (4,'a2001','红灯亮时右转弯车辆在不妨碍放行的车辆和行人时可以通行。',0,'','',1,'a2001_1',1),
 (5,'a2001','右转看清行人再走。',10002,'驾考达人','',2,'a2001_2',2),
 (6,'b1301','答题技巧：雨天题目中出现“急”字的选项都是错误的。',0,'','',1,'b1301_1',3),
 (7,'c2201','客车起火，先停车、再疏散、后灭火。',0,'','',1,'c2201_1',1);

-- knowledge points
INSERT INTO app_exam_know(id,pid,name,km,cx,intro,taxi) VALUES
 (1,0,'驾驶证的申领和使用','kmy','xc,hc,kc','驾驶证的携带、审验和换证规定。',1),
 (2,0,'道路交通安全违法行为处理','kmy','xc,hc,kc','酒驾、记分等违法行为的处罚。',2),
 (3,0,'交通信号灯、标志和手势','kmy','xc,hc,kc','信号灯、标志标线和交警手势的含义。',3),
 (4,0,'车速与安全距离','kmy','xc,hc,kc','不同道路的最高车速和安全车距。',4),
 (5,0,'机动车驾驶操作','kmy','xc,hc,kc','车辆操作与休息时间。',5),
 (6,0,'违法行为综合判断','kms','xc,hc,kc','案例中违法行为的识别。',1),
 (7,0,'恶劣条件下的驾驶','kms','xc,hc,kc','雨雪、夜间等条件下的安全驾驶。',2),
 (8,0,'紧急情况避险','kms','xc,hc,kc','爆胎、落水等紧急情况的处置。',3),
 (9,0,'道路旅客运输','ky','zgz','客运法规与应急处置。',1);

-- regions: provinces (Layer 1), cities (Layer 2), districts (Layer 3)
INSERT INTO app_pca(id,PCA,DiquName,PinYin,PY,URL,Names,PCAs,Layer,ABC) VALUES
 (1,11,'北京','beijing','bj','bj','北京','11',1,'B'),
 (2,110101,'东城区','dongcheng','dc','bj-dongcheng','北京,东城区','11,110101',3,'D'),
 (3,110105,'朝阳区','chaoyang','cy','bj-chaoyang','北京,朝阳区','11,110105',3,'C'),
 (4,32,'江苏','jiangsu','js','js','江苏','32',1,'J'),
 (5,3201,'南京','nanjing','nj','nj','江苏,南京','32,3201',2,'N'),
 (6,320102,'玄武区','xuanwu','xw','nj-xuanwu','江苏,南京,玄武区','32,3201,320102',3,'X'),
 (7,3205,'苏州','suzhou','sz','sz','江苏,苏州','32,3205',2,'S'),
 (8,320505,'虎丘区','huqiu','hq','sz-huqiu','江苏,苏州,虎丘区','32,3205,320505',3,'H'),
 (9,44,'广东','guangdong','gd','gd','广东','44',1,'G'),
 (10,4401,'广州','guangzhou','gz','gz','广东,广州','44,4401',2,'G'),
 (11,440106,'天河区','tianhe','th','gz-tianhe','广东,广州,天河区','44,4401,440106',3,'T'),
 (12,4403,'深圳','shenzhen','sz','shenzhen','广东,深圳','44,4403',2,'S'),
 (13,440304,'福田区','futian','ft','shenzhen-futian','广东,深圳,福田区','44,4403,440304',3,'F');

INSERT INTO app_kv(strKey,strVal,udt) VALUES ('TKDBV','20240101','2024-01-01 00:00:00');
