/*
 * Static helpers for reading a stream fully into memory, testing for digit-only strings, prompting
 * the garbage collector and applying a reversible character substitution. The methods share no
 * state.
 */
package com.cytanix.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Misc {

	/**
	 * A null stream gives null. Otherwise the stream is read in 4096-byte chunks until read
	 * reports end of stream, and it is left open for the caller to close. A non-IO exception is
	 * rethrown as an IOException that carries its toString text.
	 */
	public static byte[] getData(InputStream is, String checkFileName) throws IOException {
	    if(is == null)return null;
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    try {
			int ch;
			byte[] data = new byte[4096];
			Gc1();
			while ((ch = is.read(data)) >= 0) {
				bos.write(data, 0, ch);
			}
			
		} catch (Exception e) {
			throw (e instanceof IOException) ? (IOException) e : new IOException(e.toString());
		}
		byte[] bytes = bos.toByteArray();
		try {
			bos.close();
		} catch (Exception e) {
			
		}
		return bytes;
	}
	
	/**
	 * Returns true for null and for the empty string, as well as for strings made only of '0' to
	 * '9'. A sign, space or decimal point makes it false.
	 */
	public static boolean isNum(String strnum)
	{
		boolean numflag = true;
		if (strnum != null)
		{
			char ch[] = strnum.toCharArray();
			for (int i = 0; i < strnum.length(); i++)
			{
				if ((ch[i] > '9') || (ch[i] < '0'))
				{
					numflag = false;
				}
			}
		}
		return numflag;
	}

	public static void Gc1() {
		long freeMemory = Runtime.getRuntime().freeMemory();
		if (freeMemory < 10 * 1024) {
			System.gc();
			freeMemory = Runtime.getRuntime().freeMemory();
		}
	}

	public static void Gc() {
		System.gc();
		Runtime.getRuntime().freeMemory();
	}

	public static String getFreeMemory() {
		return Runtime.getRuntime().freeMemory() / 1024 + "k";
	}
	
	// Mirrors letters within the alphabet while swapping case, and rotates digits by five.
	public static String cryptDataByPwd(String pwd){
		if(null == pwd || pwd.length() == 0)return null;
		char[] crypt = new char[pwd.length()];
		
		int len = pwd.length();
		if(len > 512) len = 512;
		// Only the first 512 chars are mapped. The mapping undoes itself: 'a' (97) becomes 'Z',
		// 'Z' goes back to 'a', 'B' becomes 'y', and '3' and '8' swap.
		for(int i=0;i<len;i++){
			int pwdChar = pwd.charAt(i);
			if(pwdChar > 96 && pwdChar < 123){
				pwdChar -= 32;
				pwdChar = ('Z' - pwdChar) + 'A';
			}else if(pwdChar > 64 && pwdChar < 91){
				pwdChar += 32;
				pwdChar = ('z' - pwdChar) + 'a';
			}else if(pwdChar >= 48 && pwdChar <= 52){
				pwdChar += 5;
			}else if(pwdChar >= 53 && pwdChar <= 57){
				pwdChar -= 5;
			}
			crypt[i] = (char) pwdChar;
		}
		return new String(crypt);
	}
}
