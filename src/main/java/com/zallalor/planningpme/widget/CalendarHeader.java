package com.zallalor.planningpme.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallalor.planningpme.R;
import com.zallalor.planningpme.tool.DateFormatter;
import com.zallalor.planningpme.tool.DatesHolder;
import com.selbedex.electricsheep.helper.DimensionHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Header built as child 0, the title row; child 1, the week row (month planning only); then the
 * date row. Planning 0, 1 and 2 select the day, week and month layouts.
 */
public class CalendarHeader extends LinearLayout {
	
	/**
	 * Les dates affichées
	 */
	private DatesHolder datesHolder;
	
	/**
	 * Le onClickListener
	 */
	private View.OnClickListener onClickListener;
	
	/**
	 * La largeur du header
	 */
	private int width = -1;
	
	/**
	 * La marge gauche
	 */
	private int leftMargin = 0;
	
	/**
	 * 
	 * @param context
	 * @param attrs
	 */
	public CalendarHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Assigner la marge gauche
	 * @param resourceWidth
	 */
	public void setLeftMargin(int resourceWidth) {
		// A negative width is stored as its absolute value.
		leftMargin = Math.abs(resourceWidth);
	}
	
	/**
	 * Assigner le onClickListener
	 * @param onClickListener
	 */
	@Override
	public void setOnClickListener(View.OnClickListener onClickListener) {
		// Only stored here. It reaches the title's arrows on the next setDatesHolder, so set it
		// before that call.
		this.onClickListener = onClickListener;
	}
	
	/**
	 * Cloner le DatesHolder
	 * @return
	 */
	public DatesHolder cloneDatesHolder() {
		// Throws NullPointerException if setDatesHolder has not been called.
		return datesHolder.clone();
	}
	
	/**
	 * Assigner les dates et initialiser l'interface graphique
	 * 
	 * @param datesHolder
	 */
	public void setDatesHolder(DatesHolder datesHolder) {
		// Stocker les éléments 
		this.datesHolder = datesHolder;
		
		// Préparer les labels
		String[] resourcesSizes = getContext().getResources().getStringArray(R.array.settings_resource_sizes);
		String resourceSizeText = resourcesSizes[this.datesHolder.getResourceSize()];
		int resourceSize = DimensionHelper.dipToPixel(getContext(), Integer.valueOf(resourceSizeText));
		long date = 0;
		
		// The title uses the first Date of the last slot. An empty list, or any other failure,
		// falls back to the current time.
		try {
			date = datesHolder.getDates().get(datesHolder.getDates().size() - 1)[0].getTime();
		} catch (Exception e) {
			date = new Date().getTime();
		}
		
		// Supprimer toutes les vues
		removeAllViews();
		
		// Créer la première ligne
		CalendarHeaderTitle cht = (CalendarHeaderTitle)LayoutInflater.from(getContext()).inflate(R.layout.calendar_header_title, null);
		
		// Date réelle
		Calendar dateNow = GregorianCalendar.getInstance(Locale.getDefault());
		dateNow.setTime(new Date());
		
		// Date du header
		Calendar dateHeader = GregorianCalendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.getDefault());
		dateHeader.setTimeInMillis(date);
		
		// The title turns blue when its period contains today. The year is compared too, so the
		// same day, week or month of another year does not match.
		switch (this.datesHolder.getPlanning()) {
		case DatesHolder.PLANNING_DAY: // Jour
			String day = DateFormatter.format(date, "EEEE d MMM yyyy");
			cht.setTitle(day);
			if ((dateHeader.get(Calendar.YEAR)==dateNow.get(Calendar.YEAR)) && (dateHeader.get(Calendar.DAY_OF_YEAR)==dateNow.get(Calendar.DAY_OF_YEAR))) {
				cht.setTextColor(Color.BLUE);
			}
			
			break;
		case DatesHolder.PLANNING_WEEK: // Semaine
			String week = getContext().getString(R.string.calendar_week);
			Log.e("HEADER","Date: "+dateHeader.getTime().toString());
			Log.e("HEADER","Week of year: "+dateHeader.get(Calendar.WEEK_OF_YEAR));

			// The week number is formatted with Locale.FRANCE rules, and the "Week" prefix is a
			// fixed string.
			String monthWeek = String.format(Locale.getDefault(), "Week %s, %s", DateFormatter.format(date, "w", true, Locale.FRANCE), DateFormatter.format(date, "MMM yyyy"));
			cht.setTitle(monthWeek);
			if ((dateHeader.get(Calendar.YEAR)==dateNow.get(Calendar.YEAR)) && (dateHeader.get(Calendar.WEEK_OF_YEAR)==dateNow.get(Calendar.WEEK_OF_YEAR))) {
				cht.setTextColor(Color.BLUE);
			}
			
			break;
		case DatesHolder.PLANNING_MONTH: // Mois
			String month = DateFormatter.format(date, "MMMM yyyy");
			cht.setTitle(month);
			if (dateHeader.get(Calendar.YEAR)==dateNow.get(Calendar.YEAR) && (dateHeader.get(Calendar.MONTH)==dateNow.get(Calendar.MONTH))) {
				cht.setTextColor(Color.BLUE);
			}
			
			break;
		}
		cht.setOnClickListener(onClickListener);
		addView(cht);
		
