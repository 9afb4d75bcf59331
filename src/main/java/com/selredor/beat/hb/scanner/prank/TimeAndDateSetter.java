/*
 * Fills three text views with the current local time in 12-hour form, its AM/PM marker, and a date
 * line such as "Monday, 3 March", using fixed English day and month names. The caller builds it
 * with the views and calls setTimeAndDate whenever the text should refresh; nothing updates on its
 * own.
 */
package com.selredor.beat.hb.scanner.prank;

import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class TimeAndDateSetter {
	private TextView tvTime;
	private TextView tvDate;
	private TextView tv_Am;
	
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar numbers Sunday as 1. Months are
	 * indexed by Calendar.MONTH directly, which counts January as 0.
	 */
	private String[] days = {"Sunday" , "Monday" , "Tuesday" , "Wednesday" , "Thursday" , "Friday" , "Saturday"};
	private String[] months = {"January" , "February" , "March" , "April" , "May" , "June" , "July" , "August" , "September" , "October" , "November" , "December"};

	
	public TimeAndDateSetter(TextView tvTime , TextView am, TextView tvDate){
		this.tvTime = tvTime;
		this.tvDate = tvDate;
		this.tv_Am = am;
	}
	
	public void setTimeAndDate(){
		// Nothing is set unless both the time view and the date view exist.
		if(tvTime != null && tvDate != null){
			Calendar localCalendar = Calendar.getInstance();
			
			int minute = localCalendar.get(Calendar.MINUTE);
			
			String day = days[localCalendar.get(Calendar.DAY_OF_WEEK) - 1];
			int date = localCalendar.get(Calendar.DATE);
			String month = months[localCalendar.get(Calendar.MONTH)];
		
			// HOUR runs from 0 to 11. At 14:05, for example, it is 2, giving "02:05", and the
			// US-locale AM/PM name is "PM".
			int hour = localCalendar.get(Calendar.HOUR);
		    int hourOfDay = localCalendar.get(Calendar.HOUR_OF_DAY);
			String ampm = localCalendar.getDisplayName(Calendar.AM_PM, Calendar.SHORT, Locale.US);
		
		    String time12 = getHourFormate(hour) + ":" + getMinute_SecondFormate(minute);
		    String time = "";
		    if(hourOfDay < 10){
		    	time += (0);
		    }
		    time += hourOfDay+":";
		    if(minute < 10){
		    	time += 0;
		    }
		    time += minute;
		    
		    String dateText = "";
		    dateText += day + ", "+date+" " + month;
		    tvTime.setText(time12);
		    tvDate.setText(dateText);
                    tv_Am.setText(ampm);
		    
		} 
	}
	
	/**
	 * Zero-pads hours 1 to 9 and shows 0 as 12, since Calendar.HOUR gives 0 at noon and midnight.
	 * For example, 0 gives "12", 7 gives "07" and 11 gives "11"; negative input returns an empty
	 * string.
	 */
	private String getHourFormate(int x){
		String resultSrt = "";
		if( x < 10 && x >= 1){
			resultSrt = String.format("0%s", x);
		}
		
		if(x >= 10){
			resultSrt = String.valueOf(x);
		}
		if(x == 0){
			resultSrt = String.valueOf(12);
		}
    return resultSrt;		
	}
	
	/**
	 * Pads 0 to 9 to two digits, e.g. 5 gives "05". Values of 10 and above are returned unchanged,
	 * and negative input gives an empty string.
	 */
	private String getMinute_SecondFormate(int x){
		String resultSrt = "";
		if( x < 10 && x >= 0){
			resultSrt = String.format("0%s", x);
		}
		
		if(x >= 10){
			resultSrt = String.valueOf(x);
		}
    return resultSrt;		
	}
}
