/*
 * Draws a planning grid: a column of resource labels on the left, one column per date split into
 * sub-columns, one row per resource, events as filled rectangles, and a red current-time line.
 * setDoses turns each Do into a CalendarEvent with pixel bounds through prepareDos. onDraw paints
 * only rows and events that overlap the window from scroll to scroll plus scrollViewHeight, then
 * reports its drawing time to PerformanceService. getTask, getResource and getDate map touch
 * coordinates back to ids and dates. setDatesHolder, setResources, setStates and setHeight must
 * run before setDoses, because prepareDos reads them all.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.controller.interfaces.DrawingTimeSaveServiceListener;
import com.zallalor.planningpme.model.CalendarEvent;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.model.State;
import com.zallalor.planningpme.service.business.PerformanceService;
import com.zallalor.planningpme.tool.DatesHolder;
import com.selbedex.electricsheep.helper.DimensionHelper;
import com.selbedex.electricsheep.helper.PreferencesHelper;
import com.selbedex.electricsheep.util.Chronograph;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Calendar extends View implements DrawingTimeSaveServiceListener {
	
	private ArrayList<State> states;
	public static final int MIN_HEIGHT = 40;
	/**
	 * Row height in pixels before scaling; setHeight stretches it so that the rows fill the
	 * available height.
	 */
	private int minHeight = MIN_HEIGHT;
	private Chronograph chronograph;
	private PerformanceService performanceService;
	private static final int RESOURCE_TEXT_MARGIN = 10;
	private static final String TAG = "Calendar";
	private BitmapShader bitmapShader;
    private float scaleFactor = 1.f;
	/**
	 * Drawn grid height in pixels; setScaleFactor recomputes it from the row count, and until then
	 * 1200 is used.
	 */
	private int height = 1200;
	private ArrayList<Resource> resources;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Rect textRectangle = new Rect();
	private DatesHolder datesHolder;
	private int parentWidth;
	/**
	 * Vertical scroll offset in pixels; -1 means no scroll has been set, and onDraw then skips
	 * syncing the parent.
	 */
	private int scroll = -1;
	private ArrayList<CalendarEvent> calendarEvents = new ArrayList<CalendarEvent>();
	private int scrollViewHeight = 0;
	
	public Calendar(Context context) {
		super(context);
		init();
	}

	public Calendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public Calendar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
        chronograph = new Chronograph();
    	Bitmap stripeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stripe);
    	bitmapShader = 
            new BitmapShader(stripeBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    	performanceService = new PerformanceService(getContext(), this);
	}

	public void setScrollViewHeight(int scrollViewHeight) {
		this.scrollViewHeight = scrollViewHeight; 
	}
	
	public void setResources(ArrayList<Resource> resources) {
		this.resources = resources;
		if(this.resources == null) {
			this.resources = new ArrayList<Resource>();
		}
	}

	public void setStates(ArrayList<State> states) {
		this.states = states;
	}
	
	public void setDoses(int width, ArrayList<ArrayList<Do>> doses) {
		this.parentWidth = width;
		// The resource column width comes from the settings_resource_sizes string array, indexed
		// by the holder's resource size and parsed as dip.
		String resourceSize = getContext().getResources().getStringArray(R.array.settings_resource_sizes)[datesHolder.getResourceSize()];
		int resourceWidth = DimensionHelper.dipToPixel(getContext(), Integer.valueOf(resourceSize));
		// Only as many rows as there are both resources and dose lists are built, so extra dose
		// lists are ignored.
		int rowCount = resources.size() > doses.size() ? doses.size() : resources.size();
		// Events are rebuilt from scratch on each call, so hit-testing and drawing always use the
		// latest doses.
		calendarEvents.clear();
		for(int i = 0; i < rowCount; i++) {
			ArrayList<Do> resourceDoses = doses.get(i);
			if(resourceDoses.size() > 0) {
				for(Do dos: resourceDoses) {
					calendarEvents.add(prepareDos(dos, parentWidth, resourceWidth, i));
				}
			}
		}
	}
	
	public void setDatesHolder(DatesHolder datesHolder) {
		this.datesHolder = datesHolder;
	}

	public void setHeight(int height) {
		minHeight = MIN_HEIGHT;
		// Keeps 40 px rows unless the rows would leave space unused. With 5 resources and height
		// 600, 200 < 600 gives 120 px rows; with 20 resources the 40 px rows overflow and scroll.
		// The drawn height field is not changed here.
		if(resources.size() > 0 && minHeight * resources.size() < height) {
			minHeight = height / resources.size();
		}
	}
	
	public void setScroll(int scroll) {
		this.scroll = scroll;
		invalidate();
	}
	
	public long getTask(float x, float y) {
		// Touch coordinates are view-relative, so the scroll offset moves y into grid coordinates
		// before testing.
		y += scroll;
		long task = -1;
		// Stops at the first event whose bounds strictly contain the point, so a point on an edge
		// or in a gap returns -1.
		for(int i = 0; i < calendarEvents.size() && task == -1; i++) {
			CalendarEvent calendarEvent = calendarEvents.get(i);
			if(x > calendarEvent.getLeft() && x < calendarEvent.getRight() && y > calendarEvent.getTop() && y < calendarEvent.getBottom()) {
				task = calendarEvent.getId();
			}
		}
		return task;
	}
	
	public long getResource(float y) {
		y += scroll;
		long resource = -1;
		float resourceHeight = minHeight * scaleFactor;
		// For example, with 120 px rows at scale 1 and y + scroll = 250, the row index is 2.
		int resourcePosition = (int)(y / resourceHeight);
		if(resourcePosition < resources.size()) {
			resource = resources.get(resourcePosition).getKey();
		}
		return resource;
	}

	public long getResource(float y, float x) {
		String resourceSize = getContext().getResources().getStringArray(R.array.settings_resource_sizes)[datesHolder.getResourceSize()];
		int resourceWidth = DimensionHelper.dipToPixel(getContext(), Integer.valueOf(resourceSize));
		// Returns a resource only when the touch falls inside the left label column.
		return x > resourceWidth ? -1:getResource(y);
	}

	public long getDate(float x) {
		String resourceSize = getContext().getResources().getStringArray(R.array.settings_resource_sizes)[datesHolder.getResourceSize()];
		int resourceWidth = DimensionHelper.dipToPixel(getContext(), Integer.valueOf(resourceSize));		
		float leftMargin = x - resourceWidth;
		int tableWidth = parentWidth - resourceWidth;
		int dateWidth = tableWidth / datesHolder.size();
		int datePosition = (int)(leftMargin / dateWidth);
		int hoursWidth = dateWidth / datesHolder.getPrecision();
		// Example: parentWidth 1080, resourceWidth 120 and 7 dates give dateWidth 137. With
		// precision 4, hoursWidth is 34. x = 400 gives leftMargin 280, so the date index is 2 and
		// the sub-column is 6 / 34 = 0.
		int hours = (int)((leftMargin % dateWidth) / hoursWidth);
		return datesHolder.getDate(datePosition, hours).getTime();
	}

	/**
	 * Outlines the rectangle with four lines, while drawRect fills it with the paint's fill style.
	 */
	private void drawLines(Canvas canvas, int x1, int y1, int x2, int y2) {
		canvas.drawLine(x1, y1, x2, y1, paint);
		canvas.drawLine(x2, y1, x2, y2, paint);
		canvas.drawLine(x2, y2, x1, y2, paint);
		canvas.drawLine(x1, y2, x1, y1, paint);
	}

	private void drawRect(Canvas canvas, int x1, int y1, int x2, int y2) {
			canvas.drawRect(x1, y1, x2, y2, paint);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		chronograph.start();
		String resourceSize = getContext().getResources().getStringArray(R.array.settings_resource_sizes)[datesHolder.getResourceSize()];
		int resourceWidth = DimensionHelper.dipToPixel(getContext(), Integer.valueOf(resourceSize));
		int canvasWidth = getWidth();
		int canvasHeight = height;
		int dateWidth = (canvasWidth - resourceWidth) / datesHolder.size();
		for(int i = 0; i < datesHolder.size(); i++) {
			int left = resourceWidth + (dateWidth * i);
			int right = left + dateWidth;
			// Each date column is split into getPrecision sub-columns, and a light vertical line
			// is drawn at each one's left edge.
			int hoursWidth = dateWidth / datesHolder.getPrecision();
			for(int j = 0; j < datesHolder.getPrecision(); j++) {
				int hoursLeft = left + (hoursWidth * j);
				paint.setColor(getContext().getResources().getColor(R.color.sub_day));
				canvas.drawLine(hoursLeft, 0, hoursLeft, canvasHeight, paint);
			}
			if(i == datesHolder.size()) {
				canvas.drawLine(left, -1, right - 1, -1, paint);
				canvas.drawLine(right - 1, -1, right - 1, canvasHeight, paint);
				canvas.drawLine(right - 1, canvasHeight, left, canvasHeight, paint);
				canvas.drawLine(left, canvasHeight, left, -1, paint);		
			} else {
				paint.setColor(getContext().getResources().getColor(R.color.day));
				drawLines(canvas, left, - 1, right, canvasHeight);
			}
		}
		for(int i = 0; i < resources.size(); i++) {
			float top = i * minHeight * scaleFactor;
			float bottom = top + (minHeight * scaleFactor);
			// Skips a row lying wholly above the scroll offset or below the visible window.
			if(!(bottom < scroll) && !(top > scroll + scrollViewHeight)) {
				// Colors are stored as hex text without '#', so the prefix is added before
				// parsing.
				paint.setColor(Color.parseColor("#" + resources.get(i).getBackColor()));
				drawRect(canvas, 0, (int)top, resourceWidth, (int)bottom);
				paint.setColor(getContext().getResources().getColor(R.color.event));
				drawLines(canvas, 0, (int)top, resourceWidth, (int)bottom);
				int width = resourceWidth + (datesHolder.size() * dateWidth);
				canvas.drawLine(0, top, width, top, paint);
				paint.setColor(Color.parseColor("#" + resources.get(i).getTextColor()));
				String text = resources.get(i).getLabel();
				int length = text.length();
				int textHeight = DimensionHelper.dipToPixel(getContext(), datesHolder.getSize());
				paint.getTextBounds(text, 0, length, textRectangle);
				paint.setTypeface(Typeface.MONOSPACE);
				paint.setTextSize(DimensionHelper.dipToPixel(getContext(), datesHolder.getSize()));
				// Places the baseline so that the text sits about midway down the row.
				float margin = ((bottom - top) + textHeight) / 2;
				// Drops trailing characters until the label fits within the column minus a 10 px
				// margin on each side.
				while(paint.measureText(text, 0, length) >= resourceWidth - RESOURCE_TEXT_MARGIN - RESOURCE_TEXT_MARGIN) {
					length--;
				}
				canvas.drawText(text.substring(0, length), RESOURCE_TEXT_MARGIN, top + margin, paint);
			}
		}
		for(CalendarEvent calendarEvent: calendarEvents) {
			// Refreshes the event with the current row height and scale before the visibility
			// test, since these can change after setDoses.
			calendarEvent.update(minHeight, scaleFactor);
			if(!(calendarEvent.getBottom() < scroll) && !(calendarEvent.getTop() > scroll + scrollViewHeight)) {
				String backColor = "000000";
				// A missing or empty back color falls back to black.
				if(calendarEvent.getBackColor() != null && !calendarEvent.getBackColor().equals("")) {
					backColor = calendarEvent.getBackColor();
				}
				paint.setColor(Color.parseColor("#" + backColor));
				if(calendarEvent.isUnavailability()) {
					drawRect(canvas, (int)calendarEvent.getLeft(), (int)calendarEvent.getTop(), (int)calendarEvent.getRight(), (int)calendarEvent.getBottom());
					// Unavailabilities get a solid fill first and then the stripe shader drawn
					// over it; the shader is cleared straight after so that later drawing is not
					// striped.
					paint.setShader(bitmapShader);
				}
				drawRect(canvas, (int)calendarEvent.getLeft(), (int)calendarEvent.getTop(), (int)calendarEvent.getRight(), (int)calendarEvent.getBottom());
				paint.setShader(null);
				paint.setColor(getContext().getResources().getColor(R.color.event));
				drawLines(canvas, (int)calendarEvent.getLeft(), (int)calendarEvent.getTop(), (int)calendarEvent.getRight(), (int)calendarEvent.getBottom());
				int textHeight = DimensionHelper.dipToPixel(getContext(), datesHolder.getSize());
				paint.setColor(Color.parseColor("#" + calendarEvent.getTextColor()));
				paint.setTypeface(Typeface.MONOSPACE);
				paint.setTextSize(textHeight);
				if((int)(calendarEvent.getBottom() - calendarEvent.getTop()) > textHeight) {
					String label = calendarEvent.getLabel();
                    int length = 1;
                    int line = textHeight + RESOURCE_TEXT_MARGIN;
					if(label != null && label.length() > 0) {
                        int calendarEventWidth = (int)(calendarEvent.getRight() - calendarEvent.getLeft()) - RESOURCE_TEXT_MARGIN - RESOURCE_TEXT_MARGIN;
                        // Find how many characters fit on one line of the event
                        while(label.length() > length && paint.measureText(label, 0, length) < calendarEventWidth) {
                            length++;
                        }
                        // The search can stop one character past the width, so one is taken back
                        // when the measured text overflows.
                        if(paint.measureText(label, 0, length) > calendarEvent.getRight() - calendarEvent.getLeft() - RESOURCE_TEXT_MARGIN - RESOURCE_TEXT_MARGIN) {
                            length--;
                        }
                        Log.d("LABEL", "length: " + length);
	                    List<String> lines = new ArrayList<String>();
                        if(length != 0) {
                            // Splits the label into chunks of the fitted length. A 25-character
                            // label with 10 fitting characters gives lines of 10, 10 and 5.
                            for(int i = 0; i < label.length(); i += length) {
                                lines.add(label.substring(i, Math.min(i + length, label.length())));
                            }
                        }
                        for(String lineText: lines) {
                            // A line is drawn only if its baseline plus a margin stays inside the
                            // event, so text that does not fit is cut off at the bottom.
                            if(line + RESOURCE_TEXT_MARGIN < calendarEvent.getBottom() - calendarEvent.getTop()) {
                                canvas.drawText(lineText.trim(), calendarEvent.getLeft() + RESOURCE_TEXT_MARGIN, calendarEvent.getTop() + line, paint);
                            }
                            line += textHeight + RESOURCE_TEXT_MARGIN;
                        }
                    }
				}
			}
		}
		// Current time marker
		int cursorWidth = parentWidth - resourceWidth;
		long now = new Date().getTime();
		// Shifts the current time by the default time zone's offset before it is compared with the
		// holder's dates.
		now += TimeZone.getDefault().getOffset(now);
		int cursorX = -1;
		ArrayList<Date[]> dates = datesHolder.getDates();
		cursorWidth = cursorWidth / dates.size();
		for(int i = 0; i < dates.size(); i++) {
			Date[] day = dates.get(i);
			if(cursorX == -1) {
				// The first day that ends at or after now fixes the cursor: 0 if now is before
				// that day starts, or a share of the column width otherwise. With a day from 8:00
				// to 18:00, now at 13:00 and 137 px columns, the cursor is 68 px plus 137 px times
				// the day index.
				if(now <= day[0].getTime()) {
					cursorX = 0;
				} else {
					if(now <= day[1].getTime()) {
						cursorX = (int) ((now - day[0].getTime()) * cursorWidth / (day[1].getTime() - day[0].getTime()));
					}
				}
				if(cursorX != -1) {
					cursorX += cursorWidth * i;
				}
			}
		}
		// No line is drawn when now falls before the first day (0) or after the last (-1).
		if(cursorX > 0) {
			cursorX += resourceWidth;
			paint.setColor(Color.RED);
			canvas.drawLine(cursorX, -1, cursorX, this.height, paint);
		}
		// The parent must be a CalendarScroll once a scroll has been set, since it is cast to one
		// here to apply the offset.
		if(scroll != -1) {
			((CalendarScroll)getParent()).scroll(scroll);
		}
		chronograph.end();
		Log.d(TAG, "time: " + chronograph.getTime());
		// Drawing time is reported on every frame; success and error callbacks do nothing.
		performanceService.saveDrawingTime(chronograph);
	}
	
	private CalendarEvent prepareDos(Do dos, int parentWidth, int resourceWidth, int index) {
		long beginning = dos.getBeginning().getTime();
		long end = dos.getEnd().getTime();
		boolean allDay = dos.isAllDay();
		int left = -1;
		int right = -1;
		ArrayList<Date[]> dates = datesHolder.getDates();
		int dateWidth = (parentWidth - resourceWidth) / dates.size();
		int offset = 0;
		long rightDay = 0;
		long leftDay;
		// In the all-day branch, right holds a width relative to left, and it is turned into an
		// absolute edge only near the end.
		if(allDay) {
			// Day planning has one column, so an all-day event fills it.
			if(datesHolder.getPlanning() == DatesHolder.PLANNING_DAY) {
				left = 0;
				right = dateWidth;
			} else {
				for(int i = 0; i < dates.size(); i++) {
					leftDay = dates.get(i)[0].getTime();
					rightDay = dates.get(i)[1].getTime();
					// Truncate the timestamps to the start of their day
					beginning = beginning - (beginning % DateUtils.DAY_IN_MILLIS);
					leftDay = leftDay - (leftDay % DateUtils.DAY_IN_MILLIS);
					end = end - (end % DateUtils.DAY_IN_MILLIS);
					rightDay = rightDay - (rightDay % DateUtils.DAY_IN_MILLIS);
                    // -2 marks an event whose days fall between the previous column's end and this
                    // column's start; it is the only case exempt from the minimum one-column width
                    // below.
                    if(i > 0 && end < leftDay && beginning > dates.get(i - 1)[1].getTime()) {
                        right = -2;
                    }
					// Left is the first column whose day starts on or after the event's start day.
					if(left == -1 && beginning <= leftDay) {
						left = i * dateWidth;
					}
					if(right == -1 && end == rightDay) {
						right = (i + 1) * dateWidth - left;
					}
					if(right == -1 && rightDay > end) {
						right = i * dateWidth - left;
					}
				}
				if(right < dateWidth && right != -2) {
					right = dateWidth;
				}
			}
			Log.d("ALLDAY", "tableWidth: " + dateWidth);
			Log.d("ALLDAY", "resourceWidth: " + resourceWidth);
			Log.d("ALLDAY", "width: " + right);
		} else {
			for(int i = 0; i < dates.size(); i++) {
				leftDay = dates.get(i)[0].getTime();
				rightDay = dates.get(i)[1].getTime();
				// Left is the offset inside the first column that reaches the event start,
				// proportional to elapsed time, and offset records that column's index.
				if(left == -1) {
					if(beginning <= leftDay) {
						left = 0;
					} else {
						if(beginning <= rightDay) {
							left = (int)(((beginning - leftDay) * dateWidth) / (rightDay - leftDay));
						}
					}
					if(left != -1) {
						offset = i;
					}
				}
				if(right == -1) {	
					if(end <= leftDay) {
						right = 0;
						right += dateWidth - left;
                        // Width is the rest of the start column, plus any whole columns between,
                        // plus the part of the end column. With dateWidth 100, a start at 25% of
                        // column 1 and an end at 50% of column 3 give 50 + 75 + 100 = 225.
                        right += (i - offset - 1) * dateWidth;
					} else {
						if(end <= rightDay) {
							right = (int)(((end - leftDay) * dateWidth) / (rightDay - leftDay));
							right += dateWidth - left;
                            right += (i - offset - 1) * dateWidth;
						}
					}
				}
			}
		}
		// An event ending after the last column's end takes the whole table width.
		if(end > rightDay) {
			right = dateWidth * dates.size();
		}
		// Converts left from a column-relative offset to an absolute x, and right from a width to
		// an absolute edge.
		left += (offset * dateWidth) + resourceWidth;
		right += left;
		float top = (index * minHeight * scaleFactor) + ((minHeight * scaleFactor) / dos.getHeightDivision() * dos.getLine());
		float bottom = top + (minHeight * scaleFactor) / dos.getHeightDivision();
		String label = dos.getDescription();
		CalendarEvent calendarEvent = new CalendarEvent();
		calendarEvent.setId(dos.getId());
		calendarEvent.setLeft(left);
		calendarEvent.setTop(top);
		calendarEvent.setRight(right);
		calendarEvent.setBottom(bottom);
		calendarEvent.setBackColor(dos.getBackColor());
		calendarEvent.setTextColor(dos.getTextColor());
		// Offline unavailabilities take their colors from the state at getStateIndex, when that
		// index lies within the states list.
		if(PreferencesHelper.isOffline(getContext()) && dos.getUnavailability() && states.size() > dos.getStateIndex()) {
			calendarEvent.setBackColor(states.get(dos.getStateIndex()).getBackColor());
			calendarEvent.setTextColor(states.get(dos.getStateIndex()).getTextColor());
		}
		calendarEvent.setUnavailability(dos.getUnavailability());
		calendarEvent.setIndex(index);
		calendarEvent.setHeightDivision(dos.getHeightDivision());
		calendarEvent.setLine(dos.getLine());
		calendarEvent.setLabel(label);
		calendarEvent.update(minHeight, scaleFactor);
		return calendarEvent;
	}
	
	public float getScaleFactor() {
		return scaleFactor;
	}

	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
		// Grid height is the row count times the scaled row height, or 0 before resources are set.
		height = (int) (minHeight * (resources == null ? 0 : resources.size()) * this.scaleFactor);
		this.layout(0, 0, getWidth(), height);
		if(height < getHeight()) {
			// When the new bounds are shorter than the view's height, scrolls up by one scaled
			// row.
			setScroll(getScrollY() - (int)(minHeight * this.scaleFactor));
		}
	}
	
	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if(changed) {
			// Ignores the bounds offered by the parent and lays out at parentWidth by the computed
			// height.
			super.layout(0, 0, parentWidth, height);
		}
	}
	
	@Override
	public void onDrawingTimeSaveSuccess() {}

	@Override
	public void onDrawingTimeSaveError() {}
}
