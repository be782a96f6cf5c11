/*
 * Reads a subway network from a SQLite file named seoul.db in the directory returned by
 * AppConfig.getSubwayDir, through one DatabaseHelper shared by every query. Each lookup calls
 * queryTable, then copies either the first matching row or every row into LineInfo, NodeInfo or
 * StationInfo objects and closes the cursor before returning. Failures are logged, not thrown:
 * single lookups return null and list lookups return an array holding whatever rows were read
 * before the error. searchStations is the one method that hands an open Cursor to its caller,
 * which then owns it. close ends the handler's use of the shared helper.
 */
package com.ixdedor.worldcup.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.subway.Direction;
import com.ixdedor.worldcup.subway.LineInfo;
import com.ixdedor.worldcup.subway.NodeInfo;
import com.ixdedor.worldcup.subway.StationInfo;
import com.ixdedor.worldcup.subway.TransferType;
import com.ixdedor.worldcup.util.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 *
 * 데이터베이스에 대한 접근
 *
 */
public class SubwayDbHandler implements BaseColumns {

	/**
	 * Shared by every query in this handler; close releases it.
	 */
	private DatabaseHelper helper = null;

	/**
	 * No query runs here; every lookup below reaches the file only through this helper.
	 */
	public SubwayDbHandler(Context context) {
		File sdRootFile = AppConfig.getSubwayDir(context);
		File file = new File(sdRootFile, "seoul.db");
		helper = new DatabaseHelper(context, file);
	}


