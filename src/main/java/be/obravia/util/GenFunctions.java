/*
 * Static helpers used across the app: id splitting, a thread pause, an in-place insertion sort
 * over Vectors of IComparator elements, lower-casing with accent replacement, a blank-text check
 * and a simple timer. The timer keeps its start time and a call counter in public static fields.
 * Because of that, beginTime must run before endTime, and all callers share one timer.
 */
package be.obravia.util;

import be.obravia.comparator.Comparator;
import be.obravia.comparator.IComparator;

import java.util.Vector;

public class GenFunctions {

private static String tempText;
	
	/**
	 * Returns the text before the first occurrence of key, e.g. splitId("12_stand", "_") gives
	 * "12"; if key is absent, indexOf returns -1 and substring throws.
	 */
	public static String splitId(String id, String key){
		int temp = id.indexOf(key);
		String intid = id.substring(0,temp);
		return intid;
	}
	
	private static int debugLenght = 25;
	
	public static void debug(String text) {
	}
	
	public static void pauseThread(int time) {
		try {
			System.out.println("pause");
			Thread.currentThread().sleep(time);
			
			System.out.println("continue");

		} catch(InterruptedException ie) {
			ie.printStackTrace();
		}
	}
	
	/**
	 * Sorts in place and returns the same Vector. Any exception, such as an element that is not an
	 * IComparator, is swallowed and can leave the vector partly sorted.
	 */
	public static Vector sort(Vector vectorToSort,Comparator comparator, boolean ascending){
		try{
			GenFunctions.insertionSort(vectorToSort, comparator, ascending);
		}catch(Exception e){}
		return vectorToSort;
	}
	
	//standard insertion sort algemeen
	 private static void insertionSort( Vector vect,Comparator comparator,boolean asc ){
		 if (asc){
			for ( int i = 1; i < vect.size(); i++ ) {
			   IComparator x =(IComparator) vect.elementAt( i );
			   int j = i;
			   // The strict > keeps equal elements in their original order, so the sort is stable;
			   // the descending loop uses < for the same reason.
			   while(j > 0 && comparator.compare((IComparator)vect.elementAt(j-1),x)>0){
				   vect.setElementAt(vect.elementAt(j-1),j);
				   j--;
			   }
			   vect.setElementAt(x,j);
			}
		}else{
			for ( int i = 1; i < vect.size(); i++ ) {
			   IComparator x =(IComparator) vect.elementAt( i );
			   int j = i;
			   while(j > 0 && comparator.compare((IComparator)vect.elementAt(j-1),x)<0){
				   vect.setElementAt(vect.elementAt(j-1),j);
				   j--;
			   }
			   vect.setElementAt(x,j);
			}
		}
	 }
	
	/**
	 * Replace the strange chars with conventional characters
	 */
	private static char[] oldchars = {'é'};
	private static char[] newchars = {'e'};
	
	public static String normalize(String str) {
		for(int i = 0; i < oldchars.length; i++) {
			// Lower-casing runs before the replacement, so an upper-case "É" also ends up as "e".
			str = str.toLowerCase().replace(oldchars[i],newchars[i]);
		}
		
		return str;
	}
	
	
	
	/**
	 * Does a string contain usable data? Usable includes anything other than tabs, spaces or newlines.
	 */
	public static boolean validData(String str) {
		str = str.trim();
		for(int i=0; i < str.length();i++) {
			// After trim the first char, if any, is above a space, so any non-empty trimmed string
			// returns true at its first char, while "  \n\t " trims to empty and returns false.
			if (str.charAt(i) != '\n' && str.charAt(i) != '\t') return true;
		}
		return false;
	}
	
	public static long prevTime;
	public static int counter;
	public static boolean enabled = false;
	
	public static void beginTime(boolean reset) {
		if(reset) counter = 0;
		GenFunctions.prevTime = System.currentTimeMillis();
		counter++;
	}
	
	public static void endTime() {
		long ctime = System.currentTimeMillis() - prevTime;
		if(GenFunctions.enabled) debug("C"+counter+":"+ctime);

	}
	
}
