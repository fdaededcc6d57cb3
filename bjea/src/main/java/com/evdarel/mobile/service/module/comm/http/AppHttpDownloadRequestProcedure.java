/*
 * Downloads the file named by the host URL plus the relative URL into a cache directory, one stage
 * at a time. prepareMultipleRequest opens the connection, the input stream and a temporary output
 * file. Each doingMultipleRequest call then reads one buffer and appends it, and
 * doneMultipleRequest closes and resets everything. The connection, streams, buffer and byte
 * counters live in fields between these calls, so prepare must run first and done must run last.
 * Bytes go to a timestamped ".tmp" file that takes the final name once the byte count reaches the
 * content length, or once the stream ends when the length is unknown.
 */
package com.evdarel.mobile.service.module.comm.http;

import android.util.Log;

import com.evdarel.mobile.bjea.BJEAMonitorAppUtility;
import com.evdarel.mobile.bjea.IBJEAMonitorAppContext;
import com.evdarel.mobile.remote.results.HttpMultipleStageMessageBaseInfo;
import com.evdarel.mobile.remote.results.HttpRecieveDownloadResultInfo;
import com.evdarel.mobile.remote.results.HttpResultBase;
import com.evdarel.mobile.remote.results.RemoteConstsDefine;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.exception.AppIOException;
import com.evdarel.mobile.service.module.objects.address.HttpTargetAddress;
import com.evdarel.mobile.service.module.objects.http.AppHttpDownloadParams;
import com.evdarel.mobile.service.spi.objects.IOutPushMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The implementation of file download procedure
 * 
 */