	/**
	 * Thin wrapper over SQLiteDatabase.query. Any exception from getting the database or building
	 * the query is logged and null is returned, so every caller has to handle a null cursor.
	 */
	private Cursor queryTable(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			cursor = db.query(table, columns, selection, selectionArgs,
					groupBy, having, orderBy);
		} catch (Exception e) {
			Logger.error("DBHandler", e);
			if (cursor != null)
				cursor = null;
		}
		return cursor;
	}

	/**
	 * Returns the Lines rows in the order the cursor yields them, since no orderBy is given. An
	 * empty table gives an empty array, not null.
	 */
	public LineInfo[] getAllLines() {
		LineInfo[] results = null;
		ArrayList<LineInfo> lines = new ArrayList<LineInfo>();
		Cursor c = null;

		try {
			c = queryTable("Lines", null, null, null, null,
					null, null);

			// A null cursor skips the loop, but the close call after it then throws into the
			// catch, so the result is still an empty array.
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				// The loop is bounded by getCount and advances by hand with moveToNext after
				// moveToFirst; each pass reads the row the cursor is on.
				for (int i = 0; i < c.getCount(); i++) {
					String lineCode = c.getString(c
							.getColumnIndex("lineCode"));
					String name = c.getString(c
							.getColumnIndex("name"));
					String name_en = c
							.getString(c
									.getColumnIndex("name_en"));
					String name_ch = c.getString(c
							.getColumnIndex("name_ch"));
					String name_ja = c
							.getString(c
									.getColumnIndex("name_ja"));
					// LineInfo takes the Japanese name before the Chinese one, the reverse of the
					// read order above; keep that order when the columns change.
					lines.add(new LineInfo(lineCode, name, name_en, name_ja,
							name_ch));
					c.moveToNext();
				}
			}
			// Nulling the reference after closing means finally only closes the cursor when an
			// exception skipped this line.
			c.close();
			// already closed, so the finally block leaves it alone
			c = null;
		} catch (Exception e) {
			Logger.error("DBHandler", e);
		} finally {
			if (c != null)
				c.close();
		}
		// The list size sets the array length, so an error part way through returns the rows read
		// before it.
		results = lines.toArray(new LineInfo[] {});
		return results;
	}

	/**
	 * Only the first matching row is used; no match or an error returns null.
	 */
	public LineInfo getLineByCode(String lineCode) {
		LineInfo result = null;
		Cursor c = null;
		try {
			c = queryTable("Lines", null,
					"lineCode=?",
					new String[] { lineCode }, null, null, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				String code = c.getString(c
						.getColumnIndex("lineCode"));
				String name = c.getString(c
						.getColumnIndex("name"));
				String name_en = c
						.getString(c
								.getColumnIndex("name_en"));
				String name_ch = c
						.getString(c
								.getColumnIndex("name_ch"));
				String name_ja = c
						.getString(c
								.getColumnIndex("name_ja"));
				result = new LineInfo(code, name, name_en, name_ja, name_ch);
			}
			c.close();
			// already closed, so the finally block leaves it alone
			c = null;
		} catch (Exception e) {
			Logger.error("DBHandler", e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}

	/**
	 * The same text is bound to both placeholders, so it matches a row whose name or name_ch
	 * equals it; name_en and name_ja are not searched. With several matches, the first row
	 * returned wins.
	 */
	public LineInfo findLineByName(String name) {
		LineInfo result = null;

		Cursor c = null;
		try {
			c = queryTable("Lines", null,
					"name=? OR name_ch=?",
					new String[] { name, name }, null, null, null);

			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				String code = c.getString(c
						.getColumnIndex("lineCode"));
				String name_temp = c.getString(c
						.getColumnIndex("name"));
				String name_en = c
						.getString(c
								.getColumnIndex("name_en"));
				String name_ch = c
						.getString(c
								.getColumnIndex("name_ch"));
				String name_ja = c
						.getString(c
								.getColumnIndex("name_ja"));
				// Same Japanese-before-Chinese argument order as in getAllLines.
				result = new LineInfo(code, name_temp, name_en, name_ja,
						name_ch);
			}
			c.close();
			// already closed, so the finally block leaves it alone
			c = null;

		} catch (Exception e) {
			Logger.error("DBHandler", e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}

	/**
	 * Each row holds a station and line, the next station and line, and the distance and time to
	 * it; every row becomes one NodeInfo.
	 */
	public NodeInfo[] getAllNodes() {
		NodeInfo[] result = null;
		ArrayList<NodeInfo> nodes = new ArrayList<NodeInfo>();
		Cursor c = null;
		try {
			c = queryTable("Nodes", null, null, null, null,
					null, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				for (int i = 0; i < c.getCount(); i++) {
					String stationCode = c
							.getString(c
									.getColumnIndex("stationCode"));
					String lineCode = c
							.getString(c
									.getColumnIndex("lineCode"));
					String nextStationCode = c
							.getString(c
									.getColumnIndex("nextStationCode"));
					String nextLineCode = c
							.getString(c
									.getColumnIndex("nextLineCode"));
					float nextDistance = c.getFloat(c
							.getColumnIndex("nextDistance"));
					float nextTime = c.getFloat(c
							.getColumnIndex("nextTime"));
					// valueOf needs the stored text to be an exact enum constant name; unknown
					// text throws IllegalArgumentException and null text throws
					// NullPointerException. Either ends the loop in the catch, leaving only the
					// rows read so far.
					TransferType transferType = TransferType.valueOf(c.getString(c
							.getColumnIndex("transferType")));
					Direction direction = Direction.valueOf(c.getString(c
							.getColumnIndex("direction")));
					// NodeInfo takes nextStationCode before lineCode, unlike the read order; the
					// other methods below follow the same order.
					NodeInfo node = new NodeInfo(stationCode,
							nextStationCode, lineCode, nextLineCode,
							nextDistance, nextTime, transferType, direction);

					nodes.add(node);
					c.moveToNext();
				}
			}
			c.close();
			// already closed, so the finally block leaves it alone
			c = null;
		} catch (Exception e) {
			Logger.error("DBHandler", e);
		} finally {
			if (c != null)
				c.close();
		}

		result = nodes.toArray(new NodeInfo[] {});
		return result;
	}

	/**
	 * No line filter is applied, so any row joining the two stations matches. If several do, the
	 * first one the cursor returns is used, and with no orderBy that choice is not fixed.
	 */
	public NodeInfo findNodeBetween(String stationCode, String nextStationCode) {
		NodeInfo result = null;
		Cursor c = null;
		try {
			c = queryTable("Nodes", null,
					"stationCode=? AND nextStationCode=?",
					new String[] { stationCode, nextStationCode }, null, null,
					null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				String stationCodeTemp = c
						.getString(c
								.getColumnIndex("stationCode"));
				String lineCodeTemp = c
						.getString(c
								.getColumnIndex("lineCode"));
				String nextStationCodeTemp = c
						.getString(c
								.getColumnIndex("nextStationCode"));
				String nextLineCodeTemp = c
						.getString(c
								.getColumnIndex("nextLineCode"));
				float nextDistance = c.getFloat(c
						.getColumnIndex("nextDistance"));
				float nextTime = c.getFloat(c
						.getColumnIndex("nextTime"));
				TransferType transferType = TransferType.valueOf(c.getString(c
						.getColumnIndex("transferType")));
				Direction direction = Direction.valueOf(c.getString(c
						.getColumnIndex("direction")));
				result = new NodeInfo(stationCodeTemp, nextStationCodeTemp,
						lineCodeTemp, nextLineCodeTemp, nextDistance,
						nextTime, transferType, direction);
			}
			c.close();
			// already closed, so the finally block leaves it alone
			c = null;
		} catch (Exception e) {
			Logger.error("DBHandler", e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}

	/**
	 * The station's own line code is bound to both lineCode and nextLineCode, so only rows that
	 * stay on that line match, not ones that leave it for another line. The direction text must
	 * equal the stored value, which the readers parse with valueOf.
	 */
	public NodeInfo findNodeByStation(StationInfo station, Direction direction) {
		NodeInfo result = null;
		Cursor c = null;
		try {
			c = queryTable("Nodes", null,
					"stationCode=? AND lineCode=? AND nextLineCode=? AND direction=?",
					new String[] { station.getCode(), station.getLineCode(),
							station.getLineCode(), direction.toString() },
					null, null, null);

			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				String stationCode = c
						.getString(c
								.getColumnIndex("stationCode"));
				String lineCode = c
						.getString(c
								.getColumnIndex("lineCode"));
				String nextStationCode = c
						.getString(c
								.getColumnIndex("nextStationCode"));
				String nextLineCode = c
						.getString(c
								.getColumnIndex("nextLineCode"));
				float nextDistance = c.getFloat(c
						.getColumnIndex("nextDistance"));
				float nextTime = c.getFloat(c
						.getColumnIndex("nextTime"));
				TransferType transferType = TransferType.valueOf(c.getString(c
						.getColumnIndex("transferType")));
				// Named dir to avoid hiding the parameter; the result carries the stored
				// direction, not the argument.
				Direction dir = Direction.valueOf(c.getString(c
						.getColumnIndex("direction")));
				result = new NodeInfo(stationCode, nextStationCode,
						lineCode, nextLineCode, nextDistance, nextTime,
						transferType, dir);

			}
			c.close();
			// already closed, so the finally block leaves it alone
			c = null;
		} catch (Exception e) {
			Logger.error("DBHandler", e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}

	/**
	 * Finds the row whose next station is the given one, on the station's line and in the given
	 * direction. Unlike findNodeByStation, nextLineCode is not constrained here.
	 */
	public NodeInfo findNodeByNextStation(StationInfo station,
			Direction direction) {
		
		NodeInfo result = null;
		Cursor c = null;
		try {
			c = queryTable("Nodes", null,
					"nextStationCode=? AND lineCode=? AND direction=?",
					new String[] { station.getCode(), station.getLineCode(),
							direction.toString() }, null, null, null);

			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				String stationCode = c
						.getString(c
								.getColumnIndex("stationCode"));
				String lineCode = c
						.getString(c
								.getColumnIndex("lineCode"));
				String nextStationCode = c
						.getString(c
								.getColumnIndex("nextStationCode"));
				String nextLineCode = c
						.getString(c
								.getColumnIndex("nextLineCode"));
				float nextDistance = c.getFloat(c
						.getColumnIndex("nextDistance"));
				float nextTime = c.getFloat(c
						.getColumnIndex("nextTime"));
				TransferType transferType = TransferType.valueOf(c.getString(c
						.getColumnIndex("transferType")));
				Direction dir = Direction.valueOf(c.getString(c
						.getColumnIndex("direction")));
				result = new NodeInfo(stationCode, nextStationCode,
						lineCode, nextLineCode, nextDistance, nextTime,
						transferType, dir);
			}
			c.close();
			// already closed, so the finally block leaves it alone
			c = null;
		} catch (Exception e) {
			Logger.error("DBHandler", e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}

	/**
	 * Includes every station code, unlike getStationsByLine and searchStations, which leave out
	 * codes containing B.
	 */
	public StationInfo[] getAllStations() {
		StationInfo[] results = null;
		ArrayList<StationInfo> stations = new ArrayList<StationInfo>();
		Cursor c = null;

		try {
			c = queryTable("Stations", null, null, null,
					null, null, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				for (int i = 0; i < c.getCount(); i++) {
					String code = c.getString(c
							.getColumnIndex("code"));
					String name = c.getString(c
							.getColumnIndex("name"));
					String name_han = c
							.getString(c
									.getColumnIndex("name_han"));
					String name_en = c
							.getString(c
									.getColumnIndex("name_en"));
					String name_ch = c
							.getString(c
									.getColumnIndex("name_ch"));
					String name_ja = c
							.getString(c
									.getColumnIndex("name_ja"));
					String lineCode = c
							.getString(c
									.getColumnIndex("lineCode"));

					stations.add(new StationInfo(code, name, name_han,
							name_en, name_ch, name_ja, lineCode));
					c.moveToNext();
				}
			}
			c.close();
			// already closed, so the finally block leaves it alone
			c = null;
		} catch (Exception e) {
			Logger.error("DBHandler", e);
		} finally {
			if (c != null)
				c.close();
		}

		results = stations.toArray(new StationInfo[] {});
		return results;
	}


	public StationInfo[] getStationsByLine(String line) {
		StationInfo[] results = null;
		ArrayList<StationInfo> stations = new ArrayList<StationInfo>();
		Cursor c = null;

		try {
			// The LIKE pattern drops any code with a B anywhere in it. SQLite's LIKE ignores ASCII
			// case by default, so a lowercase b is dropped as well.
			c = queryTable("Stations", null,
					"lineCode=? AND code not like ('%B%')",
					new String[] { line }, null, null, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				for (int i = 0; i < c.getCount(); i++) {

					String code = c.getString(c
							.getColumnIndex("code"));
					String name = c.getString(c
							.getColumnIndex("name"));
					String name_han = c
							.getString(c
									.getColumnIndex("name_han"));
					String name_en = c
							.getString(c
									.getColumnIndex("name_en"));
					String name_ch = c
							.getString(c
									.getColumnIndex("name_ch"));
					String name_ja = c
							.getString(c
									.getColumnIndex("name_ja"));
					String lineCode = c
							.getString(c
									.getColumnIndex("lineCode"));

					// Argument order matches the read order above: code, then the Korean, han,
					// English, Chinese and Japanese names, then line code.
					StationInfo	station = new StationInfo(code, name, name_han,
							name_en, name_ch, name_ja, lineCode);
					stations.add(station);

					c.moveToNext();

				}
			}
			c.close();
			// already closed, so the finally block leaves it alone
			c = null;
		} catch (Exception e) {
			Logger.error("DBHandler", e);
		} finally {
			if (c != null)
				c.close();
		}
		results = stations.toArray(new StationInfo[] {});
		return results;
	}

	/**
	 * Matches on code alone with no line filter; only the first row is used and null is returned
	 * when nothing matches.
	 */
	public StationInfo getStationByCode(String code) {
		StationInfo result = null;
		Cursor c = null;
		try {
			c = queryTable("Stations", null,
					"code=?",
					new String[] { code }, null, null, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				String code_temp = c.getString(c
						.getColumnIndex("code"));
				String name = c.getString(c
						.getColumnIndex("name"));
				String name_han = c
						.getString(c
								.getColumnIndex("name_han"));
				String name_en = c
						.getString(c
								.getColumnIndex("name_en"));
				String name_ch = c
						.getString(c
								.getColumnIndex("name_ch"));
				String name_ja = c
						.getString(c
								.getColumnIndex("name_ja"));
				String lineCode = c
						.getString(c
								.getColumnIndex("lineCode"));
				result = new StationInfo(code_temp, name, name_han,
						name_en, name_ch, name_ja, lineCode);
			}
			c.close();
			// already closed, so the finally block leaves it alone
			c = null;
		} catch (Exception e) {
			Logger.error("DBHandler", e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}

	/**
	 * The name is compared with both name and name_ch, but only on the given line; the same name
	 * on another line is not found and gives null.
	 */
	public StationInfo findStationByName(String name, String lineCode) {
		StationInfo result = null;

		Cursor c = null;
		try {
			c = queryTable(
					"Stations",
					null,
					"(name=? OR name_ch=?) AND lineCode=?",
					new String[] { name, name, lineCode },
					null, null, null);

			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				String code = c.getString(c
						.getColumnIndex("code"));
				String name_temp = c.getString(c
						.getColumnIndex("name"));
				String name_han = c
						.getString(c
								.getColumnIndex("name_han"));
				String name_en = c
						.getString(c
								.getColumnIndex("name_en"));
				String name_ch = c
						.getString(c
								.getColumnIndex("name_ch"));
				String name_ja = c
						.getString(c
								.getColumnIndex("name_ja"));
				String lineCode_temp = c
						.getString(c
								.getColumnIndex("lineCode"));
				result = new StationInfo(code, name_temp, name_han,
						name_en, name_ch, name_ja, lineCode_temp);
			}
			c.close();
			// already closed, so the finally block leaves it alone
			c = null;
		} catch (Exception e) {
			Logger.error("DBHandler", e);
		} finally {
			if (c != null)
				c.close();
		}
		return result;
	}

	/**
	 * Returns the live cursor rather than copying rows, so the caller must close it. null means
	 * the query failed.
	 */
	public Cursor searchStations(String keyword) {

		Cursor c = null;
		try {
			// Wrapping the keyword in % matches it anywhere in the name, so a keyword of "x"
			// becomes "%x%". A % or _ inside the keyword also acts as a wildcard, and a null
			// keyword becomes the literal text "%null%" through string concatenation.
			String pattern = "%" + keyword + "%";
			c = queryTable(
					"Stations",
					null,
					"(name like ? OR name_ch like ?) AND code not like ('%B%')",
					new String[] { pattern, pattern },
					null, null, null);

			if (c != null) {
				// runs the query now so that errors are caught here
				c.getCount();
			}
		} catch (Exception e) {
			// On failure the cursor is closed before it is dropped, because the caller only
			// receives null and could not close it.
			Logger.error("DBHandler", e);
			if (c != null)
				c.close();
			c = null;
		} 
		return c;
	}

	/**
	 * Ends this handler's use of the shared helper; call it once no more lookups are needed.
	 */
	public void close() {
		helper.close();
	}
}
