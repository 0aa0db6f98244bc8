/*
 * Reads a text asset into a String array with one element per line, in file order, the line
 * terminators removed by BufferedReader.readLine.
 */
package com.solbetro.ilearn;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class FileReader {
	
	public static String[] readStringArrayFromAssest( Context ctx, String filename )
	{
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		Vector<String> vtStrings = new Vector<String>();
		// On an IOException, such as a missing asset, the trace is printed and the lines read so
		// far are returned, possibly an empty array but never null.
		try {
			is = ctx.getAssets().open(filename);
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			
			String tmpStr = null;
			while( (tmpStr = br.readLine()) != null  )
			{
				vtStrings.add( tmpStr );				
			}	
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each close has its own try, so a failing close does not skip the ones after it.
			if( br != null ) 	try { br.close(); } catch(IOException e) {}
			if( isr != null )   try { isr.close(); } catch(IOException e) {}
			if( is != null )	try { is.close(); } catch(IOException e) {}
		}
		
		String[] strings = new String[vtStrings.size()];
		vtStrings.copyInto(strings);
		
		return strings;
			
	}
	
	
}
