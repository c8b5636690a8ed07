/*
 * Holds the data one calendar page needs (resources, states, dates, doses, scroll offset and zoom)
 * and, in drawCalendar, inflates a new Calendar view into the scroll_view child, hands it that
 * data and the measured sizes, then resizes the calendar_header found on the grandparent to match.
 * Most setters only store a value that is used at the next drawCalendar. setScroll and setScale
 * also push their value to the Calendar already shown, if there is one. drawCalendar needs
 * setDatesHolder to have been called and the view to have a parent and a grandparent, since it
 * reads their sizes.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.model.Do;
import com.zallalor.planningpme.model.Resource;
import com.zallalor.planningpme.model.State;
import com.zallalor.planningpme.tool.DatesHolder;
import com.selbedex.electricsheep.helper.DimensionHelper;

import java.util.ArrayList;

public class CalendarFlipperScreen extends RelativeLayout {
	
	/**
	 * ArrayList des resources
	 */
	private ArrayList<Resource> resources = new ArrayList<Resource>();
	
	/**
	 * ArrayList des états
	 */
	private ArrayList<State> states = new ArrayList<State>();
	
	/**
	 * Les éléments en contexte
	 */
	private DatesHolder datesHolder;
	
	/**
	 * Les données
	 *  - soit les tâches
	 *  - soit les charges
	 */
	private ArrayList<ArrayList<Do>> doses = new ArrayList<ArrayList<Do>>();
	
	/**
	 * L'OnTouchListener
	 */
	private OnTouchListener onTouchListener;
	
	/**
	 * L'OnScrollListener
	 */
	private AbsListView.OnScrollListener onScrollListener;
	
	/**
	 * Le scroll vertical
	 */
	private int scroll;
	
	/**
	 * Le scaleFactor
	 */
 	private float scaleFactor = 1f;
 	
	/**
	 * 
	 * @param context
	 * @param attrs
	 */
	public CalendarFlipperScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		scroll = 0;
	}
	
	/**
	 * Assigner les resources
	 * @param resources
	 */
	public void setResources(ArrayList<Resource> resources) {
		this.resources = resources;
	}
	
	/**
	 * Assigner les états
	 * @param states
	 */
	public void setStates(ArrayList<State> states) {
		this.states = states;
	}
	
	/**
	 * DatesHolder
	 * @param datesHolder
	 */
	public void setDatesHolder(DatesHolder datesHolder) {
		this.datesHolder = datesHolder;
	}
	
	/**
	 * Cloner le DatesHolder
	 * @return
	 */
	public DatesHolder cloneDatesHolder() {
		// Needs setDatesHolder to have been called first; with no holder the call throws.
		return datesHolder.clone();
	}
	
	/**
	 * Assigner les données
	 * @param doses
	 */
	public void setDoses(ArrayList<ArrayList<Do>> doses) {
		this.doses = doses;
	}
	
	/**
	 * Assigner le OnTouchListener
	 * @param onTouchListener
	 */
	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		// Overridden so the listener is not attached to this layout itself; drawCalendar stores it
		// on scroll_view instead.
		this.onTouchListener = onTouchListener;
	}
	
	/**
	 * Assigner le setOnScrollListener
	 * @param onScrollListener
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}
	
	/**
	 * Dessiner le calendrier
	 */
	public void drawCalendar() {
		// Préparer les labels
		String[] resourcesSizes = getContext().getResources().getStringArray(R.array.settings_resource_sizes);
		// getResourceSize is used as an index into the settings_resource_sizes string array, whose
		// entries are parsed as integers in dp.
		String resourceSizeText = resourcesSizes[datesHolder.getResourceSize()];
		int resourceSize = Integer.valueOf(resourceSizeText);
		
		int width = ((View)getParent()).getWidth();
		
		// Mettre à jour les tailles des labels
		resourceSizeText = resourcesSizes[datesHolder.getResourceSize()];
		resourceSize = Integer.valueOf(resourceSizeText);
		// The resource column width is converted to pixels and taken off the parent width, giving
		// the header width. For example, a parent of 1080 px and a converted column of 200 px give
		// a header 880 px wide.
		resourceSize = DimensionHelper.dipToPixel(getContext(), resourceSize);
		width -= resourceSize;
		
		// Créer le layout
		LayoutInflater layoutInflator = LayoutInflater.from(getContext());
		// The inflater is given scroll_view only for layout parameters and attachToRoot is false;
		// the view is added by hand below, after the old one is removed.
		Calendar cv = (Calendar)layoutInflator.inflate(R.layout.calendar, (ViewGroup)findViewById(R.id.scroll_view), false);
		
		// Largeur et hauteur de la vue
		int viewWidth = getWidth() == 0 ? ((View)getParent()).getWidth() : getWidth();
		int viewHeight = getHeight() == 0 ? ((View)getParent()).getHeight()-12 : getHeight();
		
		// Hauteur de la scrollView
		int scrollViewHeight = findViewById(R.id.scroll_view).getHeight();
		// A scroll_view not yet laid out is pinned to viewHeight so the Calendar receives a
		// non-zero visible height.
		if (scrollViewHeight == 0) {
			scrollViewHeight = viewHeight;
			ViewGroup.LayoutParams layoutParams = findViewById(R.id.scroll_view).getLayoutParams();
			layoutParams.height = scrollViewHeight;
			findViewById(R.id.scroll_view).setLayoutParams(layoutParams);
		}
		
		Log.d("CalendarFlipper", "getWidth: "+viewWidth);
		Log.d("CalendarFlipper", "getHeight: "+viewHeight);
		Log.d("CalendarFlipper", "width: "+width);
		Log.d("CalendarFlipper", "scrollHeight: "+scrollViewHeight);
		
		cv.setDatesHolder(datesHolder);
		cv.setResources(resources);
		cv.setStates(states);
		// The doses get the full viewWidth, not the width reduced by the resource column that is
		// used for the header.
		cv.setDoses(viewWidth, doses);
		cv.setHeight(viewHeight);
		cv.setScroll(scroll);
		cv.setScaleFactor(scaleFactor);
		
		cv.setScrollViewHeight(scrollViewHeight);
		
		((CalendarScroll)findViewById(R.id.scroll_view)).removeAllViews();
		CalendarScroll scrollView = (CalendarScroll) findViewById(R.id.scroll_view);
		scrollView.addView(cv);
		
		findViewById(R.id.scroll_view).setOnTouchListener(onTouchListener);
		
		// The header lives outside this screen, two levels up. setWidthLayout is called as well as
		// setting the layout params because, in month planning, it rebuilds the week row from the
		// new width.
		CalendarHeader calendarHeader = ((CalendarHeader)((ViewGroup)getParent().getParent()).findViewById(R.id.calendar_header));
		LayoutParams layout = (LayoutParams)calendarHeader.getLayoutParams();
		layout.width = width;
		calendarHeader.setLayoutParams(layout);
		calendarHeader.setWidthLayout(layout.width);
		
		cv.invalidate();
	}
	
	/**
	 * Récupérer le calendrier affiché
	 * @return le calendrier
	 */
	public Calendar getCalendar() {
		CalendarScroll calendarScroll = (CalendarScroll) findViewById(R.id.scroll_view);
		Calendar calendar = (Calendar) calendarScroll.getChildAt(0);
		return calendar;
	}
	
	/**
	 * Récupérer le scroll vertical
	 * @return scroll
	 */
	public int getScroll() {
		// Reads the live scrollY of scroll_view rather than the stored field, so it includes
		// scrolling done by the user since the last draw.
		return findViewById(R.id.scroll_view).getScrollY();
	}
	
	/**
	 * Assigner le scroll vertical
	 * @param scroll
	 */
	public void setScroll(int scroll) {
		this.scroll = scroll;
		// The listener is notified through onScrollStateChanged with a null view and the scroll
		// offset passed as the state argument.
		if (onScrollListener != null) onScrollListener.onScrollStateChanged(null, this.scroll);
		
		CalendarScroll calendarScroll = (CalendarScroll) findViewById(R.id.scroll_view);
		
		// Before any drawCalendar, scroll_view has no child; the value is then only stored and
		// applied at the next draw.
		if (calendarScroll.getChildCount() > 0) {
			Calendar calendar = (Calendar) calendarScroll.getChildAt(0);
			calendar.setScroll(this.scroll);
		}
	}
	
	/**
	 * Assigner le zoom
	 * @param scale
	 */
	public void setScale(float scale) {
		scaleFactor = scale;
		
		CalendarScroll calendarScroll = (CalendarScroll) findViewById(R.id.scroll_view);
		
		// Same guard as in setScroll: without a Calendar shown, the zoom is kept for the next
		// drawCalendar.
		if (calendarScroll.getChildCount() > 0) {
			Calendar calendar = (Calendar) calendarScroll.getChildAt(0);
			calendar.setScaleFactor(scaleFactor);
		}
	}
	
}