public class AppHttpDownloadRequestProcedure extends
		AppHttpMultipleStageRequestProcedure {

	/**
	 * Stays open from prepareMultipleRequest until doneMultipleRequest disconnects it.
	 */
	HttpURLConnection mHttpConnection = null;
	/**
	 * The final path and the temporary path share the same directory prefix, which is set in
	 * prepareMultipleRequest.
	 */
	private String mApkFilePath = "";
	private String mTmpFilePath = "";
	private File mTmpFile = null;
	private File mApkFile = null;
	/**
	 * Allocated with 1024 bytes in prepareMultipleRequest, so one doingMultipleRequest call
	 * appends at most 1024 bytes.
	 */
	private byte[] mBuf = null;
	private FileOutputStream mFos = null;
	private InputStream mIs = null;
	/**
	 * Holds the connection's content length, which HttpURLConnection reports as -1 when the
	 * response gives none.
	 */
	private long mTotalSize = 0l;
	/**
	 * Running total of bytes read across all doing stages, checked against mTotalSize on each
	 * read.
	 */
	private long mAlreadyRead = 0l;
	/**
	 * Set through setInterrupt and read only when a doing-stage result is built, where it changes
	 * only the details code; doneMultipleRequest clears it.
	 */
	private boolean mIsInterrupt = false;

	public AppHttpDownloadRequestProcedure(IBJEAMonitorAppContext context,
			AppHttpHostContext hostContext) throws AppException {
		super(context, hostContext);
	}

	/**
	 * Performs one read per call. For example, with a content length of 2500 the reads give 1024,
	 * 1024 and then 452 bytes, and after the third read mAlreadyRead equals 2500, so the temporary
	 * file is renamed. When the length is known and the read returns -1, nothing is written or
	 * renamed, and the result carries only its details code.
	 */
	@Override
	protected HttpMultipleStageMessageBaseInfo doingMultipleRequest(
			IOutPushMessage message, HttpMultipleStageMessageBaseInfo preBaseInfo)
			throws AppException {
		HttpRecieveDownloadResultInfo result = new HttpRecieveDownloadResultInfo();
		try {
			int ret;
			// Blocks until at least one byte is available, and returns -1 at the end of the
			// stream.
			ret = mIs.read(mBuf);
			if (ret > 0) {
				mAlreadyRead += ret;
				// A total of -1 means the server gave no content length.
				if (mTotalSize >= 0 && mAlreadyRead > mTotalSize) {
					// More bytes than the declared length aborts the download, and the extra bytes
					// are never written.
					throw new AppIOException("mTotalSize = " + mTotalSize
							+ " and mAlreadyRead = " + mAlreadyRead
							+ " is invalid");
				}
				// The progress fields are filled only when bytes arrived, so an end-of-stream
				// result leaves them at their defaults.
				result.setResultCode(HttpResultBase.RESULT_CODE_OK);
				result.setAlreadyDownloadBytesCount(mAlreadyRead);
				result.setTotalBytesCount(mTotalSize);
				result.setLocalFileAbsPath(mApkFilePath);
				mFos.write(mBuf, 0, ret);
				Log.v("HttpMultipleStageMessageBaseInfo", "mAlreadyRead="
						+ mAlreadyRead);
			}
			// Without a content length the end of the stream completes the file.
			if ((ret > 0 && mTotalSize == mAlreadyRead) || (ret < 0 && mTotalSize < 0)) {
				// Any earlier file at the final path is removed so the temporary file can take its
				// name.
				if (mApkFile.exists()) {
					mApkFile.delete();
				}
				mTmpFile.renameTo(mApkFile);
			}

			// An interrupt does not stop reading here. It only marks the result, and whatever
			// handles results decides what to do with it.
			if(mIsInterrupt){
				result.setResultDetailsCode(HttpResultBase.RESULT_DETAILS_CODE_ACTION_IS_FORCIBLE_TERMINATED);
			}
			else{
				result.setResultDetailsCode(RemoteConstsDefine.ACTION_DETAILS_DOING_READY_CODE_CODE);
			}
			return result;

		} catch (MalformedURLException e) {
			throw AppException.httpException(e);
		} catch (IOException e) {
			throw AppException.ioException(e);
		}

	}

	/**
	 * Builds the result from the counters and path before the reset, so it reports the final byte
	 * count and file path. The base class calls this after both a normal finish and an
	 * AppException. That is why each resource is null-checked, since prepare may have failed
	 * partway.
	 */
	@Override
	protected HttpMultipleStageMessageBaseInfo doneMultipleRequest(
			IOutPushMessage message) throws AppException {
		HttpRecieveDownloadResultInfo result = new HttpRecieveDownloadResultInfo();
		result.setResultCode(HttpResultBase.RESULT_CODE_OK);
		result.setResultDetailsCode(RemoteConstsDefine.ACTION_DETAILS_DONE_READY_CODE_CODE);
		result.setAlreadyDownloadBytesCount(mAlreadyRead);
		result.setTotalBytesCount(mTotalSize);
		result.setLocalFileAbsPath(mApkFilePath);
		try {

			// The reset lets the same instance run another download.
			mApkFilePath = "";
			mTmpFilePath = "";
			mTmpFile = null;
			mApkFile = null;
			mTotalSize = 0l;
			mAlreadyRead = 0l;
			mIsInterrupt = false;
			mBuf = null;
			// Each resource is set to null after closing, so a second call skips what is already
			// released.
			if (mFos != null) {
				mFos.close();
				mFos = null;
			}
			if (mIs != null) {
				mIs.close();
				mIs = null;
			}
			if (mHttpConnection != null) {
				mHttpConnection.disconnect();
				mHttpConnection = null;
			}

		} catch (IOException e) {

			throw AppException.ioException(e);
		}

		return result;
	}

	@Override
	protected HttpMultipleStageMessageBaseInfo prepareMultipleRequest(
			IOutPushMessage message) throws AppException {

		// After this check the message is cast directly, so it must be an AppHttpDownloadParams.
		if (message == null) {
			throw AppException
					.argumentException("message is null or is not instance of AppHttpDownloadParams");
		}
		AppHttpDownloadParams params = (AppHttpDownloadParams) message;

		// The millisecond timestamp goes only into the temporary file name, so repeated downloads
		// of the same file use distinct temporary files.
		long tm = System.currentTimeMillis();
		String url = ((HttpTargetAddress) mHostContext.getHostAddress())
				.getHostURL()
				+ "/"
				+ mHostContext.getRelativeURL();
		int index = url.lastIndexOf('/');
		if (index == -1) {
			throw AppException
					.argumentException("Can not get valid file name from url "
							+ url);
		}
		// A URL that ends in '/' yields an empty name, which is rejected below.
		String fileName = url.substring(index + 1, url.length());
		if(fileName == null || fileName.length() == 0){
			throw AppException.argumentException("local fileName gets exception " + url);
		}
		String tmpFileName = fileName +tm + ".tmp";
		String targetDir ="BJEAMonitorApp" + File.separator +"Cache" + File.separator;
				
		// External storage is tried first, with the app data directory as the fallback. The
		// returned path is joined directly with the file names below.
		String relativePath = BJEAMonitorAppUtility
				.mkDirsInExternalStorage(targetDir);
		if (relativePath == null) { 
			relativePath = BJEAMonitorAppUtility
					.mkDirsInDataDirectory(targetDir);
			if (relativePath != null) {

				BJEAMonitorAppUtility.getAvailableInnerStorageCapacity();
			}
		}
		else {
			BJEAMonitorAppUtility.getAvailableExternalStorageCapacity();
		}

		//Can not find external storage card and cache directory in data directory in system
		if (relativePath == null) {

			throw AppException
					.ioException(new AppIOException(
							"Can not make directory in external storage or data directoy in system"));
		}

		try {
			// The content length is read right after connect, before the stream is opened.
			mHttpConnection = (HttpURLConnection) new URL(url).openConnection();
			mHttpConnection.connect();
			mTotalSize = mHttpConnection.getContentLength();
			mApkFilePath = (relativePath + fileName);
			mTmpFilePath = (relativePath + tmpFileName);

			mApkFile = new File(mApkFilePath);
			mTmpFile = new File(mTmpFilePath);
			// Creates or truncates the temporary file. Bytes go here and not to the final path
			// until the download completes.
			mFos = new FileOutputStream(mTmpFile);
			// For an error status, getInputStream throws an IOException, which becomes an I/O
			// AppException below.
			mIs = mHttpConnection.getInputStream();
			mBuf = new byte[1024];
		} catch (FileNotFoundException e) {
			throw AppException.ioException(e);
		} catch (MalformedURLException e) {
			throw AppException.httpException(e);
		} catch (IOException e) {
			throw AppException.ioException(e);
		} 
		
		//init result
		HttpRecieveDownloadResultInfo result = new HttpRecieveDownloadResultInfo();
		// This prepare-stage result is the first one listeners receive, with zero bytes read and
		// the total known so far.
		result.setResultCode(HttpResultBase.RESULT_CODE_OK);
		result.setResultDetailsCode(RemoteConstsDefine.ACTION_DETAILS_PREPARE_READY_CODE_CODE);
		result.setAlreadyDownloadBytesCount(0l);
		result.setTotalBytesCount(mTotalSize);
		result.setLocalFileAbsPath(mApkFilePath);
		return result;

	}
	
	/**
	 * May be called while stages are running. It takes effect on the next doing-stage result.
	 */
	public void setInterrupt(boolean isInterrupt){
		mIsInterrupt = isInterrupt;
	}

}