		// Créer une ligne d'en-tête
		CalendarHeaderDate chd = (CalendarHeaderDate)LayoutInflater.from(getContext()).inflate(R.layout.calendar_header_date, null);
		for (int i=0;i<datesHolder.size();i++) {
			TextView textView = new TextView(getContext());
			textView.setTextSize(10);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			
			// Selon la planning
			switch (this.datesHolder.getPlanning()) {
			case DatesHolder.PLANNING_DAY: // Jour
				// "k" gives hours 1 to 24, so midnight reads "24h" and becomes "00h". Single
				// digits are padded, e.g. "9h" becomes "09h".
				String hour = DateFormatter.format(datesHolder.getDates().get(i)[0], "k'h'", true);
				if (hour.equals("24h")) hour = "00h";
				if (hour.length() == 2) hour = "0" + hour;
				
				textView.setText(hour);
				textView.setGravity(Gravity.LEFT);

				// The first two characters give the hour. dateHeader keeps the title date's day,
				// and only its hour changes per column.
				dateHeader.set(Calendar.HOUR_OF_DAY,Integer.parseInt(hour.substring(0,2)));
				
				// Si la date correspond à une heure du jour même, mettre en évidence
				if ((dateHeader.get(Calendar.YEAR)==dateNow.get(Calendar.YEAR)) && dateNow.get(Calendar.DAY_OF_YEAR)==dateHeader.get(Calendar.DAY_OF_YEAR)) {
					if ( dateNow.get(Calendar.HOUR_OF_DAY)==dateHeader.get(Calendar.HOUR_OF_DAY)) 	
					textView.setTextColor(Color.BLUE);
				}

				break;
			case DatesHolder.PLANNING_WEEK: // Semaine
				String dayName= DateFormatter.format(datesHolder.getDates().get(i)[0].getTime(), "E",true, Locale.FRANCE);
				String dayString ="";
				// The French weekday name is cut to two letters plus a dot. The formatted name
				// must have at least two characters.
				dayString = dayName.substring(0, 2)+".";
				
				String dayNumber = DateFormatter.format(datesHolder.getDates().get(i)[0].getTime(), "d");
				
				String dayDate = dayString + " " + dayNumber;
				
				textView.setText(dayDate);
				dateHeader.setTime(datesHolder.getDates().get(i)[0]);
				// Si la date correspond au jour même, mettre en évidence
				if (((dateHeader.get(Calendar.YEAR)==dateNow.get(Calendar.YEAR)) && ((dateNow.get(Calendar.DAY_OF_YEAR)==dateHeader.get(Calendar.DAY_OF_YEAR))))) {
					textView.setTextColor(Color.BLUE);
				}
				
				break;
				
			case DatesHolder.PLANNING_MONTH: // Mois
				String dayString1 = DateFormatter.format(datesHolder.getDates().get(i)[0].getTime(), "E");
				dayString1 = dayString1.substring(0, 1);
				
				String dayNumber1 = DateFormatter.format(datesHolder.getDates().get(i)[0].getTime(), "d");
				
				String dayDate1 = dayString1 + "\n" + dayNumber1;
				
				textView.setText(dayDate1);
				textView.setTextSize(8);
				
				// month() runs once per date here. Each call replaces the week row at index 1, so
				// only one row remains.
				if (width != -1) {
					// Initialise la taille des dates et des semaines
					month(width);
				}
	
				dateHeader.setTime(datesHolder.getDates().get(i)[0]);
				// Si la date correspond au jour même, mettre en évidence
				if (((dateHeader.get(Calendar.YEAR)==dateNow.get(Calendar.YEAR)) && ((dateNow.get(Calendar.DAY_OF_YEAR)==dateHeader.get(Calendar.DAY_OF_YEAR))))) {
					textView.setTextColor(Color.BLUE);
				}
				
				break;
			}
			
			// Largeur des colonnes
			int widthCell = width / datesHolder.size();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthCell, LayoutParams.FILL_PARENT);
			textView.setLayoutParams(layoutParams);
			
