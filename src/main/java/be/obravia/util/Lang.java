package be.obravia.util;

import be.obravia.Settings;

import java.io.InputStream;
import java.util.Hashtable;

public class Lang {

	private static Hashtable langs;
	
	/**
	 * Loads "key:value" lines from /lang/interface_lang_<lang>.txt. Returns false if the file is
	 * missing or reading fails.
	 */
	public static boolean initLangTable(Class c) {
		
		langs = new Hashtable();
		
	  	 boolean succes = true;
	  	 //Get the text file
	  	 String s = "/lang/interface_lang_" + Settings.lang + ".txt";
	  	 InputStream is = c.getResourceAsStream(s);
	  	 if(is == null) { 
	  		 return false; 
	  	 }
	  	 else {
			//StringBuffer to store the read data
			StringBuffer sb = new StringBuffer();
			int chars = 0;
			try{
				// Each byte read becomes one char.
				while ((chars = is.read()) != -1) {
					if ((char) chars != '\n'){
					sb.append((char) chars);
				}
				else{
					String tmp = sb.toString();
					int temp = tmp.indexOf(":");
					// A line without ':' makes substring throw; the catch returns false and keeps
					// the entries read so far.
					String key = tmp.substring(0,temp);
					// Splits at the first colon and drops the last character, the '\r' of CRLF
					// endings: "titleCredits:Credits\r" gives "Credits". A last line without '\n'
					// is never stored.
					String value = tmp.substring(temp+1,tmp.length()-1);
					langs.put(key,value);
					sb = new StringBuffer();
					} 
				}
				
				
			} catch (Exception e) {
				succes = false;
			} finally {
				try { is.close(); } catch (Exception e) { }
			}
	  	 }
	  	 return succes;
	}
	
	/*
	 * If the lang table isn't complete like it should be.
	 * The returned value will be "ER:" + the requested string (default)
	 */
	public static String getLangValue(String key, String defaultReturn) {
		
		// initLangTable must run first. A missing key gives "ER:" + defaultReturn.
		if(langs.get(key) != null) {
			return (String)langs.get(key);
		}
		return "ER:" + defaultReturn;
	}
	
	/*
	 * Forces the interface language to English.
	 */
	public static void validate() {
		
		
		
		Settings.lang = "en";
		
	}
	
	
	
}
