/*
 * Converts objects and lists to Base64 text through Java object serialization, and back again, so
 * they can be stored as strings. obj2Str and list2String write the object graph into an in-memory
 * buffer and Base64-encode its bytes. str2Obj and string2List decode the text and read the object
 * back. A null object is encoded as an empty string, which str2Obj turns back into null.
 */
package com.util.common;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * Java中的对象Serializable后,用base64编码成String 和 String转成对象
 *
 */
public class SerializableUtils {
	
	public static <E> String list2String(List<E> lst) throws IOException{
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(lst);
		String info = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
		oos.close();
		return info;
	}
	
	public static String obj2Str(Object obj) throws IOException{
		if(obj == null) return "";
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(obj);
		String info = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
		oos.close();
		return info;
	}
	
	public static Object str2Obj(String info) throws StreamCorruptedException, IOException{
		if(StringUtils.isEmpty(info)) return null;
		byte[] mByte = Base64.decode(info.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(mByte);
		ObjectInputStream ois = new ObjectInputStream(bais);
		Object o=null;
		try {
			// A class that cannot be found while reading is only logged, so the caller gets null
			// instead of an exception.
			o = ois.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return o;
	}
	@SuppressWarnings("unchecked")
	public static  <E>  List<E> string2List(String info) throws StreamCorruptedException, IOException{
		
		List<E>  lst = null;
		byte[] mByte = Base64.decode(info.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(mByte);
		ObjectInputStream ois = new ObjectInputStream(bais);
		try {
			// The cast only checks at run time that the object is a List. A wrong element type E
			// shows up later, as a ClassCastException where an element is used.
			lst =  (List<E>) ois.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return lst;
	}

}