			chd.addView(textView);
		}
		
		if (this.datesHolder.getPlanning() == DatesHolder.PLANNING_DAY) {
			RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Replaces the header's params, so its parent must be a RelativeLayout. The margin is
			// the resource column width minus 10 px.
			relativeLayoutParams.leftMargin = resourceSize - 10;
			this.setLayoutParams(relativeLayoutParams);
		}
		
		addView(chd);
	}
	
	/**
	 * Assigner la largeur
	 * @param width
	 */
	public void setWidthLayout(int width) {
		this.width = width;
		
		// Only the month week row is rebuilt with the new width. Day and week cells keep their
		// widths until the next setDatesHolder.
		if (datesHolder != null) {
			switch (datesHolder.getPlanning()) {
			case DatesHolder.PLANNING_MONTH: // Mois
				// Initialise la taille des dates et des semaines
				month(width);
				
				break;
			}
		}
		
		invalidate();
	}
	
	/**
	 * Construire la ligne des semaines du planning mensuel
	 * @param width
	 */
	private void month(int width) {
		// Counts date slots per WEEK_OF_YEAR under French week rules. For example, a month
		// starting on a Wednesday gives its first week 5 cells.
		this.width = width;
	
		// Contenir les indices de semaines et le nombre de cellules par indice
		LinkedHashMap<Integer, Integer> indexesWeek = new LinkedHashMap<Integer, Integer>();
		
		// Calendrier de la date courrante
		Calendar calendarNow = Calendar.getInstance(Locale.FRANCE);
		calendarNow.setTime(new Date());
		boolean currentYear = false;
		
		// Initialier l'indice de semaine à zéro
		int indexOfPreviousWeek = 0;
		
		// Boucle sur toute les dates
		for(Date dates[] : datesHolder.getDates()) {
			Date date = dates[0];
			int indexOfWeek;
			
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.FRANCE);
			cal.setTime(date);
			
			// Ends up reflecting the year of the last date only, and that value drives the
			// highlight of every week.
			if ( calendarNow.get(Calendar.YEAR) == cal.get(Calendar.YEAR) )
				currentYear = true;
			else
				currentYear = false;
			
			if (indexesWeek.size() == 0) {
				// Si c'est la première date, ajouter un indice
				indexOfWeek = cal.get(Calendar.WEEK_OF_YEAR);
				indexesWeek.put(indexOfWeek, 1);
			} else if (cal.get(Calendar.WEEK_OF_YEAR) == indexOfPreviousWeek) {
				// Si c'est date appartient à la semaine précédente, incrémenter le compteur de cellules
				indexesWeek.put(indexOfPreviousWeek, indexesWeek.get(indexOfPreviousWeek) + 1);
			} else {
				// Si on passe d'une semaine à l'autre, incrémenter l'indice
				indexOfWeek = cal.get(Calendar.WEEK_OF_YEAR);
				indexesWeek.put(indexOfWeek, 1);
			}
			
			// Mettre à jour l'indice de la dernière date
			indexOfPreviousWeek = cal.get(Calendar.WEEK_OF_YEAR);
		}
		
		// Préparer une colletion pour la boucle sur les indices
		Set<Integer> set = indexesWeek.keySet();
		// In the order of the dates, so a week 1 ending December or a week 52/53 starting January
		// keeps its place.
		List<Integer> indexesWeekList = new ArrayList<Integer>(set);
		
		// Ajouter la container des semaines
		CalendarHeaderWeeks calendarHeaderWeeks = (CalendarHeaderWeeks)LayoutInflater.from(getContext()).inflate(R.layout.calendar_header_weeks, null);
		// An existing row at index 1 is reused and emptied. The freshly inflated one is then
		// dropped, and the row is re-added at index 1 below.
		if (getChildAt(1) instanceof CalendarHeaderWeeks) {
			calendarHeaderWeeks = (CalendarHeaderWeeks) getChildAt(1);
			calendarHeaderWeeks.removeAllViews();
			removeViewAt(1);
		}
		
		for(int index : indexesWeekList) {
			// Texte de la semaines
			String weekText = getContext().getString(R.string.calendar_week);
			// A label longer than 4 characters keeps its first 3 plus a dot. For example, a
			// 7-letter word becomes 4 characters before " 12" is appended.
			if (weekText.length() > 4) {
				weekText = weekText.substring(0, 3) + ".";
			}
			weekText += " " + index;
			
			// Créer une semaines
			CalendarHeaderWeek calendarHeaderWeek = (CalendarHeaderWeek)LayoutInflater.from(getContext()).inflate(R.layout.calendar_header_week, null);
			
			// N'afficher le texte que si la semaine compte au moins 4 cellules
			if (indexesWeek.get(index) >= 4) {
				calendarHeaderWeek.setText(weekText);
				
				// Date courante
				if (currentYear && calendarNow.get(Calendar.WEEK_OF_YEAR) == index) {
					calendarHeaderWeek.setTextColor(Color.BLUE);
				}
			}
			
			// largeur d'une cellule
			int cellWidth = width / datesHolder.size();
			
			// Calculer la largeur de la semaine
			int weekWidth = cellWidth * indexesWeek.get(index);
			
			// Attribuer la largeur
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(weekWidth, LayoutParams.WRAP_CONTENT);
			calendarHeaderWeek.setLayoutParams(layoutParams);
			
			// Ajouter la l'interface graphique
			calendarHeaderWeeks.addView(calendarHeaderWeek);
		}
		
		// Ajouter à la vue
		addView(calendarHeaderWeeks, 1);
	}
	
}
