package com.cytanix.tools;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

/**
 * 从 sd卡/data/ 下的文件读出 OutputUtil 写入的对象列表
 */
public class InputUtil<T> {

	/**
	 * @return 列表，文件不存在或读取失败返回null
	 */
	@SuppressWarnings("unchecked")
	public List<T> readListFromSdCard(String fileName) {
		File file = new File(Environment.getExternalStorageDirectory() + "/data/", fileName);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(file)) {
				// 外部存储的文件别的应用也能写：只建 OutputUtil 写入的列表和本应用实体类的对象
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!desc.getName().equals(ArrayList.class.getName()) && !desc.getName().startsWith("com.cytanix.entity.")) {
						throw new InvalidClassException(desc.getName(), "不是 OutputUtil 写入的类型");
					}
					return super.resolveClass(desc);
				}
			};
			return (List<T>) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
