-- The subway content's database (seoul.db): three lines of central Seoul and their transfers.
CREATE TABLE Lines (lineCode TEXT PRIMARY KEY, name TEXT, name_en TEXT, name_ch TEXT, name_ja TEXT);
CREATE TABLE Stations (_id INTEGER PRIMARY KEY, code TEXT UNIQUE, name TEXT, name_han TEXT, name_en TEXT,
  name_ch TEXT, name_ja TEXT, lineCode TEXT);
CREATE TABLE Nodes (stationCode TEXT, lineCode TEXT, nextStationCode TEXT, nextLineCode TEXT,
  nextDistance REAL, nextTime REAL, transferType TEXT, direction TEXT);

INSERT INTO Lines VALUES
 ('1', '1호선', 'Line 1', '1号线', '1号線'),
 ('2', '2호선', 'Line 2', '2号线', '2号線'),
 ('4', '4호선', 'Line 4', '4号线', '4号線');

INSERT INTO Stations VALUES
 (1, '0150', '서울역', '서울驛', 'Seoul Station', '首尔站', 'ソウル駅', '1'),
 (2, '0151', '시청', '市廳', 'City Hall', '市厅', '市庁', '1'),
 (3, '0152', '종각', '鐘閣', 'Jonggak', '钟阁', '鐘閣', '1'),
 (4, '0201', '시청', '市廳', 'City Hall', '市厅', '市庁', '2'),
 (5, '0202', '을지로입구', '乙支路入口', 'Euljiro 1-ga', '乙支路入口', '乙支路入口', '2'),
 (6, '0203', '을지로3가', '乙支路3街', 'Euljiro 3-ga', '乙支路3街', '乙支路3街', '2'),
 (7, '0426', '서울역', '서울驛', 'Seoul Station', '首尔站', 'ソウル駅', '4'),
 (8, '0425', '회현', '會賢', 'Hoehyeon', '会贤', '会賢', '4'),
 (9, '0424', '명동', '明洞', 'Myeong-dong', '明洞', '明洞', '4');

-- Each line runs "down" in code order and "up" back; transfers join the line records of one station.
INSERT INTO Nodes VALUES
 ('0150', '1', '0151', '1', 1.1, 2, 'none', 'down'), ('0151', '1', '0150', '1', 1.1, 2, 'none', 'up'),
 ('0151', '1', '0152', '1', 1.0, 2, 'none', 'down'), ('0152', '1', '0151', '1', 1.0, 2, 'none', 'up'),
 ('0201', '2', '0202', '2', 0.8, 2, 'none', 'down'), ('0202', '2', '0201', '2', 0.8, 2, 'none', 'up'),
 ('0202', '2', '0203', '2', 0.9, 2, 'none', 'down'), ('0203', '2', '0202', '2', 0.9, 2, 'none', 'up'),
 ('0426', '4', '0425', '4', 0.9, 2, 'none', 'down'), ('0425', '4', '0426', '4', 0.9, 2, 'none', 'up'),
 ('0425', '4', '0424', '4', 0.7, 2, 'none', 'down'), ('0424', '4', '0425', '4', 0.7, 2, 'none', 'up'),
 ('0151', '1', '0201', '2', 0.2, 3, 'transfer', 'down'), ('0201', '2', '0151', '1', 0.2, 3, 'transfer', 'up'),
 ('0150', '1', '0426', '4', 0.3, 4, 'transfer', 'down'), ('0426', '4', '0150', '1', 0.3, 4, 'transfer', 'up');
