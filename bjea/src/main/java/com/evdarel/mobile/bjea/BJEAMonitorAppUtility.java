/*
 * Static helpers over Android storage. They test whether external storage is mounted and writable,
 * report free bytes on external storage and on the data partition, and create directories under
 * either root, returning the full path. Each external-storage call reads the mount state afresh.
 */
package com.evdarel.mobile.bjea;

import android.os.Environment;
import android.os.StatFs;

import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.exception.AppIOException;

import java.io.File;

/**
 *  软件工具类，功能
 *  1 获取外存块大小
 *  2 获取内存块大小
 *  3 在data区创建目录
 *  4 在外存创建目录
 */
public final class BJEAMonitorAppUtility {
	
	public static boolean canExternalStorageWrite(){
		boolean externalWrite = false;
		// Only MEDIA_MOUNTED counts; a read-only mount or any other state leaves the result false.
		boolean mountStorage = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if(mountStorage){
			File file = Environment.getExternalStorageDirectory();
			externalWrite = file.canWrite();
		}
		return externalWrite;
	}
	/**
	 * 获取可用的外存空间大小
	 * @return long 外存可用空间大小，单位：字节
	 */
	public static long getAvailableExternalStorageCapacity(){
		// Stays 0 when external storage is not mounted, so a zero result means either unmounted or
		// full.
		long externalAvailableCapacity = 0;
		
		boolean mountStorage = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if(mountStorage){
			File file = Environment.getExternalStorageDirectory();
			StatFs fs = new StatFs(file.getPath());
			// The cast to long must come before the multiply: 1,000,000 blocks of 4096 bytes are
			// 4,096,000,000, beyond the int limit of 2,147,483,647.
			externalAvailableCapacity = (long) fs.getAvailableBlocks() * fs.getBlockSize();
		}
		return externalAvailableCapacity;
	}
	
	/**
	 * 获取可用的内存空间大小
	 * @return long 内存可用空间大小，单位：字节
	 */
	public static long getAvailableInnerStorageCapacity(){
		long innerAvailableCapacity = 0;
		
		// 获取当前内存数据存放区
		File pathDir = Environment.getDataDirectory();
		StatFs fs = new StatFs(pathDir.getPath());
		// 可用块数乘以块大小
		innerAvailableCapacity = (long) fs.getAvailableBlocks() * fs.getBlockSize();
		return innerAvailableCapacity;
		
	}

	/**
	 * 在data区创建指定目录，并返回其全路径名称
	 * @param dirName
	 * @return String 其全路径名称，以data区目录开头
	 */
	public static String mkDirsInDataDirectory(String dirName){
		// For dirName "logs" this is the data directory's absolute path, a separator, then "logs".
		// An existing directory is left as it is.
		String fullPathName = Environment.getDataDirectory().getAbsolutePath() + File.separator + dirName;
		File file = new File(fullPathName);
		if(!file.exists()){
			file.mkdirs();
		}
		return fullPathName;
	}
	
	/**
	 * 在外存上创建指定目录，并返回其全路径名称
	 * @param dirName
	 * @return String　其全路径名称；外存未挂载时返回null
	 * @throws AppException 当不允许写入外存时，产生该异常
	 */
	public static String mkDirsInExternalStorage(String dirName) throws AppException{
		// Stays null when storage is not mounted, so callers must check for null before using the
		// path.
		String fullPathName = null;
		
		boolean mountStorage = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if(mountStorage){
			// Storage that is mounted but not writable throws, which keeps that case apart from
			// unmounted storage, where null is returned.
			if(!Environment.getExternalStorageDirectory().canWrite()){
				throw AppException.ioException(new AppIOException("Does not permit writting in external storage"));
			}
			fullPathName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dirName;
			File file = new File(fullPathName);
			if(!file.exists()){
				file.mkdirs();
			}
		}
		return  fullPathName;
	}
}
