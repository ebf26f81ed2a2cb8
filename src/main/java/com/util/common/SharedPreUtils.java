/*
 * Stores Serializable values in one Android SharedPreferences file, each Base64-encoded by
 * SerializableUtils under a key the caller chooses. initSharedPreference creates one shared
 * instance, and getInstance returns null until it has run. put and del commit synchronously. del
 * writes an empty string rather than removing the key. get returns null for that empty value, for
 * a missing key, or when decoding fails.
 */
package com.util.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public class SharedPreUtils {

	private SharedPreferences msp;


    private static SharedPreUtils sharedPreUtil;

    public static synchronized void initSharedPreference( Context ctx ) {
        if( sharedPreUtil == null ) {
            sharedPreUtil = new SharedPreUtils( ctx );
        }
    }

    public static synchronized SharedPreUtils getInstance() {
        return sharedPreUtil;
    }


    public SharedPreUtils( Context ctx ) {
        msp = ctx.getSharedPreferences("SharedPreUtils", Context.MODE_APPEND);
    }
    
    public SharedPreferences getSharedPref() {
        return msp;
    }
    
    public synchronized void put( String index, Serializable ser ) {
        SharedPreferences.Editor editor = msp.edit();
        // If serialization throws, the key is overwritten with this empty string, so a later get
        // yields null.
        String str= "";
		try {//序列化
			str = SerializableUtils.obj2Str(ser);
		} catch (IOException e) {
			e.printStackTrace();
		}
        editor.putString( index, str );
        editor.commit();
    }



    public synchronized Serializable get( String index ) {
    	
        Serializable ser = null;
        String str = msp.getString( index, "" );
		try {//反序列化
			Object obj = SerializableUtils.str2Obj(str);
			if(obj!=null) ser=(Serializable)obj;
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return ser;
    }


    public synchronized void del( String index )
    {
        SharedPreferences.Editor editor = msp.edit();
        editor.putString( index, "" );
        editor.commit();
    }
    
}
