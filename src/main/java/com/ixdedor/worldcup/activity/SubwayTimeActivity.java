/*
 * Shows subway departures for one station, line and direction, split by day type. onCreate reads
 * the station, line and direction extras. onResume opens SubwayDbHandler, resolves the station and
 * its up and down neighbours, and fills the header. While no day type is set, onResume also POSTs
 * to the holiday path, with the result going to ScheduleApiListener. Day-type tabs and direction
 * buttons change the selection and call loadTimetable, which shows loading and runs
 * TimetableLoadRunnable on a new thread. UI changes are posted through runnables to the UI thread.
 * buildSchedules turns ScheduleInfo arrays into list rows, and onDestroy closes the database and
 * drops all state.
 */
package com.ixdedor.worldcup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.global.IconResources;
import com.ixdedor.worldcup.openapi.subway.ScheduleInfo;
import com.ixdedor.worldcup.subway.DayType;
import com.ixdedor.worldcup.subway.Direction;
import com.ixdedor.worldcup.subway.NodeInfo;
import com.ixdedor.worldcup.subway.StationCodes;
import com.ixdedor.worldcup.subway.StationInfo;
import com.ixdedor.worldcup.database.SubwayDbHandler;
import com.ixdedor.worldcup.util.LocaleHelper;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.contentupdate.HttpCommunicator;
import com.ixdedor.worldcup.contentupdate.ResultListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class SubwayTimeActivity extends BaseActivity {

	Context context;
	
	/**
	 * Station code from the "station" extra; onResume resolves it through the database.
	 */
	String selectedStationCode = null;
	private String selectedLineCode = null;
	
	Direction selectedDirection = null;
	DayType selectedDayType = null;
	
	private StationInfo selectedStation = null;
	private StationInfo upStation = null;
	private StationInfo downStation = null;
	
	private SubwayDbHandler stationRepository = null;
	/**
	 * Created lazily by getStationName and dropped in onDestroy.
	 */
	private HashMap<String, String> stationNameCache = null;
	
	ListView listView = null;
	ScheduleAdapter scheduleAdapter = null;
	ArrayList<ScheduleRow> schedules = null;
	
	/**
	 * Returns "" for an empty code. Otherwise it looks the code up in the cache, or on a miss
	 * reads the station from the database. A Korean locale gives getName, any other locale gives
	 * getNameCh. An empty cached name counts as a miss and is looked up again. The cache key is
	 * the code alone, so names stay in the language first used.
	 */
	private String getStationName(String stationCode) {
		if(TextUtils.isEmpty(stationCode)) {
			return "";
		}
		
		if(this.stationNameCache == null) {
			this.stationNameCache = new HashMap<String, String>();
		}
		
		String stationName = this.stationNameCache.get(stationCode);
		if(TextUtils.isEmpty(stationName)) {
			if(LocaleHelper.isKoreanLocale(this)) {
				stationName = this.stationRepository.getStationByCode(stationCode).getName();
			} else {
				stationName = this.stationRepository.getStationByCode(stationCode).getNameCh();
			}
			this.stationNameCache.put(stationCode, stationName);
		}
		
		return stationName;
	}
	
	// Each row holds up to two departures of the same hour.
	ArrayList<ScheduleRow> buildSchedules(ScheduleInfo[] scheduleInfoArray) {
		// Input order is kept; a departure joins the last row only when AM/PM and hour match and
		// that row's minute2 is still -1, otherwise it starts a new row.
		ArrayList<ScheduleRow> scheduleRows = new ArrayList<ScheduleRow>();
		
		// The pattern is 24-hour, so "13:05:00" parses as 1:05 PM.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.KOREA);
		
		for(int i = 0; i < scheduleInfoArray.length; i++) {
			ScheduleInfo scheduleInfo = scheduleInfoArray[i];
			
			// Entries whose LEFTTIME is 99:99:99 are skipped and produce no row.
			if("99:99:99".equals(scheduleInfo.LEFTTIME)) {
				continue;
			}
			
			Calendar destTime = Calendar.getInstance(Locale.KOREA);
			try {
				// If parsing fails, the stack trace is printed and destTime keeps the current
				// time.
				destTime.setTime(sdf.parse(scheduleInfo.LEFTTIME));
			} catch(ParseException exception) {
				exception.printStackTrace();
			}
			
			boolean isAm = false;
			if(destTime.get(Calendar.AM_PM) == Calendar.AM) {
				isAm = true;
			}
			
			// Calendar.HOUR runs 0 to 11, so 00:20 becomes 12 AM and 12:40 becomes 12 PM, while
			// 13:05 becomes 1 PM.
			int hour = destTime.get(Calendar.HOUR) == 0 ? 12 : destTime.get(Calendar.HOUR);
			int minute = destTime.get(Calendar.MINUTE);
			
			String destTitle = getStationName(scheduleInfo.DESTSTATION);
			
			ScheduleRow prevRow = null;
			if(scheduleRows.size() > 0) {
				prevRow = scheduleRows.get(scheduleRows.size() - 1);
			}
			
			if(prevRow == null || prevRow.am != isAm || prevRow.hour != hour) {
				ScheduleRow row = new ScheduleRow();
				row.am = isAm;
				row.hour = hour;
				row.minute1 = minute;
				row.destination1 = destTitle;
				scheduleRows.add(row);
			} else {
				if(prevRow.minute2 == -1) {
					prevRow.minute2 = minute;
					prevRow.destination2 = destTitle;
				} else {
					ScheduleRow row = new ScheduleRow();
					row.am = isAm;
					row.hour = hour;
					row.minute1 = minute;
					row.destination1 = destTitle;
					scheduleRows.add(row);
				}
			}
		}
		
		return scheduleRows;
	}

	public void onButtonClick(View targetView) {
		switch (targetView.getId()) {
		case R.id.closeButton:
			finish();
			break;
		}
	}

	/**
	 * Marks exactly one tab title selected and shows only its indicator image, then records the
	 * choice in selectedDayType.
	 */
	void updateDayTypeTabs(DayType targetType) {
		TextView weekdayTitle = (TextView) findViewById(R.id.weekdayTitleText);
		TextView saturdayTitle = (TextView) findViewById(R.id.saturdayTitleText);
		TextView holidayTitle = (TextView) findViewById(R.id.holidayTitleText);
		
		ImageView weekdayImage = (ImageView) findViewById(R.id.weekdayButtonSelectedImage);
		ImageView saturdayImage = (ImageView) findViewById(R.id.saturdayButtonSelectedImage);
		ImageView holidayImage = (ImageView) findViewById(R.id.holidayButtonSelectedImage);
		
		switch(targetType) {
		
		case weekday:
			weekdayTitle.setSelected(true);
			saturdayTitle.setSelected(false);
			holidayTitle.setSelected(false);
			
			weekdayImage.setVisibility(View.VISIBLE);
			saturdayImage.setVisibility(View.INVISIBLE);
			holidayImage.setVisibility(View.INVISIBLE);
			break;
			
		case saturday:
			weekdayTitle.setSelected(false);
			saturdayTitle.setSelected(true);
			holidayTitle.setSelected(false);
			
			weekdayImage.setVisibility(View.INVISIBLE);
			saturdayImage.setVisibility(View.VISIBLE);
			holidayImage.setVisibility(View.INVISIBLE);
			break;
			
		case holiday:
			weekdayTitle.setSelected(false);
			saturdayTitle.setSelected(false);
			holidayTitle.setSelected(true);
			
			weekdayImage.setVisibility(View.INVISIBLE);
			saturdayImage.setVisibility(View.INVISIBLE);
			holidayImage.setVisibility(View.VISIBLE);
			break;
		}
		
		this.selectedDayType = targetType;
	}
	
	/**
	 * Up is drawn on the left and down on the right; the chosen side's arrow and station text are
	 * selected, and the direction is recorded.
	 */
	private void updateDirectionArrows(Direction direction) {
		ImageView leftArrow = (ImageView) findViewById(R.id.leftArrowImage);
		ImageView rightArrow = (ImageView) findViewById(R.id.rightArrowImage);
		TextView leftStation = (TextView) findViewById(R.id.leftStationText);
		TextView rightStation = (TextView) findViewById(R.id.rightStationText);
		
		switch(direction) {
		
		case up:
			leftArrow.setSelected(true);
			rightArrow.setSelected(false);
			leftStation.setSelected(true);
			rightStation.setSelected(false);
			break;
			
		case down:
			leftArrow.setSelected(false);
			rightArrow.setSelected(true);
			leftStation.setSelected(false);
			rightStation.setSelected(true);
			break;
		}
		
		this.selectedDirection = direction;
	}
	
	/**
	 * Posted to the UI thread, so the loading thread may also call it.
	 */
	void setLoading(boolean flag) {
		runOnUiThread(new SetLoadingRunnable(this, flag));
	}

	/**
	 * Picks the day type from today's date: Saturday gives saturday, Sunday gives holiday, and any
	 * other day gives weekday.
	 */
	protected void initDayType() {
		Calendar calendar = Calendar.getInstance(Locale.KOREA);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		
		if(dayOfWeek == Calendar.SATURDAY) {
			this.selectedDayType = DayType.saturday;
			
		} else if(dayOfWeek == Calendar.SUNDAY) {
			this.selectedDayType = DayType.holiday;
			
		} else {
			this.selectedDayType = DayType.weekday;
		} 
	}
	
	/**
	 * POSTs to the server's holiday path; success or failure is reported to apiListener.
	 */
	private void requestSchedule() {
		String url = AppConfig.getServerUrl() + AppConfig.getHolidayPath();
		HttpCommunicator communicator = new HttpCommunicator(this, url);
		communicator.setMethod("POST");
		communicator.setListener(this.apiListener);
		communicator.start();
	}
	
	final void showTimetable() {
		Logger.info("SubwayTimeActivity", "showTimetable!!!");
		runOnUiThread(new ShowTimetableRunnable(this));
	}
	
	/**
	 * Logs the selection, shows loading, then runs TimetableLoadRunnable on a new thread so the UI
	 * thread is not blocked.
	 */
	final void loadTimetable() {
		Logger.info("SubwayTimeActivity", "requestTimeTable()");
		Logger.info("SubwayTimeActivity", "selectedStationCode[" + this.selectedStationCode + 
			"] selectedLineCode[" + this.selectedLineCode + 
			"] selectedDirection[" + this.selectedDirection + "]");
		
		Logger.info("SubwayTimeActivity", "dayType[" + this.selectedDayType + "]");
		
		this.setLoading(true);
		
		new Thread(new TimetableLoadRunnable(this)).start();
	}
	
	/**
	 * Shows the empty-text layout and removes the list from the layout entirely.
	 */
	final void showEmptyView() {
		View emptyView = findViewById(R.id.emptyTextLayout);
		emptyView.setVisibility(View.VISIBLE);
		
		listView.setVisibility(View.GONE);
	}
	
	/**
	 * The line icon is chosen by the line code, and each station label uses the same locale rule
	 * as getStationName.
	 */
	private void updateStationViews() {
		ImageView lineImage = (ImageView) findViewById(R.id.lineImage);
		TextView selectedStationText = (TextView) findViewById(R.id.selectedStationText);
		TextView leftStationText = (TextView) findViewById(R.id.leftStationText);
		TextView rightStationText = (TextView) findViewById(R.id.rightStationText);
		
		lineImage.setImageResource(IconResources.subwayIconLines.get(this.selectedLineCode));
		if(this.selectedStation != null) {
			if(LocaleHelper.isKoreanLocale(this)) {
				selectedStationText.setText(this.selectedStation.getName());
			} else {
				selectedStationText.setText(this.selectedStation.getNameCh());
			}
		}
		
		if(this.upStation != null) {
			if(LocaleHelper.isKoreanLocale(this)) {
				leftStationText.setText(this.upStation.getName());
			} else {
				leftStationText.setText(this.upStation.getNameCh());
			}
		}
		
		if(this.downStation != null) {
			if(LocaleHelper.isKoreanLocale(this)) {
				rightStationText.setText(this.downStation.getName());
			} else {
				rightStationText.setText(this.downStation.getNameCh());
			}
		}

		// With no direction extra the default is down. A side with no neighbour is swapped out: up
		// without upStation becomes down, and down without downStation becomes up.
		if(this.selectedDirection == null) {
			this.selectedDirection = Direction.down;
		}
		
		if(this.selectedDirection == Direction.up && this.upStation == null) { 
			this.selectedDirection = Direction.down;
			
		} else if(this.selectedDirection == Direction.down && this.downStation == null) {
			this.selectedDirection = Direction.up;
		}
		
		Direction saveDirection = this.selectedDirection;
		// updateDirectionArrows writes the saved direction back into selectedDirection after
		// applying the arrows.
		this.selectedDirection = null;
		updateDirectionArrows(saveDirection);
		
		// The screen starts on the empty view until a timetable is shown.
		showEmptyView();
	}
	
	/**
	 * Takes the next stop in the down direction. If that stop has a branch code, it steps once
	 * more from the branch station. Returns null when the database has no node.
	 */
	private StationInfo findDownStation() {
		NodeInfo nodeInfo = this.stationRepository.findNodeByStation(this.selectedStation, Direction.down);
		if(nodeInfo != null) {
			
			if(StationCodes.isBranchCode(nodeInfo.getNextStationCode())) {
				StationInfo branchStation = this.stationRepository.getStationByCode(nodeInfo.getNextStationCode());
				nodeInfo = this.stationRepository.findNodeByStation(branchStation, Direction.down);
			}
		}
		
		return (nodeInfo != null) ? this.stationRepository.getStationByCode(nodeInfo.getNextStationCode()) : null;
	}
	
	/**
	 * Finds the node whose next station is the selected one, searching down, so its own station is
	 * the previous stop. A branch code is stepped past the same way as in findDownStation.
	 */
	private StationInfo findUpStation() {
		NodeInfo nodeInfo = this.stationRepository.findNodeByNextStation(this.selectedStation, Direction.down);
		if(nodeInfo != null) {
			
			if(StationCodes.isBranchCode(nodeInfo.getStationCode())) {
				StationInfo branchStation = this.stationRepository.getStationByCode(nodeInfo.getStationCode());
				nodeInfo = this.stationRepository.findNodeByNextStation(branchStation, Direction.down);
			}
		}
		
		return (nodeInfo != null) ? this.stationRepository.getStationByCode(nodeInfo.getStationCode()) : null;
	}
	
	/**
	 * Posts ShowFailureRunnable to the UI thread, so it may be called off the UI thread.
	 */
	protected void onRequestFailed() {
		runOnUiThread(new ShowFailureRunnable(this));
	}
	
	/**
	 * Built during construction; requestSchedule attaches it to every request.
	 */
	private ResultListener apiListener = new ScheduleApiListener(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(isKillPending()) {
			return;
		}
		
		setContentView(R.layout.activity_subway_time);
		this.context = this;
		
		Intent intent = getIntent();
		this.selectedStationCode = intent.getStringExtra("station");
		this.selectedLineCode = intent.getStringExtra("line");
		String directionValue = intent.getStringExtra("direction");
		if(! TextUtils.isEmpty(directionValue)) {
			// The value must exactly match a Direction constant name such as up or down, otherwise
			// valueOf throws IllegalArgumentException.
			this.selectedDirection = Direction.valueOf(directionValue);
		}

		this.listView = (ListView) findViewById(R.id.subwayTimeList);
		
		Logger.info("SubwayTimeActivity", "selectedStationCode[" + this.selectedStationCode + 
			"] selectedLineCode[" + this.selectedLineCode + 
			"] selectedDirection[" + this.selectedDirection + "]");
	}

	@Override
	protected void onDestroy() {
		this.context = null;
		
		this.selectedStationCode = null;
		this.selectedLineCode = null;
		
		this.selectedDirection = null;
		this.selectedDayType = null;
		
		this.selectedStation = null;
		this.upStation = null;
		this.downStation = null;
		
		// The database is closed here; onResume is where it gets opened.
		this.stationRepository.close();
		this.stationRepository = null;
		this.stationNameCache = null;
		
		this.listView = null;
		this.scheduleAdapter = null;
		this.schedules = null;
		
		super.onDestroy();
	}

	public void onDirectionButtonClick(View targetView) {
		switch (targetView.getId()) {
		case R.id.leftStationLayout:
			// Ignored when up is already chosen or there is no up neighbour, so no needless reload
			// starts.
			if(this.selectedDirection == Direction.up || this.upStation == null) {
				return;
			}
			
			updateDirectionArrows(Direction.up);
			loadTimetable();
			break;
			
		case R.id.rightStationLayout:
			// Ignored when down is already chosen or there is no down neighbour.
			if(this.selectedDirection == Direction.down || this.downStation == null) {
				return;
			}
			
			updateDirectionArrows(Direction.down);
			loadTimetable();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// The handler is created on the first resume and kept until onDestroy.
		if(stationRepository == null) {
			stationRepository = new SubwayDbHandler(this);
		}
		
		// The station and its neighbours are resolved only once; later resumes reuse them.
		if(this.selectedStation == null) {
			this.selectedStation = this.stationRepository.getStationByCode(this.selectedStationCode);
			this.upStation = findUpStation();
			this.downStation = findDownStation();
			
			Logger.info("SubwayTimeActivity", "selected Station " + selectedStation.toString());
			Logger.info("SubwayTimeActivity", "up Station " + upStation);
			Logger.info("SubwayTimeActivity", "down Station " + downStation);
			
			updateStationViews();
		}
		
		// While no day type is set, each resume sends the schedule request again.
		if(this.selectedDayType == null) {
			requestSchedule();
		}
		
		super.onResume();
	}

	public void onTabButtonClick(View targetView) {
		switch (targetView.getId()) {
		case R.id.weekdayButtonLayout:
			// Tapping the tab that is already selected does nothing, so no reload starts.
			if(this.selectedDayType == DayType.weekday) {
				return;
			}
			
			updateDayTypeTabs(DayType.weekday);
			loadTimetable();
			break;
			
		case R.id.saturdayButtonLayout:
			if(this.selectedDayType == DayType.saturday) {
				return;
			}
			
			updateDayTypeTabs(DayType.saturday);
			loadTimetable();
			break;
			
		case R.id.holidayButtonLayout:
			if(this.selectedDayType == DayType.holiday) {
				return;
			}
			
			updateDayTypeTabs(DayType.holiday);
			loadTimetable();
			break;
		}
	}
	
}
