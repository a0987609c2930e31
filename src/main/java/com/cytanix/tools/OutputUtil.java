package com.cytanix.tools;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 把对象列表序列化写到 sd卡/data/ 下的文件
 */
public class OutputUtil<T> {

	/**
	 * @return 是否写入成功
	 */
	public boolean writeListIntoSDcard(String fileName, List<T> list) {
		File dir = new File(Environment.getExternalStorageDirectory() + "/data/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(new File(dir, fileName)));
			oos.writeObject(new ArrayList<T>(list));
			oos.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
